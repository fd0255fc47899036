/*
 * Handles the main-thread messages posted by AudioRealPlayThread.queueVideoPackage. Each message
 * moves at most one buffer from the thread's videoQueue to its pcmQueue, where the playback loop
 * is waiting.
 */
package com.calnenia.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.calnenia.utils.LogUtils;

class PlayHandler extends Handler {
    /**
     * Reads the thread's package-private queues, active flag and handler directly.
     */
    final AudioRealPlayThread audioRealPlayThread;

    PlayHandler(AudioRealPlayThread audioRealPlayThread, Looper mainLooper){
        super(mainLooper);
        this.audioRealPlayThread=audioRealPlayThread;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Takes only after checking the size, so an empty queue results in no transfer.
        if(audioRealPlayThread.videoQueue.size()>0) {
            LogUtils.logDebug("AudioRealPlayThread","packages:" + audioRealPlayThread.videoQueue.size()
                    + "/readpackages:" + audioRealPlayThread.pcmQueue.size());
            audioRealPlayThread.pcmQueue.addItem(audioRealPlayThread.videoQueue.take());
        }
        // Logs a backlog note once more than 50 buffers are waiting to be played.
        if (audioRealPlayThread.pcmQueue.size()>50)
            LogUtils.logDebug("AudioRealPlayThread","readpackages size 300");
        // Re-posts only while playing and buffers remain; queueVideoPackage wakes it for new ones.
        if (audioRealPlayThread.active && audioRealPlayThread.videoQueue.size() > 0)
            audioRealPlayThread.handler.sendEmptyMessageDelayed(1, 0);
    }
}
