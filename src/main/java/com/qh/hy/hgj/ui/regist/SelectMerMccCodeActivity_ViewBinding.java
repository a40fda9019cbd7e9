/*
 * Binds views of SelectMerMccCodeActivity's layout to the activity's fields and wires three level
 * TextViews to its click handlers, and unbind undoes this. The constructor looks up each required
 * view in the given root and stores it on the activity. For the three clickable TextViews it also
 * keeps its own reference, so unbind can detach their listeners after the activity's fields are
 * nulled. Binding happens once, before the activity reads these fields, and unbind may run only
 * once.
 */
package com.qh.hy.hgj.ui.regist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class SelectMerMccCodeActivity_ViewBinding implements Unbinder {
  private SelectMerMccCodeActivity target;

  /**
   * Kept so unbind can reach the view to remove its click listener after the activity's field has
   * been set to null.
   */
  private View tvMerMccLevel1View;

  private View tvMerMccLevel2View;

  private View tvMerMccLevel3View;

  public SelectMerMccCodeActivity_ViewBinding(SelectMerMccCodeActivity target) {
    // With only an activity, the window's decor view is the search root, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectMerMccCodeActivity_ViewBinding(final SelectMerMccCodeActivity target, View source) {
    this.target = target;

    View view;
    target.ll_multi_level = Utils.findRequiredViewAsType(source, R.id.ll_multi_level, "field 'll_multi_level'", LinearLayout.class);
    // If the id is absent, findRequiredView throws instead of returning null, and this text names
    // the field and method in the error.
    view = Utils.findRequiredView(source, R.id.tv_merMcc_level_1, "field 'tv_merMcc_level_1' and method 'onTvMerMccLevelOne'");
    target.tv_merMcc_level_1 = Utils.castView(view, R.id.tv_merMcc_level_1, "field 'tv_merMcc_level_1'", TextView.class);
    tvMerMccLevel1View = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been posted
    // through, so a fast double tap calls onTvMerMccLevelOne once.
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
    SelectMerMccCodeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_multi_level = null;
    target.tv_merMcc_level_1 = null;
    target.tv_merMcc_level_2 = null;
    target.tv_merMcc_level_3 = null;
    target.iv_next_level_1 = null;
    target.iv_next_level_2 = null;
    target.lv_select = null;

    // Listeners are removed through the stored views because the activity's fields were just
    // nulled; this drops the anonymous listeners' hold on the activity.
    tvMerMccLevel1View.setOnClickListener(null);
    tvMerMccLevel1View = null;
    tvMerMccLevel2View.setOnClickListener(null);
    tvMerMccLevel2View = null;
    tvMerMccLevel3View.setOnClickListener(null);
    tvMerMccLevel3View = null;
  }
}
