/*
 * Routes handler messages to a YuvDisplayThread. Code 0 carries a TrackRecord to decode. Code 1
 * carries a byte array, which is counted as a frame and then rendered as YUV. Other codes are
 * ignored.
 */
package com.calnenia.display2;

import android.os.Handler;
import android.os.Message;

import com.calnenia.config2.TrackRecord;

class DisplayHandlerCallback implements Handler.Callback {
    final YuvDisplayThread owner;

    DisplayHandlerCallback(YuvDisplayThread thread) {
        this.owner = thread;
    }

    public boolean handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                TrackRecord packet = (TrackRecord) message.obj;
                this.owner.decodePacket(packet);
                break;

            case 1:
                this.owner.countFrame();

                byte[] frameData = (byte[]) message.obj;
                YuvDisplayThread.renderYuv(this.owner, frameData);
                break;
        }

        // Returning true marks each message as handled, so the Handler never passes it on to its
        // own handleMessage.
        return true;
    }
}
