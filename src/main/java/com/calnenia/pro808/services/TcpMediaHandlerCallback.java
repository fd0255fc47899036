/*
 * Handles timed messages on handler3 of the media link: 5000 queues a login command and re-arms
 * itself every 5 s, while 5004 queues a single login without rescheduling.
 */
package com.calnenia.pro808.services;

import android.os.Handler;
import android.os.Message;

/**
 * TcpService 的管理心跳包
 */
class TcpMediaHandlerCallback implements Handler.Callback {

    final TcpMediaService service;

    TcpMediaHandlerCallback(TcpMediaService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5000:
                service.handler3.sendEmptyMessageDelayed(5000, 5000);
                service.queueLoginCmd();
                break;
            case 5004:
                service.queueLoginCmd();
                break;
        }
        // Returning false passes each message on to the Handler's own handleMessage.
        return false;
    }
}
