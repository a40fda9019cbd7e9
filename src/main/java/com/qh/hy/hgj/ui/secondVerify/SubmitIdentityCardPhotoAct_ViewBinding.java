/*
 * Connects SubmitIdentityCardPhotoAct to its layout. The constructor looks up each required view
 * in the given root and casts it into the activity's field. For the four clickable views it also
 * attaches a debouncing listener that calls the matching click method. Those four views are kept
 * in fields here so unbind can detach their listeners after clearing the activity's view fields.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class SubmitIdentityCardPhotoAct_ViewBinding implements Unbinder {
  private SubmitIdentityCardPhotoAct target;

  private View view2131230960;

  private View view2131230959;

  private View view2131230958;

  private View view2131231065;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be inflated
   * before this runs.
   */
  public SubmitIdentityCardPhotoAct_ViewBinding(SubmitIdentityCardPhotoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubmitIdentityCardPhotoAct_ViewBinding(final SubmitIdentityCardPhotoAct target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the description string names the
    // field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_id_front, "field 'iv_id_front' and method 'onIdCardPhotoFrontClick'");
    target.iv_id_front = Utils.castView(view, R.id.iv_id_front, "field 'iv_id_front'", ImageView.class);
    view2131230960 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, on top of the
    // activity's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdCardPhotoFrontClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_back, "field 'iv_id_back' and method 'onIdCardPhotoBackClick'");
    target.iv_id_back = Utils.castView(view, R.id.iv_id_back, "field 'iv_id_back'", ImageView.class);
    view2131230959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdCardPhotoBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hold_id_card, "field 'iv_hold_id_card' and method 'onHoldIdCardPhotoClick'");
    target.iv_hold_id_card = Utils.castView(view, R.id.iv_hold_id_card, "field 'iv_hold_id_card'", ImageView.class);
    view2131230958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHoldIdCardPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sumbit_card_photo, "field 'll_sumbit_card_photo' and method 'onSubmitIdCardPhotoClick'");
    target.ll_sumbit_card_photo = Utils.castView(view, R.id.ll_sumbit_card_photo, "field 'll_sumbit_card_photo'", LinearLayout.class);
    view2131231065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitIdCardPhotoClick();
      }
    });
    // The three row layouts are only bound, not clickable here, so they need no stored view or
    // listener.
    target.ll_front = Utils.findRequiredViewAsType(source, R.id.ll_front, "field 'll_front'", LinearLayout.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.ll_hold = Utils.findRequiredViewAsType(source, R.id.ll_hold, "field 'll_hold'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubmitIdentityCardPhotoAct target = this.target;
    // A second unbind throws instead of failing silently, because the first one cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_id_front = null;
    target.iv_id_back = null;
    target.iv_hold_id_card = null;
    target.ll_sumbit_card_photo = null;
    target.ll_front = null;
    target.ll_back = null;
    target.ll_hold = null;

    // Clearing the listeners drops the anonymous listener objects, each of which holds a reference
    // to the target activity.
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
    view2131230958.setOnClickListener(null);
    view2131230958 = null;
    view2131231065.setOnClickListener(null);
    view2131231065 = null;
  }
}
