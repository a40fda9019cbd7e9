/*
 * Connects OrderSlipActivity's four bound fields to views found under a source view, and sends
 * clicks on the complete and reprint buttons to onFinishClick and onRePrintClick through
 * debouncing listeners. The constructor does every lookup at once and fails if a required view is
 * missing or has the wrong type. unbind clears the fields and listeners and may run only once.
 */
package com.qh.hy.hgj.ui.receipt.print;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class OrderSlipActivity_ViewBinding implements Unbinder {
  private OrderSlipActivity target;

  private View view2131230804;

  private View view2131230811;

  /**
   * Uses the window's decor view as the source, so the activity's content must already be set.
   */
  public OrderSlipActivity_ViewBinding(OrderSlipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderSlipActivity_ViewBinding(final OrderSlipActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'layout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onFinishClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    // The button view is kept so that unbind can remove its listener.
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_re_print, "field 'btnRePrint' and method 'onRePrintClick'");
    target.btnRePrint = Utils.castView(view, R.id.btn_re_print, "field 'btnRePrint'", Button.class);
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRePrintClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderSlipActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.imageView = null;
    target.btnComplete = null;
    target.btnRePrint = null;

    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
  }
}
