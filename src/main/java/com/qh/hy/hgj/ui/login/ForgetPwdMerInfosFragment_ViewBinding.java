/*
 * Binds rv_show_merinfo into ForgetPwdMerInfosFragment from the inflated view, and fails if the
 * view is missing or of another type.
 */
package com.qh.hy.hgj.ui.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ForgetPwdMerInfosFragment_ViewBinding implements Unbinder {
  private ForgetPwdMerInfosFragment target;

  @UiThread
  public ForgetPwdMerInfosFragment_ViewBinding(ForgetPwdMerInfosFragment target, View source) {
    this.target = target;

    // Runs inside ButterKnife.bind in onCreateView, so the field is set before the layout manager
    // is attached.
    target.rv_show_merinfo = Utils.findRequiredViewAsType(source, R.id.rv_show_merinfo, "field 'rv_show_merinfo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdMerInfosFragment target = this.target;
    // Calling unbind a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_show_merinfo = null;
  }
}
