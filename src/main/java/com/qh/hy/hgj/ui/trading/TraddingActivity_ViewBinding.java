/*
 * Binding helper in the Butter Knife style for TraddingActivity. It finds the order and cash query
 * views and stores them in the activity's fields. It gives all three views, statistics included,
 * debouncing listeners that forward taps to onClick. The statistics view has no field in the
 * activity, so only this class holds it, for cleanup. unbind undoes this once: it nulls the
 * fields, removes the listeners and drops the stored views.
 */
package com.qh.hy.hgj.ui.trading;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

/**
 * 类名称：TraddingActivity_ViewBinding<br>
 */
public class TraddingActivity_ViewBinding implements Unbinder {
  private TraddingActivity target;

  /**
   * Kept here so unbind can remove their listeners after target has been cleared.
   */
  private View orderQueryView;
  private View cashQueryView;
  private View statisticsView;

  public TraddingActivity_ViewBinding(TraddingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TraddingActivity_ViewBinding(final TraddingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names what needed it.
    view = Utils.findRequiredView(source, R.id.tv_order_query, "field 'mTvOrderQuery' and method 'onClick'");
    target.mTvOrderQuery = Utils.castView(view, R.id.tv_order_query, "field 'mTvOrderQuery'", TextView.class);
    orderQueryView = view;
    // The debouncing wrapper filters rapid repeat clicks before onClick, which adds its own
    // DoubleClickedUtils guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_query, "field 'mTvCashQuery' and method 'onClick'");
    target.mTvCashQuery = Utils.castView(view, R.id.tv_cash_query, "field 'mTvCashQuery'", TextView.class);
    cashQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The statistics view is only found, not cast or stored in the activity, because it is bound
    // for its click alone.
    view = Utils.findRequiredView(source, R.id.tv_statistics, "method 'onClick'");
    statisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TraddingActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrderQuery = null;
    target.mTvCashQuery = null;

    // Removing the listeners releases the anonymous classes that hold the final target reference.
    orderQueryView.setOnClickListener(null);
    orderQueryView = null;
    cashQueryView.setOnClickListener(null);
    cashQueryView = null;
    statisticsView.setOnClickListener(null);
    statisticsView = null;
  }
}
