/*
 * An ArrayAdapter of past search strings that adds one "clear history" row after the entries.
 * getCount, getItem, getItemViewType and getView treat positions below the base adapter's count as
 * normal entries and the one position past them as the clear row. Tapping that row opens an
 * OK/cancel AlertDialog whose answer goes to the ClickedListener, if one is set.
 */
package com.calnenia.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnenia.R;

/**
 * The search box's drop-down of earlier searches. Below the entries is a "clear history" row;
 * tapping it asks for confirmation and tells the ClickedListener the answer.
 */
public class ConfirmDialog extends ArrayAdapter<String> {

    public interface ClickedListener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private ClickedListener clickListener;

    /**
     * @param resource the row layout, or -1 for the plain drop-down row
     */
    public ConfirmDialog(Context context, int resource, String[] items) {
        super(context, resource == -1 ? android.R.layout.simple_dropdown_item_1line : resource, items);
        this.context = context;
    }

    public void setClickListener(ClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    // the entries that match the typed text, and the clear row after them
    @Override
    public int getCount() {
        int count = super.getCount();
        // With no entries the clear row is hidden too, so an empty list shows nothing; with 3
        // entries the count is 4.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public String getItem(int position) {
        // With 3 entries, position 3 is the clear row and gives an empty string as its item.
        return position < super.getCount() ? super.getItem(position) : "";
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A separate view type for the clear row means the list passes back only clear-row views
        // as convertView, so the cast in getView is always to a view made there.
        return position < super.getCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < super.getCount()) {
            return super.getView(position, convertView, parent);
        }
        TextView clearRow = (TextView) convertView;
        if (clearRow == null) {
            // The text and the click listener are set only when the row is first made; a recycled
            // clear row keeps both.
            clearRow = (TextView) View.inflate(context, android.R.layout.simple_dropdown_item_1line, null);
            clearRow.setText(R.string.confirm_dialog_clear_history);
            clearRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askToClear();
                }
            });
        }
        return clearRow;
    }

    private void askToClear() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.confirm_dialog_clear_history_alert)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either answer is dropped when no ClickedListener is set.
                        if (clickListener != null) {
                            clickListener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickListener != null) {
                            clickListener.onCancel();
                        }
                    }
                })
                .show();
    }
}
