/*
 * Shows a paged list of either payment orders or settlement records, picked by the PAGETYPE intent
 * extra ("ORDER" or "CASH"). getLayout reads that extra, so it must run before getHeaderConfig,
 * initAdapter and requestData, which all switch on pageType. Requests go out through NetUtils, and
 * the answers come back as EventBus events handled on the main thread; these update the count
 * labels and the adapter. The shared pageNum is reset to 1 on a silent refresh or a confirmed
 * filter and raised by one on load-more, and the handlers replace the list on page 1 and append on
 * later pages. Tapping a POS order runs a chain: the transaction query builds posInfo, the
 * signature query may download an image, and then the slip screen opens.
 */
package com.qh.hy.hgj.ui.trading.order;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.adapter.CashListAdapter;
import com.qh.hy.hgj.adapter.TransListAdapter;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.QueryCashListEvent;
import com.qh.hy.hgj.event.QueryOrderListEvent;
import com.qh.hy.hgj.event.QuerySignEvent;
import com.qh.hy.hgj.event.QueryTransDataEvent;
import com.qh.hy.hgj.interfaces.ItemClickListener;
import com.qh.hy.hgj.mypossdk.poscash.bean.JiaoyiRecord;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.ReqProgressCallBack;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.BitmapConvertor;
import com.qh.hy.hgj.tools.PopupHelper;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.receipt.print.OrderSlipActivity;
import com.qh.hy.hgj.ui.trading.data.CashInfo;
import com.qh.hy.hgj.ui.trading.data.OrderInfo;
import com.qh.hy.hgj.widget.CustomFooterView;
import com.qh.hy.hgj.widget.CustomHeaderView;
import com.qh.hy.hgj.widget.YearMonthDayPickerDialog;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面描述：交易列表
 */
public class OrderListActivity extends BaseActivity implements ItemClickListener {


    /**
     * Header right button, turned into a "more" icon in init; tapping it opens the filter popup
     * anchored under it.
     */
    @BindView(R.id.tv_rightButton)
    TextView mTvRightButton;
    /**
     * A TransListAdapter backed by mList for "ORDER", or a CashListAdapter holding its own data
     * for "CASH"; any other pageType leaves it null.
     */
    BaseRecyclerAdapter mAdapter;

