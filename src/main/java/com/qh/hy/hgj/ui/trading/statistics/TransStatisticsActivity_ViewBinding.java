/*
 * Connects the transaction statistics screen to its layout: the constructor finds the date row,
 * container, date label and chart view in a source view and stores them on the activity, and
 * unbind clears those fields. The one-argument form searches the window's decor view.
 */
package com.qh.hy.hgj.ui.trading.statistics;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.widget.SelfChartView;

public class TransStatisticsActivity_ViewBinding implements Unbinder {
    private TransStatisticsActivity target;

    public TransStatisticsActivity_ViewBinding(TransStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each view is required, so a missing id or a wrong class throws an exception naming the
     * quoted field; the chart must be a SelfChartView.
     */
    public TransStatisticsActivity_ViewBinding(TransStatisticsActivity target, View source) {
        this.target = target;

        target.ll_choose_date = Utils.findRequiredViewAsType(source, R.id.ll_choose_date, "field 'll_choose_date'", LinearLayout.class);
        target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
        target.tv_choose_date = Utils.findRequiredViewAsType(source, R.id.tv_choose_date, "field 'tv_choose_date'", TextView.class);
        target.scv_container = Utils.findRequiredViewAsType(source, R.id.scv_container, "field 'scv_container'", SelfChartView.class);
    }

    @Override
    public void unbind() {
        TransStatisticsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_choose_date = null;
        target.fl_container = null;
        target.tv_choose_date = null;
        target.scv_container = null;
    }
}
