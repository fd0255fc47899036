/*
 * Opens MediaDetailActivity for a tapped grid item and passes its INFOS record as the "data"
 * extra. If the item at that position is null, nothing starts. The intent is built from and
 * started by the dialog's activity field, so that activity must still be attached.
 */
package com.calnenia.dialog;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenia.otheractivity.MediaDetailActivity;
import com.calnenia.pro808.INFOS;

class MediaItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        final MediaListDialog dialog;

        MediaItemClickListener(MediaListDialog dialog) {
            this.dialog = dialog;
        }

        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            INFOS infos = (INFOS) baseQuickAdapter.getItem(position);
            if (infos != null) {
                Intent mediaDetailIntent = new Intent(this.dialog.activity, MediaDetailActivity.class);
                mediaDetailIntent.putExtra("data", infos);
                this.dialog.activity.startActivity(mediaDetailIntent);
            }
        }
    }
