/*
 * Shows today's, this week's and this month's income and expense totals, and links to the chart,
 * order, flow and record screens. Each onResume fetches the three periods one after another.
 * queryDataByType posts a request tagged 1, 2 or 3, and the reply arrives as a
 * BooksCollectionEvent on the main thread. onEventMainThread fills that period's views and then
 * issues the request for the next tag. A failed or non-000 reply stops the chain, and later
 * periods keep whatever they showed before.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.BooksCollectionEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.ui.trading.order.OrderListActivity;
import com.qh.hy.lib.utils.DatesUtils;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营收账簿页面
 */
public class ActRevenueBooks extends BaseActivity {

    @BindView(R.id.tv_year_of_day)
    TextView mYearOfDayTv;
    @BindView(R.id.tv_year_of_week)
    TextView mYearOfWeekTv;
    @BindView(R.id.tv_year_of_month)
    TextView mYearOfMonthTv;
    @BindView(R.id.tv_today_trans_in)
    TextView mTodayTransInTv;
    @BindView(R.id.tv_today_trans_out)
    TextView mTodayTransOutTv;
    @BindView(R.id.tv_week_trans_in)
    TextView mWeekTransInTv;
    @BindView(R.id.tv_week_trans_out)
    TextView mWeekTransOutTv;
    @BindView(R.id.tv_month_trans_in)
    TextView mMonthTransInTv;
    @BindView(R.id.tv_month_trans_out)
    TextView mMonthTransOutTv;

    @BindView(R.id.iv_rightButton)
    ImageView mRightButtonIv;

    @BindView(R.id.rl_auto_trans)
    RelativeLayout mAutoTransRl;
    @BindView(R.id.rl_trans_flow)
    RelativeLayout mEditTransRl;
    @BindView(R.id.iv_record)
    ImageView mRecordIv;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = getString(R.string.revenue_books);
        headerConfig.back = true;
        // Enabled because this screen receives BooksCollectionEvent through the @Subscribe method
        // below.
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);
        return headerConfig;
    }

    @Override
    protected int getLayout() {
        return R.layout.act_revenue_books;
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the today, week, month chain each time the activity comes to the foreground.
        requestData();
    }

    private void initView() {

        mRightButtonIv.setImageResource(R.drawable.ic_chart);
        mRightButtonIv.setVisibility(View.VISIBLE);

        // Set once in init from the current year and not refreshed on resume.
        String timeStr = TimeFormatUtil.getTimeStr("yyyy年", Calendar.getInstance().getTime());
        mYearOfDayTv.setText(timeStr);
        mYearOfWeekTv.setText(timeStr);
        mYearOfMonthTv.setText(timeStr);
    }

    private void requestData() {
        requestTodayTrans();
    }

    private void requestTodayTrans() {
        Calendar calendar = Calendar.getInstance();
        String dateStr = TimeFormatUtil.getTimeStr("yyyyMMdd", calendar.getTime());
        queryDataByType(dateStr, dateStr, 1);
    }

    private void requestWeekTrans() {
        Calendar calendar = Calendar.getInstance();
        String endDate = TimeFormatUtil.getTimeStr("yyyyMMdd", calendar.getTime());
        // The start date is DatesUtils.getDayOfWeek() - 2 days before today, and today is the end.
        String startDate = DatesUtils.getBeforeDay(DatesUtils.getDayOfWeek() - 2, "yyyyMMdd");
        queryDataByType(startDate, endDate, 2);
    }

    private void requestMonthTrans() {
        Calendar calendar = Calendar.getInstance();
        String endDate = TimeFormatUtil.getTimeStr("yyyyMMdd", calendar.getTime());
        // The month range runs from the first day of the current month to today.
        String startDate = DatesUtils.getFirstDayOfMonth("yyyyMMdd");
        queryDataByType(startDate, endDate, 3);
    }

    /**
     * tag tells the reply handler which period the answer belongs to. It travels on the event
     * object passed to the network call, not in the request parameters.
     */
    private void queryDataByType(String startDate, String endDate, int tag) {
        RequestParam param = new RequestParam();
        param.put("BEGINDATE", startDate);
        param.put("ENDDATE", endDate);
        param.put("ISNEEDDETAIL", "N");
        // Shown for each request and dismissed by each reply, so it goes off and on again between
        // the three steps.
        loadingDialog.show();
        BooksCollectionEvent bookEvent = new BooksCollectionEvent();
        bookEvent.setTAG(tag);
        NetUtils.requestDataWithSession(param, "/mps/cloud/collectRevenueAcctLog.do", bookEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooksCollectionEvent bookEvent) {
        loadingDialog.dismiss();
        NetResult result = (NetResult) bookEvent.getMsg();
        // A missing result or an empty body shows the network error tip and ends the chain.
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            TipDialogUtils.showCustomTip(this, R.string.net_error);
            return;
        }
        String content = result.getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString throws when RESPCODE is absent, which lands in the catch below. The
            // amounts use optString and become empty text when absent.
            String respCode = jsonObject.getString("RESPCODE");
            if ("000".equals(respCode)) {
                String zcTotalAmt = jsonObject.optString("ZCTOTALAMT");
                String srTotalAmt = jsonObject.optString("SRTOTALAMT");
                int tag = bookEvent.getTAG();
                // Tags 1 and 2 each request the next period after filling their views. Tag 3 ends
                // the chain, and any other tag is ignored.
                switch (tag) {
                    case 1:
                        // SRTOTALAMT fills the "in" view and ZCTOTALAMT the "out" view, shown as
                        // received with no formatting.
                        mTodayTransInTv.setText(srTotalAmt);
                        mTodayTransOutTv.setText(zcTotalAmt);
                        requestWeekTrans();
                        break;
                    case 2:
                        mWeekTransInTv.setText(srTotalAmt);
                        mWeekTransOutTv.setText(zcTotalAmt);
                        requestMonthTrans();
                        break;
                    case 3:
                        mMonthTransInTv.setText(srTotalAmt);
                        mMonthTransOutTv.setText(zcTotalAmt);
                        break;
                }

            } else {
                // On a non-000 code, StringUtil reports the error from the JSON, and no further
                // periods are requested.
                StringUtil.getErrorMsg(this, jsonObject);
            }
        } catch (JSONException e) {
            TipDialogUtils.showCustomTip(this, R.string.net_error);
            e.printStackTrace();
        }

    }

    @OnClick(R.id.iv_rightButton)
    public void onChartClick() {
        // Opens ActChart with no extras.
        startActivity(new Intent(this, ActChart.class));
    }

    @OnClick(R.id.rl_auto_trans)
    public void onAutoTransClick() {
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putExtra("PAGETYPE", "ORDER");
        startActivity(intent);
    }

    @OnClick(R.id.rl_trans_flow)
    public void onTransFlowClick() {
        startActivity(new Intent(this, ActTransactionFlow.class));
    }

    @OnClick(R.id.iv_record)
    public void onRecordClick() {
        Intent intent = new Intent(this, ActBooksRecord.class);
        intent.putExtra("FROM", "fromRevenueBooks");
        startActivity(intent);
    }
}
