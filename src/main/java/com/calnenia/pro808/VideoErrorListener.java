/*
 * Player error callback that prints a message and returns false. As with Android's MediaPlayer,
 * false lets the player go on to report completion.
 */
package com.calnenia.pro808;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放错误监听事件
 */
class VideoErrorListener implements IMediaPlayer.OnErrorListener {

    final FragmentP808RealVideo video;

    VideoErrorListener(FragmentP808RealVideo video) {
        this.video = video;
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        System.out.println("mediaPlayer onError");
        return false;
    }
}
