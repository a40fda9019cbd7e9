/*
 * Shows income and expense totals and two daily charts for a date range. init first puts the range
 * into the two date labels, then draws a thirty-day placeholder in both charts, then sends a
 * request built from those labels. The EventBus reply on the main thread fills the totals and
 * replaces the chart data with per-day points. A radio group toggles which of the two charts is
 * visible, and tapping the date area opens the picker and closes this screen.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.BooksChartTransEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.ui.revenueBooks.bean.ChartValueBean;
import com.qh.hy.hgj.ui.revenueBooks.bean.CollRevenDto;
import com.qh.hy.hgj.widget.BooksChartView;
import com.qh.hy.lib.utils.DatesUtils;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收支统计
 */
public class ActChart extends BaseActivity {
    @BindView(R.id.ll_date_pick)
    LinearLayout mDatePickLl;
    @BindView(R.id.tv_start_date)
    TextView mStartDateTv;
    @BindView(R.id.tv_end_date)
    TextView mEndDateTv;
    @BindView(R.id.tv_trans_in_amt)
    TextView mTransInAmtTv;
    @BindView(R.id.tv_trans_out_amt)
    TextView mTransOutAmtTv;
    @BindView(R.id.rg_trans_mode)
    RadioGroup mTransModeRg;
    @BindView(R.id.rb_trans_in)
    RadioButton mTransInRb;
    @BindView(R.id.rb_trans_out)
    RadioButton mTransOutRb;
    @BindView(R.id.tv_chart_title)
    TextView mChartTitleTv;
    @BindView(R.id.trans_in_books_chart_view)
    BooksChartView mTransInBooksChart;
    @BindView(R.id.trans_out_books_chart_view)
    BooksChartView mTransOutBooksChart;
    // 列表数据
    private List<CollRevenDto> mTransList = new ArrayList<>();
    /**
     * Per-day chart points built from mTransList; formatData only appends to these and never
     * clears them.
     */
    private List<ChartValueBean> mTransInList = new ArrayList<>();
    private List<ChartValueBean> mTransOutList = new ArrayList<>();

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.chart);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.act_chart;
    }

    @Override
    protected void init() {
        super.init();
        // initParams has to run before requestData, since requestTransData reads the range back
        // from the date labels it fills.
        initParams();
        initAction();
        requestData();
    }

    private void initParams() {
        Intent dataIntent = getIntent();
        String startDate = dataIntent.getStringExtra("startDate");
        String endDate;
        // Without a startDate extra the range defaults to the first day of the current month
        // through today, both as yyyy-MM-dd; with one, the end date is taken from the intent as
        // given.
        if (TextUtils.isEmpty(startDate)) {
            startDate = DatesUtils.getFirstDayOfMonth("yyyy-MM-dd");
            endDate = TimeFormatUtil.getTimeStr("yyyy-MM-dd", Calendar.getInstance().getTime());
        } else {
            endDate = dataIntent.getStringExtra("endDate");
        }
        mStartDateTv.setText(startDate);
        mEndDateTv.setText(endDate);
    }

    private void initAction() {
        mTransModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids are handled; which chart shows before the first change
                // depends on the layout.
                switch (checkedId) {
                    case R.id.rb_trans_in:
                        mChartTitleTv.setText(R.string.trans_in);
                        mTransInBooksChart.setVisibility(View.VISIBLE);
                        mTransOutBooksChart.setVisibility(View.GONE);
                        break;
                    case R.id.rb_trans_out:
                        mChartTitleTv.setText(R.string.trans_out);
                        mTransInBooksChart.setVisibility(View.GONE);
                        mTransOutBooksChart.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.ll_date_pick)
    public void onDateClick() {
        Intent intent = new Intent(this, ActDatePick.class);
        intent.putExtra("from", "ActChart");
        // Finishing this instance drops its lists and charts; a later start reads fresh startDate
        // and endDate extras in initParams.
        startActivity(intent);
        // finish the current activity
        finish();
    }

    private void requestData() {
        initData();
        requestTransData();
    }

    private void requestTransData() {
        String startTime = mStartDateTv.getText().toString().trim();
        String endTime = mEndDateTv.getText().toString().trim();
        // Strips the dashes, so a ten-character yyyy-MM-dd label becomes the eight-digit yyyyMMdd
        // form sent as BEGINDATE and ENDDATE.
        startTime = startTime.replaceAll("-", "");
        endTime = endTime.replaceAll("-", "");
        RequestParam param = new RequestParam();
        param.put("BEGINDATE", startTime);
        param.put("ENDDATE", endTime);
        param.put("ISNEEDDETAIL", "Y");
        loadingDialog.show();
        // The reply arrives later as a BooksChartTransEvent handled by onEventMainThread, which
        // dismisses the loading dialog shown above.
        NetUtils.requestDataWithSession(param, "/mps/cloud/collectRevenueAcctLog.do", new BooksChartTransEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooksChartTransEvent event) {
        loadingDialog.dismiss();
        final NetResult result = (NetResult) event.getMsg();
        // A null result or an empty body is treated as a network failure and shown as a tip
        // dialog.
        if (result != null && !TextUtils.isEmpty(result.getContent())) {
            String content = result.getContent();
            try {
                JSONObject json = new JSONObject(content);
                // getString throws if RESPCODE is absent; the catch below only logs it, leaving
                // the totals and placeholder charts as they were.
                if ("000".equals(json.getString("RESPCODE"))) {
                    // 收入和支出总额
                    String totalOutAmt = json.optString("ZCTOTALAMT");
                    // optString yields an empty string for a missing total, and that is shown as
                    // is.
                    String totalAmt = json.optString("SRTOTALAMT");
                    mTransInAmtTv.setText(totalAmt);
                    mTransOutAmtTv.setText(totalOutAmt);
                    JSONArray array = json.optJSONArray("COLLREVENLIST");
                    if (array != null && array.length() > 0) {
                        mTransList = JSON.parseArray(array.toString(), CollRevenDto.class);
                        // 格式化数据到list集合中
                        formatData(mTransList);
                    } else {
                        ToastUtil.show(getString(R.string.cant_find_record));
                    }
                    // Runs even when the list is empty, so the placeholder from initData is
                    // replaced by whatever the two lists hold.
                    mTransInBooksChart.setValue(mTransInList);
                    mTransOutBooksChart.setValue(mTransOutList);
                } else {
                    StringUtil.getErrorMsg(this, json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            TipDialogUtils.showCustomTip(this, R.string.net_error);
        }
    }

    private void formatData(List<CollRevenDto> transList) {
        try {
            for (CollRevenDto dto : transList) {
                // Turns each yyyyMMdd transaction date into an MM-dd label shared by that day's
                // income and expense points.
                String transDate = TimeFormatUtil.changeDate("MM-dd",
                        dto.getTRANSDATE(), "yyyyMMdd");
                mTransInList.add(new ChartValueBean(transDate, dto.getSRTRANSAMT()));
                mTransOutList.add(new ChartValueBean(transDate, dto.getZCTRANSAMT()));
            }
        } catch (ParseException e) {
            // A date that fails to parse ends the loop, so points already appended stay and later
            // rows are skipped.
            e.printStackTrace();
        }
    }

    private void initData() {
        // 三十天的时间跨度
        List<ChartValueBean> timeList = new ArrayList<>();
        for (int i = 30; i > 0; i--) {
            String time = DatesUtils.getBeforeDay(i, "yyyyMMdd");
            // Drops the first four characters, the year, leaving the month and day digits as the
            // label.
            time = time.substring(4);
            // 初始化数据
            DecimalFormat df = new DecimalFormat("##.##");
            // DecimalFormat with pattern ##.## prints zero as 0, so every placeholder point is 0
            // except the last.
            String value = df.format(0);
            if (i == 1) {
                // The last iteration, with i equal to 1, gets 10000 instead of 0.
                value = df.format(10000);
            }
            ChartValueBean bean = new ChartValueBean(time, value);
            timeList.add(bean);
        }

        // Both charts receive the same list instance of thirty placeholder points.
        mTransInBooksChart.setValue(timeList);
        mTransOutBooksChart.setValue(timeList);
    }
}
