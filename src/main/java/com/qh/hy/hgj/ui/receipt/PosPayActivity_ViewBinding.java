/*
 * Looks up the amount field and confirm button by id in the given view, or in the window's decor
 * view by default, and stores them in the activity's fields; unbind sets both fields to null.
 */
package com.qh.hy.hgj.ui.receipt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class PosPayActivity_ViewBinding implements Unbinder {
  private PosPayActivity target;

  public PosPayActivity_ViewBinding(PosPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PosPayActivity_ViewBinding(PosPayActivity target, View source) {
    this.target = target;

    target.mRecvAmtEt = Utils.findRequiredViewAsType(source, R.id.et_recv_amt, "field 'mRecvAmtEt'", EditText.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
  }

  @Override
  public void unbind() {
    PosPayActivity target = this.target;
    // Because the target is cleared first, a second unbind throws instead of quietly running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecvAmtEt = null;
    target.mConfirmBtn = null;
  }
}
