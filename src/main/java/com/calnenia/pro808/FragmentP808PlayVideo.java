package com.calnenia.pro808;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.R;
import com.calnenia.config2.EventListManager;
import com.calnenia.event.EventMessages;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.DeviceSession;
import com.calnenia.pro808.events.Events;
import com.calnenia.pro808.otheractivity.playbackvideos.PlayP808backVideoList;
import com.calnenia.pro808.otheractivity.selectonlinedev.SelectP808OnlineDevActivity;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.widgets.timepicker.TimePickerDialog;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 808 playback tab: the user picks an online device, a channel and a time range, then asks the
 * media server for the recordings in that range. The reply fills PendingList and comes back as
 * EventMessages.EventVideoFileList; with files, the recording list opens.
 */
public class FragmentP808PlayVideo extends Fragment {

    @BindView(R.id.fragment4_tv_dev)
    TextView fragment4_tv_dev;
    @BindView(R.id.fragment4_tv_channel)
    TextView fragment4_tv_channel;
    @BindView(R.id.fragment4_tv_start_time)
    TextView fragment4_tv_start_time;
    @BindView(R.id.fragment4_tv_end_time)
    TextView fragment4_tv_end_time;

    /**
     * Both stay null until picked, and the search refuses to run while either is null.
     */
    Date startDate, endDate;
    /**
     * 1-based channel number, as written by ChannelSelectCallback; 0 means none picked.
     */
    int selectedChannel = 0;
    /**
     * Set to false whenever the progress HUD is shown.
     */
    boolean isLoading = false;
    /**
     * Minute precision. SimpleDateFormat is not thread-safe, so this shared instance belongs to
     * the main thread.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Null until an EventSelectDevice arrives. Reset sets it back to null.
     */
    private EntityCarInfo selectedDevice;
    private Unbinder unbinder;
    private KProgressHUD progressHud;
    /**
     * The listeners are created once and reused by every picker this fragment opens.
     */
    private TimePickerListener startTimeListener = new StartTimeCallback(this);
    private TimePickerListener endTimeListener = new EndTimeCallback(this);
    /**
     * Bound to the main looper, so its messages may show toasts. Pending messages are dropped in
     * onDestroyView.
     */
    private Handler handler = new PlayVideoHandler(this, Looper.getMainLooper());

