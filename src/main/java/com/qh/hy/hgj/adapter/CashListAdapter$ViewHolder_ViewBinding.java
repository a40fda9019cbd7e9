/*
 * Binds the status icon and status text of a cash-list row holder by looking up their view ids in
 * the constructor, and clears both fields in unbind so the row no longer holds the views.
 */
package com.qh.hy.hgj.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class CashListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CashListAdapter.ViewHolder target;

  public CashListAdapter$ViewHolder_ViewBinding(CashListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mTvCashState = Utils.findRequiredViewAsType(source, R.id.tv_cash_state, "field 'mTvCashState'", TextView.class);
  }

  @Override
  public void unbind() {
    CashListAdapter.ViewHolder target = this.target;
    // Nulling the target first makes unbind a one-shot call: a second call finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvState = null;
    target.mTvCashState = null;
  }
}
