/*
 * Runnable that, when run, asks the detail activity to push the alarm's position to the map page.
 */
package com.calnenia.pro808.otheractivity.warnmsgdetail;

class MapGpsPusher implements Runnable {
    final MsgP808DetailGmapActivity activity;

    MapGpsPusher(MsgP808DetailGmapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendGpsInfoToMap();
    }
}
