/*
 * Connects the order list screen to its layout: the constructor looks up five views in a source
 * view and stores them in the activity's fields, and unbind clears them again. The one-argument
 * constructor uses the activity window's decor view as the source, so it only finds the views once
 * the content view has been set.
 */
package com.qh.hy.hgj.ui.trading.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.qh.hy.hgj.R;

public class OrderListActivity_ViewBinding implements Unbinder {
    private OrderListActivity target;

    public OrderListActivity_ViewBinding(OrderListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception if the id is absent or the view has another type, and the
     * quoted field name appears in that message.
     */
    public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'mXRefreshView'", XRefreshView.class);
        target.mTvRightButton = Utils.findRequiredViewAsType(source, R.id.tv_rightButton, "field 'mTvRightButton'", TextView.class);

        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvTotleMoney = Utils.findRequiredViewAsType(source, R.id.tv_totle_money, "field 'mTvTotleMoney'", TextView.class);

    }

    @Override
    public void unbind() {
        OrderListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mXRefreshView = null;
        target.mTvRightButton = null;
        target.mTvCount = null;
        target.mTvTotleMoney = null;
    }
}
