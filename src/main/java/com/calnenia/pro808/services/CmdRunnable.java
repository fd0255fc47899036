/*
 * Runnable that closes the command link by calling TcpCmdService.disconnect when it runs.
 */
package com.calnenia.pro808.services;

/**
 * 断开 TcpCmdService 的连接
 */
class CmdRunnable implements Runnable {

    final TcpCmdService service;

    CmdRunnable(TcpCmdService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.disconnect();
    }
}
