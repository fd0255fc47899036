/*
 * Connects FragmentP808MsgPage2's five text-view fields to the views in its layout by id, and
 * clears them again. The constructor requires each view to be present and a TextView. unbind
 * checks the stored target, drops it, then nulls all five fields.
 */
package com.calnenia.pro808.otheractivity.warnmsgdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class FragmentP808MsgPage2_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by the first unbind; the null state marks the binding
     * as released.
     */
    private FragmentP808MsgPage2 target;

    @UiThread
    public FragmentP808MsgPage2_ViewBinding(FragmentP808MsgPage2 target, View source) {
        this.target = target;

        target.fmp2_worker_no = Utils.findRequiredViewAsType(source, R.id.fmp2_worker_no, "field 'fmp2_worker_no'", TextView.class);
        target.fmp2_worker_name = Utils.findRequiredViewAsType(source, R.id.fmp2_worker_name, "field 'fmp2_worker_name'", TextView.class);
        target.fmp2_worker_gender = Utils.findRequiredViewAsType(source, R.id.fmp2_worker_gender, "field 'fmp2_worker_gender'", TextView.class);
        target.fmp2_worker_contact = Utils.findRequiredViewAsType(source, R.id.fmp2_worker_contact, "field 'fmp2_worker_contact'", TextView.class);
        target.fmp2_worker_company = Utils.findRequiredViewAsType(source, R.id.fmp2_worker_company, "field 'fmp2_worker_company'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentP808MsgPage2 target = this.target;
        if (target == null) {
            // A second unbind on one binding fails here instead of silently nulling fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are cleared, so a repeated call is caught by the
        // check above.
        this.target = null;


        target.fmp2_worker_no = null;
        target.fmp2_worker_name = null;

        target.fmp2_worker_gender = null;

        target.fmp2_worker_contact = null;

        target.fmp2_worker_company = null;
    }
}
