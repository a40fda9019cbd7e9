/*
 * Finds the phone-number label and the login-name field in the fragment's view and assigns them to
 * its fields, failing if either id is missing. unbind sets both fields to null and throws if it is
 * called a second time.
 */
package com.qh.hy.hgj.ui.regist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ResetLoginNameFragment_ViewBinding implements Unbinder {
  private ResetLoginNameFragment target;

  /**
   * The root here is the fragment's inflated view, not a window's decor view.
   */
  public ResetLoginNameFragment_ViewBinding(ResetLoginNameFragment target, View source) {
    this.target = target;

    target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
    target.et_login_name = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'et_login_name'", EditText.class);
  }

  @Override
  public void unbind() {
    ResetLoginNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone_num = null;
    target.et_login_name = null;
  }
}
