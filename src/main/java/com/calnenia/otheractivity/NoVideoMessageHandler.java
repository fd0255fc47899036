/*
 * Handler on the given looper that, for every message it receives, hides the media list activity's
 * progress indicator and shows a short no-video toast; neither the message's what nor its payload
 * is read.
 */
package com.calnenia.otheractivity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calnenia.R;

class NoVideoMessageHandler extends Handler {
    final MediaListActivity activity;

    NoVideoMessageHandler(MediaListActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    } // NoVideoMessageHandler

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.showProgress(false);
        Toast.makeText(this.activity,
                this.activity.getString(R.string.activity_playback_no_video),
                Toast.LENGTH_SHORT).show();
    }
}
