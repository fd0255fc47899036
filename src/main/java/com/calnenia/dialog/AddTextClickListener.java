/*
 * Toggles the CommonDialog between a saved-template list and the text editor on each add-text
 * click. When adding is false it reloads templates into the dialog's shared items list, builds a
 * TextListAdapter over it and shows the list; when adding is true it hides the list and restores
 * the editor. It always clears editing, so EditToggleListener's next click takes its non-editing
 * branch.
 */
package com.calnenia.dialog;

import android.view.View;

import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.adapter.TextListAdapter;
import com.calnenia.utils.LogUtils;
import com.calnenia.utils.SharedPrefUtils;

class AddTextClickListener implements View.OnClickListener {
        /**
         * Dialog whose package-private views, items list and flags this listener reads and
         * rewrites.
         */
        final CommonDialog dialog;

        AddTextClickListener(CommonDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View view) {
            this.dialog.editing = false;
            // Cleared on both branches, so repeated toggles never pile up duplicate entries.
            this.dialog.items.clear();
            if (!this.dialog.adding) {
                // load the ten saved text templates
                for (int i = 0; i < 10; i++) {
                    // Keys are the strings "0" to "9" with "" as default, so the list always gets
                    // ten entries, some possibly empty.
                    Object preferenceValue = SharedPrefUtils.getPreferenceValue(MyApplication.getAppContext(), "text", String.valueOf(i), "");
                    LogUtils.logDebug("text", "saveText:" + preferenceValue);
                    this.dialog.items.add((String) preferenceValue);
                }
                // A new adapter is made on each click; ListItemClickListener reads
                // dialog.adapter.items, so this must be set before any list tap.
                this.dialog.adapter = new TextListAdapter(MyApplication.getAppContext(), this.dialog.items);
                this.dialog.listView.setVisibility(View.VISIBLE);
                this.dialog.listView.setAdapter(this.dialog.adapter);
                this.dialog.addTextButton.setBackgroundResource(R.drawable.add_select);
                this.dialog.signInButton.setBackgroundResource(R.drawable.sign_normal);
                this.dialog.titleView.setText(MyApplication.getAppContext().getResources().getString(R.string.select_model));
                this.dialog.confirmLayout.setVisibility(View.GONE);
                this.dialog.contentEdit.setVisibility(View.GONE);
                this.dialog.textNumView.setVisibility(View.GONE);
            } else {
                this.dialog.addTextButton.setBackgroundResource(R.drawable.add_normal);
                this.dialog.signInButton.setBackgroundResource(R.drawable.sign_normal);
                this.dialog.confirmLayout.setVisibility(View.VISIBLE);
                this.dialog.contentEdit.setVisibility(View.VISIBLE);
                this.dialog.textNumView.setVisibility(View.VISIBLE);
                this.dialog.listView.setVisibility(View.GONE);
                this.dialog.titleView.setText(MyApplication.getAppContext().getResources().getString(R.string.upload_text));
            }
            // Flipped after the branch has chosen the views, so the flag records which view is now
            // shown.
            this.dialog.adding = !this.dialog.adding;
        }
    }
