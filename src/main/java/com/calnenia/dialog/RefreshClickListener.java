/*
 * Resends the InfoDialog's RFID request and, meanwhile, replaces the RFID text with a loading
 * message.
 */
package com.calnenia.dialog;

import android.view.View;

import com.calnenia.R;

class RefreshClickListener implements View.OnClickListener {
        final InfoDialog dialog;

        RefreshClickListener(InfoDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            this.dialog.requestInfo();
            this.dialog.setRfidText(this.dialog.getContext().getResources().getString(R.string.loading));
        }
    }
