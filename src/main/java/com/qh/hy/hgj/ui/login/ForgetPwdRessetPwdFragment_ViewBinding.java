/*
 * Binds the reset form's two labels and three input fields into ForgetPwdRessetPwdFragment from
 * the inflated view. Each lookup fails if its id is missing or the view is of another type.
 */
package com.qh.hy.hgj.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ForgetPwdRessetPwdFragment_ViewBinding implements Unbinder {
  private ForgetPwdRessetPwdFragment target;

  @UiThread
  public ForgetPwdRessetPwdFragment_ViewBinding(ForgetPwdRessetPwdFragment target, View source) {
    this.target = target;

    // onCreateView writes to tv_userName and tv_phoneNum and adds a watcher to et_idCardNo right
    // after bind, so all of these must be set here first.
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_phoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tv_phoneNum'", TextView.class);
    target.et_idCardNo = Utils.findRequiredViewAsType(source, R.id.et_idCardNo, "field 'et_idCardNo'", EditText.class);
    target.et_loginPassword = Utils.findRequiredViewAsType(source, R.id.et_loginPassword, "field 'et_loginPassword'", EditText.class);
    target.et_confirm_pwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'et_confirm_pwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdRessetPwdFragment target = this.target;
    // Throws if the bindings were already cleared, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's five view fields are cleared here, while merObject and requestMap are
    // not touched.
    target.tv_userName = null;
    target.tv_phoneNum = null;
    target.et_idCardNo = null;
    target.et_loginPassword = null;
    target.et_confirm_pwd = null;
  }
}
