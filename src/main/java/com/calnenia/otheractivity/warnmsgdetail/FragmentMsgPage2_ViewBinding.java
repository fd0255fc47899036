/*
 * Wires FragmentMsgPage2's five text-view fields from a root view and clears them on unbind. Each
 * lookup goes through findRequiredViewAsType, which fails when the id is missing or the view is
 * not a TextView. Unbind drops its target reference before nulling the fields, so it works once
 * per binding.
 */
package com.calnenia.otheractivity.warnmsgdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class FragmentMsgPage2_ViewBinding implements Unbinder {
  private FragmentMsgPage2 target;

  @UiThread
  public FragmentMsgPage2_ViewBinding(FragmentMsgPage2 target, View source) {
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
    FragmentMsgPage2 target = this.target;
    // A null target means unbind already ran for this binding, so a repeat call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmp2_worker_no = null;
    target.fmp2_worker_name = null;
    target.fmp2_worker_gender = null;
    target.fmp2_worker_contact = null;
    target.fmp2_worker_company = null;
  }
}
