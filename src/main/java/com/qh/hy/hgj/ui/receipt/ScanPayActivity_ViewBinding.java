/*
 * ButterKnife binder that fills ScanPayActivity's amount field and confirm button from the layout
 * by ID, failing if either view is missing or of the wrong type. The one-argument constructor
 * searches the window's decor view, and unbind nulls both fields.
 */
package com.qh.hy.hgj.ui.receipt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ScanPayActivity_ViewBinding implements Unbinder {
  private ScanPayActivity target;

  public ScanPayActivity_ViewBinding(ScanPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanPayActivity_ViewBinding(ScanPayActivity target, View source) {
    this.target = target;

    target.mRecvAmtEt = Utils.findRequiredViewAsType(source, R.id.et_recv_amt, "field 'mRecvAmtEt'", EditText.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ScanPayActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecvAmtEt = null;
    target.mConfirmBtn = null;
  }
}
