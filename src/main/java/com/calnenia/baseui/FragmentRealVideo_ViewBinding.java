/*
 * Connects FragmentRealVideo to its inflated layout. Twenty fragment fields receive views,
 * nineteen clickable views each get their own listener, and unbind undoes both. Some views, such
 * as main_frg0_ptz, the audio_talk, audio_channel, broadcast and capture icons and the four
 * TextureViews, are both fields and click sources, so each is looked up once and then cast. Other
 * views are click-only and leave no field. The listeners shown here (close-all, search, and ptz
 * up, down and left) all forward to onItemClicked, so those taps meet in one method.
 */
package com.calnenia.baseui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class FragmentRealVideo_ViewBinding implements Unbinder {
    /**
     * Set for the binding's lifetime and cleared in unbind; null marks a binding that is already
     * unbound.
     */
    private FragmentRealVideo target;

    /**
     * The nineteen clickable views are held here only so unbind can remove their listeners,
     * including those that are also fragment fields.
     */
    private View viewPtz;

    private View viewAudioTalk;

    private View viewAudioChannel;

    private View viewBroadcast;

    private View viewCapture;

    private View viewYuv1;

    private View viewYuv2;

    private View viewYuv3;

    private View viewYuv4;

    private View viewSearch;

    private View viewCloseAll;

    private View viewPtzUp;

    private View viewPtzDown;

    private View viewPtzLeft;

    private View viewPtzRight;

    private View viewZoomIn;

    private View viewZoomOut;

    private View viewZoomWopen;

    private View viewZoomWclose;

    @UiThread
    public FragmentRealVideo_ViewBinding(final FragmentRealVideo target, View source) {
        this.target = target;
        View view;
        // The title and the four channel labels are plain fields with no click handling.
        target.main_frg0_title = Utils.findRequiredViewAsType(source, R.id.main_frg0_title, "field 'main_frg0_title'", TextView.class);
        target.main_frg0_ch1 = Utils.findRequiredViewAsType(source, R.id.main_frg0_ch1, "field 'main_frg0_ch1'", TextView.class);
        target.main_frg0_ch2 = Utils.findRequiredViewAsType(source, R.id.main_frg0_ch2, "field 'main_frg0_ch2'", TextView.class);
        target.main_frg0_ch3 = Utils.findRequiredViewAsType(source, R.id.main_frg0_ch3, "field 'main_frg0_ch3'", TextView.class);
        target.main_frg0_ch4 = Utils.findRequiredViewAsType(source, R.id.main_frg0_ch4, "field 'main_frg0_ch4'", TextView.class);
        // For views that are both a field and a click source, findRequiredView fetches the plain
        // View and castView checks its type. One lookup then feeds the field, the stored reference
        // and the listener.
        view = Utils.findRequiredView(source, R.id.main_frg0_ptz, "field 'main_frg0_ptz' and method 'onItemClicked'");
        target.main_frg0_ptz = Utils.castView(view, R.id.main_frg0_ptz, "field 'main_frg0_ptz'", ImageView.class);
        viewPtz = view;
        // Each listener receives this binding and the fragment, in that order.
        view.setOnClickListener(new PtzClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.main_frg0_audio_talk, "field 'main_frg0_audio_talk' and method 'onItemClicked'");
        target.main_frg0_audio_talk = Utils.castView(view, R.id.main_frg0_audio_talk, "field 'main_frg0_audio_talk'", ImageView.class);
        viewAudioTalk = view;
        view.setOnClickListener(new AudioTalkClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.main_frg0_audio_channel, "field 'main_frg0_audio_channel' and method 'onItemClicked'");
        target.main_frg0_audio_channel = Utils.castView(view, R.id.main_frg0_audio_channel, "field 'main_frg0_audio_channel'", ImageView.class);
        viewAudioChannel = view;
        view.setOnClickListener(new AudioChannelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.main_frg0_broadcast, "field 'main_frg0_broadcast' and method 'onItemClicked'");
        target.main_frg0_broadcast = Utils.castView(view, R.id.main_frg0_broadcast, "field 'main_frg0_broadcast'", ImageView.class);
        viewBroadcast = view;
        view.setOnClickListener(new BroadcastClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.main_frg0_capture, "field 'main_frg0_capture' and method 'onItemClicked'");
        target.main_frg0_capture = Utils.castView(view, R.id.main_frg0_capture, "field 'main_frg0_capture'", ImageView.class);
        viewCapture = view;
        view.setOnClickListener(new CaptureClickListener(this, target));
        // main_frg0_relative is a field only and gets no listener.
        target.main_frg0_relative = Utils.findRequiredViewAsType(source, R.id.main_frg0_relative, "field 'main_frg0_relative'", RelativeLayout.class);
        // The four TextureViews are tappable as well as held by the fragment; LayoutParamsRunnable
        // replaces the layout params of yuvview1.
        view = Utils.findRequiredView(source, R.id.main_frg0_yuvview1, "field 'main_frg0_yuvview1' and method 'onItemClicked'");
        target.main_frg0_yuvview1 = Utils.castView(view, R.id.main_frg0_yuvview1, "field 'main_frg0_yuvview1'", TextureView.class);
        viewYuv1 = view;
        view.setOnClickListener(new Yuv1ClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.main_frg0_yuvview2, "field 'main_frg0_yuvview2' and method 'onItemClicked'");
        target.main_frg0_yuvview2 = Utils.castView(view, R.id.main_frg0_yuvview2, "field 'main_frg0_yuvview2'", TextureView.class);
        viewYuv2 = view;
        view.setOnClickListener(new Yuv2ClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.main_frg0_yuvview3, "field 'main_frg0_yuvview3' and method 'onItemClicked'");
        target.main_frg0_yuvview3 = Utils.castView(view, R.id.main_frg0_yuvview3, "field 'main_frg0_yuvview3'", TextureView.class);
        viewYuv3 = view;
        view.setOnClickListener(new Yuv3ClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.main_frg0_yuvview4, "field 'main_frg0_yuvview4' and method 'onItemClicked'");
        target.main_frg0_yuvview4 = Utils.castView(view, R.id.main_frg0_yuvview4, "field 'main_frg0_yuvview4'", TextureView.class);
        viewYuv4 = view;
        view.setOnClickListener(new Yuv4ClickListener(this, target));
        // The ptz container and the four root FrameLayouts around the TextureViews are layout-only
        // fields.
        target.fragment0_ptz_container = Utils.findRequiredViewAsType(source, R.id.fragment0_ptz_container, "field 'fragment0_ptz_container'", LinearLayout.class);
        target.main_frg0_yuvview1_root_v = Utils.findRequiredViewAsType(source, R.id.main_frg0_yuvview1_root_v, "field 'main_frg0_yuvview1_root_v'", FrameLayout.class);
        target.main_frg0_yuvview2_root_v = Utils.findRequiredViewAsType(source, R.id.main_frg0_yuvview2_root_v, "field 'main_frg0_yuvview2_root_v'", FrameLayout.class);
        target.main_frg0_yuvview3_root_v = Utils.findRequiredViewAsType(source, R.id.main_frg0_yuvview3_root_v, "field 'main_frg0_yuvview3_root_v'", FrameLayout.class);
        target.main_frg0_yuvview4_root_v = Utils.findRequiredViewAsType(source, R.id.main_frg0_yuvview4_root_v, "field 'main_frg0_yuvview4_root_v'", FrameLayout.class);
        // From here on every view is click-only: the description names only onItemClicked, and the
        // fragment keeps no reference to these views.
        view = Utils.findRequiredView(source, R.id.main_frg0_search, "method 'onItemClicked'");
        viewSearch = view;
        view.setOnClickListener(new SearchClickListener(this, target));
        // CloseAllClickListener passes the tapped view straight to onItemClicked, just as the
        // search listener does.
        view = Utils.findRequiredView(source, R.id.main_frg0_close_all, "method 'onItemClicked'");
        viewCloseAll = view;
        view.setOnClickListener(new CloseAllClickListener(this, target));
        // Four direction buttons of the ptz panel; the up, down and left listeners forward to
        // onItemClicked.
        view = Utils.findRequiredView(source, R.id.fragment0_ptz_up, "method 'onItemClicked'");
        viewPtzUp = view;
        view.setOnClickListener(new PtzUpClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment0_ptz_down, "method 'onItemClicked'");
        viewPtzDown = view;
        view.setOnClickListener(new PtzDownClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment0_ptz_left, "method 'onItemClicked'");
        viewPtzLeft = view;
        view.setOnClickListener(new PtzLeftClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment0_ptz_right, "method 'onItemClicked'");
        viewPtzRight = view;
        view.setOnClickListener(new PtzRightClickListener(this, target));
        // Zoom in and zoom out, followed by wopen and wclose, make up the panel's last four
        // buttons, each with its own listener class.
        view = Utils.findRequiredView(source, R.id.fragment0_ptz_zoom_in, "method 'onItemClicked'");
        viewZoomIn = view;
        view.setOnClickListener(new ZoomInClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment0_ptz_zoom_out, "method 'onItemClicked'");
        viewZoomOut = view;
        view.setOnClickListener(new ZoomOutClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment0_ptz_zoom_wopen, "method 'onItemClicked'");
        viewZoomWopen = view;
        view.setOnClickListener(new ZoomWopenClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment0_ptz_zoom_wclose, "method 'onItemClicked'");
        viewZoomWclose = view;
        view.setOnClickListener(new ZoomWcloseClickListener(this, target));
    }

    /**
     * Reverses the constructor: it fails if already unbound, clears the target first, sets the
     * twenty fragment fields to null, then detaches and drops the nineteen listener views.
     */
    @Override
    @CallSuper
    public void unbind() {
        FragmentRealVideo target = this.target;
        // A second unbind throws instead of running on references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Setting these fragment fields to null stops the fragment from holding the destroyed
        // views after its view goes away.
        target.main_frg0_title = null;
        target.main_frg0_ch1 = null;
        target.main_frg0_ch2 = null;
        target.main_frg0_ch3 = null;
        target.main_frg0_ch4 = null;
        target.main_frg0_ptz = null;
        target.main_frg0_audio_talk = null;
        target.main_frg0_audio_channel = null;
        target.main_frg0_broadcast = null;
        target.main_frg0_capture = null;
        target.main_frg0_relative = null;
        target.main_frg0_yuvview1 = null;
        target.main_frg0_yuvview2 = null;
        target.main_frg0_yuvview3 = null;
        target.main_frg0_yuvview4 = null;
        target.fragment0_ptz_container = null;
        target.main_frg0_yuvview1_root_v = null;
        target.main_frg0_yuvview2_root_v = null;
        target.main_frg0_yuvview3_root_v = null;
        target.main_frg0_yuvview4_root_v = null;
        // Removing each listener cuts the link from the old views back to the fragment, so late
        // taps reach nothing.
        viewPtz.setOnClickListener(null);
        viewPtz = null;
        viewAudioTalk.setOnClickListener(null);
        viewAudioTalk = null;
        viewAudioChannel.setOnClickListener(null);
        viewAudioChannel = null;
        viewBroadcast.setOnClickListener(null);
        viewBroadcast = null;
        viewCapture.setOnClickListener(null);
        viewCapture = null;
        viewYuv1.setOnClickListener(null);
        viewYuv1 = null;
        viewYuv2.setOnClickListener(null);
        viewYuv2 = null;
        viewYuv3.setOnClickListener(null);
        viewYuv3 = null;
        viewYuv4.setOnClickListener(null);
        viewYuv4 = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewCloseAll.setOnClickListener(null);
        viewCloseAll = null;
        viewPtzUp.setOnClickListener(null);
        viewPtzUp = null;
        viewPtzDown.setOnClickListener(null);
        viewPtzDown = null;
        viewPtzLeft.setOnClickListener(null);
        viewPtzLeft = null;
        viewPtzRight.setOnClickListener(null);
        viewPtzRight = null;
        viewZoomIn.setOnClickListener(null);
        viewZoomIn = null;
        viewZoomOut.setOnClickListener(null);
        viewZoomOut = null;
        viewZoomWopen.setOnClickListener(null);
        viewZoomWopen = null;
        viewZoomWclose.setOnClickListener(null);
        viewZoomWclose = null;
    }
}
