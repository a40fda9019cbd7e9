/*
 * Binds ActRevenueBooks' thirteen view fields from its layout and attaches click handlers to four
 * of them. The constructor looks up each view in the source view and assigns it to the activity
 * field. For clickable views it also keeps the view in a private field so unbind can later remove
 * the listener. unbind reverses all of this once and rejects a second call.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ActRevenueBooks_ViewBinding implements Unbinder {
  private ActRevenueBooks target;

  /**
   * Kept only so unbind can clear their listeners after the activity fields are nulled.
   */
  private View rightButtonClickView;
  private View autoTransClickView;
  private View transFlowClickView;
  private View recordClickView;

  public ActRevenueBooks_ViewBinding(ActRevenueBooks target) {
    // The activity form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActRevenueBooks_ViewBinding(final ActRevenueBooks target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected class, so a
    // layout change fails at bind time.
    target.mYearOfDayTv = Utils.findRequiredViewAsType(source, R.id.tv_year_of_day, "field 'mYearOfDayTv'", TextView.class);
    target.mYearOfWeekTv = Utils.findRequiredViewAsType(source, R.id.tv_year_of_week, "field 'mYearOfWeekTv'", TextView.class);
    target.mYearOfMonthTv = Utils.findRequiredViewAsType(source, R.id.tv_year_of_month, "field 'mYearOfMonthTv'", TextView.class);
    target.mTodayTransInTv = Utils.findRequiredViewAsType(source, R.id.tv_today_trans_in, "field 'mTodayTransInTv'", TextView.class);
    target.mTodayTransOutTv = Utils.findRequiredViewAsType(source, R.id.tv_today_trans_out, "field 'mTodayTransOutTv'", TextView.class);
    target.mWeekTransInTv = Utils.findRequiredViewAsType(source, R.id.tv_week_trans_in, "field 'mWeekTransInTv'", TextView.class);
    target.mWeekTransOutTv = Utils.findRequiredViewAsType(source, R.id.tv_week_trans_out, "field 'mWeekTransOutTv'", TextView.class);
    target.mMonthTransInTv = Utils.findRequiredViewAsType(source, R.id.tv_month_trans_in, "field 'mMonthTransInTv'", TextView.class);
    target.mMonthTransOutTv = Utils.findRequiredViewAsType(source, R.id.tv_month_trans_out, "field 'mMonthTransOutTv'", TextView.class);
    View view;
    // Clickable views are fetched once as a plain View and then cast for the field, so the same
    // object receives both the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.iv_rightButton, "field 'mRightButtonIv' and method 'onChartClick'");
    target.mRightButtonIv = Utils.castView(view, R.id.iv_rightButton, "field 'mRightButtonIv'", ImageView.class);
    rightButtonClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // run onChartClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_trans, "field 'mAutoTransRl' and method 'onAutoTransClick'");
    target.mAutoTransRl = Utils.castView(view, R.id.rl_auto_trans, "field 'mAutoTransRl'", RelativeLayout.class);
    autoTransClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoTransClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_trans_flow, "field 'mEditTransRl' and method 'onTransFlowClick'");
    target.mEditTransRl = Utils.castView(view, R.id.rl_trans_flow, "field 'mEditTransRl'", RelativeLayout.class);
    transFlowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransFlowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'mRecordIv' and method 'onRecordClick'");
    target.mRecordIv = Utils.castView(view, R.id.iv_record, "field 'mRecordIv'", ImageView.class);
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActRevenueBooks target = this.target;
    // A second unbind fails fast rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer references its views after unbinding.
    target.mYearOfDayTv = null;
    target.mYearOfWeekTv = null;
    target.mYearOfMonthTv = null;
    target.mTodayTransInTv = null;
    target.mTodayTransOutTv = null;
    target.mWeekTransInTv = null;
    target.mWeekTransOutTv = null;
    target.mMonthTransInTv = null;
    target.mMonthTransOutTv = null;
    target.mRightButtonIv = null;
    target.mAutoTransRl = null;
    target.mEditTransRl = null;
    target.mRecordIv = null;

    // Each listener holds the target through its anonymous class, so the listeners are removed
    // before the saved views are dropped.
    rightButtonClickView.setOnClickListener(null);
    rightButtonClickView = null;
    autoTransClickView.setOnClickListener(null);
    autoTransClickView = null;
    transFlowClickView.setOnClickListener(null);
    transFlowClickView = null;
    recordClickView.setOnClickListener(null);
    recordClickView = null;
  }
}
