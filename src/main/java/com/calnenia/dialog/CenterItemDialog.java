/*
 * Centred dialog built from a caller-supplied layout, where each listed view id closes the dialog
 * and reports the tapped view to one callback. The constructor only stores its arguments; onCreate
 * sets the content, sizes the window and wires each id, so every id in clickIds must exist in that
 * layout.
 */
package com.calnenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnenia.R;

public class CenterItemDialog extends Dialog implements View.OnClickListener {
    private int[] clickIds;
    private Context context;
    private int layoutId;
    private OnCenterItemClickListener itemClickListener;
    private TextView updateMsgView;

    public interface OnCenterItemClickListener {
        void onCenterItemClick(CenterItemDialog dialog, View view);
    }

    public CenterItemDialog(Context context, int layoutId, int[] clickIds) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutId = layoutId;
        this.clickIds = clickIds;
    }

    public void setItemClickListener(OnCenterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Dismisses before notifying, so the callback runs with the dialog already closing.
     */
    public void onClick(View v) {
        dismiss();
        itemClickListener.onCenterItemClick(this, v);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity value 17 is Gravity.CENTER, which centres the window on screen.
        getWindow().setGravity(17);
        setContentView(layoutId);
        // Casting context to Activity means this dialog must be built with an Activity context.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Window width is four fifths of the display width; e.g. a 1080-pixel display gives 864.
        p.width = (d.getWidth() * 4) / 5;
        getWindow().setAttributes(p);
        updateMsgView = (TextView) findViewById(R.id.updataversion_msg);
        this.setCanceledOnTouchOutside(true);
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }
}
