/*
 * Handles timed messages on handler2 of the command link: 5000 queues a login command and re-arms
 * itself every 60 s, and 5001 calls placeholder once.
 */
package com.calnenia.pro808.services;

import android.os.Handler;
import android.os.Message;

/**
 * TcpService 的管理心跳包
 */
class TcpCmdHandlerCallback implements Handler.Callback {

    final TcpCmdService service;

    TcpCmdHandlerCallback(TcpCmdService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5000:
                service.handler2.sendEmptyMessageDelayed(5000, 60 * 1000);
                service.queueLoginCmd();
                break;
            case 5001:
                service.placeholder();
                break;
        }
        // Returning false passes each message on to the Handler's own handleMessage, including
        // 5002, which has no case here.
        return false;
    }
}
