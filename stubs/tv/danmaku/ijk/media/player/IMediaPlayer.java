/*
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), written for this project.
 * Only the members the app calls (from code that nothing runs), written from its callers.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void start();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }
}
