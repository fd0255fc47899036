/*
 * Binds LoginActivity's login form views and submit button in the ButterKnife pattern. The
 * constructor finds each required view under the source view, assigns it to the matching activity
 * field and attaches a SubmitClickListener to the submit button. unbind clears those fields and
 * that listener. A binding can be unbound once only, since unbind nulls target and throws on a
 * second call.
 */
package com.calnenia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.widgets.FButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View submitView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit source the whole window decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.activity_login_ipaddr = Utils.findRequiredViewAsType(source, R.id.activity_login_ipaddr, "field 'activity_login_ipaddr'", EditText.class);
    target.activity_login_port = Utils.findRequiredViewAsType(source, R.id.activity_login_port, "field 'activity_login_port'", EditText.class);
    target.activity_login_account = Utils.findRequiredViewAsType(source, R.id.activity_login_accout, "field 'activity_login_account'", EditText.class);
    target.activity_login_pwd = Utils.findRequiredViewAsType(source, R.id.activity_login_pwd, "field 'activity_login_pwd'", EditText.class);
    target.activity_login_radio_group = Utils.findRequiredViewAsType(source, R.id.activity_login_radio_group, "field 'activity_login_radio_group'", RadioGroup.class);
    target.activity_login_radio_cms = Utils.findRequiredViewAsType(source, R.id.activity_login_radio_cms, "field 'activity_login_radio_cms'", RadioButton.class);
    target.activity_login_radio_p808 = Utils.findRequiredViewAsType(source, R.id.activity_login_radio_p808, "field 'activity_login_radio_p808'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.activity_login_submit, "field 'activity_login_submit' and method 'submit'");
    target.activity_login_submit = Utils.castView(view, R.id.activity_login_submit, "field 'activity_login_submit'", FButton.class);
    // The raw view is kept so that unbind can remove its click listener later.
    submitView = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the check above.
    this.target = null;

    target.activity_login_ipaddr = null;
    target.activity_login_port = null;
    target.activity_login_account = null;
    target.activity_login_pwd = null;
    target.activity_login_radio_group = null;
    target.activity_login_radio_cms = null;
    target.activity_login_radio_p808 = null;
    target.activity_login_submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
