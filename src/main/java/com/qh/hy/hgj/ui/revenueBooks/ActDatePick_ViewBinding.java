/*
 * Wires ActDatePick's picker field to the R.id.pickerView view and clears it again on unbind.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.widget.datepick.DayPickerView;

public class ActDatePick_ViewBinding implements Unbinder {
  private ActDatePick target;

  public ActDatePick_ViewBinding(ActDatePick target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActDatePick_ViewBinding(ActDatePick target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a DayPickerView.
    target.mDayPickerView = Utils.findRequiredViewAsType(source, R.id.pickerView, "field 'mDayPickerView'", DayPickerView.class);
  }

  @Override
  public void unbind() {
    ActDatePick target = this.target;
    // A second unbind fails fast instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayPickerView = null;
  }
}
