/*
 * Binds the views of SecondVerifyDisplayAct to its fields by id and routes clicks on four row
 * layouts to the activity's handler methods. The one-argument constructor uses the window's decor
 * view as the search root and delegates to the two-argument constructor. That constructor fills
 * every field, and for each clickable row it keeps the View so that unbind can detach the listener
 * later. unbind clears the fields and the listeners, and it may run only once per binding: a
 * second call throws.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class SecondVerifyDisplayAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; set to null in unbind, which is how a repeated
   * unbind is detected.
   */
  private SecondVerifyDisplayAct target;

  /**
   * The four View fields hold the clickable rows only so unbind can remove their listeners; this
   * one is the merchant status row.
   */
  private View view7f080142;

  private View view7f08012a;

  private View view7f08013f;

  private View view7f080141;

  /**
   * Searching from the decor view lets any id in the activity's window resolve, so the content
   * view must already be set when this runs.
   */
  public SecondVerifyDisplayAct_ViewBinding(SecondVerifyDisplayAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if an id is absent or has the wrong type, ButterKnife's Utils throws
   * at bind time, and the quoted description is used in that error.
   */
  public SecondVerifyDisplayAct_ViewBinding(final SecondVerifyDisplayAct target, View source) {
    this.target = target;

    View view;
    target.tv_business_id = Utils.findRequiredViewAsType(source, R.id.tv_business_id, "field 'tv_business_id'", TextView.class);
    target.tv_identity_status = Utils.findRequiredViewAsType(source, R.id.tv_identity_status, "field 'tv_identity_status'", TextView.class);
    target.tv_bank_card_status = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_status, "field 'tv_bank_card_status'", TextView.class);
    target.tv_merchant_info = Utils.findRequiredViewAsType(source, R.id.tv_merchant_info, "field 'tv_merchant_info'", TextView.class);
    target.tv_merchant_status = Utils.findRequiredViewAsType(source, R.id.tv_merchant_status, "field 'tv_merchant_status'", TextView.class);
    target.iv_identity_status_arrow = Utils.findRequiredViewAsType(source, R.id.iv_identity_status_arrow, "field 'iv_identity_status_arrow'", ImageView.class);
    target.iv_bank_card_status_arrow = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_status_arrow, "field 'iv_bank_card_status_arrow'", ImageView.class);
    target.iv_merchant_info_arrow = Utils.findRequiredViewAsType(source, R.id.iv_merchant_info_arrow, "field 'iv_merchant_info_arrow'", ImageView.class);
    target.iv_merchant_status_arrow = Utils.findRequiredViewAsType(source, R.id.iv_merchant_status_arrow, "field 'iv_merchant_status_arrow'", ImageView.class);
    // The row is looked up uncast first so the same View can be both cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.ll_identity_status, "field 'll_identity_status' and method 'onIdentityStatusClick'");
    target.ll_identity_status = Utils.castView(view, R.id.ll_identity_status, "field 'll_identity_status'", LinearLayout.class);
    view7f08013f = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending,
    // then calls the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIdentityStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bank_card_status, "field 'll_bank_card_status' and method 'onBankCardStatusClick'");
    target.ll_bank_card_status = Utils.castView(view, R.id.ll_bank_card_status, "field 'll_bank_card_status'", LinearLayout.class);
    view7f08012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBankCardStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_merchant_info, "field 'll_merchant_info' and method 'onMerchantInfoClick'");
    target.ll_merchant_info = Utils.castView(view, R.id.ll_merchant_info, "field 'll_merchant_info'", LinearLayout.class);
    view7f080141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMerchantInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_merchant_status, "field 'll_merchant_status' and method 'onMerchantStatusClick'");
    target.ll_merchant_status = Utils.castView(view, R.id.ll_merchant_status, "field 'll_merchant_status'", LinearLayout.class);
    view7f080142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMerchantStatusClick();
      }
    });
    // Bound after the click rows, but it is still a required view, so a missing id fails binding
    // the same way.
    target.tv_mer_limit = Utils.findRequiredViewAsType(source, R.id.tv_mer_limit, "field 'tv_mer_limit'", TextView.class);
  }

  @Override
  public void unbind() {
    SecondVerifyDisplayAct target = this.target;
    // Repeated unbind is treated as a caller error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_business_id = null;
    target.tv_identity_status = null;
    target.tv_bank_card_status = null;
    target.tv_merchant_info = null;
    target.tv_merchant_status = null;
    target.iv_identity_status_arrow = null;
    target.iv_bank_card_status_arrow = null;
    target.iv_merchant_info_arrow = null;
    target.iv_merchant_status_arrow = null;
    target.ll_identity_status = null;
    target.ll_bank_card_status = null;
    target.ll_merchant_info = null;
    target.ll_merchant_status = null;
    target.tv_mer_limit = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // held View is released.
    view7f08013f.setOnClickListener(null);
    view7f08013f = null;
    view7f08012a.setOnClickListener(null);
    view7f08012a = null;
    view7f080141.setOnClickListener(null);
    view7f080141 = null;
    view7f080142.setOnClickListener(null);
    view7f080142 = null;
  }
}
