/*
 * Completion callback for the fragment's ijkplayer media player. It only writes an info log line
 * tagged onCompletion.
 */
package com.calnenia.pro808;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoCompletionListener implements IMediaPlayer.OnCompletionListener {

    final FragmentP808RealVideo video;

    VideoCompletionListener(FragmentP808RealVideo video) {
        this.video = video;
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        Log.i("onCompletion", "播放完成");
    }
}
