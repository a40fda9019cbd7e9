/*
 * Binds the views of ShopInfoDisplayActivity to its fields by id and routes clicks on the city
 * text, the MCC text and the next button to the activity's handlers. The one-argument constructor
 * searches from the window's decor view, and the two-argument constructor does all the lookups,
 * failing at once if a required view is missing or has the wrong type. Each clickable View is kept
 * so that unbind can remove its listener after nulling the fields; calling unbind a second time
 * throws.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ShopInfoDisplayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw instead of silently doing nothing.
   */
  private ShopInfoDisplayActivity target;

  /**
   * The three View fields exist only so unbind can detach listeners: this one is the MCC text, the
   * next is the city text, and the last is the next button.
   */
  private View view2131231275;

  private View view2131231363;

  private View view2131230809;

  public ShopInfoDisplayActivity_ViewBinding(ShopInfoDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookup order does not matter to the activity, because it only reads these fields after binding
   * has finished.
   */
  public ShopInfoDisplayActivity_ViewBinding(final ShopInfoDisplayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_shop_short_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_short_name, "field 'tv_shop_short_name'", TextView.class);
    target.tv_detail_address = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tv_detail_address'", TextView.class);
    // The city text needs both the field and the click handler, so it is found uncast, cast into
    // the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_shop_city, "field 'tv_shop_city' and method 'onChooseMerchantAddressClick'");
    target.tv_shop_city = Utils.castView(view, R.id.tv_shop_city, "field 'tv_shop_city'", TextView.class);
    view2131231363 = view;
    // This debouncing drops rapid repeat clicks, in addition to the DoubleClickedUtils check
    // inside each handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChooseMerchantAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_mermcc, "field 'tv_choose_mermcc' and method 'onChooseMermccClick'");
    target.tv_choose_mermcc = Utils.castView(view, R.id.tv_choose_mermcc, "field 'tv_choose_mermcc'", TextView.class);
    view2131231275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChooseMermccClick();
      }
    });
    target.et_shop_name = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'et_shop_name'", EditText.class);
    target.et_detail_address = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'et_detail_address'", EditText.class);
    target.et_shop_short_name = Utils.findRequiredViewAsType(source, R.id.et_shop_short_name, "field 'et_shop_short_name'", EditText.class);
    target.iv_shop_city = Utils.findRequiredViewAsType(source, R.id.iv_shop_city, "field 'iv_shop_city'", ImageView.class);
    target.iv_choose_mermcc = Utils.findRequiredViewAsType(source, R.id.iv_choose_mermcc, "field 'iv_choose_mermcc'", ImageView.class);
    // The submit handler is wired here even though the button stays hidden until the activity
    // enters edit mode.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onSubmitMerchantInfoClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitMerchantInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShopInfoDisplayActivity target = this.target;
    // A second unbind is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_shop_name = null;
    target.tv_shop_short_name = null;
    target.tv_detail_address = null;
    target.tv_shop_city = null;
    target.tv_choose_mermcc = null;
    target.et_shop_name = null;
    target.et_detail_address = null;
    target.et_shop_short_name = null;
    target.iv_shop_city = null;
    target.iv_choose_mermcc = null;
    target.btn_next = null;

    // Clearing the listeners drops their references to the activity before the held Views are
    // released.
    view2131231363.setOnClickListener(null);
    view2131231363 = null;
    view2131231275.setOnClickListener(null);
    view2131231275 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
