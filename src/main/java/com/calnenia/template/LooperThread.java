/*
 * Lazily started singleton thread that prepares its own Looper and runs a message loop until
 * quitLooper is called. Callers get the one instance from getInstance, which also starts it, then
 * queue work on the shared handler through sendMessage or post. isRunning reports a static flag
 * that run sets just before looping and that quitLooper clears.
 */
package com.calnenia.template;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LooperThread extends Thread {
    public static final int DEFAULT_VALUE = 0;
    private static LooperThread instance;

    private Looper looper;
    private Handler handler = new Handler(new OwnerHandlerCallback(LooperThread.this));
    private static boolean looperRunning;

    private LooperThread() {
        looperRunning = false;
    }

    public static LooperThread getInstance() {
        if (instance == null) {
            synchronized (LooperThread.class) {
                // The second check inside the lock stops two racing first callers from creating
                // and starting two threads.
                if (instance == null) {
                    instance = new LooperThread();
                    instance.start();
                }
            }
        }
        return instance;
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public boolean isRunning() {
        return looperRunning;
    }

    public void quitLooper() {
        if (null != looper) {
            // Makes Looper.loop return, which lets run finish and the thread end.
            looper.quit();
            looperRunning = false;
            looper = null;
        }
    }


    public void run() {
        boolean _looperNull = null == (looper = Looper.myLooper());
        if (_looperNull) //sub thread
            Looper.prepare();
        looper = Looper.myLooper(); // the prepared one, so quitLooper can end the loop

        if (_looperNull) {
            looperRunning = true;
            Looper.loop();
        }
    }
}
