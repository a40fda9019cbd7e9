/*
 * Shows a chart of daily transaction totals for a five-day window ending on a chosen date. init
 * sets the click listener, puts today into the date label, sets endTime to today and startTime to
 * four days earlier, then sends the first query. Picking a date rebuilds the window and queries
 * again. The query goes out through NetUtils, and its answer comes back as a QueryStatisticsEvent
 * handled on the main thread, which hides the loading dialog and either fills the chart or shows a
 * message. startTime and endTime are shared by all of these steps and are always yyyyMMdd strings.
 */
package com.qh.hy.hgj.ui.trading.statistics;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.QueryStatisticsEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.trading.data.DailyTrans;
import com.qh.hy.hgj.widget.SelfChartView;
import com.qh.hy.hgj.widget.YearMonthDayPickerDialog;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TransStatisticsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_choose_date)
    LinearLayout ll_choose_date;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.tv_choose_date)
    TextView tv_choose_date;
    @BindView(R.id.scv_container)
    SelfChartView scv_container;
    private SimpleDateFormat simpleDf;
    private String startTime;
    private String endTime;
    private List<DailyTrans> beenList;


    @Override
    protected void init() {
        super.init();
        initViews();
        initDatas();
        requestStatisticsInfo();
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = "交易统计";
        config.back = true;
        // Set to true here so the activity can receive the QueryStatisticsEvent that answers each
        // query.
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }


    private void initDatas() {
        // Calendar months are 0-based, so one is added for the label. The window is today and the
        // four days before it, five dates in all; for example, day 10 gives a startTime on day 6.
        simpleDf = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance(); // 当前日期
        endTime = simpleDf.format(cal.getTime());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        tv_choose_date.setText(year + "年" + month + "月" + day + "日");
        int beforeDay = -4;
        cal.add(Calendar.DATE, beforeDay);
        startTime = simpleDf.format(cal.getTime());
    }

    private void initViews() {
        ll_choose_date.setOnClickListener(this);
        beenList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_choose_date:
                showDatePickerDialog();
                break;
        }
    }

    /**
     * 弹出选择日期的对话框
     */
    private void showDatePickerDialog() {
        YearMonthDayPickerDialog datePickerDialog = new YearMonthDayPickerDialog(this, new YearMonthDayPickerDialog.OnClickLisener() {
            @Override
            public void onSurePressed(int year, int monthOfYear, int dayOfMonth) {
                // The dialog's month is taken as 1-based and lowered by one for Date and Calendar,
                // and Date counts years from 1900. The chosen date falls at midnight, so picking
                // today is not after the current time and is accepted.
                Date chooseDate = new Date(year - 1900, monthOfYear - 1, dayOfMonth);
                Date today = new Date();
                if (chooseDate.after(today)) {
                    //所选日期大于今天
                    TipDialogUtils.showCustomTip(TransStatisticsActivity.this, getString(R.string.trans_statistics_date_more_than_today));
                } else {
                    tv_choose_date.setText(year + "年" + monthOfYear + "月" + dayOfMonth + "日");
                    beenList.clear();
                    getStartTime(year, monthOfYear, dayOfMonth);
                    requestStatisticsInfo();
                }
            }

            @Override
            public void onCanclePressed() {
            }
        });
        datePickerDialog.show();
    }

    /**
     * Recomputes the window for a picked date: endTime is that date and startTime is four days
     * earlier. Calendar.add carries into the previous month or year when needed, so day 2 gives a
     * start near the end of the prior month.
     */
    private void getStartTime(int year, int month, int day) {
        Calendar cal = Calendar.getInstance(); // 当前日期
        cal.set(Calendar.YEAR, year); // 设置年
        cal.set(Calendar.MONTH, month - 1); // 设置月
        cal.set(Calendar.DAY_OF_MONTH, day); // 设置日
        endTime = simpleDf.format(cal.getTime());
        cal.add(Calendar.DATE, -4);
        startTime = simpleDf.format(cal.getTime());
    }

    private void requestStatisticsInfo() {
        // The dialog stays up until onEventMainThread dismisses it on the matching result event;
        // the request itself is sent without waiting.
        loadingDialog.show();
        RequestParam params = new RequestParam();
        params.put("CUSTID", UserHelper.getUser().getCUSTID());
        params.put("BEGINDATE", startTime);
        params.put("ENDDATE", endTime);
        params.put("VER", "66");
        NetUtils.queryStatisticsData(params);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryStatisticsEvent event) {
        loadingDialog.dismiss();
        NetResult result = (NetResult) event.getMsg();
        if (result != null && !TextUtils.isEmpty(result.getContent())) {
            Log.d("QueryStatisticsEvent", result.getContent());
            String content = result.getContent();
            // A "hasChanged" reply is not JSON and only raises a toast; the chart keeps its
            // previous data.
            if ("hasChanged".equals(content)) {
                ToastUtil.show(getString(R.string.data_has_changed));
                return;
            }
            try {
                JSONObject resultJson = new JSONObject(content);
                String resp = resultJson.optString("RESP");
                if ("000".equals(resp)) {
                    // getString throws if COLLTRANSLIST is absent, which lands in the catch below
                    // and shows the failure tip.
                    String dailyTrans = resultJson.getString("COLLTRANSLIST");
                    List<DailyTrans> transList = JSONArray.parseArray(dailyTrans, DailyTrans.class);
                    scv_container.clearTouch();
                    scv_container.setSelfCharBeanList(transList);
                } else {
                    TipDialogUtils.showCustomTip(TransStatisticsActivity.this, getString(R.string.get_daily_trans_statistics_failure));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                TipDialogUtils.showCustomTip(TransStatisticsActivity.this, getString(R.string.get_daily_trans_statistics_failure));
            }
        } else {
            // A null result or empty content is treated as a network failure.
            DialogUtils.showCustomTip(TransStatisticsActivity.this, getString(R.string.net_error));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.act_trans_statistics;
    }
}
