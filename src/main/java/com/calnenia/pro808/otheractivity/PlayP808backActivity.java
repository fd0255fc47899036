/*
 * Plays a stream for a PlaybackItem handed over through IntentDataStore. On creation it posts a
 * playback request, wrapped in a DeviceSession, on HermesEventBus and shows a spinner. Video
 * events arrive on background threads; they start a DecodeRenderThread on the surface the first
 * time and then feed it frames. On destroy it posts the matching close request, stops the decoder
 * and restarts TcpMediaService.
 */
package com.calnenia.pro808.otheractivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.BaseActivity1;
import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.event.EventMessages.EventPlaybackVideoPkg;
import com.calnenia.event.EventMessages.EventRecPlaybackVideoPkg;
import com.calnenia.event.EventMessages.EventStartPlayback;
import com.calnenia.event.EventMessages.EventVideoPackage;
import com.calnenia.frames.NalScanner;
import com.calnenia.pro808.events.DeviceSession;
import com.calnenia.pro808.entity.PlaybackItem;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TcpMediaService;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.display2.DecodeRenderThread;
import com.calnenia.utils.IntentDataStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class PlayP808backActivity extends BaseActivity1 {
    /**
     * Created only together with videoDecoder in startPlayer. Until then, recording packets are
     * ignored.
     */
    private NalScanner recordStreamDecoder;
    /**
     * Volatile because startPlayer writes it and the ASYNC handlers read it from other threads
     * without a lock.
     */
    private volatile DecodeRenderThread videoDecoder;

    @BindView(R.id.activity_playback_surface)
    SurfaceView activity_playback_surface;
    private KProgressHUD progressHud;

    private PlaybackItem playbackItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        ButterKnife.bind(this);
        // Registration happens before the item check. The early finish below therefore still
        // depends on onDestroy to unregister.
        HermesEventBus.getDefault().register(this);
        MyApplication.mapZoom = 1;

        playbackItem = (PlaybackItem) IntentDataStore.take("KEY3_ITEM");
        // With no item the screen closes at once. playbackItem stays null, so onDestroy sends no
        // close request.
        if (playbackItem == null) {
            finish();
            return;
        }
        // The request bytes are built from the item and wrapped in TwoPartBuffer and DeviceSession
        // for posting.
        byte[] msg = MessageBuilder.getPlaybackMsg(playbackItem);
        TwoPartBuffer buffer = new TwoPartBuffer(msg);
        DeviceSession session = new DeviceSession(buffer);
        HermesEventBus.getDefault().post(session);

        setTopBarOptions(false, false);
        showProgress(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);

        // A close request is sent only when an open request was sent in onCreate.
        if (playbackItem != null) {
            byte[] msg = MessageBuilder.getClosePlayBackMsg(playbackItem);
            TwoPartBuffer buffer = new TwoPartBuffer(msg);
            DeviceSession session = new DeviceSession(buffer);
            HermesEventBus.getDefault().post(session);
        }

        if (videoDecoder != null) {
            // Errors from stopLoop are swallowed so the service restart below still runs.
            try {
                videoDecoder.stopLoop();
            } catch (Exception e) {
            }
        }

        // Stopping and then starting TcpMediaService restarts it for the next screen.
        stopService(new Intent(PlayP808backActivity.this, TcpMediaService.class));
        startService(new Intent(PlayP808backActivity.this, TcpMediaService.class));
        MyApplication.mapZoom = 0;
    }

    /**
     * ASYNC: runs on a background thread, not the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void showEventPlaybackVideoPkg(EventPlaybackVideoPkg evp) {
        // Packets that arrive before the decoder exists or has started are dropped. The spinner is
        // dismissed on every packet.
        if (videoDecoder != null && videoDecoder.isStarted()) {
            videoDecoder.offerFrame(evp.getData());
        }

        showProgress(false);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void showEventRecPlaybackVideoPkg(EventRecPlaybackVideoPkg evp) {
        if (recordStreamDecoder != null) {
            recordStreamDecoder.scanPacket(evp.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void showEventStartPlayback(EventStartPlayback es) {
        // The player starts only once. The event's getVideoSize value is passed on as
        // firstIFrameId.
        if (videoDecoder == null) {
            PlayP808backActivity.this.startPlayer(es.getVideoSize());
        }
    }

    @SuppressLint(value = {"SetTextI18n"})
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void showEventVideoPackage(EventVideoPackage evp) {
        if (videoDecoder != null) {
            showProgress(false);
            if (videoDecoder.isStarted()) {
                videoDecoder.offerFrame(evp.getVideoPackage());
            }
        } else {
            // The first package only starts the player, with 0 as firstIFrameId. That package
            // itself is not decoded.
            startPlayer(0);
        }
    }

    /**
     * Synchronized, with the null check repeated inside, so concurrent handlers cannot create two
     * decoders. If the surface or its holder is missing, nothing starts, and a later event can try
     * again.
     */
    private synchronized void startPlayer(int firstIFrameId) {
        if (videoDecoder == null && activity_playback_surface != null && activity_playback_surface.getHolder() != null) {
            recordStreamDecoder = new NalScanner();
            videoDecoder = new DecodeRenderThread(this, activity_playback_surface.getHolder(), firstIFrameId);
            videoDecoder.start();
        }
    }

    /**
     * Dismissing sets the field to null, so the next show builds a fresh HUD.
     */
    private void showProgress(boolean show) {
        if (show) {
            if (progressHud == null) {
                progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setDimAmount(0.5f);
                progressHud.setCancellable(new PlaybackProgressCancelListener(this));
            }

            progressHud.show();
        } else {
            if (progressHud != null) {
                progressHud.dismiss();
                progressHud = null;
            }
        }
    }
}
