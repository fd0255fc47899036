/*
 * Forwards OK taps on the CommonDialog to the caller's listener if one was set; unlike cancel, it
 * leaves the dialog showing.
 */
package com.calnenia.dialog;

import android.view.View;

class OkClickListener implements View.OnClickListener {
        final CommonDialog dialog;

        OkClickListener(CommonDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            if (this.dialog.okListener != null) {
                this.dialog.okListener.onClick(v);
            }
        }
    }
