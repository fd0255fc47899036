/*
 * Handler callback for LooperThread's handler; returning true marks every message as handled, so
 * the Handler's own handleMessage is never called.
 */
package com.calnenia.template;

import android.os.Handler;
import android.os.Message;

class OwnerHandlerCallback implements Handler.Callback {
    final LooperThread owner;

    OwnerHandlerCallback(LooperThread owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        return true;
    }
}
