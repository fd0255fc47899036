/*
 * Collects a device and a start and end time for a history track query, then posts the query and
 * finishes. The device arrives asynchronously as EventSelectDevice3 after the device list is
 * opened. The two GpsSelTimeListener fields write picked times back into startDate, endDate and
 * their labels. resetDefaultRange fills both bounds at creation and on reset. The search button
 * posts an EventQueryHistoryGPS only when all three values are set.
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

import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.config2.Device;
import com.calnenia.event.EventMessages;
import com.calnenia.otheractivity.devicelist.DeviceListActivity;
import com.calnenia.widgets.timepicker.TimePickerDialog;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * CMS history track query: collects a device (from the device list, as EventSelectDevice3) and a
 * time range, then posts an EventQueryHistoryGPS and closes. Twin of ActivityP808GpsSelDevice.
 */
public class ActivityGpsSelDevice extends BaseActivity1 {
    /**
     * Null until EventSelectDevice3 arrives, and null again after each reset.
     */
    private Device selectedDevice;
    @BindView(R.id.fragment4_tv_dev)
    TextView fragment4_tv_dev;
    @BindView(R.id.fragment4_tv_start_time)
    TextView fragment4_tv_start_time;
    @BindView(R.id.fragment4_tv_end_time)
    TextView fragment4_tv_end_time;
    @BindView(R.id.fragment4_select_channel)
    View fragment4_select_channel;
    /**
     * Package-visible so GpsSelTimeListener can replace them; resetDefaultRange sets both in
     * onCreate.
     */
    Date startDate;
    Date endDate;
    /**
     * Shared with GpsSelTimeListener so picked and default times are shown alike, to the minute.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * true marks the listener that writes the start bound, and false marks the one that writes the
     * end bound.
     */
    private TimePickerListener startPicker = new GpsSelTimeListener(this, true);
    private TimePickerListener endPicker = new GpsSelTimeListener(this, false);

    @OnClick({R.id.fragment4_select_dev, R.id.fragment4_select_start_time, R.id.fragment4_select_end_time,
            R.id.fragment4_select_reset, R.id.fragment4_select_search})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.fragment4_select_dev:
                Intent intent = new Intent(this, DeviceListActivity.class);
                // The device list answers this page with EventSelectDevice3.
                intent.putExtra(DeviceListActivity.KEY_FROM_PAGE_EXTRA, DeviceListActivity.HISTORY_GPS_VALUE);
                startActivity(intent);
                break;
            case R.id.fragment4_select_start_time:
                showTimePicker(0);
                break;
            case R.id.fragment4_select_end_time:
                showTimePicker(1);
                break;
            case R.id.fragment4_select_reset:
                resetDefaultRange();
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
        // Registered from creation to destruction, so a device picked while this screen is gone is
        // not received here.
        HermesEventBus.getDefault().register(this);
        setTopBarOptions(false, false);
        setTopBarTitle(getResources().getString(R.string.activity_gps_sel_device_title));
        // The track query has no channel; the row is for the 808 twin only.
        fragment4_select_channel.setVisibility(View.GONE);

        // Runs after ButterKnife.bind, because it writes to the bound labels.
        resetDefaultRange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice3(EventMessages.EventSelectDevice3 event) {
        selectedDevice = event.getDevice();
        // The label shows the device number and the license number, separated by a space.
        fragment4_tv_dev.setText(selectedDevice.getDeviceNumber() + " " + selectedDevice.getLicenseNumber());
    }

    private void querySelectedHistory() {
        // All three values must be present; the range itself is not compared here, only by the
        // picker bounds.
        if (selectedDevice == null || startDate == null || endDate == null) {
            Toast.makeText(this, getString(R.string.activity_playback_params_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        // The event turns the dates into epoch seconds and formatted text, and finish closes this
        // screen right after posting.
        HermesEventBus.getDefault().post(new EventMessages.EventQueryHistoryGPS(selectedDevice, startDate, endDate));
        finish();
    }

    /**
     * Today from 00:00 to 23:59 local time; the device label shows the hint again.
     */
    private void resetDefaultRange() {
        Date current = new Date();
        // The deprecated Date constructor takes years since 1900, which is what getYear returns,
        // so today's year, month and day carry over and only the time of day changes; seconds are
        // zero.
        startDate = new Date(current.getYear(), current.getMonth(), current.getDate(), 0, 0);
        endDate = new Date(current.getYear(), current.getMonth(), current.getDate(), 23, 59);
        selectedDevice = null;
        fragment4_tv_dev.setText(R.string.main_fragment4_select_hint);
        fragment4_tv_start_time.setText(displayFormat.format(startDate));
        fragment4_tv_end_time.setText(displayFormat.format(endDate));
    }

    private void showTimePicker(int type) {
        // The start picker is capped at the end and the end picker floored at the start.
        if (type == 0) {
            // With the default range, the start picker opens at 00:00 and cannot go past the
            // current end of 23:59.
            new TimePickerDialog.Builder(getSupportFragmentManager()).setListener(startPicker).setInitialDate(startDate != null ? startDate : new Date()).setMaxDate(endDate).build().show();
        } else {
            new TimePickerDialog.Builder(getSupportFragmentManager()).setListener(endPicker).setInitialDate(endDate != null ? endDate : new Date()).setMinDate(startDate).build().show();
        }
    }
}
