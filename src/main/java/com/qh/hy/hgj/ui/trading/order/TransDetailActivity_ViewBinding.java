/*
 * Connects the transaction detail screen to its layout by finding seven views in a source view and
 * storing them in the activity's package-visible fields; unbind releases them. The one-argument
 * constructor searches the window's decor view.
 */
package com.qh.hy.hgj.ui.trading.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class TransDetailActivity_ViewBinding implements Unbinder {
    private TransDetailActivity target;

    public TransDetailActivity_ViewBinding(TransDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing id or a view of another class raises an exception naming
     * the quoted field, so the layout must keep all seven ids.
     */
    public TransDetailActivity_ViewBinding(TransDetailActivity target, View source) {
        this.target = target;

        target.mIvTransType = Utils.findRequiredViewAsType(source, R.id.iv_transType, "field 'mIvTransType'", ImageView.class);
        target.mTvTransMoney = Utils.findRequiredViewAsType(source, R.id.tv_transMoney, "field 'mTvTransMoney'", TextView.class);
        target.mTvPoundageNum = Utils.findRequiredViewAsType(source, R.id.tv_poundage_num, "field 'mTvPoundageNum'", TextView.class);
        target.mTvTransstate = Utils.findRequiredViewAsType(source, R.id.tv_transstate, "field 'mTvTransstate'", TextView.class);
        target.mTvShName = Utils.findRequiredViewAsType(source, R.id.tv_shName, "field 'mTvShName'", TextView.class);
        target.mTvTransTime = Utils.findRequiredViewAsType(source, R.id.tv_transTime, "field 'mTvTransTime'", TextView.class);
        target.mTvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'mTvOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        TransDetailActivity target = this.target;
        // A second unbind call fails here, because the first call cleared target before nulling
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvTransType = null;
        target.mTvTransMoney = null;
        target.mTvPoundageNum = null;
        target.mTvTransstate = null;
        target.mTvShName = null;
        target.mTvTransTime = null;
        target.mTvOrder = null;
    }
}
