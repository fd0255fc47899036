/*
 * Hides the CommonDialog when cancel is tapped, then passes the same view to the caller's cancel
 * listener if one was set.
 */
package com.calnenia.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
        final CommonDialog dialog;

        CancelClickListener(CommonDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View view) {
            this.dialog.hide();
            if (this.dialog.cancelListener != null) {
                this.dialog.cancelListener.onClick(view);
            }
        }
    }
