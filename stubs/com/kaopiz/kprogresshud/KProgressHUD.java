/*
 * Stand-in for KProgressHUD (com.kaopiz.kprogresshud), written for this project.
 * Only the members the app calls, written from its callers: a small dialog with a spinning
 * ProgressBar over a dimmed window. OnDlgCancel is the plain
 * cancel callback that the app's listeners implement.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    /** Called when the user cancels the dialog (back key or touch outside). */
    public interface OnDlgCancel {
        void onCancel();
    }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private boolean cancellable = false;
    private float dimAmount = 0f;
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog dialog;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style is stored but never read here; KProgressHUD draws a different indicator for each
     * style.
     */
    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        this.cancellable = isCancellable;
        this.cancelListener = null;
        return this;
    }

    /** Makes the dialog cancellable and calls the listener when it is cancelled. */
    public KProgressHUD setCancellable(DialogInterface.OnCancelListener listener) {
        this.cancellable = listener != null;
        this.cancelListener = listener;
        return this;
    }

    /** Same as {@link #setCancellable(DialogInterface.OnCancelListener)} for an OnDlgCancel. */
    public KProgressHUD setCancellable(final OnDlgCancel listener) {
        if (listener == null) {
            return setCancellable((DialogInterface.OnCancelListener) null);
        }
        return setCancellable(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }

    /** Dims the window behind the dialog; 0 keeps it as is, 1 makes it black. */
    public KProgressHUD setDimAmount(float dimAmount) {
        if (dimAmount >= 0f && dimAmount <= 1f) {
            this.dimAmount = dimAmount;
        }
        return this;
    }

    public KProgressHUD show() {
        if (!isShowing()) {
            dialog = buildDialog();
            dialog.show();
        }
        return this;
    }

    /**
     * Private here; KProgressHUD offers isShowing as a public method.
     */
    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog buildDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        // SPIN_INDETERMINATE, the only style the app asks for: a large spinning ProgressBar.
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progress.setIndeterminate(true);
        box.addView(progress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        d.setContentView(box);
        d.setCancelable(cancellable);
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(cancelListener);

        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.dimAmount = dimAmount;
            attrs.gravity = Gravity.CENTER;
            window.setAttributes(attrs);
        }
        return d;
    }
}
