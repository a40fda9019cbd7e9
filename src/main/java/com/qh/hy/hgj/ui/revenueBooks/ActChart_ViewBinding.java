/*
 * Connects an ActChart screen to its layout: construction finds the date-pick area, stores it and
 * routes its clicks to onDateClick, then looks up the other ten views by type into the target's
 * fields. unbind clears those fields and detaches the click listener, and it may run only once.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.widget.BooksChartView;

/**
 * 收支统计
 */
public class ActChart_ViewBinding implements Unbinder {
    private ActChart target;

    /**
     * Kept separately so unbind can remove the click listener after the target's field has been
     * nulled.
     */
    private View datePickView;

    public ActChart_ViewBinding(ActChart target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActChart_ViewBinding(final ActChart target, View source) {
        this.target = target;

        View view;
        // Looked up untyped first so the same view serves both the field, after a checked cast,
        // and the click wiring.
        view = Utils.findRequiredView(source, R.id.ll_date_pick, "field 'mDatePickLl' and method 'onDateClick'");
        target.mDatePickLl = Utils.castView(view, R.id.ll_date_pick, "field 'mDatePickLl'", LinearLayout.class);
        datePickView = view;
        // Debounced clicks are ignored until the main thread posts their re-enable, so a quick
        // double tap calls onDateClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClick();
            }
        });
        target.mStartDateTv = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mStartDateTv'", TextView.class);
        target.mEndDateTv = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mEndDateTv'", TextView.class);
        target.mTransInAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_trans_in_amt, "field 'mTransInAmtTv'", TextView.class);
        target.mTransOutAmtTv = Utils.findRequiredViewAsType(source, R.id.tv_trans_out_amt, "field 'mTransOutAmtTv'", TextView.class);
        target.mTransModeRg = Utils.findRequiredViewAsType(source, R.id.rg_trans_mode, "field 'mTransModeRg'", RadioGroup.class);
        target.mTransInRb = Utils.findRequiredViewAsType(source, R.id.rb_trans_in, "field 'mTransInRb'", RadioButton.class);
        target.mTransOutRb = Utils.findRequiredViewAsType(source, R.id.rb_trans_out, "field 'mTransOutRb'", RadioButton.class);
        target.mChartTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_chart_title, "field 'mChartTitleTv'", TextView.class);
        target.mTransInBooksChart = Utils.findRequiredViewAsType(source, R.id.trans_in_books_chart_view, "field 'mTransInBooksChart'", BooksChartView.class);
        target.mTransOutBooksChart = Utils.findRequiredViewAsType(source, R.id.trans_out_books_chart_view, "field 'mTransOutBooksChart'", BooksChartView.class);
    }

    @Override
    public void unbind() {
        ActChart target = this.target;
        // The target reference doubles as the bound flag; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDatePickLl = null;
        target.mStartDateTv = null;
        target.mEndDateTv = null;
        target.mTransInAmtTv = null;
        target.mTransOutAmtTv = null;
        target.mTransModeRg = null;
        target.mTransInRb = null;
        target.mTransOutRb = null;
        target.mChartTitleTv = null;
        target.mTransInBooksChart = null;
        target.mTransOutBooksChart = null;

        // Detaching the listener ends the anonymous class's hold on the target, which would
        // otherwise last as long as the view.
        datePickView.setOnClickListener(null);
        datePickView = null;
    }
}