    @BindView(R.id.xrefreshview)
    XRefreshView mXRefreshView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_count)
    TextView mTvCount;

    /**
     * The %s is filled with the total count by setCount; moneyFormat below takes the total amount
     * the same way.
     */
    private String countFormat = "成功交易共%s笔";


    private String moneyFormat = "%s元";

    @BindView(R.id.tv_totle_money)
    TextView mTvTotleMoney;

    //查询弹窗控件
    RadioGroup mRgPayType;
    /**
     * These popup views are looked up again each time showPopView inflates a fresh popup layout,
     * so they point at the most recent popup.
     */
    RadioGroup mRgState;
    TextView mTvCancle;
    TextView mTvConfirm;
    TextView mTvStartTime;
    TextView mTvEndTime;
    /**
     * Set from the latest signature response and read again by the download callback, which runs
     * after that handler has returned.
     */
    String signImgUrl;
    String hasSignImg;
    /*
     * 页码
     * */
    private int pageNum = 1;

    /**
     * Holds the last total parsed from TOTALCNT or TOTALNUM, with 0 when the field is empty or the
     * text "null".
     */
    private int totalcnt = 1;

    /**
     * Filters sent with the order query: "ALL" or a pay type code chosen in the popup, and a
     * status code, with null meaning no status was picked.
     */
    String payType = "ALL";
    String orderState = null;


    /**
     * Both start at the current moment and are sent as yyyyMMdd, so the first query covers only
     * the current day.
     */
    Date startDate = new Date();
    Date endDate = new Date();

    String pageType;

    /*
     * 每页行数
     * */
    private final int pageSize = 10;
    /**
     * Shared with TransListAdapter; the order handler clears it or adds to it and then calls
     * notifyDataSetChanged.
     */
    private List<OrderInfo> mList = new ArrayList<>();
    /**
     * JSON of the tapped POS record built by combineOrderInfo; goSign opens the slip screen only
     * when this is non-empty.
     */
    private String posInfo;

    /**
     * 设置layout
     */
    @Override
    protected int getLayout() {
        // Reading the extra here makes pageType available before the header and adapter are set
        // up.
        pageType = getIntent().getStringExtra("PAGETYPE");
        return R.layout.activity_trans_list;
    }

    /**
     * 设置header配置
     *
     * @return 返回config
     */
    @Override
    protected HeaderConfig getHeaderConfig() {
        // The title is chosen from pageType, so a missing PAGETYPE extra makes the equals call
        // throw here.
        HeaderConfig config = new HeaderConfig();
        //设置标题
        config.title = pageType.equals("ORDER") ? "收款查询" : "结算查询";
        //是否需要返回
        config.back = true;
        //是否需要注册EventBus
        config.eventBus = true;
        //是否改变状态栏颜色
        config.statusBar = true;
        //浅色状态栏
        config.lightStatusBar = true;
        return config;
    }

    /*
     * 初始化
     * */
    @Override
    protected void init() {
        super.init();
        // The icon replaces the button text, which is cleared so only the drawable shows.
        mTvRightButton.setBackgroundResource(R.drawable.icon_more);
        mTvRightButton.setText("");
        mTvRightButton.setVisibility(View.VISIBLE);
        mTvRightButton.setOnClickListener(v -> {
            showPopView(mTvRightButton);
        });

        // The adapter is built first because initRecyleView attaches it to the RecyclerView and
        // the response handlers call it.
        initAdapter();
        requestData();
        initRecyleView();
    }

    private void initRecyleView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        //设置Xrefreshview
        CustomHeaderView customHeaderView =
                new CustomHeaderView(this);
        // Pull-down uses the custom header view, and the footer is added later by the handlers
        // once a full page arrives.
        mXRefreshView.setCustomHeaderView(customHeaderView);
        // 刷新完成后头部停留时间
        mXRefreshView.setPinnedTime(1000);
        // 允许横向滑动
        mXRefreshView.setMoveForHorizontal(true);
        // 设置是否可以上拉加载
        mXRefreshView.setPullLoadEnable(true);
        // 设置上拉自动加载
        mXRefreshView.setAutoLoadMore(true);
        // 松手后加载更多
        mXRefreshView.enableReleaseToLoadMore(true);
        // 允许RecyclerView上拉加载
        mXRefreshView.enableRecyclerViewPullUp(true);
        // 加载完成后仍可上拉
        mXRefreshView.enablePullUpWhenLoadCompleted(true);
        //监听更多....
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Clearing the load-complete flag lets the next page load; e.g. page 2 becomes 3,
                // and the response for page 3 is appended.
                mXRefreshView.setLoadComplete(false);
                pageNum++;
                requestData();
            }

            @Override
            public void onRefresh(boolean isSilence) {
                super.onRefresh(isSilence);
                // Only a silent refresh goes back to page 1 and reloads; a non-silent refresh runs
                // just the base listener.
                if (isSilence) {
                    mXRefreshView.setLoadComplete(false);
                    pageNum = 1;
                    requestData();
                }
            }
        });
    }


    private void initAdapter() {
        // Chooses the adapter from pageType; the cash adapter gets no click listener, so only
        // order rows reach onItemClick.
        switch (pageType) {
            case "ORDER":
                mAdapter = new TransListAdapter(mList, this);
                break;
            case "CASH":
                mAdapter = new CashListAdapter();
                break;
        }
    }

    /**
     * Sends the query for the current page type using the shared pageNum, dates and filters.
     */
    private void requestData() {
        switch (pageType) {
            case "ORDER":
                queryOrderData();
                break;
            case "CASH":
                queryCashData();
                break;
        }
    }

    private void showDatePickerDialog(TextView tv) {
        // The same dialog serves both date fields; the tapped TextView's id decides which date is
        // set.
        YearMonthDayPickerDialog datePickerDialog = new YearMonthDayPickerDialog(this, new YearMonthDayPickerDialog.OnClickLisener() {
            @Override
            public void onSurePressed(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // Calendar months start at 0 while the picker gives 1 to 12, so picker month 3
                // becomes Calendar month 2.
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Both dates get minute and second 59; the hour set below makes a start date
                // 00:59:59 and an end date 23:59:59 of the picked day.
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                // The label is built from the raw picker values, with only the month padded to two
                // digits.
                String timeStr = year + "-" + (month > 9 ? month : "0" + month) + "-" + day;
                tv.setText(timeStr);
                if (tv.getId() == R.id.tv_startTime) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    startDate = calendar.getTime();
                } else if (tv.getId() == R.id.tv_endTime) {
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    endDate = calendar.getTime();
                    // endDate is already stored when these checks fail, so the tip does not undo
                    // it; the confirm button runs the same checks again before querying.
                    if (startDate.after(endDate)) {
                        TipDialogUtils.showCustomTip(OrderListActivity.this, getString(R.string.trans_list_date_more_than_today));
                        return;
                    }
                    // Whole days by integer division: start day 1 at 00:59:59 and end day 31 at
                    // 23:59:59 differ by 30 days 23 hours, giving 30, which is allowed; ending a
                    // day later gives 31 and is refused.
                    long days = (endDate.getTime() - startDate.getTime()) / (24 * 3600 * 1000);
                    if (days > 30) {
                        TipDialogUtils.showCustomTip(OrderListActivity.this, "时间间隔不能大于30天！");
                        return;
                    }
                }
            }

            @Override
            public void onCanclePressed() {
            }

        });
        datePickerDialog.show();
    }


    /*
     * 请求数据
     * */
    private void queryOrderData() {
        // The filter fields go into an inner map sent as FORWARDREQUEST, and only CUSTID sits at
        // the outer level.
        RequestParam param = new RequestParam();
        Map map = new HashMap();
        map.put("RECVTYPE", payType);
        map.put("TRANSSTAT", orderState);
        map.put("BEGINTRANSDATE", TimeFormatUtil.getTimeStr("yyyyMMdd", startDate));
        map.put("ENDTRANSDATE", TimeFormatUtil.getTimeStr("yyyyMMdd", endDate));
        map.put("PAGESIZE", String.valueOf(pageSize));
        // Page number and size are sent as strings; each page holds up to pageSize rows.
        map.put("PAGENUM", "" + pageNum);
        map.put("ISNEEDDTL", "N");
        map.put("SIGNBATCHID", UserHelper.getUser().getSIGNBATCHID());
        map.put("MERCUSTID", UserHelper.getCustId());
        map.put("OPERSEQID", UserHelper.getUser().getOPERSEQID());
        map.put("OPERID", UserHelper.getUser().getOPERID());
        param.put("CUSTID", UserHelper.getCustId());
        param.put("FORWARDREQUEST", new JSONObject(map));
        // The labels are reset to zero while the request runs; the response handler dismisses the
        // dialog and sets the real totals.
        loadingDialog.show();
        setCount("0", "0");
        // The QueryOrderListEvent instance passed here is the type the order-list subscriber below
        // receives.
        NetUtils.requestDataWithSession(param, "/ctp/order/odiq", new QueryOrderListEvent());
    }

    private void queryCashData() {
        // Settlement queries send only the date range and paging as flat parameters, with no pay
        // type or status filter, matching the popup hiding those groups for "CASH".
        RequestParam param = new RequestParam();
        param.put("BEGINDATE", TimeFormatUtil.getTimeStr("yyyyMMdd", startDate));
        param.put("ENDDATE", TimeFormatUtil.getTimeStr("yyyyMMdd", endDate));
        param.put("PAGESIZE", String.valueOf(pageSize));
        param.put("PAGENUM", "" + pageNum);
        param.put("VER", "66");
        loadingDialog.show();
        setCount("0", "0");
        NetUtils.queryCashList(param);
    }

    /*
     * 交易列表条目点击事件
     */
    @Override
    public void onItemClick(Object item) {
        // POS orders start the slip reprint chain; other pay types open the detail screen with the
        // whole OrderInfo as an extra.
        OrderInfo orderInfo = (OrderInfo) item;
        if (orderInfo.getRECVTYPE().equals("POS")) {
            queryPrintInfo(orderInfo);
        } else {
            Intent intent = new Intent(this, TransDetailActivity.class);
            intent.putExtra("Order", orderInfo);
            startActivity(intent);
        }

    }

    private void queryPrintInfo(OrderInfo info) {
        // Searches for the single record by its ORDID, using the order's transaction date as both
        // bounds and a page of one row.
        RequestParam param = new RequestParam();
        param.put("VER", "66");
        param.put("BEGINDATE", info.getTRANSDATE());
        param.put("ENDDATE", info.getTRANSDATE());
        param.put("PAGENUM", "1");
        param.put("PAGESIZE", "1");
        param.put("ORDID", info.getORDID());
        loadingDialog.show();
        NetUtils.requestDataWithSession(param, "/mtp/cloud/queryTrans.do", new QueryTransDataEvent());
    }


    /**
     * 交易列表-请求数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryOrderListEvent event) throws JSONException {

        // Loading and both pull indicators are stopped before any checks, so every exit path below
        // leaves them closed.
        loadingDialog.dismiss();
        mXRefreshView.stopLoadMore();
        mXRefreshView.stopRefresh();
        // A null result from showError ends handling here.
        NetResult msg = NetUtils.showError(this, event);
        if (msg == null) return;
        String content = msg.getContent();
        // The reply has two levels: the outer RESPCODE covers the call itself, and FORWARDRESPONSE
        // carries the order query's own RESPCODE and data.
        JSONObject jCont = new JSONObject(content);
        String code = jCont.optString("RESPCODE");
        if (!"000".equals(code)) {
            ToastUtil.show("获取交易列表失败：" + code);
            return;
        }
        JSONObject fObject = jCont.optJSONObject("FORWARDRESPONSE");
        String fCode = fObject.optString("RESPCODE");
        if ("000".equals(fCode)) {

            String socreNum = fObject.optString("TOTALCNT");
            // An empty TOTALCNT or the text "null" gives count 0 and amount "0"; otherwise e.g.
            // "25" becomes 25 and TOTALAMT is shown as the amount.
            totalcnt = TextUtils.isEmpty(socreNum)||"null".equals(socreNum)  ? 0
                    : Integer.parseInt(socreNum);
            String amt = TextUtils.isEmpty(socreNum) ||"null".equals(socreNum) ? "0" : fObject.optString("TOTALAMT");
            setCount(""+totalcnt, amt);
            JSONArray orderArray =  fObject.optJSONArray("ORDLIST");
            // An empty page marks loading complete; on page 1 it also clears the old list, on
            // later pages the rows already shown stay.
            if (orderArray == null || orderArray.length() <= 0) {
                mXRefreshView.setLoadComplete(true);
                if (pageNum == 1) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.show("未查询到交易记录！");
                } else {
                    ToastUtil.show("没有更多的交易记录！");
                }
            } else {
                List<OrderInfo> lists = JSON.parseArray(orderArray.toString(), OrderInfo.class);
                // A page of 10 rows, the page size, adds the footer once and reopens loading. With
                // 23 records the pages hold 10, 10 and 3, and page 4 comes back empty, which marks
                // loading complete and shows the no-more toast.
                if (lists != null && lists.size() >= 10) {
                    if (mAdapter.getCustomLoadMoreView() == null) {
                        mAdapter.setCustomLoadMoreView(new CustomFooterView(this));
                    }
                    mXRefreshView.setLoadComplete(false);
                }
                // Page 1 replaces the rows, so a new filter or refresh does not mix in old
                // results; later pages append.
                if (pageNum == 1) {
                    mList.clear();
                    mList.addAll(lists);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mList.addAll(lists);
                    mAdapter.notifyDataSetChanged();
                }

            }

        } else {
            TipDialogUtils.showCustomTip(this, "[" + fCode + "]获取交易列表失败");

        }
        // Logs the raw response through the OkHttp logging interceptor's default logger.
        HttpLoggingInterceptor.Logger.DEFAULT.log("QueryOrderListEvent:" + msg.getContent());
    }

    /**
     * 结算列表-请求数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryCashListEvent event) {
        // Same flow as the order handler, but the settlement reply is single-level, using RESP,
        // TOTALNUM, TOTALAMT and CASHLOGLIST.
        loadingDialog.dismiss();
        mXRefreshView.stopLoadMore();
        mXRefreshView.stopRefresh();
        NetResult msg = NetUtils.showError(this, event);
        if (msg == null) return;
        JSONObject jCont = null;
        try {
            jCont = new JSONObject(msg.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = jCont.optString("RESP");
        if ("000".equals(string)) {

            String socreNum = jCont.optString("TOTALNUM");
            // As in the order list, an empty TOTALNUM or the text "null" gives count 0 and amount "0".
            boolean noCount = TextUtils.isEmpty(socreNum) || "null".equals(socreNum);
            totalcnt = noCount ? 0 : Integer.parseInt(socreNum);
            setCount("" + totalcnt, noCount ? "0" : jCont.optString("TOTALAMT"));

            JSONArray cashArray = jCont.optJSONArray("CASHLOGLIST");
            if (cashArray == null || cashArray.length() <= 0) {
                mXRefreshView.setLoadComplete(true);
                if (pageNum == 1) {
                    ((CashListAdapter)mAdapter).setDataSet(new ArrayList<CashInfo>());
                    ToastUtil.show("未查询到结算记录！");
                } else {
                    ToastUtil.show("没有更多的结算记录！");
                }
            } else {
                List<CashInfo> lists = JSON.parseArray(cashArray.toString(), CashInfo.class);
                if (lists != null && lists.size() >= 10) {
                    if (mAdapter.getCustomLoadMoreView() == null) {
                        mAdapter.setCustomLoadMoreView(new CustomFooterView(this));
                    }
                    mXRefreshView.setLoadComplete(false);
                }
                // setDataSet replaces the adapter's rows for page 1, and addDataSet appends the
                // rows of later pages.
                if (pageNum == 1) {
                    ((CashListAdapter)mAdapter).setDataSet(lists);
                } else {
                    ((CashListAdapter)mAdapter).addDataSet(lists);
                }
            }

        } else {
            TipDialogUtils.showCustomTip(this, "[" + string + "]获取结算列表失败");

        }
        HttpLoggingInterceptor.Logger.DEFAULT.log("QueryCashListEvent:" + msg.getContent());
    }


    /**
     * 电子签购单事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryTransDataEvent event) {
        // Unlike the list handlers, this one checks the result itself and shows the network error
        // tip when the result or its content is empty.
        loadingDialog.dismiss();
        NetResult msg = (NetResult) event.getMsg();
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            TipDialogUtils.showCustomTip(this, R.string.net_error);
            return;
        }

        String content = msg.getContent();
        try {
            JSONObject object = new JSONObject(content);
            String resp = object.getString("RESP");
            String desc = object.getString("RESPDESC");


            // Success needs RESP "000" and a RESPDESC other than the no-record text; only the
            // first entry of ORDLOGLIST is used. getString throws when either key is missing,
            // which the catch below handles.
            if ("000".equals(resp) && (!desc.equals("未找到对应的记录"))) {
                JiaoyiRecord jiaoyiRecord = (JiaoyiRecord) JSON.parseArray(object.optString("ORDLOGLIST"), JiaoyiRecord.class).get(0);

                // posInfo must be set before the signature request, because goSign reads it once
                // the signature answer or download arrives.
                posInfo = combineOrderInfo(jiaoyiRecord);
                String transSeqId = jiaoyiRecord.getTransseqid();
                String transDate = jiaoyiRecord.getTransdate();
                requestSignImg(transDate,transSeqId);

            } else {
                StringUtil.getMtpMsg(this, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /***
     * 查询签名事件
     * @param transDate
     * @param transSeqId
     *
     */

    private void requestSignImg(String transDate, String transSeqId) {
        // Looks up the signature by the date and sequence id taken from the record found by the
        // transaction query.
        RequestParam param = new RequestParam();
        param.put("TRANSDATE", transDate);
        param.put("TRANSSEQID", transSeqId);
        param.put("VER", "66");
        loadingDialog.show();
        NetUtils.requestDataWithSession(param, "/mtp/cloud/getElecSign.do", new QuerySignEvent());

    }


    /**
     * 获取电子签名事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuerySignEvent event) {
        // Same empty-result check as the transaction handler, then the signature flags decide how
        // the slip screen is reached.
        loadingDialog.dismiss();
        NetResult msg = (NetResult) event.getMsg();
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            TipDialogUtils.showCustomTip(this, R.string.net_error);
            return;
        }
        String content = msg.getContent();
        Log.d("QRY", "QUERY_SIGN result == " + content);
        try {
            JSONObject object = new JSONObject(content);
            String resp = object.getString("RESP");
            if ("000".equals(resp)) {

                // Both values are kept in fields so the download callback can pass them to goSign
                // after this method has returned.
                hasSignImg = object.optString("HASELSCSIGNIMG");  //Y 有签名
                signImgUrl = object.optString("ELSCSIGNIMGURL");

                // With flag "Y" and a URL the image is downloaded first and the slip opens when it
                // finishes; flag "Y" without a URL, or any other flag, opens the slip straight
                // away.
                if (!TextUtils.isEmpty(hasSignImg) && "Y".equals(hasSignImg)) {//有签名
                    if (!TextUtils.isEmpty(signImgUrl)) {
                        downLoadImage(signImgUrl);
                    } else {
                        goSign(hasSignImg, signImgUrl);
                    }
                } else {                                 //无签名
                    goSign(hasSignImg, signImgUrl);
                }
            } else {
                StringUtil.getMtpMsg(this, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void downLoadImage(String signImgUrl) {
        // Saves the image as signName.jpg in Config.ImagePath. Only onFinish opens the slip
        // screen; onError and onProgress do nothing.
        NetUtils.downLoadImage(signImgUrl, Config.ImagePath, "signName.jpg", new ReqProgressCallBack() {

            @Override
            public void onFinish() {
                // Any signNameBMP.bmp left in the same folder is deleted and
                // BitmapConvertor.mStatus cleared before the slip screen opens.
                String signImgPath = Config.ImagePath + "signNameBMP.bmp";
                File file = new File(signImgPath);
                if (file.exists()) {
                    file.delete();
                    BitmapConvertor.mStatus = "";
                }
                goSign(hasSignImg, OrderListActivity.this.signImgUrl);
            }

            @Override
            public void onError(final Call call, IOException e) {

            }

            @Override
            public void onProgress(long total, long current) {
            }
        });
    }


    /**
     * 显示查询弹窗
     */
    public void showPopView(View anchor) {
        // A fresh popup layout is inflated on every call, so listeners and view fields are set up
        // anew each time.
        View popView = View.inflate(this, R.layout.layout_query_selection, null);
        PopupWindow popupWindow = PopupHelper.newDarkPopupWindow(this, popView);
        popupWindow.showAsDropDown(anchor);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch below the popup content's height dismisses it; returning false lets the
                // touch carry on as normal.
                if (event.getY() > popView.getHeight()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        LinearLayout llPayType = popView.findViewById(R.id.ll_payType);
        LinearLayout llState = popView.findViewById(R.id.ll_state);
        // Settlement queries use only the date range, so the pay type and status groups are hidden
        // for "CASH".
        if ("CASH".equals(pageType)) {
            llPayType.setVisibility(View.GONE);
            llState.setVisibility(View.GONE);
        } else {
            llPayType.setVisibility(View.VISIBLE);
            llState.setVisibility(View.VISIBLE);
        }

        mRgPayType = popView.findViewById(R.id.rg_payType);
        mRgState = popView.findViewById(R.id.rg_state);
        mTvCancle = popView.findViewById(R.id.tv_cancle);
        mTvConfirm = popView.findViewById(R.id.tv_confirm);
        mTvStartTime = popView.findViewById(R.id.tv_startTime);
        mTvEndTime = popView.findViewById(R.id.tv_endTime);

        // The date fields show the dates kept from earlier choices, while the filters just below
        // are reset each time the popup opens.
        mTvStartTime.setText(TimeFormatUtil.getTimeStr("yyyy-MM-dd", startDate));
        mTvEndTime.setText(TimeFormatUtil.getTimeStr("yyyy-MM-dd", endDate));

        mTvStartTime.setOnClickListener(v -> {
            showDatePickerDialog((TextView) v);
        });
        mTvEndTime.setOnClickListener(v -> {
            showDatePickerDialog((TextView) v);
        });

        payType = "ALL";
        orderState = null;

        mTvCancle.setOnClickListener(v -> {
            popupWindow.dismiss();
            payType = "ALL";
            orderState = null;
        });

        // Rechecks the order and the 30-day span of the dates, then goes back to page 1 so the new
        // results replace the list.
        mTvConfirm.setOnClickListener(v -> {
            if (startDate.after(endDate)) {
                TipDialogUtils.showCustomTip(OrderListActivity.this, getString(R.string.trans_list_date_more_than_today));
                return;
            }
            long days = (endDate.getTime() - startDate.getTime()) / (24 * 3600 * 1000);
            if (days > 30) {
                TipDialogUtils.showCustomTip(this, "时间间隔不能大于30天！");
                return;
            }
            popupWindow.dismiss();
            pageNum = 1;
            requestData();
        });

        // Maps the checked pay type button to the code sent as RECVTYPE; an unknown id falls back
        // to "ALL".
        mRgPayType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_type_alipay:
                    payType = "ALIPAY";
                    break;
                case R.id.rb_type_unipay:
                    payType = "POS";
                    break;
                case R.id.rb_type_wx:
                    payType = "WECHAT";
                    break;
                case R.id.rb_type_all:
                    payType = "ALL";
                    break;
                default:
                    payType = "ALL";
                    break;
            }
        });

        // Maps the checked status button to the code sent as TRANSSTAT; any other id clears it to
        // null.
        mRgState.setOnCheckedChangeListener((group, chcekId) -> {
            switch (chcekId) {
                case R.id.rb_state_cz:
                    orderState = "X";
                    break;
                case R.id.rb_state_deal:
                    orderState = "I";
                    break;
                case R.id.rb_state_error:
                    orderState = "F";
                    break;
                case R.id.rb_state_succ:
                    orderState = "S";
                    break;
                default:
                    orderState = null;
                    break;
            }
        });


    }


    /**
     * Builds the POSINFO JSON for the slip screen from the found record, with fixed VER and PR
     * values and the record's card, amount, time and reference fields.
     */
    private String combineOrderInfo(JiaoyiRecord record) {
        Map map = new HashMap();
        map.put("VER", "66");
        map.put("PR", "1001");
        map.put("PAN", record.getCardid());
        map.put("AMT", record.getTransamt());
        map.put("PSEQ", record.getPosseqid());
        map.put("TIME", record.getSystime());
        map.put("DATE", record.getTransdate());
        map.put("EXP", record.getExpdate());
        map.put("REF", record.getRefnum());
        map.put("BKTERMID", record.getBanktermid());
        map.put("BKMERID", record.getBankmerid());
        map.put("ORDID", record.getOrdid());
        map.put("AUTH", record.getAuthcode());
        return JSON.toJSONString(map);
    }
    /**
     * Does nothing while posInfo is empty. The slip screen gets the record JSON, "REPRINT" as
     * FROM, and the signature flag and URL.
     */
    private void goSign(String hasSignImg, String signImgUrl) {
        if (!TextUtils.isEmpty(posInfo)) {
            Intent intent = new Intent(this, OrderSlipActivity.class);
            intent.putExtra("POSINFO", posInfo);
            intent.putExtra("FROM", "REPRINT");
            intent.putExtra("SIGNSTAT", hasSignImg);
            intent.putExtra("SIGNURL", signImgUrl);
            startActivity(intent);
        }
    }

    /**
     * 设置笔数和金额
     * @param number
     * @param totleMoney
     */
    private void setCount(String number, String totleMoney) {

        // Fills the two format strings, e.g. count "5" and amount "120.00" fill the count line and
        // give "120.00元".
        mTvCount.setText(String.format(countFormat, number));
        mTvTotleMoney.setText(String.format(moneyFormat, totleMoney));
    }
}
