/*
 * Closes the EffectiveDialog when its OK button is tapped; nothing is reported back.
 */
package com.calnenia.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
        final EffectiveDialog dialog;

        DismissClickListener(EffectiveDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
