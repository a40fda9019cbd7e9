/*
 * Connects the MCC selection activity to its layout. The constructor looks up each bound view by
 * id, stores it in the activity's fields and attaches debounced click listeners from the three
 * breadcrumb views to their handler methods. unbind clears those fields and detaches the
 * listeners, and it may run only once.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ActSelectMerMccCodeForJinjian_ViewBinding implements Unbinder {
  private ActSelectMerMccCodeForJinjian target;

  private View tvMerMccLevel1View;
  private View tvMerMccLevel2View;
  private View tvMerMccLevel3View;

  /**
   * Binds against the window's decor view, so the activity's content layout must already be set.
   */
  public ActSelectMerMccCodeForJinjian_ViewBinding(ActSelectMerMccCodeForJinjian target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActSelectMerMccCodeForJinjian_ViewBinding(final ActSelectMerMccCodeForJinjian target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id, and the description string names
    // the missing field in the message.
    target.ll_multi_level = Utils.findRequiredViewAsType(source, R.id.ll_multi_level, "field 'll_multi_level'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_merMcc_level_1, "field 'tv_merMcc_level_1' and method 'onTvMerMccLevelOne'");
    target.tv_merMcc_level_1 = Utils.castView(view, R.id.tv_merMcc_level_1, "field 'tv_merMcc_level_1'", TextView.class);
    // Kept so unbind can remove this listener later.
    tvMerMccLevel1View = view;
    // DebouncingOnClickListener drops a click that follows another too closely, in addition to the
    // activity's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMerMccLevelOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_merMcc_level_2, "field 'tv_merMcc_level_2' and method 'onTvMerMccLevelTwo'");
    target.tv_merMcc_level_2 = Utils.castView(view, R.id.tv_merMcc_level_2, "field 'tv_merMcc_level_2'", TextView.class);
    tvMerMccLevel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMerMccLevelTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_merMcc_level_3, "field 'tv_merMcc_level_3' and method 'onTvMerMccLevelThree'");
    target.tv_merMcc_level_3 = Utils.castView(view, R.id.tv_merMcc_level_3, "field 'tv_merMcc_level_3'", TextView.class);
    tvMerMccLevel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMerMccLevelThree();
      }
    });
    target.iv_next_level_1 = Utils.findRequiredViewAsType(source, R.id.iv_next_level_1, "field 'iv_next_level_1'", ImageView.class);
    target.iv_next_level_2 = Utils.findRequiredViewAsType(source, R.id.iv_next_level_2, "field 'iv_next_level_2'", ImageView.class);
    target.lv_select = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lv_select'", ListView.class);
  }

  @Override
  public void unbind() {
    ActSelectMerMccCodeForJinjian target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_multi_level = null;
    target.tv_merMcc_level_1 = null;
    target.tv_merMcc_level_2 = null;
    target.tv_merMcc_level_3 = null;
    target.iv_next_level_1 = null;
    target.iv_next_level_2 = null;
    target.lv_select = null;

    // Listeners are removed so the views no longer call into the activity whose bindings were
    // cleared.
    tvMerMccLevel1View.setOnClickListener(null);
    tvMerMccLevel1View = null;
    tvMerMccLevel2View.setOnClickListener(null);
    tvMerMccLevel2View = null;
    tvMerMccLevel3View.setOnClickListener(null);
    tvMerMccLevel3View = null;
  }
}
