/*
 * Screen where the user picks a device, a channel and a time range, then asks for that device's
 * recorded video files. The device arrives as an EventSelectDevice on HermesEventBus. The channel
 * and times come from dialogs whose listener classes write straight into this activity's
 * package-visible fields and labels. Search wraps a record-list message in a DeviceSession and
 * posts it on the bus, and an EventVideoFileList reply then opens the video list or shows a toast.
 * Bus registration spans onCreate to onDestroy, so events are only handled while the activity
 * lives.
 */
package com.calnenia.pro808.otheractivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.config2.EventListManager;
import com.calnenia.event.EventMessages.EventVideoFileList;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.DeviceSession;
import com.calnenia.pro808.events.Events.EventSelectDevice;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.pro808.otheractivity.playbackvideos.PlayP808backVideoList;
import com.calnenia.pro808.otheractivity.selectonlinedev.SelectP808OnlineDevActivity;
import com.calnenia.widgets.timepicker.TimePickerDialog;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SelectP808PlaybackActivity extends FragmentActivity {

    /**
     * The four labels show device, channel, start and end. The binding fills them, and the event
     * handler and dialog listeners rewrite them.
     */
    @BindView(R.id.fragment4_tv_dev)
    TextView activity_select_playback_tv1;
    @BindView(R.id.fragment4_tv_channel)
    TextView activity_select_playback_tv2;
    @BindView(R.id.fragment4_tv_start_time)
    TextView activity_select_playback_tv3;
    @BindView(R.id.fragment4_tv_end_time)
    TextView activity_select_playback_tv4;

    // 0 = start time picker, otherwise end time picker
    private int pickerTarget;
    /**
     * Both bounds are null until picked. Each one limits the other's picker, and the search needs
     * both.
     */
    Date startTime, endTime;
    /**
     * Set only by showEventSelectDevice. While it is null, the channel dialog and the search are
     * refused.
     */
    private EntityCarInfo selectedDevice;
    /**
     * Channel number from the channel dialog, counted from 1 like its labels.
     */
    int selectedChannel;

    /**
     * Shared with the time listeners. Hours, minutes and seconds are separated by spaces, so
     * 14:05:09 shows as "14 05 09" after the date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH mm ss");
    /**
     * Built once with this activity, so every start or end pick writes into the same fields.
     */
    private TimePickerListener startTimeListener = new PlaybackStartTimeListener(this);
    private TimePickerListener endTimeListener = new PlaybackEndTimeListener(this);

    /**
     * Reached through the debounced listeners the binding installs on these same six ids. Each
     * case is chosen by the clicked view's id.
     */
    @OnClick({R.id.fragment4_select_dev, R.id.fragment4_select_channel, R.id.fragment4_select_start_time,
            R.id.fragment4_select_end_time, R.id.fragment4_select_reset, R.id.fragment4_select_search})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.fragment4_select_dev:
                // No result is awaited here; selectedDevice changes only when an EventSelectDevice
                // event arrives.
                startActivity(new Intent(this, SelectP808OnlineDevActivity.class));
                break;
            case R.id.fragment4_select_channel:
                // Channels depend on the device's count, so without a device only a hint toast
                // appears.
                if (selectedDevice != null)
                    showChannelDialog(selectedDevice);
                else
                    Toast.makeText(this,
                            this.getString(R.string.activity_playback_noselect), Toast.LENGTH_SHORT).show();
                break;
            case R.id.fragment4_select_start_time:
                // 0 opens the start picker; any other value opens the end picker.
                showTimePicker(0);
                break;
            case R.id.fragment4_select_end_time:
                showTimePicker(1);
                break;
            case R.id.fragment4_select_reset:
                // Clears the shared event list and closes the screen; the chosen values go with
                // the activity.
                EventListManager.getInstance().resetEvents();
                finish();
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
        // Binding comes before registering, so the labels exist before any MAIN-thread event
        // handler writes to them.
        ButterKnife.bind(this);
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling a destroyed activity.
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice(EventSelectDevice message) {
        // Replaces any earlier device. The previously chosen channel number is kept as it was.
        selectedDevice = message.getDevice();
        activity_select_playback_tv1.setText(selectedDevice.getVehicleColor());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventVideoFileList(EventVideoFileList message) {
        // The reply has already filled PendingList, which the list screen shows.
        if (message.getFileCount() > 0) {
            startActivity(new Intent(this, PlayP808backVideoList.class));
        } else {
            Toast.makeText(this, getString(R.string.activity_playback_no_video),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Device, start and end must all be set. selectedChannel is sent as is, which is 0 if no
     * channel was ever chosen.
     */
    private void searchVideoFiles() {
        if (selectedDevice!=null && startTime!=null && endTime!=null){
            // The reset runs before posting, so it cannot clear entries added for this request's
            // reply.
            EventListManager.getInstance().resetEvents();
            // The record-list message goes in a TwoPartBuffer inside a DeviceSession, and the
            // session is what the bus carries.
            DeviceSession session = new DeviceSession(new TwoPartBuffer(
                    MessageBuilder.getRecordListMsg(selectedDevice, startTime, endTime, selectedChannel)));
            // The media link keeps the car, so the reply's list can be tied to it.
            session.setDevice(selectedDevice);
            // Nothing comes back from this call. showEventVideoFileList handles whatever reply
            // event later arrives.
            HermesEventBus.getDefault().post(session);
        }else {
            Toast.makeText(this,getString(R.string.activity_playback_params_invalid),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showChannelDialog(EntityCarInfo device) {
        // getTerminalType serves as the channel count. With 4, the list reads prefix+1 to
        // prefix+4, and picking the third item stores 3.
        if (device.getTerminalType()>0){
            String prefix = getString(R.string.fragment_devlist_channel_prefix);
            List<String> channels = new ArrayList<>();
            // Labels are numbered from 1, and so is the stored choice.
            for (int i=1;i<=device.getTerminalType();i++){
                channels.add(prefix+i);
            }
            // Item 0 is preselected, but selectedChannel changes only when ChannelChoiceListener
            // receives a selection.
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.fragment_devlist_select_channel))
                    .positiveText(getString(R.string.common_ok))
                    .items(channels)
                    .itemsCallbackSingleChoice(0, new ChannelChoiceListener(this))
                    .show();
        }else {
            // A count of zero or less leaves no channel to offer.
            Toast.makeText(this,getString(R.string.fragment_devlist_no_channel),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showTimePicker(int i) {
        pickerTarget = i;
        // Both pickers open on the current time. When the other bound exists it caps the range, so
        // start cannot pass end and end cannot precede start.
        if (i==0){
            if (endTime!=null)
                new TimePickerDialog.Builder(getSupportFragmentManager())
                        .setListener(startTimeListener).setInitialDate(new Date()).setMaxDate(endTime).build().show();
            else
                new TimePickerDialog.Builder(getSupportFragmentManager())
                        .setListener(startTimeListener).setInitialDate(new Date()).build().show();
        }else {
            if (startTime!=null)
                new TimePickerDialog.Builder(getSupportFragmentManager())
                        .setListener(endTimeListener).setInitialDate(new Date()).setMinDate(startTime).build().show();
            else
                new TimePickerDialog.Builder(getSupportFragmentManager())
                        .setListener(endTimeListener).setInitialDate(new Date()).build().show();
        }
    }

}
