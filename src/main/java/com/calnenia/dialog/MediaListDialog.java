/*
 * Full-width dialog that shows media records in a two-column grid; paging is driven by the owning
 * MediaListActivity. The adapter asks for more through NewPageListener, which calls the activity's
 * loadNextPage, and appendMedia adds further records to the grid. Taps go to
 * MediaItemClickListener, and detachActivity clears the activity reference that both listeners
 * read.
 */
package com.calnenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calnenia.R;
import com.calnenia.adapter.MediaListAdapter;
import com.calnenia.otheractivity.MediaListActivity;
import com.calnenia.pro808.INFOS;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;

public class MediaListDialog extends Dialog {
    /**
     * Package-private so the helper listeners can start activities and request pages; it is null
     * after detachActivity or when the theme-only constructor was used.
     */
    MediaListActivity activity;
    private MediaListAdapter adapter;
    /**
     * Given to the adapter in initViews while still empty; the constructor adds its records to
     * this same list afterwards.
     */
    private ArrayList<INFOS> mediaList = new ArrayList();
    private RecyclerView recyclerView;

    public MediaListDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public MediaListDialog(MediaListActivity activity, ArrayList<INFOS> infos) {
        super(activity, R.style.MenuDialog);
        this.activity = activity;
        initViews();
        // Copies the caller's records in, so later changes to the caller's list do not reach this
        // one.
        this.mediaList.addAll(infos);
    }

    public void hide() {
        super.hide();
    }

    public void show() {
        super.show();
    }

    private void setWindowSize() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = -1;
        lp.height = -2;
        mWindow.setAttributes(lp);
    }

    private void initViews() {
        View mLayout = LayoutInflater.from(getContext()).inflate(R.layout.media_list_dialog_layout, null);
        addContentView(mLayout, new ViewGroup.LayoutParams(-1, -2));
        setContentView(mLayout);
        setWindowSize();
        this.recyclerView = (RecyclerView) mLayout.findViewById(R.id.media_rv);
        // Two spans, so records fill two columns per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        this.adapter = new MediaListAdapter(this.activity);
        this.recyclerView.setAdapter(this.adapter);
        LogUtils.logDebug("MediaListDialog infos = " + this.mediaList);
        this.adapter.setNewData(this.mediaList);
        this.adapter.setToNewPage(new NewPageListener(this));
        this.adapter.setOnItemClickListener(new MediaItemClickListener(this));
    }

    /**
     * Clears the activity; both helper listeners read this field when they fire.
     */
    public void detachActivity() {
        this.activity = null;
    }

    public void appendMedia(ArrayList<INFOS> infos) {
        // The adapter is always built by initViews from the constructors, and new records go to
        // the end of the grid.
        if (this.adapter != null) {
            this.adapter.addData(infos);
        }
    }
}
