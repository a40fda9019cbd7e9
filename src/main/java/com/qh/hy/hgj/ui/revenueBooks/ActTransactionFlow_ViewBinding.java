/*
 * Finds each view of ActTransactionFlow by id inside a root view, checks its type and stores it in
 * the matching field. unbind later clears every one of those fields.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.qh.hy.hgj.R;

public class ActTransactionFlow_ViewBinding implements Unbinder {
  private ActTransactionFlow target;

  public ActTransactionFlow_ViewBinding(ActTransactionFlow target) {
    // Uses the window's decor view as the root, so views are searched across the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public ActTransactionFlow_ViewBinding(ActTransactionFlow target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or has a different type. The quoted field
    // name appears in that error.
    target.mDatePickLl = Utils.findRequiredViewAsType(source, R.id.ll_date_pick, "field 'mDatePickLl'", LinearLayout.class);
    target.mStartDateTv = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mStartDateTv'", TextView.class);
    target.mEndDateTv = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mEndDateTv'", TextView.class);
    target.mTransInAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_trans_in_amt, "field 'mTransInAmtTv'", TextView.class);
    target.mTransOutAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_trans_out_amt, "field 'mTransOutAmtTv'", TextView.class);
    target.mTransModeRg = Utils.findRequiredViewAsType(source, R.id.rg_trans_mode, "field 'mTransModeRg'", RadioGroup.class);
    target.mAllModeRb = Utils.findRequiredViewAsType(source, R.id.rb_all_mode, "field 'mAllModeRb'", RadioButton.class);
    target.mTransInModeRb = Utils.findRequiredViewAsType(source, R.id.rb_trans_in_mode, "field 'mTransInModeRb'", RadioButton.class);
    target.mTransOutModeRb = Utils.findRequiredViewAsType(source, R.id.rb_trans_out_mode, "field 'mTransOutModeRb'", RadioButton.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefresh_view, "field 'mXRefreshView'", XRefreshView.class);
    target.mTransFlowRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mTransFlowRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActTransactionFlow target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the activity's view fields are null, so any later use of them meets null.
    target.mDatePickLl = null;
    target.mStartDateTv = null;
    target.mEndDateTv = null;
    target.mTransInAmtTv = null;
    target.mTransOutAmtTv = null;
    target.mTransModeRg = null;
    target.mAllModeRb = null;
    target.mTransInModeRb = null;
    target.mTransOutModeRb = null;
    target.mXRefreshView = null;
    target.mTransFlowRecyclerView = null;
  }
}
