/*
 * Shows up to four live video cells from one device and drives the stream, audio, PTZ and snapshot
 * controls around them. An open-stream bus event records the request, maps each requested channel
 * number to a cell position through channelIndexMap, builds a matching close command and asks
 * CommandDispatcher to open the stream. Video packages then arrive on the main thread, pass the
 * ignoreEvents and isChannelActive filters, get labelled, and are queued to the decoder of their
 * cell, which is built from that cell's TextureView on the first package. openEvent and
 * closeStreamCmd together record the open stream: the capture, PTZ, talk, listen and broadcast
 * controls refuse to act while openEvent is null, and closeAllStreams acts only while
 * closeStreamCmd is set, then clears both. Tapping a cell switches between the two-by-two grid and
 * one enlarged cell, and the PTZ panel can only be shown while a cell is enlarged.
 */
package com.calnenia.baseui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.config.MapState;
import com.calnenia.display2.CommandDispatcher;
import com.calnenia.display2.Commands;
import com.calnenia.display2.H264Decoder9;
import com.calnenia.audio.AudioPlayThread;
import com.calnenia.audio.AudioRecordThread;
import com.calnenia.event.EventMessages;
import com.calnenia.otheractivity.devicelist.DeviceListActivity;
import com.calnenia.utils.DateAndTimeFormat;
import com.calnenia.utils.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentRealVideo extends Fragment {
    @BindView(R.id.fragment0_ptz_container)
    LinearLayout fragment0_ptz_container;
    @BindView(R.id.main_frg0_audio_channel)
    ImageView main_frg0_audio_channel;
    @BindView(R.id.main_frg0_audio_talk)
    ImageView main_frg0_audio_talk;
    @BindView(R.id.main_frg0_broadcast)
    ImageView main_frg0_broadcast;
    @BindView(R.id.main_frg0_capture)
    ImageView main_frg0_capture;
    @BindView(R.id.main_frg0_ch1)
    TextView main_frg0_ch1;
    @BindView(R.id.main_frg0_ch2)
    TextView main_frg0_ch2;
    @BindView(R.id.main_frg0_ch3)
    TextView main_frg0_ch3;
    @BindView(R.id.main_frg0_ch4)
    TextView main_frg0_ch4;
    @BindView(R.id.main_frg0_ptz)
    ImageView main_frg0_ptz;
    @BindView(R.id.main_frg0_relative)
    RelativeLayout main_frg0_relative;
    @BindView(R.id.main_frg0_title)
    TextView main_frg0_title;
    @BindView(R.id.main_frg0_yuvview1)
    TextureView main_frg0_yuvview1;
    @BindView(R.id.main_frg0_yuvview1_root_v)
    FrameLayout main_frg0_yuvview1_root_v;
    @BindView(R.id.main_frg0_yuvview2)
    TextureView main_frg0_yuvview2;
    @BindView(R.id.main_frg0_yuvview2_root_v)
    FrameLayout main_frg0_yuvview2_root_v;
    @BindView(R.id.main_frg0_yuvview3)
    TextureView main_frg0_yuvview3;
    @BindView(R.id.main_frg0_yuvview3_root_v)
    FrameLayout main_frg0_yuvview3_root_v;
    @BindView(R.id.main_frg0_yuvview4)
    TextureView main_frg0_yuvview4;
    @BindView(R.id.main_frg0_yuvview4_root_v)
    FrameLayout main_frg0_yuvview4_root_v;
    /**
     * One decoder per cell, in cell order. Each stays null until the first video package for that
     * cell arrives, and it is rebuilt from the cell's SurfaceTexture whenever a package finds it
     * null or not running.
     */
    H264Decoder9 player1;
    H264Decoder9 player2;
    H264Decoder9 player3;
    H264Decoder9 player4;
    /**
     * Non-null exactly while talking; toggleAudioTalk reads null as "talk off", so stopAudioTalk
     * must clear it after stopping the recorder.
     */
    private AudioRecordThread talkThread;
    /**
     * Volatile because showEventReceiveAudioPkg reads it on a background bus thread, while the
     * main thread replaces or clears it in startAudio and stopAudio.
     */
    private volatile AudioPlayThread audioThread;
    private SurfaceHolder.Callback surfaceCallback;
    private Unbinder unbinder;
    /**
     * Built on every open from the same device and channels. Its presence is the condition that
     * lets closeAllStreams act, and closeAllStreams nulls it, so a second close in a row does
     * nothing.
     */
    private Commands.CmdCloseVideoStream closeStreamCmd;
    /**
     * Passed as the mode argument of the audio channel commands. Talk passes MODE_AUDIO_OFF both
     * when it starts and when it stops, while stopping the listen path passes audioChannel
     * instead.
     */
    private final int MODE_AUDIO_OFF = 0;
    private final int MODE_AUDIO_ON = 1;
    private final int MODE_BROADCAST = 2;
    private boolean capturing = false;

    /**
     * Set by closeAllStreams so late video packages are dropped. Opening a stream (and the device
     * search button) sets it back to false.
     */
    private boolean ignoreEvents = false;

    private int displayMode = 1;

    /**
     * Marks a channel number with no cell. Integer.MIN_VALUE matches none of the cases 0 to 3 in
     * showEventVideoPackage, so a package that reaches an unmapped slot falls through both
     * switches untouched.
     */
    private final int noChannel = Integer.MIN_VALUE;

    private boolean broadcasting = false;

    /**
     * Index into ptzChannels for sendPtzCommand. It starts at Integer.MIN_VALUE, so it must hold 0
     * to 3 before any PTZ button is pressed, because the array lookup sits in the if condition,
     * outside the try.
     */
    int ptzIndex = Integer.MIN_VALUE;

    /**
     * The mode handed to stopAudio when listening is turned off, both from the listen button and
     * from onDestroyView.
     */
    int audioChannel;

    /**
     * Maps a device channel number to its position in the open command's channel list, which is
     * the cell index. With 32 entries, channel numbers must be 0 to 31. For example, opening
     * channels {2, 5} sets [2] = 0 and [5] = 1, so a package on channel 5 goes to cell 2 and is
     * labelled "CH6".
     */
    private int[] channelIndexMap = new int[32];
    private int[] surfaceChannels = new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
    /**
     * Holds the first four channels of the open command in order. Integer.MIN_VALUE marks an empty
     * slot, and sendPtzCommand refuses to send for such a slot; closeAllStreams resets all four.
     */
    private int[] ptzChannels = new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};

    private static int DEFAULT_SIZE = 300;

    /**
     * Two dp converted to pixels in onCreateView. It is the gap used on every cell edge in both
     * the grid layout and the enlarged layout.
     */
    private int margin;

    /**
     * Grid cell size and the full size of the video area; layoutSurfaces and applyViewLayout read
     * these when they build layout params.
     */
    int cellWidth;
    int cellHeight;
    int heightOffset;
    int largeWidth;
    int normalHeight;

    /**
     * Height of the enlarged cell while the PTZ panel is shown, set in layoutSurfaces as
     * normalHeight - heightOffset. For example, 600 - 200 gives 400 px.
     */
    private int largeHeight;


    /**
     * True while one cell fills the video area. togglePtzPanel acts only in this state, and
     * toggleLargeMode flips it after choosing its branch from the old value.
     */
    boolean largeMode = false;

    /**
     * The cell root last sized by applyViewLayout; togglePtzPanel resizes this view when the panel
     * is shown or hidden.
     */
    private View currentRootView;

    /**
     * Null means no stream is open. It is set by showEventOpenVideoStream and cleared by
     * closeAllStreams, and the capture, PTZ and audio paths read the device and channels from it.
     */
    private EventMessages.EventOpenVideoStream openEvent = null;

    /**
     * License number of the opened device. An empty value tells showEventVideoPackage to leave the
     * title text alone; the close-all button empties it.
     */
    private String title = "";

    public FragmentRealVideo() {

        // Created here rather than in onCreateView so that onDestroy can always remove its
        // messages, whether or not a view was ever built.
        uiHandler = new RealVideoHandler(this);

    }

    /**
     * Saves the current frame of every cell that has a decoder as a JPEG in the app's external
     * Pictures directory. Each failed cell posts its own false result, and a single true result is
     * posted only when no cell failed. A press with a stream open but no decoder yet therefore
     * writes no file and still posts success. showEventCaptureResult shows the outcome on the main
     * thread.
     */
    private void captureSnapshots() {
        if (null == openEvent) {
            Toast.makeText(getActivity(), getString(
                    R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }

        boolean captureOk = true;

        if (player1 != null && player1 != null) {
            Bitmap bm1 = main_frg0_yuvview1.getBitmap();
            // The name is the formatted current time plus "_01" to "_04", so the four files from
            // one press do not clash with each other.
            File file1 = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    DateAndTimeFormat.formatNow(DateAndTimeFormat.FORMAT.FORMAT_1) + "_01" + ".jpg");
            try {
                FileOutputStream out1 = new FileOutputStream(file1);
                bm1.compress(Bitmap.CompressFormat.JPEG, 100, out1);
                out1.close();
            } catch (IOException e) {
                e.printStackTrace();
                captureOk = false;
                HermesEventBus.getDefault().post(new EventMessages.EventCaptureResult(false));
            }
        }

        if (player2 != null && player2 != null) {
            Bitmap bm2 = main_frg0_yuvview2.getBitmap();
            File file2 = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    DateAndTimeFormat.formatNow(DateAndTimeFormat.FORMAT.FORMAT_1) + "_02" + ".jpg");
            try {
                FileOutputStream out2 = new FileOutputStream(file2);
                bm2.compress(Bitmap.CompressFormat.JPEG, 100, out2);
                out2.close();
            } catch (IOException e) {
                e.printStackTrace();
                captureOk = false;
                HermesEventBus.getDefault().post(new EventMessages.EventCaptureResult(false));
            }
        }

        if (player3 != null && player3 != null) {
            Bitmap bm3 = main_frg0_yuvview3.getBitmap();
            File file3 = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    DateAndTimeFormat.formatNow(DateAndTimeFormat.FORMAT.FORMAT_1) + "_03" + ".jpg");
            try {
                FileOutputStream out3 = new FileOutputStream(file3);
                bm3.compress(Bitmap.CompressFormat.JPEG, 100, out3);
                out3.close();
            } catch (IOException e) {
                e.printStackTrace();
                captureOk = false;
                HermesEventBus.getDefault().post(new EventMessages.EventCaptureResult(false));
            }
        }
        if (player4 != null && player4 != null) {
            Bitmap bm4 = main_frg0_yuvview4.getBitmap();
            File file4 = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    DateAndTimeFormat.formatNow(DateAndTimeFormat.FORMAT.FORMAT_1) + "_04" + ".jpg");
            try {
                FileOutputStream out4 = new FileOutputStream(file4);
                bm4.compress(Bitmap.CompressFormat.JPEG, 100, out4);
                out4.close();
            } catch (IOException e) {
                e.printStackTrace();
                captureOk = false;
                HermesEventBus.getDefault().post(new EventMessages.EventCaptureResult(false));
            }
        }
        if (captureOk) {
            HermesEventBus.getDefault().post(new EventMessages.EventCaptureResult(true));
        }
    }

    //恢复四宫格布局
    final void layoutSurfaces() {
        // Computed here so that a later PTZ show in applyViewLayout has the shrunken height ready.
        largeHeight = normalHeight - heightOffset;

        // Inner TextureView params for grid mode: full cell width, smallSurface_h tall, centered
        // vertically, with side margins. The same object is handed to each of the four posted
        // runnables, which run after the current layout pass.
        FrameLayout.LayoutParams largeLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.smallSurface_h));
        largeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        largeLayoutParams.setMargins(margin, 0, margin, 0);


        // Cells go top-left, top-right, bottom-left and bottom-right. Cell 1 has no right margin
        // and cell 3 no top margin, so each gap between neighbours is a single margin rather than
        // two.
        RelativeLayout.LayoutParams yuv1FrameLayoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        yuv1FrameLayoutParams.setMargins(margin, margin, 0, margin);
        yuv1FrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        yuv1FrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        main_frg0_yuvview1_root_v.setLayoutParams(yuv1FrameLayoutParams);
        main_frg0_yuvview1_root_v.setBackground(getActivity().getResources().getDrawable(R.drawable.fragment_real_time_video_border));
        main_frg0_yuvview1_root_v.post(new RealVideoView1LayoutRunnable(this, largeLayoutParams));

        RelativeLayout.LayoutParams yuv2FrameLayoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        yuv2FrameLayoutParams.setMargins(margin, margin, margin, margin);
        yuv2FrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        yuv2FrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        main_frg0_yuvview2_root_v.setLayoutParams(yuv2FrameLayoutParams);
        main_frg0_yuvview2_root_v.setBackground(getActivity().getResources().getDrawable(R.drawable.fragment_real_time_video_border));
        main_frg0_yuvview2_root_v.post(new RealVideoView2LayoutRunnable2(this, largeLayoutParams));

        RelativeLayout.LayoutParams yuv3FrameLayoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        yuv3FrameLayoutParams.setMargins(margin, 0, 0, margin);
        yuv3FrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        yuv3FrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        yuv3FrameLayoutParams.addRule(RelativeLayout.BELOW, main_frg0_yuvview1.getId());

        main_frg0_yuvview3_root_v.setLayoutParams(yuv3FrameLayoutParams);
        main_frg0_yuvview3_root_v.setBackground(getActivity().getResources().getDrawable(R.drawable.fragment_real_time_video_border));
        main_frg0_yuvview3_root_v.post(new RealVideoView3LayoutRunnable2(this, largeLayoutParams));

        RelativeLayout.LayoutParams yuv4FrameLayoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        yuv4FrameLayoutParams.setMargins(margin, 0, margin, margin);
        yuv4FrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        yuv4FrameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        yuv4FrameLayoutParams.addRule(RelativeLayout.BELOW, main_frg0_yuvview2.getId());

        main_frg0_yuvview4_root_v.setLayoutParams(yuv4FrameLayoutParams);
        main_frg0_yuvview4_root_v.setBackground(getActivity().getResources().getDrawable(R.drawable.fragment_real_time_video_border));
        main_frg0_yuvview4_root_v.post(new RealVideoView4LayoutRunnable2(this, largeLayoutParams));

    }

    /**
     * Does something only in large mode. Showing the panel first shrinks the current cell to
     * largeHeight pinned at the top, then makes the panel visible. Hiding it does the reverse: it
     * removes the panel, then gives the cell the full normalHeight centered in the parent.
     */
    private void togglePtzPanel() {
        if (null == openEvent) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        if (largeMode) {
            if (fragment0_ptz_container.getVisibility() == View.VISIBLE) {
                fragment0_ptz_container.setVisibility(View.GONE);
                applyViewLayout(currentRootView, false);

                main_frg0_ptz.setSelected(false);
            } else {
                if (null != openEvent) {
                    applyViewLayout(currentRootView, true);
                    fragment0_ptz_container.setVisibility(View.VISIBLE);
                    main_frg0_ptz.setSelected(true);
                }
            }
        }
    }

    private void resetTitle() {
        // Cancels the message 2 scheduled 8 s after an open, so it cannot fire after the stream is
        // closed.
        uiHandler.removeMessages(2);
        main_frg0_title.setText(getString(R.string.main_fragment0_title));
    }

    /**
     * Starts playback through startAudio, then stops any earlier recorder before making a new one
     * for the open device number, so the field never drops a recorder that is still running.
     */
    private void startAudioTalk() {
        if (null == openEvent) return;
        startAudio(MODE_AUDIO_OFF, getString(R.string.main_fragment0_open_talk));
        if (talkThread != null) {
            talkThread.stopRecording();
        }
        talkThread = new AudioRecordThread(openEvent.getCommand().getDevice().getDeviceNo());
        talkThread.start();
    }

    private void stopAudioTalk() {
        // stopAudio only acts if a playback thread exists, so its toast and channel command appear
        // only when something was actually playing.
        stopAudio(MODE_AUDIO_OFF, getString(R.string.main_fragment0_closed_talk));
        if (talkThread != null) {
            talkThread.stopRecording();
            talkThread = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before any field is touched. The bus is registered before the size
        // runnables are posted, and those runnables run only after main_frg0_relative and the PTZ
        // container have been laid out, when their sizes can be read.
        View view = inflater.inflate(R.layout.main_fragment0, container, false);
        unbinder = ButterKnife.bind(this, view);
        HermesEventBus.getDefault().register(this);

        margin = (int) DensityUtil.dpToPx(getActivity(), 2.0F);

        main_frg0_relative.post(new RealVideoSizeRunnable(this));
        fragment0_ptz_container.post(new RealVideoThumbSizeRunnable(this));

        fragment0_ptz_container.setVisibility(View.GONE);

        // Resets every channel to "no cell", so packages cannot reach a cell before an open fills
        // the map again.
        clearChannelMap();


        main_frg0_yuvview1.setSurfaceTextureListener(new Yuv1SurfaceTextureListener(this));
        main_frg0_yuvview2.setSurfaceTextureListener(new Yuv2SurfaceTextureListener(this));
        main_frg0_yuvview3.setSurfaceTextureListener(new Yuv3SurfaceTextureListener(this));
        main_frg0_yuvview4.setSurfaceTextureListener(new Yuv4SurfaceTextureListener(this));
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler outlives the view, so its delayed messages 0 and 2 are removed here as well
        // as in onDestroyView.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops further bus events from reaching views that are about to be
        // unbound.
        HermesEventBus.getDefault().unregister(this);
        // Leaving the view also stops listening or talking and tells the device to close its streams.
        if (null != talkThread) {
            // Audio is stopped before closeAllStreams because stopAudio reads openEvent for the
            // device number, and closeAllStreams sets it to null. closeAllStreams in turn must run
            // before unbind, since resetTitle writes to main_frg0_title.
            stopAudioTalk();
        } else {
            stopAudio(audioChannel, getString(R.string.main_fragment0_closed_audio));
        }
        closeAllStreams();
        unbinder.unbind();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({
            R.id.main_frg0_search,
            R.id.main_frg0_yuvview1, R.id.main_frg0_yuvview2, R.id.main_frg0_yuvview3, R.id.main_frg0_yuvview4,
            R.id.main_frg0_close_all, R.id.main_frg0_ptz, R.id.main_frg0_capture,
            R.id.fragment0_ptz_up, R.id.fragment0_ptz_down,
            R.id.fragment0_ptz_left, R.id.fragment0_ptz_right,
            R.id.fragment0_ptz_zoom_in, R.id.fragment0_ptz_zoom_out,
            R.id.fragment0_ptz_zoom_wopen, R.id.fragment0_ptz_zoom_wclose,
            R.id.main_frg0_audio_channel, R.id.main_frg0_audio_talk, R.id.main_frg0_broadcast
    })
    public void onItemClicked(View view) {
        // One handler for every button. A cell tap toggles enlargement, and the PTZ buttons map to
        // command codes 1 up, 2 down, 3 left, 4 right, 9 zoom out, 10 zoom in, 15 wopen and 16
        // wclose.
        switch (view.getId()) {
            case R.id.main_frg0_yuvview1:
                toggleLargeMode(main_frg0_yuvview1_root_v);
                break;
            case R.id.main_frg0_yuvview2:
                toggleLargeMode(main_frg0_yuvview2_root_v);
                break;
            case R.id.main_frg0_yuvview3:
                toggleLargeMode(main_frg0_yuvview3_root_v);
                break;
            case R.id.main_frg0_yuvview4:
                toggleLargeMode(main_frg0_yuvview4_root_v);
                break;
            case R.id.main_frg0_close_all:
                // Emptying title first keeps showEventVideoPackage from writing the old device
                // name back over the default title that resetTitle puts up.
                title = "";
                closeAllStreams();
                break;
            case R.id.main_frg0_ptz:
                togglePtzPanel();
                break;
            case R.id.main_frg0_search: {
                Intent intent = new Intent(getActivity(), DeviceListActivity.class);
                intent.putExtra("KEY_FROM_PAGE", "VALUE_REAL_VIDEO");
                startActivity(intent);
                ignoreEvents = false;
                break;
            }
            case R.id.main_frg0_capture:
                captureSnapshots();
                break;
            // 云台控制命令码
            case R.id.fragment0_ptz_up:
                sendPtzCommand(1);
                break;
            case R.id.fragment0_ptz_down:
                sendPtzCommand(2);
                break;
            case R.id.fragment0_ptz_left:
                sendPtzCommand(3);
                break;
            case R.id.fragment0_ptz_right:
                sendPtzCommand(4);
                break;
            case R.id.fragment0_ptz_zoom_out:
                sendPtzCommand(9);
                break;
            case R.id.fragment0_ptz_zoom_in:
                sendPtzCommand(10);
                break;
            case R.id.fragment0_ptz_zoom_wopen:
                sendPtzCommand(15);
                break;
            case R.id.fragment0_ptz_zoom_wclose:
                sendPtzCommand(16);
                break;
            case R.id.main_frg0_audio_channel:
                toggleAudioChannel();
                break;
            case R.id.main_frg0_audio_talk:
                toggleAudioTalk();
                break;
            case R.id.main_frg0_broadcast:
                toggleBroadcast();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventCaptureResult(EventMessages.EventCaptureResult result) {
        // On success the toast shows the Pictures directory path that captureSnapshots writes
        // into.
        if (result.isSuccess()) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_capture_path) + getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_capture_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventCloseAllOldVideoStream(EventMessages.EventCloseAllOldVideoStream event) {
        // Runs the same close path as the close-all button but leaves title as it is.
        closeAllStreams();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventMainActivityFinish(EventMessages.EventMainActivityFinish event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventOpenVideoStream(EventMessages.EventOpenVideoStream event) {
        // Every open replaces the stored request, updates the title to the device's license
        // number, and then rebuilds the cell mapping for the new channels.
        openEvent = event;
        title = openEvent.getCommand().getDevice().getLicenseNumber();
        main_frg0_title.setText(title);
        Integer[] channels = openEvent.getCommand().getChannels();
        // Channels after the fourth still get a map entry of 4 or more, but no case in
        // showEventVideoPackage handles those, so their packages are dropped. Entries left from an
        // earlier open are not cleared here; isChannelActive drops packages for any channel that
        // is not in this open.
        for (int i = 0; i < channels.length; i++) {
            channelIndexMap[channels[i]] = i;
            if (i < ptzChannels.length) {
                ptzChannels[i] = channels[i];
            }
        }
        // The close that the device list posts right before this open set ignoreEvents; a
        // pending reset (message 0) of that close must not hide the cells of this open.
        ignoreEvents = false;
        uiHandler.removeMessages(0);
        // The labels are refilled by the first package that reaches each cell.
        main_frg0_ch1.setText("");
        main_frg0_ch2.setText("");
        main_frg0_ch3.setText("");
        main_frg0_ch4.setText("");
        main_frg0_yuvview1_root_v.setVisibility(View.VISIBLE);
        main_frg0_yuvview2_root_v.setVisibility(View.VISIBLE);
        main_frg0_yuvview3_root_v.setVisibility(View.VISIBLE);
        main_frg0_yuvview4_root_v.setVisibility(View.VISIBLE);

        if (null != player1) {
            // Decoders kept from an earlier stream are pointed at the new device number; decoders
            // still null get created when packages arrive.
            player1.setChannelId(event.getCommand().getDevice().getDeviceNo());
        }

        if (null != player2) {
            player2.setChannelId(event.getCommand().getDevice().getDeviceNo());
        }

        if (null != player3) {
            player3.setChannelId(event.getCommand().getDevice().getDeviceNo());
        }

        if (null != player4) {
            player4.setChannelId(event.getCommand().getDevice().getDeviceNo());
        }


        MapState.selectedIndexA = event.getCommand().getDevice().getDeviceNo();

        // Built from exactly the device and channels being opened, so a later closeAllStreams
        // closes what this open started.
        closeStreamCmd = new Commands.CmdCloseVideoStream(event.getCommand().getDevice(),
                event.getCommand().getChannels());
        CommandDispatcher.getInstance().postOpenStream(event.getCommand());
        // Fires after 8000 ms unless resetTitle cancels it when the stream is closed first.
        uiHandler.sendEmptyMessageDelayed(2, 8000L);
    }

    /**
     * Runs on a background bus thread so audio does not wait on the UI. Packages are dropped
     * whenever listening is off.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void showEventReceiveAudioPkg(EventMessages.EventReceiveAudioPkg event) {
        // Read once: the main thread may clear the field when the user stops listening.
        AudioPlayThread playThread = audioThread;
        if (null != playThread) {
            playThread.enqueue(event.getAudioData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void showEventVideoPackage(EventMessages.EventVideoPackage event) {
        // Checked before the channel filter, so nothing after a close reaches the views until an
        // open or the search button clears the flag.
        if (ignoreEvents) return;

        if (!isChannelActive(event)) return;

        // For example, with channels {3, 7} open, a package on channel 7 finds index 1 and goes to
        // the second cell with the label "CH8".
        int index1 = channelIndexMap[event.getVideoPackage().getChannel()];
        switch (index1) {
            case 0: {
                main_frg0_ch1.setText("CH" + (event.getVideoPackage().getChannel() + 1));
            }
            break;
            case 1: {
                main_frg0_ch2.setText("CH" + (event.getVideoPackage().getChannel() + 1));
            }
            break;
            case 2: {
                main_frg0_ch3.setText("CH" + (event.getVideoPackage().getChannel() + 1));
            }
            break;
            case 3: {
                main_frg0_ch4.setText("CH" + (event.getVideoPackage().getChannel() + 1));
            }
            break;
        }
        // The title is rewritten on every package, which keeps the device name up after anything
        // else changes the text, unless close-all has emptied title.
        if (!title.equals("")) {
            main_frg0_title.setText(title);
        }
        switch (index1) {
            case 0:
                // The first package for a cell, or any package after its decoder stopped, creates
                // and starts a decoder instead of being queued, so that package itself is not
                // decoded. A failure while creating it is printed, and the next package tries
                // again.
                if (null != player1 && player1.isRunning()) {
                    player1.queueFrame(event.getVideoPackage());
                } else {
                    try {
                        player1 = new H264Decoder9(getContext(), main_frg0_yuvview1.getSurfaceTexture());
                        player1.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1:
                if (null != player2 && player2.isRunning()) {
                    player2.queueFrame(event.getVideoPackage());
                } else {
                    try {
                        player2 = new H264Decoder9(getContext(), main_frg0_yuvview2.getSurfaceTexture());
                        player2.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 2:
                if (null != player3 && player3.isRunning()) {
                    player3.queueFrame(event.getVideoPackage());

                } else {
                    try {
                        player3 = new H264Decoder9(getContext(), main_frg0_yuvview3.getSurfaceTexture());
                        player3.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (null != player4 && player4.isRunning()) {
                    player4.queueFrame(event.getVideoPackage());

                } else {
                    try {
                        player4 = new H264Decoder9(getContext(), main_frg0_yuvview4.getSurfaceTexture());
                        player4.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * Posts a fresh open request for the same device and channels through the bus, which reaches
     * showEventOpenVideoStream again. It does nothing when no stream is open.
     */
    final void reopenVideoStream() {
        if (null != openEvent) {
            HermesEventBus.getDefault().post(new EventMessages.EventOpenVideoStream(
                    new Commands.CmdOpenVideoStream(openEvent.getCommand().getDevice(),
                            openEvent.getCommand().getChannels())));
        }
    }

    private void clearChannelMap() {
        for (int i = 0; i < channelIndexMap.length; i++) {
            // Every slot gets noChannel so that no channel number resolves to a cell.
            channelIndexMap[i] = noChannel;
        }
    }

    //隐藏四个画面
    final void hideAllSurfaces() {
        // GONE rather than INVISIBLE, so the hidden cells take no room. showEventOpenVideoStream
        // and toggleLargeMode make them visible again.
        main_frg0_yuvview1_root_v.setVisibility(View.GONE);
        main_frg0_yuvview2_root_v.setVisibility(View.GONE);
        main_frg0_yuvview3_root_v.setVisibility(View.GONE);
        main_frg0_yuvview4_root_v.setVisibility(View.GONE);
    }

    private void toggleAudioTalk() {
        if (null == openEvent) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // talkThread doubles as the talk state, and the button's selection follows it.
        if (null == talkThread) {
            main_frg0_audio_talk.setSelected(true);
            startAudioTalk();
        } else {
            main_frg0_audio_talk.setSelected(false);
            stopAudioTalk();
        }
    }

    private void closeAllStreams() {
        if (null != closeStreamCmd) {
            // Set before anything else, so main-thread packages delivered after this point are
            // dropped while the device is still closing the stream.
            ignoreEvents = true;

            resetTitle();
            CommandDispatcher.getInstance().postCloseStream(closeStreamCmd);
            closeStreamCmd = null;
            openEvent = null;

            surfaceChannels[0] = Integer.MIN_VALUE;
            surfaceChannels[1] = Integer.MIN_VALUE;
            surfaceChannels[2] = Integer.MIN_VALUE;
            surfaceChannels[3] = Integer.MIN_VALUE;

            ptzChannels[0] = Integer.MIN_VALUE;
            ptzChannels[1] = Integer.MIN_VALUE;
            ptzChannels[2] = Integer.MIN_VALUE;
            ptzChannels[3] = Integer.MIN_VALUE;

            // Message 0 fires after 2000 ms unless an open arriving in that window removes it.
            uiHandler.sendEmptyMessageDelayed(0, 2000L);

            Toast.makeText(getActivity(), getString(R.string.main_fragment0_closing_videos), Toast.LENGTH_SHORT).show();
        }
        // Reset on every call, including when no stream was open.
        capturing = false;
    }

    private void showChannelSelectDialog() {
        if (null == openEvent) return;

        // Labels use the channel number plus one. For example, channels {2, 5} show as the prefix
        // plus "3" and plus "6", with the first item preselected. The listener gets channelId so
        // it can map the chosen position back to a channel number.
        Integer[] channelId = openEvent.getCommand().getChannels();

        if (channelId.length <= 0) {
            Toast.makeText(getActivity(), getString(
                    R.string.fragment_devlist_no_channel),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String chPre = getString(R.string.fragment_devlist_channel_prefix);

        List<String> channels = new ArrayList<>();

        for (int i = 0; i < channelId.length; i++) {
            channels.add(chPre + (channelId[i] + 1));
        }

        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.fragment_devlist_select_channel))
                .positiveText(getString(R.string.common_ok))
                .items(channels)
                .itemsCallbackSingleChoice(0, new AudioChannelSelectListener(this, channelId))
                .show();
    }

    public static int getDefaultSize() {
        return DEFAULT_SIZE;
    }

    private void sendPtzCommand(int command) {
        // Needs an open stream and a channel in the ptzChannels slot at ptzIndex. Anything thrown
        // while posting is swallowed, so a failed send gives no feedback.
        if (null != openEvent && ptzChannels[ptzIndex] != Integer.MIN_VALUE) {
            try {
                CommandDispatcher.getInstance().postPtzCommand(new Commands.CmdPtzCommand(
                        command, ptzChannels[ptzIndex], openEvent.getCommand().getDevice().getDeviceNo()));
            } catch (Exception ignored) {
            }
        }
    }

    private void toggleBroadcast() {
        if (null == openEvent) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }

        // Flips the flag, the button selection and the toast together, so the three stay in step.
        if (broadcasting) {
            broadcasting = false;
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_closed_broadcast), Toast.LENGTH_SHORT).show();
            main_frg0_broadcast.setSelected(false);
        } else {
            broadcasting = true;
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_broadcast), Toast.LENGTH_SHORT).show();
            main_frg0_broadcast.setSelected(true);
        }
    }

    private void stopAudio(int audioMode, String message) {
        // Does nothing when not listening, so no command or toast comes out of a second stop.
        // While a playback thread exists, openEvent must be non-null, because the device number is
        // read from it.
        if (null != audioThread) {
            audioThread.stopPlayback();
            audioThread = null;
            CommandDispatcher.getInstance().postAudioChannelOn(
                    new Commands.CmdOpenOrCloseAudioChannel(
                            openEvent.getCommand().getDevice().getDeviceNo(), audioMode));
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindSurfaceCallback(SurfaceView surfaceView, int index) {
        // Only the latest callback is kept in the field; earlier ones stay attached to their own
        // holders.
        surfaceCallback = new SurfaceCallback(this, surfaceView, index);
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    private void toggleAudioChannel() {
        if (null == openEvent) {
            Toast.makeText(getActivity(), getString(R.string.main_fragment0_open_video_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // With no playback running, the channel picker opens; otherwise listening stops, using
        // audioChannel as the mode.
        if (null == audioThread) {
            showChannelSelectDialog();
        } else {
            main_frg0_audio_channel.setSelected(false);
            stopAudio(audioChannel, getString(R.string.main_fragment0_closed_audio));
        }
    }

    private void applyViewLayout(View view, boolean recover) {
        // recover = true sizes the cell to largeWidth by largeHeight, pinned to the top and
        // centered horizontally, which leaves room for the PTZ panel. recover = false gives it
        // largeWidth by normalHeight centered in the parent, with a largeSurface_h inner view
        // applied by the runnable that matches the cell's root id.
        if (recover) {
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(largeWidth, largeHeight);
            frameLayoutParams.setMargins(margin, margin, margin, margin);

            frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            frameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            view.setLayoutParams(frameLayoutParams);
            view.setBackground(getActivity().getResources().getDrawable(R.drawable.fragment_real_time_video_border));
        } else {
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(largeWidth, normalHeight);
            frameLayoutParams.setMargins(margin, margin, margin, margin);

            frameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            view.setLayoutParams(frameLayoutParams);
            view.setBackground(getActivity().getResources().getDrawable(R.drawable.fragment_real_time_video_border));

            FrameLayout.LayoutParams largeLayoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.largeSurface_h));
            largeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            largeLayoutParams.setMargins(margin, 0, margin, 0);
            main_frg0_yuvview1.setLayoutParams(largeLayoutParams);
            if (view.getId() == R.id.main_frg0_yuvview1_root_v) {
                view.post(new LayoutParamsRunnable(this, largeLayoutParams));
            } else if (view.getId() == R.id.main_frg0_yuvview2_root_v) {
                view.post(new RealVideoView2LayoutRunnable(this, largeLayoutParams));
            } else if (view.getId() == R.id.main_frg0_yuvview3_root_v) {
                view.post(new RealVideoView3LayoutRunnable(this, largeLayoutParams));
            } else if (view.getId() == R.id.main_frg0_yuvview4_root_v) {
                view.post(new RealVideoView4LayoutRunnable(this, largeLayoutParams));
            }
        }

        // Remembered so that togglePtzPanel resizes the same cell later.
        currentRootView = view;
    }

    private void toggleLargeMode(View view) {
        // In grid mode the tapped cell is enlarged, and the posted runnable, which gets that view,
        // runs after the new layout. In large mode all four cells and labels come back, the PTZ
        // panel is hidden, and the grid params are rebuilt.
        Log.i("changeSurfaceSize", "largeMode = " + largeMode);
        if (largeMode) {
            main_frg0_yuvview1_root_v.setVisibility(View.VISIBLE);
            main_frg0_yuvview2_root_v.setVisibility(View.VISIBLE);
            main_frg0_yuvview3_root_v.setVisibility(View.VISIBLE);
            main_frg0_yuvview4_root_v.setVisibility(View.VISIBLE);

            main_frg0_ch1.setVisibility(View.VISIBLE);
            main_frg0_ch2.setVisibility(View.VISIBLE);
            main_frg0_ch3.setVisibility(View.VISIBLE);
            main_frg0_ch4.setVisibility(View.VISIBLE);
            fragment0_ptz_container.setVisibility(View.GONE);
            main_frg0_ptz.setSelected(false);
            layoutSurfaces();
        } else {
            applyViewLayout(view, false);
            view.post(new ViewVisibilitySwitchRunnable(this, view));
        }
        largeMode = !largeMode;
    }

    /**
     * Paints the whole surface in the background color through lockCanvas. When lockCanvas returns
     * null, the surface is not ready and nothing is drawn.
     */
    public void clearSurface(SurfaceView surfaceView) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.uiv2_real_video_bg));
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawRect(0f, 0f, surfaceView.getWidth(), surfaceView.getHeight(), paint);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private boolean isChannelActive(EventMessages.EventVideoPackage event) {
        // Linear scan of the open channels. It returns false when no stream is open, which drops
        // every package.
        int channel = event.getVideoPackage().getChannel();
        if (null != openEvent) {
            Integer[] allChannels = openEvent.getCommand().getChannels();
            for (int i = 0; i < allChannels.length; i++) {
                if (channel == allChannels[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    void startAudio(int audioMode, String message) {
        // Any earlier playback thread is stopped before it is replaced, so two threads never
        // consume audio packages at once.
        if (null != audioThread) {
            audioThread.stopPlayback();
        }
        if (null == openEvent) return;

        // Tells the device the audio mode before the playback thread exists. The first audio
        // packages that arrive before start() are dropped by showEventReceiveAudioPkg.
        CommandDispatcher.getInstance().postAudioChannelOff(
                new Commands.CmdOpenOrCloseAudioChannel(
                        openEvent.getCommand().getDevice().getDeviceNo(), audioMode));

        audioThread = new AudioPlayThread();
        audioThread.start();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Created in the constructor; this class sends it messages 0 and 2 and removes them again in
     * resetTitle, showEventOpenVideoStream, onDestroyView and onDestroy.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler;


}
