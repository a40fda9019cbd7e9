/*
 * Looks up the activity's content layout and QR image view by id and stores them in its fields;
 * unbind clears those fields again, so a second unbind throws.
 */
package com.qh.hy.hgj.ui.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class RecvCodeActivity_ViewBinding implements Unbinder {
  private RecvCodeActivity target;

  public RecvCodeActivity_ViewBinding(RecvCodeActivity target) {
    // Without an explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RecvCodeActivity_ViewBinding(RecvCodeActivity target, View source) {
    this.target = target;

    // Throws if either view is missing or of the wrong type.
    target.mContentRl = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mContentRl'", RelativeLayout.class);
    target.mRecvCodeIv = Utils.findRequiredViewAsType(source, R.id.iv_recv_code, "field 'mRecvCodeIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecvCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRl = null;
    target.mRecvCodeIv = null;
  }
}
