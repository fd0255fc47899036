/*
 * A Runnable base that start runs on a new thread, once until stop clears running, drops the
 * thread and interrupts it; run is empty here, so subclasses override it.
 */
package com.calnenia.pro808.gps;

public class StoppableTask implements Runnable {
    public boolean running;
    protected Thread thread;

    public void start() {
        if (this.thread == null) {
            this.running = true;
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public void stop() {
        Thread thread = this.thread;
        if (thread != null) {
            this.running = false;
            this.thread = null;
            thread.interrupt();
        }
    }

    public void run() {
    }
}
