/*
 * Runs video fragment actions on the handler's thread by message code. Code 0 releases all video
 * and resets the title and the channel grid. Code 3 ends a stream switch and reopens video, code 4
 * starts the TCP media service, and code 5 opens a stream.
 */
package com.calnenia.pro808;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calnenia.R;
import com.calnenia.pro808.events.Events;
import com.calnenia.pro808.services.TcpMediaService;

class RealVideoMessageHandler extends Handler {
    final FragmentP808RealVideo video;

    RealVideoMessageHandler(FragmentP808RealVideo realVideo) {
        this.video = realVideo;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.video.videoModel.releaseAll();
                this.video.main_frg0_title.setText(this.video.getString(R.string.main_fragment0_title));
                this.video.morphGirdAdapter.setItems(this.video.buildChannelItems());
                return;
            case 3:
                // The switching flag is cleared before the reopen starts.
                FragmentP808RealVideo.streamSwitching = false;
                this.video.videoModel.reopenVideo(this.video.getActivity());
                return;
            case 4:
                this.video.getActivity().startService(new Intent(this.video.getActivity(), TcpMediaService.class));
                return;
            case 5:
                // obj must be an EventOpenVideoStream, or the cast throws ClassCastException.
                FragmentP808RealVideo.openStreamFor(this.video, (Events.EventOpenVideoStream) message.obj);
                return;
            default:
                return;
        }
    }
}
