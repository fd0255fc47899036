/*
 * Copies the tapped template into the editor, then clicks the add-text button in code; because
 * adding is true while the list is showing, that click switches back to the editor.
 */
package com.calnenia.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
        final CommonDialog dialog;

        ListItemClickListener(CommonDialog dialog) {
            this.dialog = dialog;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dialog.contentEdit.setText(this.dialog.adapter.items.get(position));
            dialog.addTextButton.performClick();
        }
    }
