/*
 * Keeps the CommonDialog's character counter in step with the editor and shows a warning toast
 * when the text reaches 100 characters.
 */
package com.calnenia.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.calnenia.MyApplication;
import com.calnenia.R;

class TextLimitWatcher implements TextWatcher {
        final CommonDialog dialog;

        TextLimitWatcher(CommonDialog dialog) {
            this.dialog = dialog;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change; e.g. typing a fifth character shows "5/100".
            this.dialog.textNumView.setText(s.length() + "/100");
            // It tests for equality, not >=, so the toast fires only when the length is exactly
            // 100; this watcher does not cap the length.
            if (s.length() == 100) {
                Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.textLimit), Toast.LENGTH_SHORT).show();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }
