/*
 * Holds a server address, port and device number as strings, plus an optional backup address and
 * port that are set after construction through setters.
 */
package com.calnenia.settings;

/**
 * 服务器连接信息封装类
 */
public class ServerInfo {
    private String backupIp;
    private String backupPort;
    private String serverIp;
    private String serverPort;
    private String devNumber;

    public ServerInfo(String serverIp, String serverPort, String devNumber) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.devNumber = devNumber;
    }


    public void setBackupIp(String backupIp) {
        this.backupIp = backupIp;
    }

    public void setBackupPort(String backupPort) {
        this.backupPort = backupPort;
    }


    public String getDevNumber() {
        return devNumber;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getBackupIp() {
        return backupIp;
    }
    public String getBackupPort() {
        return backupPort;
    }

    /**
     * Only the three main fields are checked, and each must be non-null and non-empty. The backup
     * address and port do not affect the result.
     */
    public boolean isValid() {
        return serverIp != null && !serverIp.equals("")
                && serverPort != null && !serverPort.equals("")
                && devNumber != null && !devNumber.equals("");
    }

    @Override
    public String toString() {
        // The backup fields are not included in this text.
        return "serverIp " + serverIp + ", serverPort " + serverPort+", devNumber "+devNumber;
    }

}
