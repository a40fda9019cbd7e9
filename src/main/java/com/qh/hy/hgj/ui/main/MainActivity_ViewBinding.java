/*
 * Butter Knife binding for MainActivity: the constructor looks up six views in the given root,
 * stores them in the activity's fields and routes clicks on iv_message to target.onClick(), while
 * unbind() clears those fields and the listener. unbind() may run only once; a second call throws
 * IllegalStateException.
 */
package com.qh.hy.hgj.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ivMessageView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the id is missing from the layout; the view is kept in
    // ivMessageView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onClick'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTvTodayMoney = Utils.findRequiredViewAsType(source, R.id.tv_todayMoney, "field 'mTvTodayMoney'", TextView.class);
    target.mTvYestdayMoney = Utils.findRequiredViewAsType(source, R.id.tv_yestdayMoney, "field 'mTvYestdayMoney'", TextView.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'mLlNotice'", LinearLayout.class);
    target.view_msg = Utils.findRequiredView(source, R.id.view_msg, "field 'view_msg'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMessage = null;
    target.mTvTodayMoney = null;
    target.mTvYestdayMoney = null;
    target.mTvNotice = null;
    target.mLlNotice = null;
    target.view_msg = null;

    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
  }
}
