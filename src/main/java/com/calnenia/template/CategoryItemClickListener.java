/*
 * Forwards a tap on a category row to the adapter's click callback with the item captured at bind
 * time, and ignores the tap when no callback is set.
 */
package com.calnenia.template;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final CategoryItem item;

    CategoryItemClickListener(CategoryAdapter adapter, CategoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(item);
        }
    }
}
