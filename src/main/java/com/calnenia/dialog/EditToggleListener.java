/*
 * Switches the CommonDialog between edit mode and upload mode on each sign-in click and flips the
 * shared editing flag. Both branches show the editor, counter and confirm row and hide the
 * template list. They differ only in the title, the OK button's label and which button is
 * highlighted.
 */
package com.calnenia.dialog;

import android.view.View;

import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.utils.LogUtils;

class EditToggleListener implements View.OnClickListener {
        final CommonDialog dialog;

        EditToggleListener(CommonDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View view) {
            LogUtils.logDebug("CommonDialog", "editText");
            // AddTextClickListener also clears editing, so the first click here after opening
            // templates always enters edit mode.
            if (!this.dialog.editing) {
                this.dialog.contentEdit.setVisibility(View.VISIBLE);
                this.dialog.confirmLayout.setVisibility(View.VISIBLE);
                this.dialog.textNumView.setVisibility(View.VISIBLE);
                this.dialog.listView.setVisibility(View.GONE);
                this.dialog.signInButton.setBackgroundResource(R.drawable.sign_select);
                this.dialog.addTextButton.setBackgroundResource(R.drawable.add_normal);
                this.dialog.titleView.setText(MyApplication.getAppContext().getResources().getString(R.string.edit_text));
                // In edit mode the OK button reads as an add action; the other branch restores the
                // normal confirm label.
                this.dialog.okButton.setText(MyApplication.getAppContext().getResources().getString(R.string.add));
            } else {
                this.dialog.signInButton.setBackgroundResource(R.drawable.sign_normal);
                this.dialog.confirmLayout.setVisibility(View.VISIBLE);
                this.dialog.contentEdit.setVisibility(View.VISIBLE);
                this.dialog.textNumView.setVisibility(View.VISIBLE);
                this.dialog.listView.setVisibility(View.GONE);
                this.dialog.titleView.setText(MyApplication.getAppContext().getResources().getString(R.string.upload_text));
                this.dialog.okButton.setText(MyApplication.getAppContext().getResources().getString(R.string.common_ok));
            }
            // Flipped after the branch, so it records the mode now on screen.
            this.dialog.editing = !this.dialog.editing;
        }
    }
