/*
 * Binds the icon, label and flag-image views of a function-grid cell holder by view id. It clears
 * them in unbind. The fields are filled through ButterKnife.bind in
 * MyFunctionInfoRecyclerViewAdapter's ViewHolder.
 */
package com.qh.hy.hgj.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class MyFunctionInfoRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFunctionInfoRecyclerViewAdapter.ViewHolder target;

  public MyFunctionInfoRecyclerViewAdapter$ViewHolder_ViewBinding(
      MyFunctionInfoRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mFlagIv = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'mFlagIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyFunctionInfoRecyclerViewAdapter.ViewHolder target = this.target;
    // unbind can run only once: the target is nulled here, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvText = null;
    target.mFlagIv = null;
  }
}
