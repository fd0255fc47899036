/*
 * Runnable that, when run, calls pushGpsInfo on the activity it was built with.
 */
package com.calnenia.otheractivity.warnmsgdetail;

class DelayedGpsPusher implements Runnable {
    final MsgDetailGmapActivity activity;

    DelayedGpsPusher(MsgDetailGmapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pushGpsInfo();
    }



}
