/*
 * Binding helper in the Butter Knife style that fills ScanQMDevActivity's viewfinderView from its
 * layout and clears it again. The one-argument constructor searches from the window's decor view.
 */
package com.qh.hy.hgj.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.widget.zxing.view.ViewfinderView;

/**
 * 类名称：ScanQMDevActivity_ViewBinding<br>
 */
public class ScanQMDevActivity_ViewBinding implements Unbinder {
  private ScanQMDevActivity target;

  public ScanQMDevActivity_ViewBinding(ScanQMDevActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanQMDevActivity_ViewBinding(ScanQMDevActivity target, View source) {
    this.target = target;

    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
  }

  @Override
  public void unbind() {
    ScanQMDevActivity target = this.target;
    // unbind may run only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewfinderView = null;
  }
}
