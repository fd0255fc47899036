/*
 * Responds to the confirm dialog for the search-history dropdown. Confirming wipes the stored
 * history; either button closes the dropdown.
 */
package com.calnenia.otheractivity.devicelist;

import com.calnenia.cache.SearchHistory;
import com.calnenia.widgets.dialog.ConfirmDialog;

class DropDownClickHandler implements ConfirmDialog.ClickedListener {
    final DeviceListActivity activity;

    DropDownClickHandler(DeviceListActivity deviceListActivity) {
        activity=deviceListActivity;
    }
    @Override
    public void onConfirm() {
        SearchHistory.getInstance().clearHistory(this.activity);
        activity.activity_device_ed.dismissDropDown();
    }

    @Override
    public void onCancel() {
        // Cancel leaves the history as it is and only closes the dropdown.
        activity.activity_device_ed.dismissDropDown();
    }
}
