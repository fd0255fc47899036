/*
 * Runnable that clears MainActivity's exitPending flag, ending the short window in which back
 * exits.
 */
package com.calnenia.baseui;

/**
 * 设置标志的内容类
 * 点两次退出的标志位
 */
class ExitFlagResetTask implements Runnable {

    final MainActivity activity;

    ExitFlagResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
