/*
 * Holds one process-wide set of connection details and a logged-in flag. setConnection stores the
 * host, port text, account and token, and parses the port into a number.
 */
package com.calnenia.config2;

public class SessionInfo {

    private static SessionInfo instance = null;
    private String host;
    private String port;
    private String account;
    private String token;
    private int port_num;
    private boolean loggedIn = false;


    private SessionInfo(){}

    /**
     * 单例获取实例
     */
    public static SessionInfo getInstance() {
        if (instance == null) {
            synchronized (SessionInfo.class){
                if (instance == null) {
                    instance = new SessionInfo();
                }
            }
        }
        return instance;
    }

    public void setConnection(String host,String port,String account,String token) {
        this.host = host;
        this.port = port;
        this.account = account;
        this.token = token;
        // Runs last, so a non-numeric or null port throws NumberFormatException after the four
        // strings are already stored, leaving port_num at its previous value.
        this.port_num = Integer.valueOf(port);
    }

    public String getAccount() {
        return this.account;
    }
    public String getToken() {
        return this.token;
    }

    public String getHost() {
        return this.host;
    }

    public String getPort() {
        return this.port;
    }

    public int getPortNumber()
    {
        return port_num;
    }

    public boolean isLoggedIn(){
        return loggedIn;
    }

    public void setLoggedIn(boolean state){
        loggedIn = state;
    }

    /**
     * Same effect as setLoggedIn(false); the connection details are kept.
     */
    public void logout(){
        loggedIn = false;
    }
}
