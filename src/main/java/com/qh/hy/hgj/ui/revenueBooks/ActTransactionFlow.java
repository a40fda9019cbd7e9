/*
 * Shows a paged list of revenue account log rows for a date range, filtered by income, expense or
 * all, together with the period's income and expense totals. Each fetch goes through requestData,
 * which posts the range, mode and page. The reply arrives as a BooksTransFlowEvent handled on the
 * main thread by onEventMainThread, which parses it, updates the totals and mTotalNum, and merges
 * the rows into mTransFlowInfoList. Mode changes, pull-down refresh and onResume reset mPageNum to
 * 1 before requesting, while pull-up increments it. mTransMode must be set before each request
 * because the reply handler reads it. Dates picked in ActDatePick are written to the date labels,
 * which requestData reads on the next reload.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.BooksTransFlowEvent;
import com.qh.hy.hgj.interfaces.ItemClickListener;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.ui.revenueBooks.adapter.TransactionFlowAdapter;
import com.qh.hy.hgj.ui.revenueBooks.bean.TransFlowInfo;
import com.qh.hy.hgj.widget.CustomHeaderView;
import com.qh.hy.lib.utils.DatesUtils;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActTransactionFlow extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.rb_all_mode)
    RadioButton mAllModeRb;
    @BindView(R.id.rb_trans_in_mode)
    RadioButton mTransInModeRb;
    @BindView(R.id.rb_trans_out_mode)
    RadioButton mTransOutModeRb;
    @BindView(R.id.xrefresh_view)
    XRefreshView mXRefreshView;
    @BindView(R.id.recyclerView)
    RecyclerView mTransFlowRecyclerView;
    private TransactionFlowAdapter mAdapter;
    /**
     * Mode codes are sent as TRANSMODE and also serve as switch keys in onEventMainThread to pick
     * which server count applies.
     */
    private static final String TRANS_MODE_ALL = "";//全部
    private static final String TRANS_MODE_IN = "1";//收入
    private static final String TRANS_MODE_OUT = "0";//支出
    /**
     * requestData receives the mode as an argument, but the reply handler reads this field, so it
     * must match the mode of the request in flight.
     */
    private String mTransMode = TRANS_MODE_ALL;
    /**
     * 1-based page sent as PAGENUM. Page 1 replaces the shown rows and any later page appends to
     * them.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * Row count the server reports for the current mode. Load-more compares it with the adapter
     * size to decide whether another page exists.
     */
    private int mTotalNum = 0;
    /**
     * Rows accumulated across pages. It is reassigned to handleData's result, which is this same
     * list.
     */
    private List<TransFlowInfo> mTransFlowInfoList = new ArrayList<>();

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = getString(R.string.flow);
        headerConfig.back = true;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = true;
        return headerConfig;
    }

    @Override
    protected void init() {
        super.init();
        initParams();
        initAction();
    }

    private void initParams() {
        // The default range runs from the first day of this month to today in yyyy-MM-dd.
        // requestData strips the dashes, sending yyyyMMdd.
        String startDate = DatesUtils.getFirstDayOfMonth("yyyy-MM-dd");
        String currentDate = TimeFormatUtil.getTimeStr("yyyy-MM-dd",
                Calendar.getInstance().getTime());
        mStartDateTv.setText(startDate);
        mEndDateTv.setText(currentDate);

        // Tapping a row opens ActBooksRecord with the clicked item as a Serializable extra, so the
        // adapter's items must be Serializable or the cast throws.
        mAdapter = new TransactionFlowAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                Intent intent = new Intent(ActTransactionFlow.this, ActBooksRecord.class);
                intent.putExtra("FROM", "fromTransFlow");
                Bundle bundle = new Bundle();
                bundle.putSerializable("TransFlowInfo", (Serializable) obj);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mTransFlowRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(false);
        mTransFlowRecyclerView.setLayoutManager(layoutManager);
        mTransFlowRecyclerView.setAdapter(mAdapter);

        mXRefreshView.setCustomHeaderView(new CustomHeaderView(this));
        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(true);
        // Load-more is manual: auto loading is off and releasing the pull-up drag triggers
        // onLoadMore.
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.enableReleaseToLoadMore(true);
        mXRefreshView.enableRecyclerViewPullUp(true);
        mXRefreshView.enablePullUpWhenLoadCompleted(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                //加载更多
                if (mTotalNum == mAdapter.getItemCount() - 1) {
                    ToastUtil.show("没有更多数据了");
                    mXRefreshView.setLoadComplete(true);
                } else {
                    mXRefreshView.setLoadComplete(false);
                    // The page is advanced before the request so the next PAGENUM is sent and the
                    // reply appends.
                    mPageNum++;
                    requestData(mTransMode);
                }
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Only a pull-down restarts from page 1. The list is replaced when the page-1
                // reply arrives, not here.
                if (isPullDown) {//下拉刷新
                    mXRefreshView.setLoadComplete(false);
                    mPageNum = 1;
                    requestData(mTransMode);
                }
            }
        });
    }

    private void initAction() {
        mDatePickLl.setOnClickListener(this);

        mTransModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                // Each button stores its mode first, then scrolls to the top, re-enables load-more
                // and fetches page 1.
                switch (radioButtonId) {
                    case R.id.rb_all_mode://全部
                        mTransMode = TRANS_MODE_ALL;
                        mTransFlowRecyclerView.smoothScrollToPosition(0);
                        mXRefreshView.setLoadComplete(false);
                        mPageNum = 1;
                        requestData(TRANS_MODE_ALL);
                        break;
                    case R.id.rb_trans_in_mode://收入
                        mTransMode = TRANS_MODE_IN;
                        mTransFlowRecyclerView.smoothScrollToPosition(0);
                        mXRefreshView.setLoadComplete(false);
                        mPageNum = 1;
                        requestData(TRANS_MODE_IN);
                        break;
                    case R.id.rb_trans_out_mode://支出
                        mTransMode = TRANS_MODE_OUT;
                        mTransFlowRecyclerView.smoothScrollToPosition(0);
                        mXRefreshView.setLoadComplete(false);
                        mPageNum = 1;
                        requestData(TRANS_MODE_OUT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, including after the date picker closes, so
        // the list always reloads from page 1 with the current dates and checked mode.
        mPageNum = 1;
        mTotalNum = 0;
        mTransFlowRecyclerView.smoothScrollToPosition(0);
        mXRefreshView.setLoadComplete(false);
        // If no mode button is checked, no request is made.
        if (mAllModeRb.isChecked()) {//全部交易
            mTransMode = TRANS_MODE_ALL;
            requestData(TRANS_MODE_ALL);
        } else if (mTransInModeRb.isChecked()) {//收入
            mTransMode = TRANS_MODE_IN;
            requestData(TRANS_MODE_IN);
        } else if (mTransOutModeRb.isChecked()) {//支出
            mTransMode = TRANS_MODE_OUT;
            requestData(TRANS_MODE_OUT);
        }
    }

    private void requestData(String transFlowType) {
        // The labels hold yyyy-MM-dd, and the dashes are removed to form the request dates.
        String startDate = mStartDateTv.getText().toString().trim().replaceAll("-", "");
        String endDate = mEndDateTv.getText().toString().trim().replaceAll("-", "");
        RequestParam param = new RequestParam();
        param.put("TRANSMODE", transFlowType);
        param.put("BEGINDATE", startDate);
        param.put("ENDDATE", endDate);
        param.put("PAGESIZE", mPageSize);
        param.put("PAGENUM", mPageNum);
        // Dismissed in onEventMainThread when the reply event arrives.
        loadingDialog.show();
        // The result comes back asynchronously as a BooksTransFlowEvent, picked up by
        // onEventMainThread.
        NetUtils.requestDataWithSession(param, "/mps/cloud/queryRevenueAcctLog.do", new BooksTransFlowEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooksTransFlowEvent event) {
        // Both the refresh and load-more indicators are stopped whatever the outcome, since either
        // could have started this request.
        loadingDialog.dismiss();
        mXRefreshView.stopLoadMore();
        mXRefreshView.stopRefresh();
        NetResult result = (NetResult) event.getMsg();
        if (result != null && !TextUtils.isEmpty(result.getContent())) {
            String content = result.getContent();
            try {
                JSONObject jsonObject = new JSONObject(content);
                String respCode = jsonObject.getString("RESPCODE");
                // Only "000" is treated as success. Any other code is handed to
                // StringUtil.getErrorMsg with the whole response.
                if ("000".equals(respCode)) {
                    int totalNum;
                    // Missing or empty counts are read as 0.
                    int totalZcNum = TextUtils.isEmpty(jsonObject.optString("ZCTOTALCNT")) ? 0 :
                            Integer.parseInt(jsonObject.optString("ZCTOTALCNT"));//总支出笔数
                    int totalSrNum = TextUtils.isEmpty(jsonObject.optString("SRTOTALCNT")) ? 0 :
                            Integer.parseInt(jsonObject.optString("SRTOTALCNT"));//总收入笔数
                    // The paging total depends on the mode. For example, ZCTOTALCNT 4 and
                    // SRTOTALCNT 9 give 13 for all, 9 for income and 4 for expense.
                    switch (mTransMode) {
                        case TRANS_MODE_ALL://全部
                            totalNum = (totalZcNum + totalSrNum);
                            mTotalNum = totalNum;
                            break;
                        case TRANS_MODE_IN://收入
                            mTotalNum = totalSrNum;
                            break;
                        case TRANS_MODE_OUT://支出
                            mTotalNum = totalZcNum;
                            break;
                        default:
                            break;
                    }
                    // The load-more footer is attached only once more than one page of 10 exists.
                    // The null check keeps later replies from replacing it.
                    if (mTotalNum > 10) {
                        if (mAdapter.getCustomLoadMoreView() == null) {
                            mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
                        }
                    }

                    // Both totals are shown as sent by the server, whichever mode is selected.
                    String transInAmt = jsonObject.optString("SRTOTALAMT");
                    String transOutAmt = jsonObject.optString("ZCTOTALAMT");
                    mTransInAmtTv.setText(transInAmt);
                    mTransOutAmtTv.setText(transOutAmt);

                    JSONArray jsonArray = jsonObject.optJSONArray("REVENLOGLIST");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<TransFlowInfo> transFlowInfoList = JSON.parseArray(jsonArray.toString(),
                                TransFlowInfo.class);

                        // Page 1 replaces the accumulated rows and later pages append. Either way,
                        // the date headers are recomputed over the whole list.
                        if (mPageNum == 1) {//首次请求
                            mTransFlowInfoList.clear();
                            mTransFlowInfoList.addAll(transFlowInfoList);
                            mTransFlowInfoList = handleData(mTransFlowInfoList);
                            mAdapter.setDataSet(mTransFlowInfoList);
                        } else {
                            mTransFlowInfoList.addAll(transFlowInfoList);
                            mTransFlowInfoList = handleData(mTransFlowInfoList);
                            mAdapter.setDataSet(mTransFlowInfoList);
                        }
                    } else {
                        // An empty or absent array clears the whole list and shows a no-records
                        // toast.
                        mTransFlowInfoList.clear();
                        mAdapter.setDataSet(mTransFlowInfoList);
                        ToastUtil.show(getString(R.string.cant_find_record));
                    }
                } else {
                    StringUtil.getErrorMsg(this, jsonObject);
                }
            } catch (JSONException e) {
                TipDialogUtils.showCustomTip(this, R.string.net_error);
                e.printStackTrace();
            }
        } else {
            TipDialogUtils.showCustomTip(this, R.string.net_error);
        }
    }

    /**
     * 处理数据：将重复的日期隐藏掉，同一日期只在第一条显示
     */
    private List<TransFlowInfo> handleData(List<TransFlowInfo> transFlowInfoList) {
        // Works in place and needs a non-empty list. Only consecutive equal dates are merged:
        // dates A, A, B show A, blank, B, while A, B, A shows all three. The list must be grouped
        // by date for each date to appear once.
        List<TransFlowInfo> list = transFlowInfoList;
        String checkDate = list.get(0).getTRANSDATE();
        list.get(0).setShowDate(checkDate);
        for (int i = 1; i < list.size(); i++) {
            TransFlowInfo transFlowInfo = list.get(i);
            String date = transFlowInfo.getTRANSDATE();
            if (date.equals(checkDate)) {
                transFlowInfo.setShowDate("");
            } else {
                transFlowInfo.setShowDate(date);
                checkDate = date;
            }
        }
        return transFlowInfoList;
    }

    @Override
    public void onClick(View v) {
        // Only the date-picker row is handled.
        switch (v.getId()) {
            case R.id.ll_date_pick:
                onDateClick();
                break;
            default:
                break;
        }
    }

    /**
     * 显示日期选择
     */
    public void onDateClick() {
        Intent intent = new Intent(ActTransactionFlow.this, ActDatePick.class);
        // Request code 1 pairs with case 1 in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Only the labels are updated here. The reload with the new range happens in
                    // onResume, which Android calls after this when the activity comes back.
                    String startDate = data.getStringExtra("startDate");
                    String endDate = data.getStringExtra("endDate");
                    mStartDateTv.setText(startDate);
                    mEndDateTv.setText(endDate);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.act_transaction_flow;
    }
}
