/*
 * Dialog for picking, editing and confirming a short text: a title, a 100-character editor, a
 * template list and two mode buttons. Both constructors call initViews, which inflates the layout
 * and attaches one helper listener per control. Those helpers sit in this package and write
 * straight to the package-private fields here, so they share the view references, the items list
 * and the adding and editing flags. OK and cancel hand off to listeners the caller supplies.
 */
package com.calnenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.adapter.TextListAdapter;
import com.calnenia.pro808.treeview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends Dialog {
    /**
     * Set true by AddTextClickListener once the template list is showing, and flipped back by its
     * next click.
     */
    public boolean adding = false;
    /**
     * Toggled by EditToggleListener; AddTextClickListener resets it to false on every click.
     */
    public boolean editing = false;
    TextListAdapter adapter;
    Button addTextButton;
    View.OnClickListener cancelListener;
    LinearLayout confirmLayout;
    private TextView contentView;
    EditText contentEdit;
    /**
     * Filled by AddTextClickListener and wrapped by the adapter it creates.
     */
    List<String> items = new ArrayList();
    MyListView listView;
    Button okButton;
    View.OnClickListener okListener;
    Button signInButton;
    TextView textNumView;
    TextView titleView;

    public void hide() {
        super.hide();
    }

    public void show() {
        super.show();
    }

    private void setWindowSize() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, with height fitted to
        // the content.
        lp.width = -1;
        lp.height = -2;
        mWindow.setAttributes(lp);
    }

    private void initViews() {
        View mLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout, null);
        addContentView(mLayout, new ViewGroup.LayoutParams(-1, -2));
        setContentView(mLayout);
        setWindowSize();
        this.confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
        this.signInButton = (Button) findViewById(R.id.sign_in);
        this.addTextButton = (Button) findViewById(R.id.add_text);
        this.listView = (MyListView) findViewById(R.id.listView);
        this.titleView = (TextView) findViewById(R.id.title);
        // The title starts in upload-text mode, which matches both flags being false.
        this.titleView.setText(R.string.upload_text);
        this.contentView = (TextView) findViewById(R.id.content);
        this.okButton = (Button) findViewById(R.id.btn_ok);
        this.textNumView = (TextView) findViewById(R.id.text_num);
        // The counter starts at zero out of the 100-character limit, and TextLimitWatcher keeps it
        // current.
        this.textNumView.setText("0/100");
        this.contentEdit = (EditText) findViewById(R.id.content);
        this.contentEdit.setText("");
        // Making OK focusable is what lets the requestFocus call below give it the initial focus.
        this.okButton.setFocusable(true);
        this.listView.setOnItemClickListener(new ListItemClickListener(this));
        findViewById(R.id.btn_ok).setOnClickListener(new OkClickListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.btn_ok).requestFocus();
        this.contentEdit.addTextChangedListener(new TextLimitWatcher(this));
        this.signInButton.setOnClickListener(new EditToggleListener(this));
        this.addTextButton.setOnClickListener(new AddTextClickListener(this));
    }

    public CommonDialog(Context context) {
        super(context, R.style.MenuDialog);
        initViews();
    }

    public void setTitle(String text) {
        if (this.titleView != null) {
            this.titleView.setText(text);
        }
    }

    public String getOkButtonText() {
        return this.okButton.getText().toString();
    }

    public void setContentText(String text) {
        if (this.contentView != null) {
            this.contentView.setText(text);
        }
    }

    public String getContentText() {
        // Returns whatever the editor holds, whether typed or copied from a template by
        // ListItemClickListener.
        return this.contentEdit.getText().toString();
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public void setOkListener(View.OnClickListener OkOnClickListener) {
        this.okListener = OkOnClickListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
