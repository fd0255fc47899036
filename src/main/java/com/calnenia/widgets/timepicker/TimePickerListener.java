package com.calnenia.widgets.timepicker;

import java.util.Date;

/**
 * Told the date and time picked in a TimePickerDialog, or that it was cancelled.
 */
public abstract class TimePickerListener {

    public abstract void onTimeSelected(Date date);

    // the dialog was closed without a choice
    public void onCancel() {
    }
}
