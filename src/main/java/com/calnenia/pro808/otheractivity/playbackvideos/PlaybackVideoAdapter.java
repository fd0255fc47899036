/*
 * Lists playback items as rows showing name, a type label and size in KB, and routes each row tap
 * through a per-row listener to the CategoryClickListener given at construction. setItems swaps in
 * a list and redraws everything; each bind reads the current item by position.
 */
package com.calnenia.pro808.otheractivity.playbackvideos;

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
import com.calnenia.pro808.entity.PlaybackItem;

import java.util.ArrayList;
import java.util.List;

public class PlaybackVideoAdapter extends RecyclerView.Adapter<PlaybackVideoAdapter.CategoryViewHolder> {
    private Context context;
    private List<PlaybackItem> items;
    /**
     * Package-visible so row listeners can read it on click; may be null, in which case taps do
     * nothing.
     */
    CategoryClickListener clickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PlaybackVideoAdapter(Context context, CategoryClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // Starts empty so getItemCount works before setItems.
        items = new ArrayList<>();
    }

    public void setItems(@NonNull List<PlaybackItem> items) {
        // Stores the caller's list itself rather than a copy.
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entity_playback_video, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
         PlaybackItem files = items.get(position);
        // Concatenating with an empty string turns a null name into the text null.
        String fileName = "" + files.name;
        holder.fileName.setText(fileName);

        int fileType = files.type;
        String s = context.getResources().getString(R.string.activity_playback_videos_filetype);
        // Types 1, 2 and 3 get their own label; any other value, such as 0 or 4, falls to the
        // fourth label.
        if (fileType == 2) {
            s += context.getResources().getString(R.string.activity_playback_videos_file_type_2);
        } else if (fileType == 1) {
            s += context.getResources().getString(R.string.activity_playback_videos_file_type_1);
        } else if (fileType == 3) {
            s += context.getResources().getString(R.string.activity_playback_videos_file_type_3);
        } else {
            s += context.getResources().getString(R.string.activity_playback_videos_file_type_4);
        }

        holder.fileType.setText(s);
        // Size is divided by 1024 and suffixed KB, so 2048 shows as 2KB.
        holder.fileSize.setText(context.getResources().getString(R.string.activity_playback_videos_file_size) + (files.size / 1024) + "KB");

        // A fresh listener on each bind keeps recycled rows pointing at their current item.
        holder.root.setOnClickListener(new PlaybackItemClickListener(this,files,fileName));
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public TextView fileName, fileType, fileSize;

        public CategoryViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.entity_playback_video_root);
            fileName = (TextView) view.findViewById(R.id.entity_playback_video_filename);
            fileType = (TextView) view.findViewById(R.id.entity_playback_video_filetype);
            fileSize = (TextView) view.findViewById(R.id.entity_playback_video_filesize);
        }
    }

    public interface CategoryClickListener {
        void onItemClick(PlaybackItem files, String fileName);
    }
}
