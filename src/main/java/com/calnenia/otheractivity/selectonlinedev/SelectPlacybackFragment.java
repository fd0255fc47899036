/*
 * Screen for choosing a device, a channel and a start and end time for playback. One
 * PlaybackFragmentClickListener serves all four buttons. The device arrives later as a bus event,
 * the channel comes from a single-choice dialog, and the times come from two picker dialogs whose
 * listeners write into the package-visible fields. Each picker is given the other chosen time as
 * its bound. The fragment is registered on HermesEventBus only while its view exists.
 */
package com.calnenia.otheractivity.selectonlinedev;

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
import com.calnenia.config2.Device;
import com.calnenia.event.EventMessages;
import com.calnenia.widgets.timepicker.TimePickerDialog;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SelectPlacybackFragment extends Fragment {

    /**
     * Set by showEventSelectDevice; stays null until a device event arrives.
     */
    Device selectedDevice;
    /**
     * Zero-based index from the channel dialog; it is 0 both before any choice and for the first
     * channel.
     */
    int selectedChannel;

    private Button devButton;
    private Button channelButton;
    private Button startTimeButton;
    private Button endTimeButton;
    private Unbinder unbinder;
    /**
     * Used only for log text; it gives a 12-hour clock with an AM/PM marker and month names in the
     * default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd yyyy hh:mm aa");
    /**
     * The chosen start and end times; each stays null until its picker returns a date.
     */
    Date minTime;
    Date maxTime;

    private int pickerMode;

    private TimePickerListener minTimeListener = new MinTimeListener(SelectPlacybackFragment.this);
    private TimePickerListener maxTimeListener = new MaxTimeListener(SelectPlacybackFragment.this);

    public static SelectPlacybackFragment newInstance() {
        return new SelectPlacybackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_select_playback, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered on each view creation and unregistered in onDestroyView, so device events
        // arrive only while the view exists.
        HermesEventBus.getDefault().register(this);

        devButton = (Button) rootView.findViewById(R.id.fragment4_select_dev);
        channelButton = (Button) rootView.findViewById(R.id.fragment4_select_channel);
        startTimeButton = (Button) rootView.findViewById(R.id.fragment4_select_start_time);
        endTimeButton = (Button) rootView.findViewById(R.id.fragment4_select_end_time);

        PlaybackFragmentClickListener listener = new PlaybackFragmentClickListener(SelectPlacybackFragment.this);
        devButton.setOnClickListener(listener);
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
        HermesEventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Runs on the main thread as the subscriber for the event that DeviceSelectListener posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventSelectDevice(EventMessages.EventSelectDevice eventSelectDevice) {
        selectedDevice = eventSelectDevice.getDevice();
    }

    /**
     * temp 0 opens the start picker and any other value opens the end picker; both open at the
     * current time.
     */
    final void showTimePicker(int temp) {
        pickerMode = temp;
        if (pickerMode == 0) {
            // The start picker is capped at the chosen end time when one is set.
            if (maxTime != null) {
                (new TimePickerDialog.Builder(getFragmentManager()))
                        .setListener(minTimeListener)
                        .setInitialDate(new Date())
                        .setMaxDate(maxTime)
                        .build().show();
            } else {
                (new TimePickerDialog.Builder(getFragmentManager()))
                        .setListener(minTimeListener)
                        .setInitialDate(new Date())
                        .build().show();
            }
        } else {
            // The end picker cannot go earlier than the chosen start time when one is set.
            if (minTime != null) {
                (new TimePickerDialog.Builder(getFragmentManager()))
                        .setListener(maxTimeListener)
                        .setInitialDate(new Date())
                        .setMinDate(minTime)
                        .build().show();
            } else {
                (new TimePickerDialog.Builder(getFragmentManager()))
                        .setListener(maxTimeListener)
                        .setInitialDate(new Date())
                        .build().show();
            }
        }
    }

    final void showChannelPicker(Device device) {
        // A channel count of zero or below shows a toast and no dialog.
        if (device.getChannelCount() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
        } else {
            String prefix = getString(R.string.fragment_devlist_channel_prefix);
            List<String> items = new ArrayList<>();
            // Labels run from prefix+1 to prefix+N, so a device with 4 channels gives four rows,
            // the last one ending in 4.
            for (int i = 1; i <= device.getChannelCount(); i++) {
                items.add(prefix + i);
            }
            // Row 0 is preselected, and ChannelChoiceListener stores the picked index.
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.fragment_devlist_select_channel))
                    .positiveText(getString(R.string.common_ok))
                    .items(items)
                    .itemsCallbackSingleChoice(0, new ChannelChoiceListener(SelectPlacybackFragment.this))
                    .show();
        }
    }


}
