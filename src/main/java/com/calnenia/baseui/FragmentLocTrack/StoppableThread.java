/*
 * Base for work that runs on its own thread. start creates and starts a thread only when none
 * exists. stop sets running to false, clears the field and interrupts that thread.
 */
package com.calnenia.baseui.FragmentLocTrack;

public class StoppableThread implements Runnable {

    protected Thread thread;

    public boolean running;

    public void start() {
        if ( this.thread == null) {
            this.running = true;
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public void stop() {
        if ( this.thread != null) {
            this.running = false;
            // Taking a local copy before nulling the field lets start create a fresh thread
            // afterwards.
            Thread t = this.thread;
            this.thread = null;
            t.interrupt();
        }
    }

    @Override
    public void run() {

    }
}
