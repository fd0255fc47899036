/*
 * Answers the confirm dialog for the search-history dropdown. Confirming clears the stored history
 * before the dropdown closes; cancelling closes the dropdown and leaves the history as it is.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.calnenia.cache.SearchHistory;
import com.calnenia.widgets.dialog.ConfirmDialog.ClickedListener;

class DropDownClickListener implements ClickedListener {
    final DeviceP808ListActivity activity;

    DropDownClickListener(DeviceP808ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        SearchHistory.getInstance().clearHistory(activity);
        activity.activity_device_ed.dismissDropDown();
    }

    @Override
    public void onCancel() {
        activity.activity_device_ed.dismissDropDown();
    }
}
