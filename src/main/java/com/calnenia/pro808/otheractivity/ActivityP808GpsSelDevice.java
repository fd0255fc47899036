/*
 * Collects a device and a start and end time for a GPS history query, then hands the query off
 * over HermesEventBus and closes itself. The device is chosen in DeviceP808ListActivity and
 * arrives here as an EventSelectDevice3 event. Times come from TimePickerDialog through the two
 * listener objects. The search button checks all three values, formats the dates and posts
 * EventQueryHistoryGPS. The range defaults to today from 00:00 to 23:59 on creation and on reset.
 */
package com.calnenia.pro808.otheractivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.event.EventMessages.EventVideoFileList;
import com.calnenia.config2.EventListManager;
import com.calnenia.pro808.events.Events.EventQueryHistoryGPS;
import com.calnenia.pro808.events.Events.EventSelectDevice3;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.calnenia.widgets.timepicker.TimePickerDialog;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ActivityP808GpsSelDevice extends BaseActivity1 {
    /**
     * Stays null until an EventSelectDevice3 arrives. Both the channel dialog and the search
     * refuse to run without it.
     */
    private EntityCarInfo selectedDevice;
    @BindView(R.id.fragment4_tv_dev)
    TextView fragment4_tv_dev;
    @BindView(R.id.fragment4_tv_channel)
    TextView fragment4_tv_channel;
    @BindView(R.id.fragment4_tv_start_time)
    TextView fragment4_tv_start_time;
    @BindView(R.id.fragment4_tv_end_time)
    TextView fragment4_tv_end_time;
    /**
     * Package-visible query bounds. resetDefaultRange sets both, and querySelectedHistory refuses
     * to run while either is null.
     */
    Date startDate;
    Date endDate;
    /**
     * Labels show the time to the minute with zero-padded month and day. The query strings drop
     * the padding on month and day and add seconds, which are always 00 for the default range.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat queryFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
    private KProgressHUD progressHud;
    /**
     * Set back to false each time the progress HUD is shown.
     */
    boolean loadPending = false;
    /**
     * 0 when the start picker is open, 1 when the end picker is open, as passed to showTimePicker.
     */
    private int pickerType;
    /**
     * The formatted strings most recently posted in EventQueryHistoryGPS.
     */
    private String startTimeStr;
    private String endTimeStr;

    /**
     * Created once per activity instance and reused for every picker dialog it opens.
     */
    private TimePickerListener startPicker = new GpsStartTimeListener(this);
    private TimePickerListener endPicker = new GpsEndTimeListener(this);

    /**
     * One handler for all six buttons, dispatched on the view id.
     */
    @OnClick({R.id.fragment4_select_dev, R.id.fragment4_select_channel, R.id.fragment4_select_start_time, R.id.fragment4_select_end_time, R.id.fragment4_select_reset, R.id.fragment4_select_search})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.fragment4_select_dev:
                // No result is requested from this activity. A device reaches this screen only
                // through showEventSelectDevice3.
                Intent intent = new Intent(this, DeviceP808ListActivity.class);
                intent.putExtra("KEY_FROM_PAGE", "VALUE_HISTORY_GPS");
                startActivity(intent);
                break;
            case R.id.fragment4_select_channel:
                if (selectedDevice != null) {
                    showChannelDialog(selectedDevice);
                } else {
                    Toast.makeText(this, getString(R.string.activity_playback_noselect), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment4_select_start_time:
                showTimePicker(0);
                break;
            case R.id.fragment4_select_end_time:
                showTimePicker(1);
                break;
            case R.id.fragment4_select_reset:
                // Reset restores the default range and also clears the shared EventListManager
                // events.
                resetDefaultRange();
                EventListManager.getInstance().resetEvents();
                break;
            case R.id.fragment4_select_search:

                querySelectedHistory();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_sel_device);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. Without that, the bus would keep delivering events
        // to a destroyed activity.
        HermesEventBus.getDefault().register(this);
        setTopBarOptions(false, false);
        setTopBarTitle(getResources().getString(R.string.activity_gps_sel_device_title));

        // Must run after ButterKnife.bind, because it writes to the bound TextViews, which are
        // null before binding.
        resetDefaultRange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice3(EventSelectDevice3 er) {
        selectedDevice = er.getDevice();
        // The label shows the device's getVehicleColor value.
        fragment4_tv_dev.setText(String.valueOf(selectedDevice.getVehicleColor()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventVideoFileList(EventVideoFileList o) {
    }

    private void querySelectedHistory() {

        // All three are required. On a fresh screen the dates are already set by
        // resetDefaultRange, so a missing device is the usual reason for this toast.
        if (selectedDevice == null || startDate == null || endDate == null) {
            Toast.makeText(this, getString(R.string.activity_playback_params_invalid), Toast.LENGTH_SHORT).show();
            return;
        }

        // Shared events are cleared before the new query is posted.
        EventListManager.getInstance().resetEvents();
        startTimeStr = queryFormat.format(startDate);
        endTimeStr = queryFormat.format(endDate);
        HermesEventBus.getDefault().post(new EventQueryHistoryGPS(selectedDevice, startTimeStr, endTimeStr, startDate, endDate));

        // The activity closes right after posting, so handling the query results is left to other
        // subscribers of EventQueryHistoryGPS.
        finish();
    }

    private void resetDefaultRange() {
        Date current = new Date();
        // The deprecated Date constructor takes the year as an offset from 1900 and a 0-based
        // month, the same form getYear and getMonth return, so the values carry over unchanged in
        // the local time zone.
        Date dayStart = new Date(current.getYear(), current.getMonth(), current.getDate(), 0, 0);
        // Seconds default to 0, so the end bound formats as 23:59:00 and the final minute's later
        // seconds fall outside the range.
        Date dayEnd = new Date(current.getYear(), current.getMonth(), current.getDate(), 23, 59);
        startDate = dayStart;
        endDate = dayEnd;
        // Only the label returns to the hint. selectedDevice keeps its value, so a later search
        // still uses the previous device.
        fragment4_tv_dev.setText(R.string.main_fragment4_select_hint);
        fragment4_tv_start_time.setText(displayFormat.format(dayStart));
        fragment4_tv_end_time.setText(displayFormat.format(dayEnd));
    }

    /**
     * The start picker is capped at endDate and the end picker is floored at startDate, so the
     * pickers cannot produce an inverted range. Both dialogs open at the current time, not at the
     * stored value.
     */
    private void showTimePicker(int type) {
        pickerType = type;
        if (type == 0) {
            if (endDate != null) {
                new TimePickerDialog.Builder(getSupportFragmentManager()).setListener(startPicker).setInitialDate(new Date()).setMaxDate(endDate).build().show();
            } else {
                new TimePickerDialog.Builder(getSupportFragmentManager()).setListener(startPicker).setInitialDate(new Date()).build().show();
            }
        } else {
            if (startDate != null) {
                new TimePickerDialog.Builder(getSupportFragmentManager()).setListener(endPicker).setInitialDate(new Date()).setMinDate(startDate).build().show();
            } else {
                new TimePickerDialog.Builder(getSupportFragmentManager()).setListener(endPicker).setInitialDate(new Date()).build().show();
            }
        }
    }

    private void showChannelDialog(EntityCarInfo device) {
        // getTerminalType is used as the channel count. Zero or a negative value shows a toast and
        // opens no dialog.
        if (device.getTerminalType() <= 0) {
            Toast.makeText(this, getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
            return;
        }
        String prefix = getString(R.string.fragment_devlist_channel_prefix);
        List<String> channels = new ArrayList<>();
        // Channels are numbered from 1. For example, a count of 4 produces prefix1, prefix2,
        // prefix3 and prefix4.
        for (int i = 1; i <= device.getTerminalType(); i++) {
            channels.add(prefix + i);
        }

        // The first channel, index 0, is preselected. The choice is handled by
        // GpsDeviceChoiceListener.
        new MaterialDialog.Builder(this).title(getString(R.string.fragment_devlist_select_channel)).positiveText(getString(R.string.common_ok)).items(channels).itemsCallbackSingleChoice(0, new GpsDeviceChoiceListener(this)).show();
    }

    private void showProgress(boolean show) {
        if (show) {
            // The HUD is built lazily, only once, and then reused by every later show, together
            // with its cancel listener.
            if (progressHud == null) {
                progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setDimAmount(0.5f);
                progressHud.setCancellable(new GpsProgressCancelListener(this));
            }
            loadPending = false;
            progressHud.show();
        } else {
            // Hiding before any show does nothing, and the HUD instance is kept for the next show.
            if (progressHud != null) {
                progressHud.dismiss();
            }

        }
    }
}
