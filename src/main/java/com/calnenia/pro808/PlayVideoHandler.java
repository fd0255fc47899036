/*
 * Handler on the supplied looper that answers every message, whatever its what value, with a short
 * no-video playback toast.
 */
package com.calnenia.pro808;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calnenia.R;

class PlayVideoHandler extends Handler {

    final FragmentP808PlayVideo video;

    PlayVideoHandler(FragmentP808PlayVideo video, Looper mainLooper) {
        super(mainLooper);
        this.video = video;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Toast.makeText(video.getActivity(), this.video.getString(R.string
                .activity_playback_no_video), Toast.LENGTH_SHORT).show();
    }
}
