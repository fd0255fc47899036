/*
 * Handles taps in the update dialog: the confirm button opens the stored URL with an ACTION_VIEW
 * intent, and any tapped item then dismisses the activity's updateDialog.
 */
package com.calnenia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calnenia.dialog.CenterItemDialog;

class UpdateDialogClickListener implements CenterItemDialog.OnCenterItemClickListener {
    final LoginActivity activity;
    final String url;

    UpdateDialogClickListener(LoginActivity activity1, String s) {
        activity = activity1;
        url = s;
    }

	@Override
	public void onCenterItemClick(CenterItemDialog dialog, View v) {
		switch (v.getId()) {
			case R.id.dialog_sure:
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				activity.startActivity(intent);
				break;
			default:
				break;
		}
		// This sits after the switch, so the dialog closes for every clicked item, confirm
		// included.
		activity.updateDialog.dismiss();
	}
}
