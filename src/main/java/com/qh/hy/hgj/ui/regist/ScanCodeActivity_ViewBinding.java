/*
 * Butter Knife view binding for ScanCodeActivity: the constructor looks up the viewfinder, toolbar
 * and album TextView in the given root view, stores them in the activity's fields and routes album
 * clicks to onAblumClick; unbind clears those fields and the listener.
 */
package com.qh.hy.hgj.ui.regist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.widget.zxing.view.ViewfinderView;

public class ScanCodeActivity_ViewBinding implements Unbinder {
  private ScanCodeActivity target;

  /**
   * Kept separately so unbind can remove the click listener after the activity's field has been
   * nulled.
   */
  private View mAlbumTvView;

  @UiThread
  public ScanCodeActivity_ViewBinding(ScanCodeActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanCodeActivity_ViewBinding(final ScanCodeActivity target, View source) {
    this.target = target;

    View view;
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_rightButton, "field 'mAlbumTv' and method 'onAblumClick'");
    target.mAlbumTv = Utils.castView(view, R.id.tv_rightButton, "field 'mAlbumTv'", TextView.class);
    mAlbumTvView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAblumClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScanCodeActivity target = this.target;
    // Unbinding a second time throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewfinderView = null;
    target.toolbar = null;
    target.mAlbumTv = null;

    mAlbumTvView.setOnClickListener(null);
    mAlbumTvView = null;
  }
}
