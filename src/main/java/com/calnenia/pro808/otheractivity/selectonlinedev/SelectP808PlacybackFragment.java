/*
 * Collects the inputs for a playback request: device, channel and start and end time. Button
 * clicks go to PlaybackClickListener, which opens pickers. The pickers' listeners write back into
 * the package-visible fields here. The device arrives as an EventSelectDevice on HermesEventBus
 * while the view exists. The start and end pickers bound each other through minTime and maxTime
 * once either is set.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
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
 * 回放选择界面
 */
public class SelectP808PlacybackFragment extends Fragment {

    /**
     * Null until an EventSelectDevice arrives; the channel dialog refuses to open while it is
     * null.
     */
    EntityCarInfo selectedDevice;
    /**
     * Zero-based index into the channel dialog's items.
     */
    int selectedChannel;
    /**
     * Either may be null; each, once set, limits the other picker.
     */
    Date minTime, maxTime;
    /**
     * Full month name, two-digit day, four-digit year and 12-hour time with an AM/PM marker, in
     * the default locale; used only for log output by the time listeners.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd yyyy hh:mm aa");
    private Button deviceButton, channelButton, startTimeButton, endTimeButton;
    private int timePickerType;
    private Unbinder unbinder;
    private TimePickerListener minTimeCallback = new MinTimeListener(this);
    private TimePickerListener maxTimeCallback = new MaxTimeListener(this);

    public static SelectP808PlacybackFragment newInstance() {
        return new SelectP808PlacybackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_select_playback, container, false);
        // The view buttons are looked up by hand below.
        unbinder = ButterKnife.bind(this, rootView);
        // Registered while the view exists; onDestroyView unregisters.
        HermesEventBus.getDefault().register(this);

        // The click listener tells these buttons apart by these ids.
        deviceButton = (Button) rootView.findViewById(R.id.fragment4_select_dev);
        channelButton = (Button) rootView.findViewById(R.id.fragment4_select_channel);
        startTimeButton = (Button) rootView.findViewById(R.id.fragment4_select_start_time);
        endTimeButton = (Button) rootView.findViewById(R.id.fragment4_select_end_time);
        PlaybackClickListener listener = new PlaybackClickListener(this);
        deviceButton.setOnClickListener(listener);
        channelButton.setOnClickListener(listener);
        startTimeButton.setOnClickListener(listener);
        endTimeButton.setOnClickListener(listener);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView, so events after the view is gone are not
        // delivered.
        HermesEventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Delivered on the main thread, so writing selectedDevice does not race the click handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice(Events.EventSelectDevice event) {
        selectedDevice = event.getDevice();
    }

    final void showTimePicker(int type) {
        // Remembers which picker was last requested.
        timePickerType = type;
        if (type == 0) {
            // Opening the start picker after an end time is chosen blocks start times later than
            // that end.
            if (maxTime != null) {
                new TimePickerDialog.Builder(getFragmentManager())
                        .setListener(minTimeCallback)
                        .setInitialDate(new Date())
                        .setMaxDate(maxTime)
                        .build()
                        .show();
            } else {
                new TimePickerDialog.Builder(getFragmentManager())
                        .setListener(minTimeCallback)
                        .setInitialDate(new Date())
                        .build()
                        .show();
            }
        } else {
            // Likewise, the end picker is floored at the chosen start so the end cannot come
            // before it.
            if (minTime != null) {
                new TimePickerDialog.Builder(getFragmentManager())
                        .setListener(maxTimeCallback)
                        .setInitialDate(new Date())
                        .setMinDate(minTime)
                        .build()
                        .show();
            } else {
                new TimePickerDialog.Builder(getFragmentManager())
                        .setListener(maxTimeCallback)
                        .setInitialDate(new Date())
                        .build()
                        .show();
            }
        }
    }

    /**
     * Builds one list entry per channel, taking the channel count from the device's terminal type.
     */
    final void showChannelDialog(EntityCarInfo device) {
        // Zero or negative means the device has no channels, so a toast is shown and no dialog
        // opens.
        if (device.getTerminalType() <= 0) {
            Toast.makeText(
                    getActivity(),
                    getString(R.string.fragment_devlist_no_channel),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        String prefix = getString(R.string.fragment_devlist_channel_prefix);
        List<String> items = new ArrayList<>();
        // A terminal type of 4 gives four entries, the prefix followed by 1, 2, 3 and 4.
        for (int i = 1; i <= device.getTerminalType(); i++) {
            items.add(prefix + i);
        }
        // The first entry starts checked, but selectedChannel only changes when
        // ChannelChoiceListener is called.
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.fragment_devlist_select_channel))
                .positiveText(getString(R.string.common_ok))
                .items(items)
                .itemsCallbackSingleChoice(0, new ChannelChoiceListener(this))
                .show();
    }
}
