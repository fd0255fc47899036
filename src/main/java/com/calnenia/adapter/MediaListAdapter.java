/*
 * Binds INFOS entries to media_list_item cells: convert writes the formatted time and loads the
 * picture at PATH with Glide. When the bound entry is the data list's last, it calls the ToNewPage
 * callback so the screen can fetch more.
 */
package com.calnenia.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnenia.R;
import com.calnenia.otheractivity.MediaListActivity;
import com.calnenia.pro808.INFOS;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Grid of media (photos): the picture from its path and its time. Binding the last entry asks for
 * the next page.
 */
public class MediaListAdapter extends BaseQuickAdapter<INFOS, BaseViewHolder> {

    public interface ToNewPage {
        void toNewPage();
    }

    private final MediaListActivity activity;
    private ToNewPage toNewPage;
    /**
     * Formats in the device's default time zone; a MEDIATIME of 60 becomes the instant 60000 ms
     * after the epoch.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public MediaListAdapter(MediaListActivity activity) {
        super(R.layout.media_list_item);
        this.activity = activity;
    }

    public void setToNewPage(ToNewPage toNewPage) {
        this.toNewPage = toNewPage;
    }

    @Override
    protected void convert(BaseViewHolder helper, INFOS item) {
        // MEDIATIME is in seconds
        helper.setText(R.id.media_item_time, dateFormat.format(new Date(item.getMEDIATIME() * 1000L)));
        ImageView image = helper.getView(R.id.media_item_img);
        // Glide is tied to the activity when one was given, else to the adapter's context.
        Glide.with(activity != null ? activity : mContext).load(item.getPATH()).into(image);
        // Reference check against the last element; the size test avoids get(-1) on an empty list,
        // and the callback fires again each time that row is rebound.
        if (toNewPage != null && getData().size() > 0 && item == getData().get(getData().size() - 1)) {
            toNewPage.toNewPage();
        }
    }
}
