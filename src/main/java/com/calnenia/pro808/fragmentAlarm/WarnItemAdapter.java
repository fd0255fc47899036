/*
 * RecyclerView adapter that shows alarm messages as rows of labelled text fields, coloured by read
 * state. setItems copies the given list into the adapter's own ArrayList and redraws every row.
 * onBindViewHolder fills each row from its EntityAlarm and attaches a new click listener on every
 * bind. The CategoryClickListener passed to the constructor is kept in a package-visible field.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.pro808.entity.EntityAlarm;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警消息适配器
 */
public class WarnItemAdapter extends RecyclerView.Adapter<WarnItemAdapter.CategoryViewHolder> {
    /**
     * Used for the label and colour resources in onBindViewHolder. Row inflation uses the parent's
     * context instead.
     */
    private Context context;
    /**
     * The adapter owns this list: it is created once and then only cleared and refilled. It starts
     * empty, so getItemCount is 0 until the first setItems.
     */
    private List<EntityAlarm> items;
    /**
     * Package-visible rather than private, so classes in this package that hold the adapter can
     * reach it.
     */
    CategoryClickListener listener;

    public WarnItemAdapter(Context context, CategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies element references into the adapter's own list. The caller may later clear or replace
     * its list without changing the rows. An empty argument leaves zero rows. Each call redraws
     * all rows through notifyDataSetChanged.
     */
    public void setItems(@NonNull List<EntityAlarm> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Inflates the row layout from xml when needed
     */
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frg_warn_item, parent, false);
        return new CategoryViewHolder(view);
    }

    public EntityAlarm getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return items.get(position);
    }

    /**
     * Binds each alarm in our list to a view
     */
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        EntityAlarm item = items.get(position);
        // Each label is a localized prefix string with the value appended by string concatenation.
        holder.name.setText(context.getString(R.string.main_fragment1_warn_name) + item.getCarId());//car_id
        // The number label always shows the prefix followed by the constant 0. It does not read
        // any field of the alarm.
        holder.number.setText(context.getString(R.string.main_fragment1_warn_number) + 0);//通道号
        holder.content.setText(context.getString(R.string.main_fragment1_warn_content) + item.getSMsgExtra());//报警消息扩展内容
        holder.itemE.setText(context.getString(R.string.main_fragment1_warn_e) + item.getLon());//报警消息位置经度
        holder.itemN.setText(context.getString(R.string.main_fragment1_warn_n) + item.getLat());//报警消息位置纬度
        holder.time.setText(context.getString(R.string.main_fragment1_warn_time) + item.getEMsgExtra());
        // A new listener is created on every bind so it carries this position's alarm. Holders are
        // recycled across positions, so a listener kept from an earlier bind would point at the
        // wrong item.
        holder.root.setOnClickListener(new AlarmItemClickListener(this, item));
        // One colour is chosen from isFlag and applied to all six labels, so a whole row is either
        // the read colour or the unread colour.
        int color;
        if (item.isFlag()) {//已读
            color = context.getResources().getColor(R.color.uiv2_warn_msg_read);
        } else {
            color = context.getResources().getColor(R.color.uiv2_warn_msg_not_read);
        }
        holder.name.setTextColor(color);
        holder.number.setTextColor(color);
        holder.content.setTextColor(color);
        holder.itemE.setTextColor(color);
        holder.itemN.setTextColor(color);
        holder.time.setTextColor(color);
    }

    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
     *
     * Each RecyclerView.ViewHolder is responsible for displaying a single item with a view,
     * and RecyclerView uses ViewHolder objects to know which view to update.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once per inflated row. The casts assume frg_warn_item uses these widget types for
         * these ids. If an id is missing, findViewById returns null and setText in
         * onBindViewHolder would throw.
         */
        public LinearLayout root;
        public TextView name, number, content, itemE, itemN, time;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.frg_warn_item_root);
            name = (TextView) itemView.findViewById(R.id.frg_warn_item_name);
            number = (TextView) itemView.findViewById(R.id.frg_warn_item_number);
            content = (TextView) itemView.findViewById(R.id.frg_warn_item_content);
            itemE = (TextView) itemView.findViewById(R.id.frg_warn_item_e);
            itemN = (TextView) itemView.findViewById(R.id.frg_warn_item_n);
            time = (TextView) itemView.findViewById(R.id.frg_warn_item_time);
        }
    }

    /**
     * Callback that receives the EntityAlarm of a tapped row.
     */
    public interface CategoryClickListener {
        void onItemClick(EntityAlarm item);
    }
}
