/*
 * Looks up the WebView by id in a given view, or the activity's window decor view, and stores it
 * in the activity's field; unbind clears that field.
 */
package com.qh.hy.hgj.ui.vip;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    target.mVipWv = Utils.findRequiredViewAsType(source, R.id.wv_vip, "field 'mVipWv'", WebView.class);
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVipWv = null;
  }
}
