/*
 * Takes a payment amount, scans a customer's payment code and charges it through three server
 * calls, then polls for the outcome. The confirm button checks the amount and starts ScanActivity
 * for a result. The scanned text picks the payment type, either by its prefix or by asking the
 * user. An order is then posted to /ctp/order/onos, and its reply triggers a pay request to
 * /ctp/order/ooap once a location is known. A pay reply that is pending, or that fails at the
 * network level, leads to status queries on /ctp/order/oprq. Server replies arrive as EventBus
 * events handled on the main thread, while mHandler carries location results and delayed queries.
 * mOrdId, mRecvAmt, mRecvType and mScanResult are shared by every step, so starting a new order
 * overwrites them.
 */
package com.qh.hy.hgj.ui.receipt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.event.OrderScanPayEvent;
import com.qh.hy.hgj.event.QueryScanPayEvent;
import com.qh.hy.hgj.event.ScanOrderSubmitEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.LocationUtil;
import com.qh.hy.hgj.tools.OnSingleClickListener;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.receipt.bean.OrderGoodItem;
import com.qh.hy.hgj.ui.receipt.bean.RecvRetItem;
import com.qh.hy.hgj.ui.receipt.bean.RecvTypeItem;
import com.qh.hy.hgj.widget.LoadingDialog;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 扫码收款页面
 */

public class ScanPayActivity extends BaseActivity {


    private final String TAG = "LYJTEST";
    /**
     * Set in onConfirmClick from StringUtil.changeMoney and sent unchanged as every amount field
     * of the order, pay request and dialog text.
     */
    private String mRecvAmt;                                //收款金额
    /**
     * Regenerated on each uploadOrderInfo call; the pay request and every status query refer to
     * the order by this value.
     */
    private String mOrdId;                                  //订单号
    /***************   支付方式  *******************/
    public static final String PAYMENT_WECHAT = "WECHAT";   //微信
    public static final String PAYMENT_ALIPAY = "ALIPAY";   //支付宝
    /**
     * Set to PAYMENT_WECHAT or PAYMENT_ALIPAY just before uploadOrderInfo runs, then read by
     * orderPay and futongPrintOrder.
     */
    private String mRecvType;                               //收款方式
    /**
     * Raw text of the scan's "result" extra; its prefix chooses the payment type and it is sent
     * inside the receipt item of the pay request.
     */
    private String mScanResult;                             //扫码结果
    /******************   查询订单状态   ************************************/
    private int mQueryCount = 0;//查询订单状态次数
    /**
     * Message code that makes mHandler run queryOrdStat.
     */
    private static final int QUERY_START_AGAIN = 0x05;//再次查询
    /**
     * Minimum spacing in milliseconds between the starts of two status queries, measured from
     * oldQueryTime.
     */
    private static final int QUERY_TIME = 2000;
    /**
     * Stamped at each query start; because it starts at 0, the first delayedQueryOrdStat call
     * queries at once.
     */
    private long oldQueryTime = 0;//上一次查询时间
    /**
     * True when the most recent query reply was an error or empty; showQueryDialog uses it to
     * choose which message to show.
     */
    private boolean isQueryNetError = false;//查询过程发生网络异常

    @BindView(R.id.et_recv_amt)
    EditText mRecvAmtEt;//收款金额输入框
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;//确认收款按钮
    /**
     * Read from UserHelper in init; supplies the customer, operator, batch and item IDs sent in
     * the requests.
     */
    private LoginBean loginBean;
    private String mCustId;                 //用户custId

