/*
 * Handler callback bound to a MyMainService; it reads each message's what code but handles nothing
 * itself.
 */
package com.calnenia.pro808.services;

import android.os.Handler;
import android.os.Message;

class ServiceMessageCallback implements Handler.Callback {
    final MyMainService service;
    ServiceMessageCallback(MyMainService service) {
        this.service = service;
    }
    @Override
    public boolean handleMessage(Message msg) {
        int function = msg.what;

        // Returning false makes the Handler go on to its own handleMessage.
        return false;
    }
}
