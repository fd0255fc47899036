/*
 * Runnable that sets the main activity's exitPromptShown flag back to false.
 */
package com.calnenia.pro808;

class MainResetFlagTask implements Runnable {

    final P808MainActivity activity;

    MainResetFlagTask(P808MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPromptShown = false;
    }
}
