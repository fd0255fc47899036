/*
 * Shows a date picker and a 24-hour time picker in one AlertDialog hosted by a DialogFragment. The
 * Builder collects the listener, the initial date (now when unset) and optional min and max dates;
 * show then attaches this object to a new PickerFragment. OK builds a Date from both pickers with
 * zero seconds, clamps it to the bounds and passes it to onTimeSelected; any other close calls
 * onCancel once, guarded by the fragment's answered flag.
 */
package com.calnenia.widgets.timepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.calnenia.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time picker shown as a dialog: built with a Builder (listener, initial date and
 * optional bounds), then shown. OK gives the listener the picked date and time, clamped to the
 * bounds; cancel or back calls onCancel.
 */
public class TimePickerDialog {

    private static final String TAG = "TimePickerDialog";

    private final FragmentManager fragmentManager;
    private final TimePickerListener listener;
    private final Date initialDate;
    private final Date minDate;
    private final Date maxDate;

    private TimePickerDialog(FragmentManager fragmentManager, TimePickerListener listener,
                             Date initialDate, Date minDate, Date maxDate) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.initialDate = initialDate;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public void show() {
        if (listener == null) {
            // Fails at show time rather than when a button is pressed, since both the OK path and
            // the dismiss path call the listener.
            throw new NullPointerException("TimePickerListener is not set");
        }
        PickerFragment fragment = new PickerFragment();
        // The link to this object is a plain field, so it is lost when the fragment is recreated;
        // onCreateDialog handles that case.
        fragment.dialog = this;
        fragment.show(fragmentManager, TAG);
    }

    // the picked time kept within the bounds
    Date clamp(Date date) {
        // Out-of-range times return the bound object itself: with min 10:00 on the same day, a
        // pick of 09:30 yields the minDate instance.
        if (minDate != null && date.before(minDate)) {
            return minDate;
        }
        if (maxDate != null && date.after(maxDate)) {
            return maxDate;
        }
        return date;
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private TimePickerListener listener;
        private Date initialDate;
        private Date minDate;
        private Date maxDate;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(TimePickerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public TimePickerDialog build() {
            return new TimePickerDialog(fragmentManager, listener,
                    initialDate != null ? initialDate : new Date(), minDate, maxDate);
        }
    }

    /**
     * The dialog itself; it is dismissed rather than restored when its activity is recreated.
     */
    public static class PickerFragment extends DialogFragment {
        TimePickerDialog dialog;
        private boolean answered;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A fragment recreated by the system has no dialog, so it dismisses itself and returns
            // an empty Dialog instead of restoring the picker.
            if (dialog == null) {
                dismissAllowingStateLoss();
                return new Dialog(getActivity());
            }
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(dialog.initialDate);

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            final DatePicker datePicker = new DatePicker(getActivity());
            // Calendar months are zero-based, as DatePicker expects, so the month passes through
            // unchanged; no date-change listener is needed.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
            // These bounds limit only the day that can be picked, not the time of day, so OK still
            // calls clamp.
            if (dialog.minDate != null) {
                datePicker.setMinDate(dialog.minDate.getTime());
            }
            if (dialog.maxDate != null) {
                datePicker.setMaxDate(dialog.maxDate.getTime());
            }
            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            layout.addView(datePicker);
            layout.addView(timePicker);

            return new AlertDialog.Builder(getActivity())
                    .setView(layout)
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            Calendar picked = Calendar.getInstance();
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute(), 0);
                            // Calendar.getInstance starts at the current time, so milliseconds are
                            // cleared here; the set call above covers seconds only.
                            picked.set(Calendar.MILLISECOND, 0);
                            // Set before the listener runs, so the onDismiss that follows the
                            // button click does not also report onCancel.
                            answered = true;
                            dialog.listener.onTimeSelected(dialog.clamp(picked.getTime()));
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            // Cancel, back and any other close without OK arrive here, and answered makes onCancel
            // fire at most once per fragment.
            if (!answered && dialog != null) {
                answered = true;
                dialog.listener.onCancel();
            }
        }
    }
}
