/*
 * Passes the media adapter's next-page request on to the dialog's current activity by calling its
 * loadNextPage.
 */
package com.calnenia.dialog;

import com.calnenia.adapter.MediaListAdapter;

class NewPageListener implements MediaListAdapter.ToNewPage {
        final MediaListDialog dialog;

        NewPageListener(MediaListDialog dialog) {
            this.dialog = dialog;
        }

        public void toNewPage() {
            this.dialog.activity.loadNextPage();
        }
    }
