/*
 * Handler callback for ServiceTpl; returning false passes every message on to the Handler's own
 * handleMessage after this method.
 */
package com.calnenia.template;

import android.os.Handler;
import android.os.Message;

class ServiceHandlerCallback implements Handler.Callback {
    final ServiceTpl service;

    ServiceHandlerCallback(ServiceTpl service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        return false;
    }
}
