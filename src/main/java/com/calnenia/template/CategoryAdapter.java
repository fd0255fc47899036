/*
 * Adapts a list of CategoryItem objects to a RecyclerView and turns taps on each row into
 * callbacks on a CategoryClickListener. Each bind attaches a fresh click and long-click listener
 * that hold the row's item and the adapter. Those listeners read the adapter's listener field at
 * tap time, so the callback can be swapped or cleared without rebinding.
 */
package com.calnenia.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    private List<CategoryItem> items;

    /**
     * Package-visible so the item click listeners can read it on every tap; when it is null, taps
     * do nothing.
     */
    CategoryClickListener listener;

    public CategoryAdapter(Context context, CategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(@NonNull List<CategoryItem> items) {
        // Keeps the caller's list object itself rather than a copy, so later changes to that list
        // need another notify call.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public CategoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryItem item = items.get(position);

        holder.container.setOnClickListener(new CategoryItemClickListener(this, item));
        holder.container.setOnLongClickListener(new CategoryItemLongClickListener(this, item));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public FrameLayout container;

        public CategoryViewHolder(View v) {
            super(v);

        }
    }

    public interface CategoryClickListener {
        void onItemClick(CategoryItem item);

        void onItemLongClick(CategoryItem item);
    }
}
