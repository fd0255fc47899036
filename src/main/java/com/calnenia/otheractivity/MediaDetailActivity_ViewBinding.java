/*
 * Binds and unbinds the single ImageView of MediaDetailActivity for ButterKnife. The one-argument
 * constructor searches the window's decor view; unbind clears the field and the target, and a
 * second call throws IllegalStateException.
 */
package com.calnenia.otheractivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class MediaDetailActivity_ViewBinding implements Unbinder {
    private MediaDetailActivity target;

    @UiThread
    public MediaDetailActivity_ViewBinding(MediaDetailActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaDetailActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mediaImgV = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public MediaDetailActivity_ViewBinding(MediaDetailActivity target, View source) {
        super();
        this.target = target;
        // Throws if media_ptah is missing from the layout or is not an ImageView, naming the field
        // in the message.
        target.mediaImgV = Utils.findRequiredViewAsType(source, R.id.media_ptah, "field \'mediaImgV\'", ImageView.class);
    }
}
