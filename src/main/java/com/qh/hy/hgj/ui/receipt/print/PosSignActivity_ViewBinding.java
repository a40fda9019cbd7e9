/*
 * Connects PosSignActivity's annotated fields to views in its layout and routes clicks on the
 * redraw and submit buttons to onRedrawClick and onSubmitClick through debouncing listeners, which
 * drop rapid repeat clicks. The one-argument constructor searches the window's decor view. unbind
 * clears the fields and removes both listeners.
 */
package com.qh.hy.hgj.ui.receipt.print;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;
import com.qh.hy.lib.customview.SignView;

public class PosSignActivity_ViewBinding implements Unbinder {
  private PosSignActivity target;

  /**
   * Kept so unbind can detach the redraw button's listener.
   */
  private View view2131230812;

  /**
   * Kept so unbind can detach the submit button's listener.
   */
  private View view2131230819;

  public PosSignActivity_ViewBinding(PosSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PosSignActivity_ViewBinding(final PosSignActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvMerName = Utils.findRequiredViewAsType(source, R.id.tv_mer_name, "field 'tvMerName'", TextView.class);
    target.mySignView = Utils.findRequiredViewAsType(source, R.id.mySignView, "field 'mySignView'", SignView.class);
    view = Utils.findRequiredView(source, R.id.btn_redraw, "field 'btnRedraw' and method 'onRedrawClick'");
    target.btnRedraw = Utils.castView(view, R.id.btn_redraw, "field 'btnRedraw'", Button.class);
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedrawClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    PosSignActivity target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvMerName = null;
    target.mySignView = null;
    target.btnRedraw = null;
    target.btnSubmit = null;

    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
  }
}
