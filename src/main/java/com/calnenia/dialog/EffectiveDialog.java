/*
 * Full-width dialog that lists EntityCarInfo records in a vertical RecyclerView and has one button
 * that dismisses it. initViews gives the constructor's list to an EffectiveAdapter, so the list
 * must be assigned before initViews runs; the theme-only constructor leaves it null.
 */
package com.calnenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.calnenia.R;
import com.calnenia.adapter.EffectiveAdapter;
import com.calnenia.pro808.entity.EntityCarInfo;

import java.util.List;

public class EffectiveDialog extends Dialog {
    private EffectiveAdapter adapter;
    /**
     * Set only by the two-argument constructor, which passes it unchanged to the adapter.
     */
    private List<EntityCarInfo> effectiveItems;
    private Button okButton;
    private RecyclerView recyclerView;

    public EffectiveDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public EffectiveDialog(Context context, List<EntityCarInfo> effectiveItems) {
        super(context, R.style.MenuDialog);
        // Assigned before initViews because initViews hands this field to the adapter.
        this.effectiveItems = effectiveItems;
        initViews();
    }

    public void hide() {
        super.hide();
    }

    public void show() {
        super.show();
    }

    private void setWindowSize() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // -1 width and -2 height mean match the parent's width and wrap the content's height.
        lp.width = -1;
        lp.height = -2;
        mWindow.setAttributes(lp);
    }

    private void initViews() {
        View mLayout = LayoutInflater.from(getContext()).inflate(R.layout.effective_dialog_layout, null);
        addContentView(mLayout, new ViewGroup.LayoutParams(-1, -2));
        setContentView(mLayout);
        setWindowSize();
        this.recyclerView = (RecyclerView) mLayout.findViewById(R.id.effective_rv);
        this.okButton = (Button) mLayout.findViewById(R.id.btn_ok);
        // Orientation 1 is LinearLayoutManager.VERTICAL; false keeps the normal top-to-bottom
        // order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.adapter = new EffectiveAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setNewData(this.effectiveItems);
        // OK only dismisses the dialog; no result or callback goes to the caller.
        this.okButton.setOnClickListener(new DismissClickListener(this));
    }
}
