/*
 * Runs on the given Looper and keeps rescheduling itself. Each message moves the packets waiting
 * in the owner's incomingPackets into decodePackets, then posts the next message with what 1.
 */
package com.calnenia.display2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.calnenia.utils.LogUtils;

class DisplayHandler extends Handler {
    final RgbDisplayThread owner;

    DisplayHandler(RgbDisplayThread owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        int delay = 1000;
        if (owner.incomingPackets.size() > 0) {
            LogUtils.logDebug("ThreadDisplayRGB", "packages:" + owner.incomingPackets.size() + "/readpackages:" + owner.decodePackets.size());
            // The size is read before the call, so packets arriving during the move wait for the
            // next pass.
            owner.incomingPackets.drainTo(owner.decodePackets, owner.incomingPackets.size());
        }

        if (owner.decodePackets.size() > 300) {
            // wait longer before the next transfer while the decode queue is long
            LogUtils.logDebug("ThreadDisplayRGB", "readpackages size 300");
            delay = 6000;
        }
        // The next pass comes after 1 second, or after 6 seconds when more than 300 packets are
        // waiting to be decoded.
        this.sendEmptyMessageDelayed(1, delay);
    }
}
