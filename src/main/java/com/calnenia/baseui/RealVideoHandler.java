package com.calnenia.baseui;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler: 0 resets all panes, 1 lays out the surfaces, 2 reopens the stream and
 * repeats.
 */
class RealVideoHandler extends Handler {
    final FragmentRealVideo realVideo;

    RealVideoHandler(FragmentRealVideo realVideo) {
        this.realVideo = realVideo;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Clear all players and reset the surfaces and channel labels
                if (realVideo.player1 != null) {
                    realVideo.player1.clearQueue();
                }
                if (realVideo.player2 != null) {
                    realVideo.player2.clearQueue();
                }
                if (realVideo.player3 != null) {
                    realVideo.player3.clearQueue();
                }
                if (realVideo.player4 != null) {
                    realVideo.player4.clearQueue();
                }
                // Large mode is set before clearing and hiding, so later layouts start from the
                // single-pane state.
                realVideo.largeMode = true;
                realVideo.clearSurface(null);
                realVideo.hideAllSurfaces();
                // Labels return to the default CH1 to CH4 text.
                realVideo.main_frg0_ch1.setText("CH1");
                realVideo.main_frg0_ch2.setText("CH2");
                realVideo.main_frg0_ch3.setText("CH3");
                realVideo.main_frg0_ch4.setText("CH4");
                break;
            case 1:
                realVideo.layoutSurfaces();
                break;
            case 2:
                // Reopen the stream; the reopen goes through showEventOpenVideoStream, which
                // schedules the next message 2 eight seconds later, so the retries continue until
                // message 2 is removed.
                realVideo.reopenVideoStream();
                break;
            default:
                break;
        }
    }
}
