/*
 * Passes a long press on a category row, with its bound item, to the adapter's long-click callback
 * when one is set.
 */
package com.calnenia.template;

import android.view.View;

class CategoryItemLongClickListener implements View.OnLongClickListener {
    final CategoryAdapter adapter;
    final CategoryItem item;

    CategoryItemLongClickListener(CategoryAdapter adapter, CategoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(item);
        }
        // Returning false leaves the long press unconsumed, so the view treats it as not handled.
        return false;
    }
}
