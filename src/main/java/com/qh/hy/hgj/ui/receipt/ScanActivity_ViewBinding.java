/*
 * Finds the scan screen's viewfinder view by id under the given root, or under the window's decor
 * view by default, and stores it in the activity; unbind nulls that field and drops the target.
 */
package com.qh.hy.hgj.ui.receipt;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.widget.zxing.view.ViewfinderView;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewfinderView = null;
  }
}
