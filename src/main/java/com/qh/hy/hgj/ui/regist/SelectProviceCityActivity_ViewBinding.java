/*
 * Binds SelectProviceCityActivity's province label, city label, arrow image and list to its
 * fields, and routes taps on the province label to onTvProviceClick. Only the province label gets
 * a listener, so only that view is kept in tvProviceView for unbind to detach. unbind nulls every
 * bound field and throws if it runs twice.
 */
package com.qh.hy.hgj.ui.regist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class SelectProviceCityActivity_ViewBinding implements Unbinder {
  private SelectProviceCityActivity target;

  private View tvProviceView;

  public SelectProviceCityActivity_ViewBinding(SelectProviceCityActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectProviceCityActivity_ViewBinding(final SelectProviceCityActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_provice, "field 'tv_provice' and method 'onTvProviceClick'");
    target.tv_provice = Utils.castView(view, R.id.tv_provice, "field 'tv_provice'", TextView.class);
    tvProviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProviceClick();
      }
    });
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.iv_next_level = Utils.findRequiredViewAsType(source, R.id.iv_next_level, "field 'iv_next_level'", ImageView.class);
    target.lv_select = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lv_select'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectProviceCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_provice = null;
    target.tv_city = null;
    target.iv_next_level = null;
    target.lv_select = null;

    // Detaching through the saved view drops the listener that holds the activity.
    tvProviceView.setOnClickListener(null);
    tvProviceView = null;
  }
}
