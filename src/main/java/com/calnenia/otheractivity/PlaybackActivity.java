/*
 * Plays back recorded video from a device. onCreate takes a PlaybackItem from IntentDataStore,
 * posts a playback-start command and shows a progress HUD. When an EventStartPlayback arrives, a
 * NalScanner and a DecodeRenderThread bound to the surface are created; after that,
 * EventPlaybackVideoPkg frames go to the decoder and EventRecPlaybackVideoPkg packets go to the
 * scanner, on background threads. onDestroy posts the matching stop command built from the same
 * item values and stops the render loop.
 */
package com.calnenia.otheractivity;

import android.os.Bundle;
import android.view.SurfaceView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.config.MapState;
import com.calnenia.display2.CommandDispatcher;
import com.calnenia.display2.Commands;
import com.calnenia.display2.DecodeRenderThread;
import com.calnenia.event.EventMessages;
import com.calnenia.event.PlaybackItem;
import com.calnenia.frames.NalScanner;
import com.calnenia.utils.IntentDataStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class PlaybackActivity extends BaseActivity1 {

    private DecodeRenderThread playbackPlayer;
    private NalScanner recPlaybackHandler;
    private int playbackStatus;
    @BindView(R.id.activity_playback_surface)
    SurfaceView activity_playback_surface;
    private KProgressHUD progressHud;
    private PlaybackItem playbackItem;

    private void startPlayer(int videoSize) {
        // Both helpers are created only when the surface holder exists; otherwise they stay null
        // and every packet event is dropped.
        if (activity_playback_surface != null && activity_playback_surface.getHolder() != null) {
            recPlaybackHandler = new NalScanner();
            playbackPlayer = new DecodeRenderThread(this, activity_playback_surface.getHolder(), videoSize);
            playbackPlayer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);

        ButterKnife.bind(this);
        HermesEventBus.getDefault().register(this);

        // An item must be stored under KEY3_ITEM before launch, because onCreate and onDestroy
        // both read it.
        playbackItem = (PlaybackItem) IntentDataStore.take("KEY3_ITEM");
        CommandDispatcher.getInstance().postPlaybackStart(new Commands.CmdVideoPlayback(playbackItem.getSelectedIndex(), playbackItem
                .getChannel(), playbackItem.getStreamType(), playbackItem.getStartTime(),
                playbackItem.getEndTime()));

        // Publishes the selected device index in the static MapState.selectedIndexB.
        MapState.selectedIndexB = playbackItem.getSelectedIndex();

        setTopBarTitle(playbackItem.getTitle());
        setTopBarOptions(false, false);
        showProgress(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);
        CommandDispatcher.getInstance().postPlaybackStop(new Commands.CmdVideoPlayback(playbackItem.getSelectedIndex(), playbackItem
                .getChannel(), playbackItem.getStreamType(), playbackItem.getStartTime(),
                playbackItem.getEndTime()));

        // Any exception from stopLoop is caught, so destruction carries on.
        if (playbackPlayer != null) {
            try{
                playbackPlayer.stopLoop();
            }catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode=ThreadMode.BACKGROUND) public void showEventPlaybackVideoPkg(EventMessages.EventPlaybackVideoPkg msg) {
        if (playbackPlayer != null && playbackPlayer.isStarted()) {
            playbackPlayer.offerFrame(msg.getData());
        }

        // Every frame event hides the HUD, including ones that arrive before the player has
        // started.
        this.showProgress(false);
    }

    @Subscribe(threadMode=ThreadMode.ASYNC) public void showEventStartPlayback(EventMessages.EventStartPlayback msg) {
        // Only an event that arrives while playbackPlayer is still null builds a player, using
        // that event's videoSize.
        if (playbackPlayer == null) {
            this.startPlayer(msg.getVideoSize());
        }
    }

    @Subscribe(threadMode=ThreadMode.BACKGROUND) public void showEventRecPlaybackVideoPkg(EventMessages.EventRecPlaybackVideoPkg msg) {
        if (recPlaybackHandler != null) {
            recPlaybackHandler.scanPacket(msg.getData());
        }
    }

    /**
     * The HUD is dropped after dismissing, so each later show builds a fresh one with a new cancel
     * listener.
     */
    private void showProgress(boolean show) {
        if (show) {
            if (this.progressHud == null) {
                this.progressHud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setDimAmount(0.5f);
                this.progressHud.setCancellable(new PlaybackCancelListener(this));
            }

            this.progressHud.show();
        }
        else if (this.progressHud != null) {
            this.progressHud.dismiss();
            this.progressHud = null;
        }
    }
}
