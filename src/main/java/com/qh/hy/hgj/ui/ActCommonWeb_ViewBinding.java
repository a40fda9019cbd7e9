/*
 * Butter Knife binding for ActCommonWeb. The constructor finds the title TextView and the
 * X5WebView in the given view and assigns them to the activity's fields; by default that view is
 * the window's decor view. It throws if either view is missing, and unbind sets both fields back
 * to null.
 */
package com.qh.hy.hgj.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;
import com.qh.hy.lib.widget.X5WebView;

public class ActCommonWeb_ViewBinding implements Unbinder {
  private ActCommonWeb target;

  public ActCommonWeb_ViewBinding(ActCommonWeb target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActCommonWeb_ViewBinding(ActCommonWeb target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_tilte, "field 'mTitleTv'", TextView.class);
    target.mCommonWebview = Utils.findRequiredViewAsType(source, R.id.common_webview, "field 'mCommonWebview'", X5WebView.class);
  }

  @Override
  public void unbind() {
    ActCommonWeb target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCommonWebview = null;
  }
}