    /**
     * Prefixes tested against mScanResult in the confirm dialog to pick PAYMENT_WECHAT or
     * PAYMENT_ALIPAY without asking the user.
     */
    private static final String HEAD_WECHAT = "13";
    private static final String HEAD_ALIPAY = "28";
    private LoadingDialog loadingDialog;
    /**
     * Filled by hasGps from App and sent with the pay request; the empty defaults are replaced on
     * every hasGps call.
     */
    private String mLatitude = "";
    private String mLongitude = "";
    /**
     * Request code used when starting ScanActivity; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int GET_SCAN_RESULT = 0x1001;//扫描结果

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.scan_code_pay);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;    //设置透明化状态栏
        config.lightStatusBar = true;//设置状态栏亮色样式
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_scan_pay;
    }

    @Override
    protected void init() {
        mRecvAmtEt.setFocusable(true);
        mRecvAmtEt.setFocusableInTouchMode(true);
        //延迟出现键盘
        final Timer timer = new Timer();
        // After 500 ms, on the Timer's own thread, asks the input method to show the keyboard for
        // the amount field; cancel() then ends the timer so its thread does not linger.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mRecvAmtEt.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mRecvAmtEt, 0);
                timer.cancel();
            }
        }, 500);
        // Restricts the amount field to at most two decimals and to no leading zero before a
        // digit; see setMoneyPoint.
        setMoneyPoint(mRecvAmtEt);
        // init assumes a logged-in user. mCustId is cached for orderPay and the query request,
        // while uploadOrderInfo and queryOrdStat read loginBean directly.
        loginBean = UserHelper.getUser();
        mCustId = loginBean.getCUSTID();
        loadingDialog = new LoadingDialog(this);
        mConfirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onConfirmClick();
            }
        });
    }


    /**
     * 确认按钮点击事件
     */
    public void onConfirmClick() {
        // Nothing is sent to the server here. An empty field or an amount that normalises to
        // "0.00" only shows a tip; otherwise the scanner opens, and the flow resumes in
        // onActivityResult.
        String recvAmtStr = mRecvAmtEt.getText().toString().trim();
        if (TextUtils.isEmpty(recvAmtStr)) {
            TipDialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.input_recv_money));
            return;
        }
        mRecvAmt = StringUtil.changeMoney(recvAmtStr);
        if ("0.00".equals(mRecvAmt)) {
            TipDialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.input_recv_money));
            return;
        }
        Intent it = new Intent(ScanPayActivity.this, ScanActivity.class);
        startActivityForResult(it, GET_SCAN_RESULT);
    }

    /**
     * 扫码结果的获取盒判断
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked. Any return carrying a non-empty "result" extra moves on to
        // the confirm dialog, while anything else, including a cancelled scan with no data, only
        // shows the re-scan tip.
        if (requestCode == GET_SCAN_RESULT
                ) {
            if (data != null && !TextUtils.isEmpty(data.
                    getStringExtra("result"))) {
                mScanResult = data.getStringExtra("result");
                showThridPaymentDialog();

            } else {
                DialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.re_scan), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

        }
    }

    /**
     * 展示提示弹窗
     */
    private void showThridPaymentDialog() {
        // Asks the user to confirm the amount before anything is submitted; cancelling leaves the
        // scan result unused.
        CustomerAlertView.Builder builder = new CustomerAlertView.Builder(this, true, false);
        builder.setAlertOrInput(true);
        builder.setTitle(R.string.tip);

        String recvAmtStr = getString(R.string.recv_money) + mRecvAmt + getString(R.string.recv_continue);
        SpannableString recvAmtSpan = new SpannableString(recvAmtStr);
        // The colour span starts at index 4, so it covers exactly the amount only if the
        // recv_money prefix is four characters long. For example, the amount "12.50" colours
        // indices 4 to 8.
        recvAmtSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.
                        blue_light)), 4, 4 + mRecvAmt.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setMessage(recvAmtSpan);
        builder.setNegativeButton(R.string.qh_dialog_receipt_cancle,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.qh_dialog_receipt_continue,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "点击继续交易");
                        // Scan results starting with HEAD_WECHAT or HEAD_ALIPAY go straight to
                        // uploadOrderInfo with that type; any other prefix opens chooseCashType so
                        // the user picks the type.
                        if (mScanResult.startsWith(HEAD_WECHAT)) {
                            mRecvType = PAYMENT_WECHAT;
                            uploadOrderInfo();
                        } else if (mScanResult.startsWith(HEAD_ALIPAY)) {
                            mRecvType = PAYMENT_ALIPAY;
                            uploadOrderInfo();
                        } else {
                            chooseCashType();
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 选择收款方式
     */
    private void chooseCashType() {
        // Each of the two buttons dismisses the dialog, fixes mRecvType and submits the order;
        // dismissing the dialog in another way submits nothing.
        CustomerAlertView.Builder builder = new CustomerAlertView.Builder(this, false, false);
        builder.setAlertOrInput(true);
        builder.setTitle(getString(R.string.tip));
        builder.setMessage("请选择支付方式");
        builder.setPositiveButton("微信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mRecvType = PAYMENT_WECHAT;
                uploadOrderInfo();
            }
        });
        builder.setNegativeButton("支付宝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mRecvType = PAYMENT_ALIPAY;
                uploadOrderInfo();
            }
        });
        builder.show();
    }

    /**
     * 上传信息
     */
    private void uploadOrderInfo() {
        // Every call creates a new order ID, so repeating the flow never reuses an earlier order.
        // The query counter is reset so that polling for this order gets its full three tries.
        mOrdId = StringUtil.getOrderId();
        mQueryCount = 0;
        Map<String, Object> map0 = new HashMap<>();
        map0.put("CUSTID", loginBean.getCUSTID());
        Map<String, Object> map1 = new HashMap<>();
        map1.put("MERCUSTID", loginBean.getCUSTID());
        map1.put("ORDID", mOrdId);
        // The cashier terminal ID is read from preferences under the key BUSRID + "CASHTERMID",
        // defaulting to an empty string.
        map1.put("CASHTERMID", spUtils.get(loginBean.getBUSRID() + "CASHTERMID", ""));
        map1.put("OPERSEQID", loginBean.getOPERSEQID());
        map1.put("OPERID", loginBean.getOPERID());
        map1.put("TRANSTYPE", "1001");
        map1.put("ONLINETRANS", "Y");
        map1.put("USRCUSTID", "");
        map1.put("SIGNBATCHID", loginBean.getSIGNBATCHID());
        // The amount is used as both the receivable and the order amount, and every discount and
        // wipe-off field is "0", so the order total equals the single item's price.
        map1.put("ITEMYSAMT", mRecvAmt);
        map1.put("CUPNKJAMT", "0");
        map1.put("ZHYHKJAMT", "0");
        map1.put("MEZKKJAMT", "0");
        map1.put("YJZKKJAMT", "0");
        map1.put("MESKJAMT", "0");
        map1.put("ODDWIPEAMT", "0");
        map1.put("ORDAMT", mRecvAmt);
        // One line item: the logged-in user's QCITEMID with a count of 1, every price field equal
        // to the amount, and the present flag "N".
        List<OrderGoodItem> orderGoodItems = new ArrayList<>();
        OrderGoodItem goodItem = new OrderGoodItem();
        goodItem.setITEMID(loginBean.getQCITEMID());
        goodItem.setITEMCNT("1");
        goodItem.setCOSTPRICE(mRecvAmt);
        goodItem.setSALEPRICE(mRecvAmt);
        goodItem.setCURRENTPRICE(mRecvAmt);
        goodItem.setUSRPRICE(mRecvAmt);
        goodItem.setPRESENTFLAG("N");
        goodItem.setCUPNKJAMT("0");
        goodItem.setYSAMT(mRecvAmt);
        goodItem.setZHYHSEQID("");
        orderGoodItems.add(goodItem);
        map1.put("ITEMLIST", orderGoodItems);
        map1.put("ADDLIST", new ArrayList<>());
        map0.put("FORWARDREQUEST", map1);
        // fastjson serialises the nested maps and the item bean into the body {CUSTID,
        // FORWARDREQUEST:{...}} that NetUtils posts.
        String result = JSON.toJSONString(map0);
        // The loading dialog stays up until the ScanOrderSubmitEvent handler dismisses it.
        loadingDialog.show();
        Log.d(TAG, "uploadOrderInfo");
        NetUtils.requestData(new RequestParam(result), "/ctp/order/onos", new ScanOrderSubmitEvent());
    }

    /**
     * 通知订单信息上送完成
     *
     * @param event 事件实体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanOrderSubmitEvent event) {
        // The reply is checked in two levels. An outer RESPCODE of "000" leads to FORWARDRESPONSE,
        // and an inner RESPCODE of "000" starts orderPay. A failure at either level passes its own
        // object to StringUtil.getCtpErrMsg, and a parse error or missing FORWARDRESPONSE shows
        // the network error tip.
        loadingDialog.dismiss();
        if (event.getStatus().equals(BaseEvent.EVENT_STATUS.EVENT_ERROR)) {
            DialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.net_error));
            return;
        }
        NetResult netResult = (NetResult) event.getMsg();
        if (netResult == null || TextUtils.isEmpty(netResult.getContent())) {
            DialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.net_error));
            return;
        }
        Log.d("ScanOrderSubmitEvent", netResult.getContent());
        String retStr = netResult.getContent();
        try {
            JSONObject retjsobj = new JSONObject(retStr);
            String respcode = retjsobj.optString("RESPCODE");
            if ("000".equals(respcode)) {
                JSONObject respObj = retjsobj.getJSONObject("FORWARDRESPONSE");
                String ctpResp = respObj.optString("RESPCODE");
                if ("000".equals(ctpResp)) {
                    Log.d(TAG, "uploadOrderInfoSucc");
                    orderPay();
                } else {
                    StringUtil.getCtpErrMsg(ScanPayActivity.this, respObj);
                }
            } else {
                StringUtil.getCtpErrMsg(ScanPayActivity.this, retjsobj);
            }
        } catch (Exception e) {
            DialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.net_error));
            e.printStackTrace();
        }
    }

    /**
     * 订单支付
     */
    private void orderPay() {
        //先获取位置信息
        if (!hasGps()) {
            // When no location is cached, hasGps has already started locating. This call stops
            // here, and orderPay runs again from mHandler when LocationUtil.MSG_LOCATION arrives.
            return;
        }
        Map<String, Object> map0 = new HashMap<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("MERCUSTID", mCustId);
        map1.put("ORDID", mOrdId);
        List<RecvTypeItem> recvTypeItems = new ArrayList<>();
        // A single receipt entry carrying the payment type, the full amount and the scanned code;
        // the remaining positional values are fixed.
        RecvTypeItem recvTypeItem = new RecvTypeItem(mRecvType, mRecvAmt, "",
                "N", mScanResult, "B", "");
        recvTypeItems.add(recvTypeItem);
        map1.put("RECVTYPEITEMS", recvTypeItems);
        map1.put("LONGITUDE", mLongitude);
        map1.put("LATITUDE", mLatitude);
        map1.put("APTYPE", "A");

        map0.put("CUSTID", mCustId);
        map0.put("FORWARDREQUEST", map1);
        String result = JSON.toJSONString(map0);
        loadingDialog.show();
        Log.d(TAG, "orderPay");
        // The reply is handled by the OrderScanPayEvent subscriber below.
        NetUtils.requestData(new RequestParam(result), "/ctp/order/ooap", new OrderScanPayEvent());
    }

    /**
     * 判断是否已获取到位置信息，没有则开始定位
     *
     * @return
     */
    private boolean hasGps() {
        // Reads both coordinates from App on every call. If either is empty, it shows a toast,
        // starts locating and returns false, so orderPay does not send without a location.
        mLatitude = "";
        mLongitude = "";
        mLatitude = App.getInstance().latitude;
        mLongitude = App.getInstance().longitude;
        if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
            ToastUtil.show(getString(R.string.getting_postion));
            getGPS();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取gps
     */
    private LocationUtil mLocationUtil;

    /**
     * Shows the loading dialog until MSG_LOCATION arrives, and creates a new LocationUtil on each
     * call that reports back to mHandler.
     */
    private void getGPS() {
        loadingDialog.show();
        mLocationUtil = new LocationUtil(mHandler, this);
        mLocationUtil.startLocation();
    }

    /**
     * Created during construction on the main thread, so every case runs on the main thread, as do
     * the EventBus handlers.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by delayedQueryOrdStat when less than QUERY_TIME has passed since the
                // last query.
                case QUERY_START_AGAIN:
                    queryOrdStat();
                    break;
                // Closes the loading dialog and retries orderPay. That call re-reads the
                // coordinates from App and starts locating again if they are still empty.
                case LocationUtil.MSG_LOCATION:
                    loadingDialog.dismiss();
                    Log.d(TAG, "get_location_info");
                    orderPay();
                    break;
                // These two codes only close the LoadingView opened by futongPrintOrder and log.
                case 0x161:
                    LoadingView.dismiss();
                    Log.d(TAG, "printOk");
                    break;
                case 0x162:
                    LoadingView.dismiss();
                    Log.d(TAG, "printFail");
                    break;

            }
        }
    };


    /**
     * 更新交易状态回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderScanPayEvent event) {
        // A failed pay request does not end the flow. The counter is reset and status polling
        // starts to learn the outcome, and the loading dialog stays up while it runs.
        if (event.getStatus().equals(BaseEvent.EVENT_STATUS.EVENT_ERROR)) {
            mQueryCount = 0;
            delayedQueryOrdStat();
            return;
        }
        loadingDialog.dismiss();
        NetResult netResult = (NetResult) event.getMsg();
        if (netResult == null || TextUtils.isEmpty(netResult.getContent())) {
            DialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.net_error));
            return;
        }

        Log.d("LYJ", "OrderPayResult == " + netResult.getContent());

        String retStr = netResult.getContent();
        try {
            JSONObject retjsobj = new JSONObject(retStr);
            String respcode = retjsobj.optString("RESPCODE");
            if ("000".equals(respcode)) {
                JSONObject respObj = retjsobj.getJSONObject("FORWARDRESPONSE");
                String ctpResp = respObj.optString("RESPCODE");
                String status = respObj.optString("TRANSSTAT");
                // TRANSSTAT "S" means success: the amount field is cleared, and the current time
                // is captured for the optional print.
                if ("S".equalsIgnoreCase(status)) {
                    mRecvAmtEt.setText("");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    final String orderTime = sdf.format(new Date());
                    DialogUtils.showSingleAlertDialog(ScanPayActivity.this,
                            getString(R.string.recv_succ), "确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Printing happens only when the app's package name matches
                                    // this value.
                                    if ("com.pay.ectong".equalsIgnoreCase(getPackageName())) {
                                        futongPrintOrder(orderTime);
                                    }
                                }
                            });
                } else {

                    // When the status is not "S", any receipt item still in state "P" switches to
                    // polling. Otherwise, an inner RESPCODE other than "000" shows the server's
                    // message, and "000" shows the generic failure tip.
                    List<RecvRetItem> recvRetute = JSON.parseArray(respObj.optString("RECVRETITEMS"),
                            RecvRetItem.class);
                    if (isContinueQuery(recvRetute))
                        return;
                    if (!"000".equals(ctpResp)) {
                        StringUtil.getCtpErrMsg(ScanPayActivity.this, respObj);
                        Log.d(TAG, "transfail");
                    } else {
                        TipDialogUtils.showCustomTip(ScanPayActivity.this,
                                getString(R.string.recv_fail));
                    }
                }
            } else {
                StringUtil.getCtpErrMsg(ScanPayActivity.this, retjsobj);
            }
        } catch (Exception e) {
            TipDialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.net_error));
            e.printStackTrace();
        }
    }

    /**
     * 继续向CTP请求交易结果
     */
    private void queryOrdStat() {
        // Once more than two replies have come in, polling stops, the counter resets and the user
        // decides whether to continue. For example, replies 1, 2 and 3 each lead to another call
        // here, and the third finds the count at 3.
        if (mQueryCount > 2) {
            mQueryCount = 0;
            showQueryDialog();
            return;
        }
        // Unlike the other requests, this one puts FORWARDREQUEST into the RequestParam as an
        // org.json JSONObject instead of serialising one whole map with fastjson.
        RequestParam params = new RequestParam();
        params.put("CUSTID", mCustId);
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("MERCUSTID", loginBean.getCUSTID());
        jsonObject.put("ORDID", mOrdId);
        JSONObject object = new JSONObject(jsonObject);
        params.put("FORWARDREQUEST", object);
        // The isRunning check keeps repeated polls from showing the loading dialog again while it
        // is already visible.
        if (!loadingDialog.isRunning()) {
            loadingDialog.show();
        }
        //记录上次查询时间
        oldQueryTime = System.currentTimeMillis();
        NetUtils.requestData(params, "/ctp/order/oprq", new QueryScanPayEvent());
    }

    /**
     * 查询回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryScanPayEvent event) {
        // Incremented before anything else, so network failures also use up the three tries.
        mQueryCount++;
        isQueryNetError = false;
        if (event.getStatus().equals(BaseEvent.EVENT_STATUS.EVENT_ERROR)) {
            // A network error sets the flag and schedules another query; the flag is cleared again
            // at the start of the next reply.
            isQueryNetError = true;
            delayedQueryOrdStat();
            return;
        }
        loadingDialog.dismiss();
        NetResult netResult = (NetResult) event.getMsg();
        if (netResult == null || TextUtils.isEmpty(netResult.getContent())) {
            // An empty reply sets the flag but ends polling with a tip instead of retrying.
            isQueryNetError = true;
            DialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.net_error));
            return;
        }
        Log.d("OrderScanPayEvent", netResult.getContent());
        String retStr = netResult.getContent();
        try {
            JSONObject retjsobj = new JSONObject(retStr);
            String respcode = retjsobj.optString("RESPCODE");
            if ("000".equals(respcode)) {
                JSONObject respObj = retjsobj.getJSONObject("FORWARDRESPONSE");
                String ctpResp = respObj.optString("RESPCODE");
                String status = respObj.optString("TRANSSTAT");
                List<RecvRetItem> recvRetute = JSON.parseArray(respObj.optString("RECVRETITEMS"),
                        RecvRetItem.class);

                // The pending check comes before the RESPCODE check, so any item in state "P"
                // keeps polling whatever the inner code is.
                if (isContinueQuery(recvRetute))
                    return;

                if ("000".equals(ctpResp)) {

                    if ("S".equalsIgnoreCase(status)) {
                        mRecvAmtEt.setText("");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        final String orderTime = sdf.format(new Date());
                        DialogUtils.showSingleAlertDialog(ScanPayActivity.this,
                                getString(R.string.recv_succ), "确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if ("com.pay.ectong".equalsIgnoreCase(getPackageName())) {
                                            futongPrintOrder(orderTime);
                                        }
                                    }
                                });
                    } else {
                        TipDialogUtils.showCustomTip(ScanPayActivity.this,
                                getString(R.string.recv_fail));
                    }
                } else {
                    StringUtil.getCtpErrMsg(ScanPayActivity.this, respObj);
                }
            } else {
                StringUtil.getCtpErrMsg(ScanPayActivity.this, retjsobj);
            }
        } catch (Exception e) {
            DialogUtils.showCustomTip(ScanPayActivity.this, getString(R.string.net_error));
            e.printStackTrace();
        }
    }

    /**
     * 判断是否需要继续查询
     *
     * @param recvRetute 结果列表
     * @return
     */
    private boolean isContinueQuery(List<RecvRetItem> recvRetute) {
        // A null or empty list returns false. The first item in state "P" schedules the next query
        // and returns true, leaving the caller to stop processing the reply.
        if (recvRetute != null && recvRetute.size() > 0) {
            for (RecvRetItem bean : recvRetute) {
                if (bean.getRECVSTAT().equals("P")) {
                    delayedQueryOrdStat();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 延时再次进行查询
     */
    private void delayedQueryOrdStat() {
        // Queries are spaced at least QUERY_TIME apart. For example, if the last query began 500
        // ms ago, QUERY_START_AGAIN is sent after 1500 ms; if it began 2500 ms ago, the query runs
        // at once.
        if (!loadingDialog.isRunning()) {
            loadingDialog.show();
        }
        long currentTime = System.currentTimeMillis();
        long timeSpan = currentTime - oldQueryTime;
        if (timeSpan >= QUERY_TIME) {
            queryOrdStat();
        } else {
            mHandler.sendEmptyMessageDelayed(QUERY_START_AGAIN, QUERY_TIME - timeSpan);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing mHandler drops any pending QUERY_START_AGAIN, so no query or dialog runs after
        // the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 交易未完成弹窗
     */
    private void showQueryDialog() {
        // The message says whether the last reply failed on the network or the order is still
        // being processed.
        loadingDialog.dismiss();
        String notifyStr = getString(R.string.order_dealing_tip);
        if (isQueryNetError) {
            notifyStr = getString(R.string.order_dealing_net_error_tip);
        }
        // The first button restarts polling with the counter already reset to 0, allowing up to
        // three more queries; the second only closes the dialog.
        DialogUtils.showAlertDialog(ScanPayActivity.this, getString(R.string.tip), notifyStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delayedQueryOrdStat();
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 金额输入的格式控制
     *
     * @param editText
     */
    private void setMoneyPoint(final EditText editText) {
        // Each correction calls setText, which runs onTextChanged again on the corrected text;
        // that text passes every check, so the cycle stops.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // More than two characters after the dot are cut off. For example, "12.345"
                    // has 3 digits after the dot at index 2, so it becomes "12.34" with the cursor
                    // at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero followed by anything but a dot collapses to "0". For example,
                // typing "05" leaves "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 富通智能机打印订单
     *
     * @param time 订单时间
     */
    private void futongPrintOrder(String time) {
        // Opens the LoadingView that mHandler closes on its two print result codes.
        LoadingView.show(this, this, "正在打印", true);
        if (TextUtils.isEmpty(SPHZGUtil.getHZGSputils().get("FUTONG_PRINT_NAME", ""))
                && TextUtils.isEmpty(loginBean.getUSRNAME())) {
            spUtils.get("sp_shop_name", "");
        }
        switch (mRecvType) {
            case PAYMENT_ALIPAY:
                break;
            case PAYMENT_WECHAT:
                break;
            default:
                break;
        }


    }



}
