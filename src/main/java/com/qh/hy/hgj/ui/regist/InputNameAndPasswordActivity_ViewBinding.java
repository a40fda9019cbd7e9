/*
 * Binds the registration activity's next button and content frame to its fields and sends button
 * clicks to onClickRegistBtnNext through a debouncing listener. The button view is kept in a field
 * so unbind can remove its listener. unbind clears both fields and throws if it is called a second
 * time.
 */
package com.qh.hy.hgj.ui.regist;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class InputNameAndPasswordActivity_ViewBinding implements Unbinder {
  private InputNameAndPasswordActivity target;

  private View view2131230764;

  public InputNameAndPasswordActivity_ViewBinding(InputNameAndPasswordActivity target) {
    // For an activity, the decor view is the root, so both ids are searched for across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public InputNameAndPasswordActivity_ViewBinding(final InputNameAndPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_regist_next, "field 'btn_regist_next' and method 'onClickRegistBtnNext'");
    target.btn_regist_next = Utils.castView(view, R.id.btn_regist_next, "field 'btn_regist_next'", Button.class);
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegistBtnNext();
      }
    });
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    InputNameAndPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_regist_next = null;
    target.fl_content = null;

    view2131230764.setOnClickListener(null);
    view2131230764 = null;
  }
}
