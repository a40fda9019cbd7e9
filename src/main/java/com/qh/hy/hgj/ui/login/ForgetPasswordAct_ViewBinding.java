/*
 * Binds btn_forget_next into ForgetPasswordAct and sends its clicks to onNextClick through a
 * DebouncingOnClickListener, which drops clicks that come in quick succession.
 */
package com.qh.hy.hgj.ui.login;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ForgetPasswordAct_ViewBinding implements Unbinder {
  private ForgetPasswordAct target;

  private View view7f080057;

  @UiThread
  public ForgetPasswordAct_ViewBinding(ForgetPasswordAct target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordAct_ViewBinding(final ForgetPasswordAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_forget_next, "field 'btn_forget_next' and method 'onNextClick'");
    target.btn_forget_next = Utils.castView(view, R.id.btn_forget_next, "field 'btn_forget_next'", Button.class);
    view7f080057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordAct target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_forget_next = null;

    // The listener is removed so the button no longer holds a reference to the activity.
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
  }
}
