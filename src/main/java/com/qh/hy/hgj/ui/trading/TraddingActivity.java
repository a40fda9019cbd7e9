/*
 * Menu screen whose three entries each open another screen. Taps reach onClick through the
 * generated TraddingActivity_ViewBinding. Order and cash queries both open OrderListActivity and
 * differ only in the PAGETYPE extra, "ORDER" or "CASH". Statistics opens TransStatisticsActivity
 * without extras.
 */
package com.qh.hy.hgj.ui.trading;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.ui.trading.order.OrderListActivity;
import com.qh.hy.hgj.ui.trading.statistics.TransStatisticsActivity;

/**
 * 交易
 */
public class TraddingActivity extends BaseActivity {
    @BindView(R.id.tv_order_query)
    TextView mTvOrderQuery;
    @BindView(R.id.tv_cash_query)
    TextView mTvCashQuery;

    @Override
    protected int getLayout() {
        return R.layout.activity_tradding;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig c = new HeaderConfig();
        c.title = "请选择";
        c.back = true;
        c.eventBus = false;
        c.statusBar = true;
        return c;
    }

    @OnClick({R.id.tv_order_query, R.id.tv_cash_query, R.id.tv_statistics})
    public void onClick(View v) {
        // A quick second tap is ignored, so the target screen is not opened twice.
        if (DoubleClickedUtils.isDoubleClicked()) return;
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_order_query:
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("PAGETYPE", "ORDER");
                break;
            case R.id.tv_cash_query:
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("PAGETYPE", "CASH");
                break;
            case R.id.tv_statistics:
                intent = new Intent(this, TransStatisticsActivity.class);
                break;
            // Any other view id falls back to the order query, so intent is always set before
            // startActivity.
            default:
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("PAGETYPE", "ORDER");
                break;
        }
        startActivity(intent);
    }
}
