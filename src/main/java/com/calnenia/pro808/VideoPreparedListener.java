/*
 * Starts playback once the player is prepared. It starts the fragment's mediaPlayer field rather
 * than the player argument, so both must be the same instance.
 */
package com.calnenia.pro808;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 准备就绪事件
 */
class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {

    final FragmentP808RealVideo video;

    VideoPreparedListener(FragmentP808RealVideo video) {
        this.video = video;
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        System.out.println("mediaPlayer onPrepared");
        video.mediaPlayer.start();
    }
}
