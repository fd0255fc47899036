/*
 * Shows playback event records as rows in a RecyclerView. setVideos swaps in a list and forces a
 * full rebind. onBindViewHolder turns each record's time string into a padded name, maps its type
 * code to a label and shows its size. It then attaches a PlaybackItemClickListener that passes the
 * record and that name to the CategoryClickListener given at construction.
 */
package com.calnenia.otheractivity.playbackvideos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.config2.EventRecord;

import java.util.ArrayList;
import java.util.List;

public class PlaybackVideoAdapter extends RecyclerView.Adapter<PlaybackVideoAdapter.CategoryViewHolder> {

    /**
     * Package-visible so PlaybackItemClickListener can read it on each click; it may be null.
     */
    CategoryClickListener clickListener;
    private List<EventRecord> videos;
    private Context context;

    public PlaybackVideoAdapter(Context context, CategoryClickListener categoryClickListener) {
        this.context = context;
        this.clickListener = categoryClickListener;
        videos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear only after another
     * notify; notifyDataSetChanged rebinds every row.
     */
    public void setVideos(@NonNull List<EventRecord> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entity_playback_video, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int index) {
        EventRecord videoFile = videos.get(index);
        String fileName = videoFile.getTime();
        // A part with one character gets a leading zero and longer parts are kept whole, so
        // "7,15,3,9" becomes "071503_09".
        String[] nums = fileName.split(",");
        String t = "";
        // pads each time part to two digits, with "_" after the third part
        for (int i = 0; i < nums.length; i++) {
            if (nums[i].length()>1)
                t+=nums[i];
            else
                t+="0"+nums[i];

            if (i == 2) t += "_";
        }
        fileName = t;
        viewHolder.fileName.setText(fileName);
        // Codes 1, 2 and 3 each have their own label; any other value, including 0, gets the
        // fourth label, appended after a common prefix.
        int typeIndex = videoFile.getType();
        String typeString = context.getResources().getString(R.string.activity_playback_videos_filetype);
        if (typeIndex == 2)
            typeString += context.getResources().getString(R.string.activity_playback_videos_file_type_2);
        else if (typeIndex == 1)
            typeString += context.getResources().getString(R.string.activity_playback_videos_file_type_1);
        else if (typeIndex == 3)
            typeString += context.getResources().getString(R.string.activity_playback_videos_file_type_3);
        else
            typeString += context.getResources().getString(R.string.activity_playback_videos_file_type_4);

        viewHolder.fileType.setText(typeString);
        // The level value is shown as the size, followed by "KB".
        viewHolder.fileSize.setText(context.getResources().getString(R.string.activity_playback_videos_file_size) + videoFile.getLevel() + "KB");

        // A new listener is made on each bind, so a recycled row always carries the record and
        // name of its current position.
        viewHolder.root.setOnClickListener(new PlaybackItemClickListener(this,videoFile,fileName));
    }

    public interface CategoryClickListener {
        void onVideoClick(EventRecord videoFile, String fileName);
    }

    /**
     * Caches the row's four views so binding needs no lookups; the cast expects the layout's root
     * view to be a RelativeLayout.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public TextView fileName;
        public TextView fileType;
        public TextView fileSize;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.entity_playback_video_root);
            fileName = (TextView) itemView.findViewById(R.id.entity_playback_video_filename);
            fileType = (TextView) itemView.findViewById(R.id.entity_playback_video_filetype);
            fileSize = (TextView) itemView.findViewById(R.id.entity_playback_video_filesize);
        }
    }
}
