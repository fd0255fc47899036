package com.calnenia.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

/**
 * Stores the picked start or end time of the track query and shows it; cancel keeps the prior
 * value.
 */
class GpsSelTimeListener extends TimePickerListener {
    /**
     * Writes the activity's package-private fields directly, so it must stay in the same package.
     */
    final ActivityGpsSelDevice activity;
    final boolean start;

    GpsSelTimeListener(ActivityGpsSelDevice activity, boolean start) {
        this.activity = activity;
        this.start = start;
    }

    @Override
    public void onTimeSelected(Date date) {
        // The start flag is fixed at construction; the activity keeps one instance per row.
        if (start) {
            // No check against the other end is made here; the order relies on the picker bounds.
            this.activity.startDate = date;
            this.activity.fragment4_tv_start_time.setText(this.activity.displayFormat.format(date));
        } else {
            this.activity.endDate = date;
            this.activity.fragment4_tv_end_time.setText(this.activity.displayFormat.format(date));
        }
    }

    @Override
    public void onCancel() {
    }
}
