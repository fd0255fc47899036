/*
 * Builds a recording file-list request from a device, a channel and a start and end time, and
 * opens the file list when the reply reports files. The device comes back as EventSelectDevice.
 * The times come through two listener fields that write startDate and endDate, and the channel
 * comes through a single-choice dialog. searchVideoFiles turns the dates into comma-separated
 * strings, keeps them in fields and posts the request through CommandDispatcher. The later
 * EventVideoFileList reply reuses those strings and selectedDevice, so a search must come before
 * the reply it answers.
 */
package com.calnenia.otheractivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.config2.Device;
import com.calnenia.config2.EventListManager;
import com.calnenia.display2.CommandDispatcher;
import com.calnenia.display2.Commands;
import com.calnenia.event.EventMessages;
import com.calnenia.event.PlaybackItem;
import com.calnenia.otheractivity.playbackvideos.PlaybackVideoList;
import com.calnenia.otheractivity.selectonlinedev.SelectOnlineDevActivity;
import com.calnenia.utils.IntentDataStore;
import com.calnenia.widgets.timepicker.TimePickerDialog;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * CMS recording search as a screen of its own (the live path is FragmentPlayVideo): device,
 * channel, start and end, then the file list request; a non-empty reply opens PlaybackVideoList.
 * Nothing opens this screen.
 */
public class SelectPlaybackActivity extends BaseActivity1 {

    /**
     * The four labels are bound to the fragment4 layout ids for device, channel, start time and
     * end time, in that order.
     */
    @BindView(R.id.fragment4_tv_dev)
    TextView activity_select_playback_tv1;
    @BindView(R.id.fragment4_tv_channel)
    TextView activity_select_playback_tv2;
    @BindView(R.id.fragment4_tv_start_time)
    TextView activity_select_playback_tv3;
    @BindView(R.id.fragment4_tv_end_time)
    TextView activity_select_playback_tv4;

    private Device selectedDevice;
    /**
     * Zero-based channel index sent with the request; it is 0 until changed, and reset sets it
     * back to 0.
     */
    int channelIndex;
    Date startDate;
    Date endDate;
    /**
     * Set only by searchVideoFiles and read back by the reply handler.
     */
    private String startTimeStr;
    private String endTimeStr;
    /**
     * Package-visible for the time listeners, which format picked dates with it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TimePickerListener startTimeListener = new PlaybackTimeChangeListener(this);
    private TimePickerListener endTimeListener = new PlaybackEndTimeChangeListener(this);

    @OnClick({R.id.fragment4_select_dev, R.id.fragment4_select_channel, R.id.fragment4_select_start_time,
            R.id.fragment4_select_end_time, R.id.fragment4_select_reset, R.id.fragment4_select_search})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.fragment4_select_dev:
                // The pick reaches this screen only as an EventSelectDevice, handled in
                // showEventSelectDevice.
                startActivity(new Intent(this, SelectOnlineDevActivity.class));
                break;
            case R.id.fragment4_select_channel:
                if (selectedDevice != null) {
                    showChannelDialog(selectedDevice);
                } else {
                    Toast.makeText(this, getString(R.string.activity_playback_noselect), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment4_select_start_time:
                // Both pickers open at the current time with no minimum or maximum, so an end
                // before the start is not blocked here.
                new TimePickerDialog.Builder(getSupportFragmentManager()).setListener(startTimeListener).setInitialDate(new Date()).build().show();
                break;
            case R.id.fragment4_select_end_time:
                new TimePickerDialog.Builder(getSupportFragmentManager()).setListener(endTimeListener).setInitialDate(new Date()).build().show();
                break;
            case R.id.fragment4_select_reset:
                // Clears the choices and labels; startTimeStr and endTimeStr keep their last
                // values.
                selectedDevice = null;
                channelIndex = 0;
                startDate = null;
                endDate = null;
                activity_select_playback_tv1.setText("");
                activity_select_playback_tv2.setText("");
                activity_select_playback_tv3.setText("");
                activity_select_playback_tv4.setText("");
                break;
            case R.id.fragment4_select_search:
                searchVideoFiles();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_playback);
        ButterKnife.bind(this);
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice(EventMessages.EventSelectDevice message) {
        selectedDevice = message.getDevice();
        // Only the device number is shown, while the request uses getDeviceNo.
        activity_select_playback_tv1.setText(String.valueOf(selectedDevice.getDeviceNumber()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventVideoFileList(EventMessages.EventVideoFileList message) {
        if (message.getFileCount() > 0) {
            // The PlaybackItem is handed over through IntentDataStore under KEY3_ITEM rather than
            // as an intent extra, with stream type -1 and the strings from the last search.
            IntentDataStore.put("KEY3_ITEM", new PlaybackItem(selectedDevice.getDeviceNo(), channelIndex, -1, startTimeStr, endTimeStr));
            startActivity(new Intent(this, PlaybackVideoList.class));
        } else {
            Toast.makeText(this, getString(R.string.activity_playback_no_video), Toast.LENGTH_SHORT).show();
        }
    }

    private void searchVideoFiles() {
        if (selectedDevice == null || startDate == null || endDate == null) {
            Toast.makeText(this, getString(R.string.activity_playback_params_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        EventListManager.getInstance().resetEvents();
        // comma-separated: years since 1900, month, day, hour, minute, seconds
        startTimeStr = startDate.getYear() + "," + (startDate.getMonth() + 1) + "," + startDate.getDate() + ","
                + startDate.getHours() + "," + startDate.getMinutes() + ",00";
        // The month is made 1-based but the year stays as years since 1900, and hours and minutes
        // are not padded, so 9:05 becomes ...,9,5,00.
        endTimeStr = endDate.getYear() + "," + (endDate.getMonth() + 1) + "," + endDate.getDate() + ","
                + endDate.getHours() + "," + endDate.getMinutes() + ",00";
        CommandDispatcher.getInstance().postFileListRequest(new Commands.CmdGetVideoFileList(
                selectedDevice.getDeviceNo(), channelIndex, startTimeStr, endTimeStr));
    }

    private void showChannelDialog(Device device) {
        // A device with no channels gets a toast instead of an empty dialog.
        if (device.getChannelCount() <= 0) {
            Toast.makeText(this, getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
            return;
        }
        String prefix = getString(R.string.fragment_devlist_channel_prefix);
        List<String> channels = new ArrayList<>();
        // Labels are 1-based: 4 channels give prefix1 to prefix4, at list positions 0 to 3.
        for (int i = 1; i <= device.getChannelCount(); i++) {
            channels.add(prefix + i);
        }
        // The dialog opens with position 0 selected and reports the choice to
        // PlaybackChannelSelectCallback.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.fragment_devlist_select_channel))
                .positiveText(getString(R.string.common_ok))
                .items(channels)
                .itemsCallbackSingleChoice(0, new PlaybackChannelSelectCallback(this))
                .show();
    }
}
