/*
 * Wires FragmentMsgPage1's six text-view fields to the views with matching ids under a given root,
 * and clears them again on unbind. The constructor looks up each id with findRequiredViewAsType,
 * which fails if a view is absent or of another type. Unbind nulls its target reference first, so
 * a second call throws.
 */
package com.calnenia.otheractivity.warnmsgdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class FragmentMsgPage1_ViewBinding implements Unbinder {
  private FragmentMsgPage1 target;

  @UiThread
  public FragmentMsgPage1_ViewBinding(FragmentMsgPage1 target, View source) {
    this.target = target;

    target.fmp_dev_name = Utils.findRequiredViewAsType(source, R.id.fmp_dev_name, "field 'fmp_dev_name'", TextView.class);
    target.fmp_dev_number = Utils.findRequiredViewAsType(source, R.id.fmp_dev_number, "field 'fmp_dev_number'", TextView.class);
    target.fmp_dev_content = Utils.findRequiredViewAsType(source, R.id.fmp_dev_content, "field 'fmp_dev_content'", TextView.class);
    target.fmp_dev_time = Utils.findRequiredViewAsType(source, R.id.fmp_dev_time, "field 'fmp_dev_time'", TextView.class);
    target.fmp_dev_lon = Utils.findRequiredViewAsType(source, R.id.fmp_dev_lon, "field 'fmp_dev_lon'", TextView.class);
    target.fmp_dev_lat = Utils.findRequiredViewAsType(source, R.id.fmp_dev_lat, "field 'fmp_dev_lat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMsgPage1 target = this.target;
    // Guards against a double unbind: the target reference is nulled next, so only the first call
    // gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmp_dev_name = null;
    target.fmp_dev_number = null;
    target.fmp_dev_content = null;
    target.fmp_dev_time = null;
    target.fmp_dev_lon = null;
    target.fmp_dev_lat = null;
  }
}