    public FragmentP808PlayVideo() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment4, container, false);
        // Kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // Registers per view, not per fragment. The subscribers write to bound TextViews, which
        // exist only while the view does.
        HermesEventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregister and drop pending messages before unbinding, so no subscriber or queued
        // message runs against views already set to null.
        HermesEventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @OnClick({R.id.fragment4_select_dev, R.id.fragment4_select_channel, R.id.fragment4_select_start_time,
            R.id.fragment4_select_end_time, R.id.fragment4_select_reset, R.id.fragment4_select_search})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.fragment4_select_dev:
                // The picked device comes back as Events.EventSelectDevice.
                startActivity(new Intent(getActivity(), SelectP808OnlineDevActivity.class));
                break;
            case R.id.fragment4_select_channel:
                if (selectedDevice != null) {
                    showChannelDialog(selectedDevice);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.activity_playback_noselect), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment4_select_start_time:
                showTimePicker(0);
                break;
            case R.id.fragment4_select_end_time:
                showTimePicker(1);
                break;
            case R.id.fragment4_select_reset:
                // Reset clears this fragment's selection and also the shared event list.
                resetState();
                EventListManager.getInstance().resetEvents();
                break;
            case R.id.fragment4_select_search:
                searchVideoFiles();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice(Events.EventSelectDevice event) {
        // The event must carry a device, because the label below dereferences it.
        selectedDevice = event.getDevice();
        // A new device invalidates the channel picked for the previous one.
        selectedChannel = 0;
        fragment4_tv_channel.setText("");
        fragment4_tv_dev.setText(String.valueOf(selectedDevice.getVehicleColor()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventVideoFileList(EventMessages.EventVideoFileList event) {
        // The HUD is dismissed for both outcomes, so an empty reply also ends the loading state.
        showLoading(false);
        // A count of 0 or below shows the no-video toast instead of opening the list.
        if (event.getFileCount() > 0) {
            // PlayP808backVideoList reads the files from PendingList, filled with this reply.
            startActivity(new Intent(getActivity(), PlayP808backVideoList.class));
        } else {
            // PlayVideoHandler shows the no-video toast for any message.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Clears the labels and the selection, so the next search needs device, channel and times
     * picked again.
     */
    private void resetState() {
        fragment4_tv_dev.setText("");
        fragment4_tv_channel.setText("");
        fragment4_tv_start_time.setText("");
        fragment4_tv_end_time.setText("");
        selectedDevice = null;
        selectedChannel = 0;
        startDate = null;
        endDate = null;
    }

    private void searchVideoFiles() {
        // selectedChannel <= 0 means no channel was picked, because channels are 1-based.
        if (selectedDevice == null || selectedChannel <= 0 || startDate == null || endDate == null) {
            Toast.makeText(getActivity(), getString(R.string.activity_playback_params_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        // Earlier events are cleared before each request, as Reset does.
        EventListManager.getInstance().resetEvents();
        showLoading(true);
        // The record-list request goes over the media link; the session carries the device so the
        // reply can be matched to it.
        byte[] msg = MessageBuilder.getRecordListMsg(selectedDevice, startDate, endDate, selectedChannel);
        DeviceSession session = new DeviceSession(new TwoPartBuffer(msg));
        session.setDevice(selectedDevice);
        HermesEventBus.getDefault().post(session);
    }

    /**
     * The channel count of an 808 vehicle is held in its terminal type (CHANNELNUM at login).
     */
    private void showChannelDialog(EntityCarInfo device) {
        // A terminal type of 0 or less means there are no channels to offer, so no dialog opens.
        if (device.getTerminalType() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
            return;
        }
        String prefix = getString(R.string.fragment_devlist_channel_prefix);
        List<String> channels = new ArrayList<>();
        // Labels run from 1 to the terminal type. For example, 4 gives prefix1 to prefix4, and
        // list index 0 is channel 1.
        for (int i = 1; i <= device.getTerminalType(); i++) {
            channels.add(prefix + i);
        }
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.fragment_devlist_select_channel))
                .positiveText(getString(R.string.common_ok))
                .items(channels)
                .itemsCallbackSingleChoice(0, new ChannelSelectCallback(this, prefix))
                .show();
    }

    /**
     * 0 opens the start-time picker, anything else the end-time picker. Each is bounded by the
     * other time already picked, so the range cannot invert.
     */
    private void showTimePicker(int type) {
        if (type == 0) {
            if (endDate != null) {
                // The end time bounds the start picker from above. The picker still opens at the
                // current time.
                new TimePickerDialog.Builder(getFragmentManager()).setListener(startTimeListener).setInitialDate(new Date()).setMaxDate(endDate).build().show();
            } else {
                new TimePickerDialog.Builder(getFragmentManager()).setListener(startTimeListener).setInitialDate(new Date()).build().show();
            }
        } else {
            if (startDate != null) {
                // The start time bounds the end picker from below.
                new TimePickerDialog.Builder(getFragmentManager()).setListener(endTimeListener).setInitialDate(new Date()).setMinDate(startDate).build().show();
            } else {
                new TimePickerDialog.Builder(getFragmentManager()).setListener(endTimeListener).setInitialDate(new Date()).build().show();
            }
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            // The HUD is built once and reused for later searches.
            if (progressHud == null) {
                progressHud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setDimAmount(0.5f);
                // The HUD is cancellable, so Back dismisses it and this listener runs.
                progressHud.setCancellable(new PlayProgressCancelListener(this));
            }
            isLoading = false;
            progressHud.show();
        } else if (progressHud != null) {
            progressHud.dismiss();
        }
    }
}
