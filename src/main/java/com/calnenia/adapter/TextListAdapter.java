/*
 * Shows each string of items in a text_list_item TextView, reusing rows the AdapterView hands
 * back.
 */
package com.calnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenia.R;

import java.util.List;

/**
 * One line of text per row; the list is shown as given, by reference.
 */
public class TextListAdapter extends BaseAdapter {
    private final Context context;
    public List<String> items;

    public TextListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still index it directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // Inflated against parent for its layout params but not attached; the AdapterView adds
            // the row itself.
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false);
        }
        textView.setText(items.get(position));
        return textView;
    }
}
