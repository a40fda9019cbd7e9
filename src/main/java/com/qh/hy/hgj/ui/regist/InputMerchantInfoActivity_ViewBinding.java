/*
 * Binds the merchant-info activity's views to its fields and wires four clickable views to its
 * handler methods, searching under one root view. The constructor looks up each view by id and
 * fails if any is absent. It keeps each clickable view in a field of its own so unbind can later
 * detach that view's listener. unbind may run only once: it clears the activity's view fields and
 * the listeners, and a second call throws.
 */
package com.qh.hy.hgj.ui.regist;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class InputMerchantInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind, so a null target means the bindings were already
   * cleared.
   */
  private InputMerchantInfoActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their click listeners; each is set in
   * the constructor right after its lookup.
   */
  private View view2131230808;

  private View view2131230814;

  private View view2131230764;

  private View view2131230992;

  /**
   * For an activity, the decor view is the root, so every id is searched for across the whole
   * window's view hierarchy.
   */
  public InputMerchantInfoActivity_ViewBinding(InputMerchantInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputMerchantInfoActivity_ViewBinding(final InputMerchantInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change fails at bind time instead of leaving a null for
    // later.
    target.et_shop_name = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'et_shop_name'", EditText.class);
    target.et_detail_address = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'et_detail_address'", EditText.class);
    // A view that is both a field and a click target is fetched once untyped and then cast, so the
    // same instance gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.ll_shop_type, "field 'll_shop_type' and method 'onClickChooseShopType'");
    target.ll_shop_type = Utils.castView(view, R.id.ll_shop_type, "field 'll_shop_type'", LinearLayout.class);
    view2131230808 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
    // fast double tap calls onClickChooseShopType once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseShopType();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop_city, "field 'll_shop_city' and method 'onClickChooseShopCity'");
    target.ll_shop_city = Utils.castView(view, R.id.ll_shop_city, "field 'll_shop_city'", LinearLayout.class);
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseShopCity();
      }
    });
    target.tv_shop_type = Utils.findRequiredViewAsType(source, R.id.tv_shop_type, "field 'tv_shop_type'", TextView.class);
    target.tv_shop_city = Utils.findRequiredViewAsType(source, R.id.tv_shop_city, "field 'tv_shop_city'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_regist_next, "field 'btn_regist_next' and method 'onClickBtnNext'");
    target.btn_regist_next = Utils.castView(view, R.id.btn_regist_next, "field 'btn_regist_next'", Button.class);
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_protocol, "field 'tv_agree_protocol' and method 'onProtocolClick'");
    target.tv_agree_protocol = Utils.castView(view, R.id.tv_agree_protocol, "field 'tv_agree_protocol'", TextView.class);
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProtocolClick();
      }
    });
    target.chb_agree_protocol = Utils.findRequiredViewAsType(source, R.id.chb_agree_protocol, "field 'chb_agree_protocol'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InputMerchantInfoActivity target = this.target;
    // A second call throws here; target is cleared before the fields, so a repeat call is caught
    // even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_shop_name = null;
    target.et_detail_address = null;
    target.ll_shop_type = null;
    target.ll_shop_city = null;
    target.tv_shop_type = null;
    target.tv_shop_city = null;
    target.btn_regist_next = null;
    target.tv_agree_protocol = null;
    target.chb_agree_protocol = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener captures the activity and would keep it reachable from its view.
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
  }
}
