/*
 * Click listener for the location fragment's menu dialog. It uploads or saves the entered text,
 * and the OK button's label decides which. Empty text only shows the input_text prompt.
 */
package com.calnenia.pro808;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calnenia.R;
import com.calnenia.utils.LogUtils;

class QuitDialogClickListener implements View.OnClickListener {

    final FragmentP808BaiduLocation location;

    QuitDialogClickListener(FragmentP808BaiduLocation location) {
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        LogUtils.logDebug("showQuitDialog");
        if (!TextUtils.isEmpty(location.menuDialog.getContentText())) {
            LogUtils.logDebug("showQuitDialog");
            // The OK button's text selects the mode: when it equals common_ok, the text is
            // uploaded; any other label saves it.
            if (location.menuDialog.getOkButtonText().equals(location.getResources().getString
                    (R.string.common_ok))) {
                LogUtils.logDebug("showQuitDialog upload text");
                location.sendPullText(location.menuDialog.getContentText());
                // This starts what 6 polling in LocationHandler, which toasts success once
                // pullActive becomes true.
                location.handler.sendEmptyMessageDelayed(6, 5000);
                Toast.makeText(location.getActivity(), location.getResources().getString(R.string
                        .text_uploading), Toast.LENGTH_SHORT).show();
                // Only the upload path hides the dialog; the save path leaves it open.
                location.menuDialog.hide();
            } else {
                location.saveText(location.menuDialog.getContentText());
                LogUtils.logDebug("showQuitDialog add model");
            }
        } else {
            Toast.makeText(location.getActivity(), location.getResources().getString(R.string
                    .input_text), Toast.LENGTH_SHORT).show();
        }
    }
}
