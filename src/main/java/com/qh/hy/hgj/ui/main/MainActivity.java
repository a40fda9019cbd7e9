/*
 * Runs the merchant home screen. It builds the function grid, first from a built-in permission
 * list and then from the server's list, and registers the device as a cash terminal. It also shows
 * yesterday's and today's takings, a notice banner and stored news, and checks debit-card
 * auto-settlement. Each network call here passes an event object, and the reply comes back to one
 * of the onEventMainThread subscribers, which may start the next request. Terminal setup is a
 * chain: init gets a device serial, queryAuthorStatus asks the server about it, and the
 * TerminalEvent replies lead to adding a terminal, authorising it or storing its id. State is
 * shared through fields such as snNumber, queryStatus, verifyFlag and the function lists, and
 * through spUtils keys such as the per-user CASHTERMID that the payment entries in
 * onListFragmentInteraction check.
 */
package com.qh.hy.hgj.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.landicorp.mpos.reader.model.UserData;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.alarm.AlarmService;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.AddDebitEvent;
import com.qh.hy.hgj.event.DownFuncAuthEvent;
import com.qh.hy.hgj.event.MerJinJianEvent;
import com.qh.hy.hgj.event.NewsEvent;
import com.qh.hy.hgj.event.QueryNoticeEvent;
import com.qh.hy.hgj.event.QueryStatisticsEvent;
import com.qh.hy.hgj.event.TerminalEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.ActivityUtils;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.GsonUtils;
import com.qh.hy.hgj.tools.ManufacturerUtils;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.ActCommonWeb;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.login.bean.NewsResult;
import com.qh.hy.hgj.ui.main.bean.AuthInfoBean;
import com.qh.hy.hgj.ui.main.bean.TerminalStatus;
import com.qh.hy.hgj.ui.receipt.PosPayActivity;
import com.qh.hy.hgj.ui.receipt.RecvCodeActivity;
import com.qh.hy.hgj.ui.receipt.ScanPayActivity;
import com.qh.hy.hgj.ui.revenueBooks.ActRevenueBooks;
import com.qh.hy.hgj.ui.secondVerify.ActMerchantVerifyProcess;
import com.qh.hy.hgj.ui.secondVerify.BindDebitCardInfoAct;
import com.qh.hy.hgj.ui.secondVerify.InputIdentityInfoAct;
import com.qh.hy.hgj.ui.secondVerify.SecondVerifyDisplayAct;
import com.qh.hy.hgj.ui.secondVerify.bean.MerJinJianInfoDtoBack;
import com.qh.hy.hgj.ui.setting.ActSetting;
import com.qh.hy.hgj.ui.setting.QMDeviceListActivity;
import com.qh.hy.hgj.ui.trading.data.DailyTrans;
import com.qh.hy.hgj.ui.trading.statistics.TransStatisticsActivity;
import com.qh.hy.hgj.ui.vip.VipActivity;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.hgj.widget.LoadingDialog;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.utils.UnifiedJsonParseUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives taps from both function-grid fragments through onListFragmentInteraction, and routes
 * each tap by the item's FUNCID.
 */
public class MainActivity extends BaseActivity implements FunctionInfoFragment.OnListFragmentInteractionListener {

    @BindView(R.id.ll_notice)
    LinearLayout mLlNotice;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.tv_yestdayMoney)
    TextView mTvYestdayMoney;
    @BindView(R.id.tv_todayMoney)
    TextView mTvTodayMoney;

    /**
     * Fragments for the upper grid (group 010000) and the bottom area (group 020000);
     * showViewByData makes a new one on each call.
     */
    FunctionInfoFragment mFragmentBody;
    FunctionInfoFragment mFragmentBottom;

    /**
     * Day keys in yyyyMMdd form, set by getStartTime: startTime is yesterday and endTime is today.
     * setMoney matches the statistics rows against them.
     */
    String startTime;
    String endTime;

    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    private LoginBean loginBean;
    /**
     * Items from the server groups after filterData. Each list is null until parseAuthInfo first
     * finds its group, and never null after that, because filterData always returns a list.
     */
    private List<AuthInfoBean> mContentDataList;
    private List<AuthInfoBean> mBottomDataList;
    /**
     * Whitelists of the FUNCIDs that may appear in each area. initFuncIdList fills them and
     * parseAuthInfo needs them, so they must exist before any permission data is parsed.
     */
    private List<String> mContentFuncidList;
    private List<String> mBottomFuncidList;
    /**
     * Chooses which verification screen the dialog's positive button opens; 0 means none, so the
     * button only closes the dialog. It is set just before showSubmitDialog and read when the
     * button is tapped.
     */
    private int verifyFlag;

    private LoadingDialog loadingDialog;

    private Map<String, Integer> mIconMap;
    /**
     * Terminal id cached for the logged-in user, read once in init; when it is non-empty,
     * queryAuthorStatus sends nothing.
     */
    private String mCashTermId;
    /**
     * Device serial sent as DEVSN or MACHINENO in the terminal requests. On POS builds it comes
     * from the POS SDK's reply, otherwise from the app's device id.
     */
    private String snNumber;
    private String manufacturer;
    private static final int GOT_DEVICE_INFO = 1;
    /**
     * Remembers why the terminal query asked for a new terminal (QUERY_TERMINAL_NO_DATA or the
     * server's STAT value), so the ADD_MORE_TERMINAL reply can choose the next step.
     */
    private String queryStatus;
    public static final String QUERY_TERMINAL_NO_DATA = "noData";
    public static final String TERMINAL_AUTH_COMPLETE = "N";
    public static final String TERMINAL_AUTH_CLOSED = "C";
    public static final String TERMINAL_AUTH_APPLY = "I";

    /**
     * Values of verifyFlag. When several checks fail in showGotoSubmitMerchantInfoDialog the later
     * check wins, so identity beats debit card, which beats merchant info.
     */
    private static final int VERIFY_IDENTITY = 1;
    private static final int VERIFY_DEBIT_CARD = 2;
    private static final int VERIFY_MERCHANT_INFO = 3;

    /**
     * Receives the device-info callback from the POS SDK started in init. Only GOT_DEVICE_INFO is
     * handled, with the serial in msg.obj. The serial is stored in spUtils before
     * queryAuthorStatus runs, because that method reads it from there and not from the field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case GOT_DEVICE_INFO:
                    // Closes the dialog that init showed before asking the SDK.
                    loadingDialog.dismiss();
                    snNumber = (String) msg.obj;
                    spUtils.put("snNumber", snNumber);
                    queryAuthorStatus();
                    break;
            }
        }
    };

    /**
     * Handles the function-permission reply. Both the outer RESPCODE and the FORWARDRESPONSE
     * RESPCODE must be "000"; then VER and FUNCAUTHINFOS are cached and the grid is rebuilt. Any
     * other outcome, a parse error included, rebuilds the grid from the last cached list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownFuncAuthEvent event) {
        loadingDialog.dismiss();
        NetResult result = (NetResult) event.getMsg();
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            showLocalAuthInfo();
            return;
        }
        Log.d("LYJ", "DownFuncAuthResult == " + result.getContent());
        String content = result.getContent();
        try {
            // The content is parsed directly, without dealResponseResult, unlike the terminal and
            // settlement replies.
            JSONObject jsonObject = new JSONObject(content);
            String RESPCODE = jsonObject.optString("RESPCODE");
            if ("000".equals(RESPCODE)) {
                JSONObject forwardRes = jsonObject.optJSONObject("FORWARDRESPONSE");
                if (forwardRes != null) {
                    boolean isInternalRes = "000".equals(forwardRes.optString("RESPCODE"));
                    if (isInternalRes) {
                        String VER = forwardRes.optString("VER");
                        String FUNCAUTHINFOS = forwardRes.optString("FUNCAUTHINFOS");
                        spUtils.put("auth_ver_mian", VER);
                        // auth_data is the cache that showLocalAuthInfo falls back to when a later
                        // download fails; the version is stored under "auth_ver_mian".
                        spUtils.put("auth_data", FUNCAUTHINFOS);
                        parseAuthInfo(FUNCAUTHINFOS);
                        showViewByData();
                    } else {
                        showLocalAuthInfo();
                    }
                } else {
                    showLocalAuthInfo();
                }

            } else {
                showLocalAuthInfo();
            }
        } catch (Exception e) {
            showLocalAuthInfo();
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the grid from the cached permission JSON. When nothing is cached, parseAuthInfo
     * returns at once, so the lists from initFuncIdList's built-in default are shown again.
     */
    private void showLocalAuthInfo() {
        String auth_data = spUtils.get("auth_data", "");
        parseAuthInfo(auth_data);
        showViewByData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onListFragmentInteraction(AuthInfoBean bean) {

        // Unknown FUNCIDs do nothing. Card payment (010100) and scan payment (010200) open only
        // when a terminal id is stored under the user's BUSRID key, which the terminal chain
        // writes; otherwise a tip is shown.
        switch (bean.getFUNCID()) {
            case "010100":
                if (!TextUtils.isEmpty(spUtils.get(loginBean.getBUSRID() + "CASHTERMID", ""))) {
                    Intent intent = new Intent(this, PosPayActivity.class);
                    startActivity(intent);
                } else {
                    TipDialogUtils.showCustomTip(this, getString(R.string.auth_fail_tip));
                }

                break;
            case "010200":
                if (!TextUtils.isEmpty(spUtils.get(loginBean.getBUSRID() + "CASHTERMID", ""))) {
                    Intent intent1 = new Intent(this, ScanPayActivity.class);
                    startActivity(intent1);
                } else {
                    TipDialogUtils.showCustomTip(this, getString(R.string.auth_fail_tip));
                }

                break;
            case "010300":
                Intent intent2 = new Intent(this, RecvCodeActivity.class);
                startActivity(intent2);
                break;
            case "010400":
                String custId2 = UserHelper.getCustId();
                // Builds the credit-card web page address from the customer id plus a mac string
                // that StringUtil.getPassWord derives from that id, then opens it in ActCommonWeb
                // with a title.
                String url2 = "https://cards.example/hswx/rec/recCard" + "?custId=" + custId2;
                String passWord2 = StringUtil.getPassWord(custId2, 1);
                url2 += "&macStr=" + passWord2;
                Intent intent3 = new Intent(MainActivity.this, ActCommonWeb.class);
                intent3.putExtra("title", "信用卡办理");
                intent3.putExtra("url", url2);
                MainActivity.this.startActivity(intent3);
                break;
            case "010500":
                Intent intent5 = new Intent(this, QMDeviceListActivity.class);
                startActivity(intent5);
                break;
            case "020100":
                UserHelper.isAdmin();
                Intent intent4 = new Intent(this, TransStatisticsActivity.class);
                startActivity(intent4);
                break;
            case "020200":
                Intent vipPage = new Intent(this, VipActivity.class);
                startActivity(vipPage);
                break;
            case "020300":
                startSecondVerifyDisplay();
                break;
            case "020400":
                Intent intent6 = new Intent(this, ActSetting.class);
                startActivity(intent6);
                break;
            case "020500":
                Intent intentRevenue = new Intent(this, ActRevenueBooks.class);
                startActivity(intentRevenue);
                break;
            default:
                break;
        }
    }

    private void startSecondVerifyDisplay() {
        Intent intent = new Intent(this, SecondVerifyDisplayAct.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_message)
    public void onClick() {
        // Ignores rapid repeat taps, hides the unread marker view_msg and opens the message list.
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        view_msg.setVisibility(View.GONE);

        startActivity(new Intent(this, MessageActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalEvent event) {
        loadingDialog.dismiss();
        NetResult result = (NetResult) event.getMsg();
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }
        int eventType = event.getEventType();
        // Every branch below works on the reply after dealResponseResult, not on the raw content.
        String tranResult = com.qh.hy.lib.utils.StringUtil.dealResponseResult(result.getContent());
        switch (eventType) {
            case TerminalEvent.ADD_TERMINAL:
                try {
                    JSONObject jsonObject = com.qh.hy.lib.utils.StringUtil.getJsonObjectFromCtpNoErr(tranResult);
                    if (jsonObject == null) {
                        return;
                    }
                    // A created terminal record is followed by the authorisation request, which
                    // completes the chain.
                    startAuthTerminal();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TerminalEvent.AUTH_TERMINAL:
                try {
                    JSONObject jsonObject = com.qh.hy.lib.utils.StringUtil.getJsonObjectFromCtpNoErr(tranResult);
                    if (jsonObject == null) {
                        return;
                    }
                    String CASHTERMID = jsonObject.optString("CASHTERMID");
                    int DEVSEQID = jsonObject.optInt("DEVSEQID");
                    // The key joins BUSRID and "CASHTERMID", so each user on the device has a
                    // separate terminal id. DEVSEQID is stored once, not per user.
                    spUtils.put(loginBean.getBUSRID() + "CASHTERMID", CASHTERMID);
                    spUtils.put("DEVSEQID", DEVSEQID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TerminalEvent.QUERY_TERMINAL_STATUS:
                try {
                    JSONObject jsonObject = com.qh.hy.lib.utils.StringUtil.getJsonObjectFromCtpNoErr(tranResult);
                    if (jsonObject == null) {
                        return;
                    }
                    // Only the first WBDEVINFODTOS entry counts. An empty list or a blank STAT
                    // means the device is unknown: POS builds register through addMorePosTerm,
                    // others through startAddTerminal.
                    List<TerminalStatus> datas = JSON.parseArray(jsonObject.optString("WBDEVINFODTOS"), TerminalStatus.class);
                    if (datas == null || datas.isEmpty() || TextUtils.isEmpty(datas.get(0).getSTAT())) {
                        queryStatus = QUERY_TERMINAL_NO_DATA;
                        if (AppDevUtils.isPos()) {
                            addMorePosTerm();
                        } else {
                            startAddTerminal();
                        }
                        return;
                    }
                    TerminalStatus terminalStatus = datas.get(0);
                    // The comparison ignores case, so "n" also matches. The stored id then makes
                    // queryAuthorStatus skip its query from the next init on.
                    if (TERMINAL_AUTH_COMPLETE.equalsIgnoreCase(terminalStatus.getSTAT())) {
                        spUtils.put(loginBean.getBUSRID() + "CASHTERMID", terminalStatus.getCASHTERMID());
                        spUtils.put("DEVSEQID", terminalStatus.getDEVSEQID());
                    } else if (TERMINAL_AUTH_APPLY.equalsIgnoreCase(terminalStatus.getSTAT())) {
                        startAuthTerminal();
                    } else {
                        // Any other STAT, C included, is remembered in queryStatus and a new
                        // terminal is requested.
                        queryStatus = terminalStatus.getSTAT();
                        startAddTerminal();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case TerminalEvent.ADD_MORE_TERMINAL:
                try {
                    // The addMorePosTerm reply is checked with the inner-"000" helper. queryStatus
                    // then chooses between authorising and adding a terminal, and a FILLCODE in
                    // the same reply is saved whatever that choice is.
                    JSONObject jsonObject = com.qh.hy.lib.utils.StringUtil.getInnerJsonResp000FromOuterCtpNoErrorTip(tranResult);
                    if (jsonObject == null) {
                        return;
                    }
                    // Only "C" and noData start a follow-up request; with any other queryStatus
                    // the reply just stores a FILLCODE if one is present.
                    if (TERMINAL_AUTH_CLOSED.equals(queryStatus)) {
                        //之前申请过POS，但是已授权失败，因此需要去重新授权。
                        startAuthTerminal();
                    } else if (QUERY_TERMINAL_NO_DATA.equals(queryStatus)) {
                        //没有申请过POS，需要去申请POS终端。
                        startAddTerminal();
                    }
                    String FILLCODE = jsonObject.optString("FILLCODE");
                    if (!TextUtils.isEmpty(FILLCODE)) {
                        saveFileCodeToMachine(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Registers a POS device by its serial and network manufacturer code under the merchant's
     * customer id and short name; the reply arrives as ADD_MORE_TERMINAL. The loading dialog shown
     * here is closed by the TerminalEvent handler.
     */
    public void addMorePosTerm() {
        RequestParam requestParam = new RequestParam();
        String merCustId = loginBean.getCUSTID();
        Map<String, String> forwardMap = new HashMap<>();
        requestParam.put("CUSTID", merCustId);
        forwardMap.put("MERCUSTID", merCustId);
        forwardMap.put("MACHINENO", snNumber);
        forwardMap.put("FACTORY", ManufacturerUtils.getNetManufacturer(manufacturer));
        forwardMap.put("MERNAME", loginBean.getSHORTNAME());
        requestParam.put("FORWARDREQUEST", new JSONObject(forwardMap));
        loadingDialog.show();
        TerminalEvent addMoreTerminalEvent = new TerminalEvent();
        addMoreTerminalEvent.setEventType(TerminalEvent.ADD_MORE_TERMINAL);
        NetUtils.startBaseurlRequest(requestParam, "/ctp/register/cloud/addMorePosTerm.do", addMoreTerminalEvent);
    }

    /**
     * 保存返回的设备填充码
     */
    private void saveFileCodeToMachine(JSONObject fileCodeRes) {
        // Joins POSDEVID, POSID, FILLCODE and MERNAME with "|" into a UserData record, using
        // "000001" as batch and trace number when spUtils has none, and stores the four fields
        // under their own keys. getBytes() with no argument uses the platform default charset.
        UserData userData = new UserData();
        String batchId = spUtils.get("BATCHID", "000001");
        String seq = spUtils.get("QH_PSEQ", "000001");
        userData.setBatchNo(batchId);
        userData.setTraceNo(seq);
        String posDevId = fileCodeRes.optString("POSDEVID");
        String posId = fileCodeRes.optString("POSID");
        String fileCode = fileCodeRes.optString("FILLCODE");
        String merName = fileCodeRes.optString("MERNAME");
        StringBuilder builder = new StringBuilder();
        builder.append(posDevId)
                .append("|")
                .append(posId)
                .append("|")
                .append(fileCode)
                .append("|")
                .append(merName);
        userData.setTaximeterData(builder.toString().getBytes());
        spUtils.put("POSID", posId);
        spUtils.put("POSDEVID", posDevId);
        spUtils.put("FILLCODE", fileCode);
        spUtils.put("MERCHANT_NAME", merName);

    }

    /**
     * Applies for a cash terminal for this serial. On success the ADD_TERMINAL reply calls
     * startAuthTerminal.
     */
    private void startAddTerminal() {
        RequestParam requestParam = RequestParam.build();
        String merCustId = loginBean.getCUSTID();
        Map<String, String> forwardMap = new HashMap<>();
        requestParam.put("CUSTID", merCustId);
        forwardMap.put("MERCUSTID", merCustId);
        forwardMap.put("DEVSN", snNumber);
        forwardMap.put("CASHFACTORY", ManufacturerUtils.getNetManufacturer(manufacturer));
        forwardMap.put("APPLYDESC", "android收银");
        requestParam.put("FORWARDREQUEST", new JSONObject(forwardMap));
        loadingDialog.show();
        TerminalEvent addTerminalEvent = new TerminalEvent();
        addTerminalEvent.setEventType(TerminalEvent.ADD_TERMINAL);
        NetUtils.startBaseurlRequest(requestParam, "/ctp/register/mer/addWbDevInfo", addTerminalEvent);
    }

    /**
     * Asks the server to authorise the terminal for this serial, named after the user's BUSRID.
     * The AUTH_TERMINAL reply carries the CASHTERMID that is then stored.
     */
    private void startAuthTerminal() {
        RequestParam requestParam = RequestParam.build();
        String merCustId = loginBean.getCUSTID();
        Map<String, String> forwardMap = new HashMap<>();
        requestParam.put("CUSTID", merCustId);
        forwardMap.put("CUSTID", merCustId);
        forwardMap.put("DEVSN", snNumber);
        forwardMap.put("TERMNAME", loginBean.getBUSRID());
        forwardMap.put("TERMDESC", "慧掌柜简易版，自动授权");
        requestParam.put("FORWARDREQUEST", new JSONObject(forwardMap));
        loadingDialog.show();
        TerminalEvent authTerminalEvent = new TerminalEvent();
        authTerminalEvent.setEventType(TerminalEvent.AUTH_TERMINAL);
        NetUtils.startBaseurlRequest(requestParam, "/ctp/register/mer/addWbTermInfo", authTerminalEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddDebitEvent event) {
        // AddDebitEvent replies are matched by tag, so only the two auto-settlement paths are
        // handled here, each by its own method.
        if (!"/ctp/mer/queryAutoLiqBindingWS".equals(event.getTag()) && !"/ctp/mer/autoLiqBindingWS".equals(event.getTag())) {
            return;
        }
        // On a network error the message is its text, not a NetResult; the screen that sent the
        // request shows it.
        NetResult result = event.getMsg() instanceof NetResult ? (NetResult) event.getMsg() : null;
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            return;
        }
        if ("/ctp/mer/queryAutoLiqBindingWS".equals(event.getTag())) {
            onQueryDebitLiquidationStatusBack(result);
        } else if ("/ctp/mer/autoLiqBindingWS".equals(event.getTag())) {
            ondebitCardAutoBindLiquiDationBack(result);
        }
    }

    /**
     * MoneyBackStatusBack
     */
    private void onQueryDebitLiquidationStatusBack(NetResult result) {
        // Checks the current auto-settlement setting. Both RESPCODEs must be "000"; then, if any
        // of LIQDIR "A", LIQTYPE "B" or STAT "N" differs, a binding with exactly those three
        // values is requested.
        String tranResult = com.qh.hy.lib.utils.StringUtil.dealResponseResult(result.getContent());
        try {
            JSONObject jsonRes = new JSONObject(tranResult);
            if (!"000".equals(jsonRes.optString("RESPCODE"))) {
                return;
            }
            JSONObject forwardRes = jsonRes.optJSONObject("FORWARDRESPONSE");
            if (!"000".equals(forwardRes.optString("RESPCODE"))) {
                return;
            }
            // For example, a reply with LIQDIR "A", LIQTYPE "B" and STAT "C" fails the STAT test
            // and leads to a binding request, while "A", "B", "N" sends nothing.
            if (!"A".equals(forwardRes.optString("LIQDIR")) || !"B".equals(forwardRes.optString("LIQTYPE")) || !"N".equals(forwardRes.optString("STAT"))) {
                //去申请借记卡自动清算
                debitCardAutoBindLiquiDation();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * DebitCardAutoBindLiquiDationBack
     */
    private void ondebitCardAutoBindLiquiDationBack(NetResult result) {
        // Only checks the two response codes of the binding request; nothing further is done with
        // the reply.
        String tranResult = com.qh.hy.lib.utils.StringUtil.dealResponseResult(result.getContent());
        try {
            JSONObject jsonRes = new JSONObject(tranResult);
            if (!"000".equals(jsonRes.optString("RESPCODE"))) {
                return;
            }
            JSONObject forwardRes = jsonRes.optJSONObject("FORWARDRESPONSE");
            if (!"000".equals(forwardRes.optString("RESPCODE"))) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请借记卡自动清算
     * SendDebitCardAutoBind
     */
    private void debitCardAutoBindLiquiDation() {
        // Sends the binding with the card sequence id as LIQINFO1. The tag routes the reply back
        // to ondebitCardAutoBindLiquiDationBack.
        RequestParam requestParam = new RequestParam();
        Map<String, String> forward = new HashMap<>();
        requestParam.put("CUSTID", UserHelper.getCustId());
        forward.put("CUSTID", UserHelper.getCustId());
        forward.put("LIQDIR", "A");
        forward.put("LIQTYPE", "B");
        forward.put("STAT", "N");
        forward.put("LIQINFO1", UserHelper.getCardSeqId());
        requestParam.put("FORWARDREQUEST", new JSONObject(forward));
        AddDebitEvent addDebitEvent = new AddDebitEvent();
        addDebitEvent.setTag("/ctp/mer/autoLiqBindingWS");
        NetUtils.startRequestWithSession(requestParam, "/ctp/mer/autoLiqBindingWS", addDebitEvent);
    }

    /**
     * Unread-message marker, hidden when the message list is opened.
     */
    @BindView(R.id.view_msg)
    View view_msg;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryStatisticsEvent event) {
        loadingDialog.dismiss();
        NetResult netResult = (NetResult) event.getMsg();
        if (netResult == null || TextUtils.isEmpty(netResult.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        } else {
            Log.d("QueryStatisticsEvent", netResult.getContent());
            String result = netResult.getContent();
            if ("hasChanged".equals(result)) {
                ToastUtil.show(getString(R.string.data_has_changed));
                return;
            }

            try {
                JSONObject json = new JSONObject(result);
                String RESP = json.optString("RESPCODE");
                if (!"000".equals(RESP)) {
                    return;
                }
                JSONObject jsonForwardResponse = json.optJSONObject("FORWARDRESPONSE");
                jsonForwardResponse.optString("RESPCODE");

                // fastjson turns the list into DailyTrans rows, which setMoney then matches by
                // date.
                List<DailyTrans> dailyTrs = JSONArray.parseArray(jsonForwardResponse.getString("ORDERINFOTOTALLIST"), DailyTrans.class);

                setMoney(dailyTrs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the amounts only when exactly two daily rows arrive. Each row is matched on TRANSDATE:
     * yesterday's total goes to the labelled yesterday field and today's to the today field, both
     * formatted by changeMoney. A row that matches neither date is ignored.
     */
    private void setMoney(List<DailyTrans> dailyTrs) {
        if (dailyTrs == null || dailyTrs.size() != 2) {
            return;
        }
        for (int i = 0; i < dailyTrs.size(); i++) {
            DailyTrans dailyTrans = dailyTrs.get(i);
            String TRANSDATE = dailyTrans.getTRANSDATE();
            if (startTime.equals(TRANSDATE)) {
                String totalAmt = dailyTrans.getTOTALAMT();
                totalAmt = com.qh.hy.lib.utils.StringUtil.changeMoney(totalAmt);
                mTvYestdayMoney.setText("昨日收款总额:" + totalAmt);//昨日收款总额
            } else if (endTime.equals(TRANSDATE)) {
                String totalAmt = dailyTrans.getTOTALAMT();
                totalAmt = com.qh.hy.lib.utils.StringUtil.changeMoney(totalAmt);
                mTvTodayMoney.setText(totalAmt);//今日收款总额
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryNoticeEvent event) {
        loadingDialog.dismiss();
        NetResult netResult = NetUtils.showError(this, event);
        if (netResult == null || TextUtils.isEmpty(netResult.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }
        Log.d("QueryNoticeEvent", netResult.getContent());

        try {
            JSONObject jsonObject = new JSONObject(netResult.getContent());
            String RESP = jsonObject.optString("RESP");
            if ("000".equals(RESP)) {
                JSONObject busi = jsonObject.optJSONObject("BUSIRESPONSE");
                String RESPCODE = busi.optString("RESPCODE");
                if ("000".equals(RESPCODE)) {
                    org.json.JSONArray NOTICELOGDTOS = busi.optJSONArray("NOTICELOGDTOS");
                    // Only the first entry is shown, even when several notices come back.
                    if (NOTICELOGDTOS != null && NOTICELOGDTOS.length() > 0) {
                        JSONObject notice = NOTICELOGDTOS.getJSONObject(0);
                        String noticeDesc = notice.optString("NOTICEDESC");
                        mLlNotice.setVisibility(View.VISIBLE);
                        mTvNotice.setText(noticeDesc);
                        // ScrollingMovementMethod lets a long notice scroll inside the TextView.
                        mTvNotice.setMovementMethod(new ScrollingMovementMethod());
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLlNotice.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields that the event handlers and onClick write to.
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        super.init();
        loginBean = UserHelper.getUser();
        loadingDialog = new LoadingDialog(this);

        getAppAuthInfo();
        querNotice();
        manufacturer = ManufacturerUtils.getManufacturer();
        spUtils.put("manufacturer", manufacturer);
        spUtils.put("toConnectFrom", "REGIST");
        mCashTermId = spUtils.get(loginBean.getBUSRID() + "CASHTERMID", "");
        //检验终端授权状态
        if (AppDevUtils.isPos()) {
            // The Handler closes this dialog when the serial arrives.
            loadingDialog.show();
            // The terminal's own serial comes back on GOT_DEVICE_INFO.
            new HzgSDKManager(mHandler, this).getDeviceinfo(GOT_DEVICE_INFO);
        } else {
            snNumber = AppDevUtils.getDeviceId(getApplicationContext());
            spUtils.put("snNumber", snNumber);
            queryAuthorStatus();
        }

        AlarmService.invokeTimer(this);
        queryNewsData();
        // The settlement check needs both the debit card id and the card sequence id; the latter
        // is sent as LIQINFO1 if a binding is requested.
        if (!TextUtils.isEmpty(UserHelper.getDebitCardId())
                && !TextUtils.isEmpty(UserHelper.getCardSeqId())) {
            queryAutoBindingStatus();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests the totals on every resume, so the amounts refresh whenever the screen comes
        // back.
        requestStatisticsInfo();
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = "主页";
        headerConfig.back = false;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);

        return headerConfig;
    }


    /**
     * 请求交易统计信息
     */
    private void requestStatisticsInfo() {
        // Requests successful transactions (TRANSSTAT "S"), totalled per day, from yesterday to
        // today for the merchant. getStartTime must run first because the date range comes from
        // startTime and endTime.
        getStartTime();
        loadingDialog.show();
        RequestParam request = new RequestParam();
        Map<String, String> forward = new HashMap<>();
        forward.put("RECVTYPE", "");
        forward.put("TRANSSTAT", "S");
        forward.put("BEGINTRANSDATE", startTime);
        forward.put("ENDTRANSDATE", endTime);
        forward.put("TRANSTYPE", "");
        forward.put("CASHTERMID", "");
        forward.put("SIGNBATCHID", UserHelper.getUser().getSIGNBATCHID());
        forward.put("USRCUSTID", "");
        forward.put("MERCUSTID", UserHelper.getCustId());
        forward.put("OPERSEQID", UserHelper.getUser().getOPERSEQID());
        forward.put("OPERID", UserHelper.getUser().getOPERID());
        request.put("CUSTID", UserHelper.getCustId());
        request.put("FORWARDREQUEST", new JSONObject(forward));
        QueryStatisticsEvent queryStatisticsEvent = new QueryStatisticsEvent();
        NetUtils.requestDataWithSession(request, "/ctp/order/orderInfoTotal", queryStatisticsEvent);
    }

    /**
     * Sets endTime to today and startTime to the previous day, both as yyyyMMdd. Calendar.add
     * rolls back across month and year ends, so on the first of a month startTime is the last day
     * of the previous month.
     */
    private void getStartTime() {
        Calendar calendar = Calendar.getInstance();
        Date endData = calendar.getTime();
        endTime = TimeFormatUtil.getTimeStr("yyyyMMdd", endData);

        calendar.add(Calendar.DATE, -1);
        Date startData = calendar.getTime();
        startTime = TimeFormatUtil.getTimeStr("yyyyMMdd", startData);
    }

    /**
     * The order matters: the FUNCID whitelists must exist before the server reply is parsed, and
     * initFuncIdList also shows the built-in grid, so the screen is filled while the request runs.
     */
    private void getAppAuthInfo() {
        initIconMap();
        initFuncIdList();
        requestAppAuthInfo();
    }

    /**
     * Queries active notices (STAT "N"). The business body is built as fastjson text and then
     * parsed into org.json; if that fails, the request still goes out without it.
     */
    private void querNotice() {
        Map<String, String> forward = new HashMap<>();
        forward.put("CUSTID", UserHelper.getCustId());
        forward.put("STAT", "N");
        RequestParam requestParam = new RequestParam();
        requestParam.put("CUSTID", UserHelper.getCustId());
        requestParam.put("BUSITYPE", "QUERYNOTICELOG");
        requestParam.put("VER", "66");
        try {
            requestParam.put("BUSIREQUEST", new JSONObject(JSON.toJSONString(forward)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetUtils.queryNotice(requestParam);

    }

    /**
     * 查询授权状态，如果返回授权成功，则不做其他处理。
     * 如果未授权，返回noData或者别的状态，则需要去申请授权或者添加终端。
     * QueryAuthorStatus
     */
    private void queryAuthorStatus() {
        // Skips the query when init found a cached terminal id for this user. The serial is read
        // from spUtils, where both callers store it first, and the reply comes back as
        // QUERY_TERMINAL_STATUS.
        if (!TextUtils.isEmpty(mCashTermId)) {
            return;
        }
        RequestParam requestParam = RequestParam.build();
        String merCustId = loginBean.getCUSTID();
        Map<String, String> forward = new HashMap<>();
        forward.put("MERCUSTID", merCustId);
        forward.put("DEVSN", spUtils.get("snNumber", ""));
        requestParam.put("CUSTID", merCustId);
        requestParam.put("FORWARDREQUEST", new JSONObject(forward));
        loadingDialog.show();
        TerminalEvent queryTerminalEvent = new TerminalEvent();
        queryTerminalEvent.setEventType(TerminalEvent.QUERY_TERMINAL_STATUS);
        NetUtils.startBaseurlRequest(requestParam, "/ctp/register/mer/queryWbDevInfo", queryTerminalEvent);
    }


    /**
     * Requests the user's messages from sequence id 0 with empty paging values; the NewsEvent
     * subscriber stores the result.
     */
    private void queryNewsData() {
        Map<String, String> forward = new HashMap<>();
        forward.put("CUSTID", UserHelper.getCustId());
        forward.put("MAXSEQID", "0");
        forward.put("PAGESIZE", "");
        forward.put("PAGENUM", "");
        NetUtils.postMtpUnitUrlWithSession(forward, "QUERYUSRMSGLOG", new NewsEvent());
    }


    //查询借记卡的自动清算状态
    private void queryAutoBindingStatus() {
        // Asks for the current auto-settlement setting; the tag routes the reply to
        // onQueryDebitLiquidationStatusBack.
        RequestParam requestParam = RequestParam.build();
        Map<String, String> forward = new HashMap<>();
        requestParam.put("CUSTID", UserHelper.getCustId());
        forward.put("CUSTID", UserHelper.getCustId());
        requestParam.put("FORWARDREQUEST", new JSONObject(forward));
        AddDebitEvent addDebitEvent = new AddDebitEvent();
        addDebitEvent.setTag("/ctp/mer/queryAutoLiqBindingWS");
        NetUtils.startRequestWithSession(requestParam, "/ctp/mer/queryAutoLiqBindingWS", addDebitEvent);

    }

    /**
     * Picks one prompt for admins by checking merchant info, then debit card, then identity, each
     * later failure overwriting the flag and the message. For example, an admin with neither a
     * debit card nor identity verification gets the identity prompt. Non-admins, and users with
     * all three done, get no prompt; the merchant onboarding record is queried instead.
     */
    private void showGotoSubmitMerchantInfoDialog() {

        verifyFlag = 0;
        String verifyMessage = "";
        if (!UserHelper.getIsMerchantInfoSettled()) {
            if (UserHelper.isAdmin()) {
                verifyFlag = VERIFY_MERCHANT_INFO;
                verifyMessage = "您还未进行商户认证，认证成功后可降低交易费率，获取更高交易限额。";
            }
        }

        if (!UserHelper.getIsDebitCardUpdated()) {
            if (UserHelper.isAdmin()) {
                verifyFlag = VERIFY_DEBIT_CARD;
                verifyMessage = "您还未设置取现卡，不能提取收款金额。";
            }
        }
        if (!UserHelper.getIsCertAuthed()) {
            if (UserHelper.isAdmin()) {
                verifyFlag = VERIFY_IDENTITY;
                verifyMessage = "您还未进行实名认证，认证成功后可获得更高交易限额。";
            }
        }

        if (!TextUtils.isEmpty(verifyMessage)) {
            showSubmitDialog(verifyMessage);
        } else {
            queryMerJinJianInfo();
        }


    }

    /**
     * Sets the FUNCID whitelists and shows a built-in permission tree before the server answers.
     * Tracing the default: the content group keeps 020100 and 020500 (010300 and 010400 are not
     * listed), and the bottom group keeps 020300 and 020400, so two items show in each area.
     * 010500 appears only if the server's content group contains it.
     */
    private void initFuncIdList() {
        mContentFuncidList = new ArrayList<>();
        mContentFuncidList.add("010500");

        mBottomFuncidList = new ArrayList<>();
        mContentFuncidList.add("020100");
        mBottomFuncidList.add("020300");
        mBottomFuncidList.add("020400");
        mContentFuncidList.add("020500");

        // A two-level tree shaped like the server's FUNCAUTHINFOS: groups 020000 and 010000, each
        // holding level-2 entries.
        String auth_data = "[\n" +
                "{\"FUNCID\":\"020000\",\"NAME\":\"bottom区\",\"MINICON\":null,\"PARENTID\":\"000000\",\"ORDERSEQ\":\"1 \",\"FUNCLEVEL\":\"1\",\"FUNCAUTHINFOS\":[\n" +
                "{\"FUNCID\":\"020100\",\"NAME\":\"交易查询\",\"MINICON\":null,\"PARENTID\":\"020000\",\"ORDERSEQ\":\"1 \",\"FUNCLEVEL\":\"2\",\"FUNCAUTHINFOS\":null},\n" +
                "{\"FUNCID\":\"020500\",\"NAME\":\"营收账本\",\"MINICON\":null,\"PARENTID\":\"020000\",\"ORDERSEQ\":\"2 \",\"FUNCLEVEL\":\"2\",\"FUNCAUTHINFOS\":null},\n" +
                "{\"FUNCID\":\"020300\",\"NAME\":\"商户\",\"MINICON\":null,\"PARENTID\":\"020000\",\"ORDERSEQ\":\"4 \",\"FUNCLEVEL\":\"2\",\"FUNCAUTHINFOS\":null},\n" +
                "{\"FUNCID\":\"020400\",\"NAME\":\"管理\",\"MINICON\":null,\"PARENTID\":\"020000\",\"ORDERSEQ\":\"5 \",\"FUNCLEVEL\":\"2\",\"FUNCAUTHINFOS\":null}]},\n" +
                "{\"FUNCID\":\"010000\",\"NAME\":\"content区\",\"MINICON\":null,\"PARENTID\":\"000000\",\"ORDERSEQ\":\"1 \",\"FUNCLEVEL\":\"1\",\"FUNCAUTHINFOS\":[\n" +
                "{\"FUNCID\":\"020100\",\"NAME\":\"交易查询\",\"MINICON\":null,\"PARENTID\":\"010000\",\"ORDERSEQ\":\"1 \",\"FUNCLEVEL\":\"2\",\"FUNCAUTHINFOS\":null},\n" +
                "{\"FUNCID\":\"020500\",\"NAME\":\"营收账本\",\"MINICON\":null,\"PARENTID\":\"010000\",\"ORDERSEQ\":\"2 \",\"FUNCLEVEL\":\"2\",\"FUNCAUTHINFOS\":null},\n" +
                "{\"FUNCID\":\"010300\",\"NAME\":\"店铺收款码\",\"MINICON\":null,\"PARENTID\":\"010000\",\"ORDERSEQ\":\"3 \",\"FUNCLEVEL\":\"2\",\"FUNCAUTHINFOS\":null},\n" +
                "{\"FUNCID\":\"010400\",\"NAME\":\"信用卡办理\",\"MINICON\":null,\"PARENTID\":\"010000\",\"ORDERSEQ\":\"4 \",\"FUNCLEVEL\":\"2\",\"FUNCAUTHINFOS\":null}]}]";

        parseAuthInfo(auth_data);
        showViewByData();
    }

    /**
     * Icon resource for each FUNCID that may be shown.
     */
    private void initIconMap() {
        mIconMap = new HashMap<>();
        mIconMap.put("010100", R.drawable.func_pos_pay);
        mIconMap.put("010200", R.drawable.func_scan_pay);
        mIconMap.put("010300", R.drawable.func_recv_code);
        mIconMap.put("010400", R.drawable.func_credit_card);
        mIconMap.put("010500", R.drawable.func_bind_qmdevice);

        mIconMap.put("020100", R.drawable.func_trans);
        mIconMap.put("020300", R.drawable.func_mer_normal);
        mIconMap.put("020400", R.drawable.func_setting_normal);
        mIconMap.put("020500", R.drawable.func_revenue_books);
    }

    /**
     * Parses the top-level groups and replaces only the area whose group id (010000 or 020000) is
     * present. An empty string or an empty array leaves both lists as they were.
     */
    private void parseAuthInfo(String authInfo) {
        if (TextUtils.isEmpty(authInfo)) {
            return;
        }
        List<AuthInfoBean> resultList = JSON.parseArray(authInfo, AuthInfoBean.class);
        if (resultList != null && resultList.size() > 0) {
            for (AuthInfoBean e : resultList) {
                String funcId = e.getFUNCID();

                // A top-level group with any other FUNCID is skipped.
                if (funcId.equals("010000")) {
                    mContentDataList = e.getFUNCAUTHINFOS();
                    mContentDataList = filterData(mContentDataList, mContentFuncidList);

                } else if (funcId.equals("020000")) {
                    mBottomDataList = e.getFUNCAUTHINFOS();
                    mBottomDataList = filterData(mBottomDataList, mBottomFuncidList);
                }
            }
        }
    }

    /**
     * Builds a fragment for each non-empty area. For the upper area the first argument is the item
     * count capped at 4, so 6 items give 4 and 2 items give 2. The bottom area passes its full
     * item count.
     */
    private void showViewByData() {
        int itemSizeBody, itemSizeBottom;
        if (mContentDataList != null && mContentDataList.size() > 0) {
            if (mContentDataList.size() < 4) {
                itemSizeBody = mContentDataList.size();
            } else
                itemSizeBody = 4;
            mFragmentBody = FunctionInfoFragment.newInstance(itemSizeBody, 1, mContentDataList);

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragmentBody, R.id.fragment_body);
        }
        if (mBottomDataList != null && mBottomDataList.size() > 0) {
            itemSizeBottom = mBottomDataList.size();
            mFragmentBottom = FunctionInfoFragment.newInstance(itemSizeBottom, 0, mBottomDataList);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragmentBottom, R.id.fragment_bottom);
        }
    }

    /**
     * Downloads the function permissions for the customer under system number "HZG_B". The
     * DownFuncAuthEvent handler closes the loading dialog shown here.
     */
    private void requestAppAuthInfo() {
        RequestParam requestParam = new RequestParam();
        requestParam.put("CUSTID", loginBean.getCUSTID());
        Map<String, String> forward = new HashMap<>();
        forward.put("CUSTID", loginBean.getCUSTID());
        forward.put("SYSNO", "HZG_B");
        requestParam.put("FORWARDREQUEST", new JSONObject(forward));
        loadingDialog.show();
        DownFuncAuthEvent event = new DownFuncAuthEvent();
        NetUtils.requestData(requestParam, "/ctp/market/downFuncAuth", event);


    }


    /**
     * Shows the verification prompt. The positive button opens the screen chosen by verifyFlag at
     * the moment it is tapped, so the flag must not change while the dialog is open.
     */
    private void showSubmitDialog(String verifyMessage) {
        CustomerAlertView.Builder builder = new CustomerAlertView.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(verifyMessage);
        builder.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (verifyFlag) {
                    case VERIFY_IDENTITY:
                        startActivity(new Intent(MainActivity.this, InputIdentityInfoAct.class));
                        break;
                    case VERIFY_DEBIT_CARD:
                        startActivity(new Intent(MainActivity.this, BindDebitCardInfoAct.class));
                        break;
                    case VERIFY_MERCHANT_INFO:
                        startActivity(new Intent(MainActivity.this, ActMerchantVerifyProcess.class));
                        break;
                }


                dialog.dismiss();

            }
        });
        builder.setNegativeButton("暂时不用", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Queries the merchant onboarding record. The tag "MainActivity" makes its handler ignore
     * MerJinJianEvent replies that carry any other tag.
     */
    private void queryMerJinJianInfo() {
        RequestParam request = RequestParam.build();
        Map<String, String> forward = new HashMap<>();
        request.put("CUSTID", UserHelper.getCustId());
        forward.put("CUSTID", UserHelper.getCustId());
        request.put("FORWARDREQUEST", new JSONObject(forward));
        MerJinJianEvent merJinJianEvent = new MerJinJianEvent();
        merJinJianEvent.setTag("MainActivity");
        NetUtils.startRequestWithSession(request, "/ctp/mer/queryMerJinJianInfoWS", merJinJianEvent);
    }

    /**
     * Keeps the entries whose FUNCID is on the whitelist, in the server's order. A null or empty
     * input gives an empty list, never null.
     */
    private List<AuthInfoBean> filterData(List<AuthInfoBean> authInfos, List<String> funcids) {
        List<AuthInfoBean> authList = new ArrayList<>();
        if (authInfos != null && authInfos.size() > 0) {
            for (AuthInfoBean e : authInfos) {
                if (funcids.contains(e.getFUNCID())) {
                    authList.add(e);
                }
            }
        }
        return authList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent event) {
        LoadingView.dismiss();
        NetResult netResult = (NetResult) event.getMsg();
        if (netResult == null || TextUtils.isEmpty(netResult.getContent())) {
            return;
        }
        String parseRes = UnifiedJsonParseUtil.parseUnifiedJsonHzg(netResult.getContent(), this);
        HttpLoggingInterceptor.Logger.DEFAULT.log("NewsEvent:" + parseRes);
        if (TextUtils.isEmpty(parseRes)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(parseRes);
            String RESPCODE = jsonObject.optString("RESPCODE");
            if (RESPCODE.equals("000")) {
                String result = jsonObject.optString("USRMSGLOGDTOLIST");
                saveNews(result);
            } else {
                StringUtil.getCtpErrMsg(this, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void saveNews(String result) {
        // optString gives "null" for a JSON null, so that text is skipped like an empty one. The
        // list is written in one greenDAO transaction that replaces rows with the same key.
        if (TextUtils.isEmpty(result) || "null".equalsIgnoreCase(result)) return;
        App.getInstance().getDaoSession().getNewsResultDao().insertOrReplaceInTx(JSON.parseArray(result, NewsResult.class));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MerJinJianEvent event) {
        if (!"MainActivity".equals(event.getTag())) {
            return;
        }
        LoadingView.dismiss();
        NetResult result = (NetResult) event.getMsg();
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            return;
        }
        String tranResult = com.qh.hy.lib.utils.StringUtil.dealResponseResult(result.getContent());
        try {
            JSONObject jsonRes = new JSONObject(tranResult);
            if (!"000".equals(jsonRes.optString("RESPCODE"))) {
                return;
            }
            JSONObject forwardRes = jsonRes.optJSONObject("FORWARDRESPONSE");
            String RESPCODE = forwardRes.optString("RESPCODE");
            if (!"000".equals(RESPCODE) && !"156".equals(RESPCODE)) {
                return;
            }
            if ("000".equals(RESPCODE)) {
                String merJinJianInfoString = forwardRes.optString("MERJINJIANINFODTOS");
                ArrayList<MerJinJianInfoDtoBack> merJinJianInfoDtos = (ArrayList<MerJinJianInfoDtoBack>) GsonUtils.parserAsArray(merJinJianInfoString, new MerJinJianInfoDtoBack().getClass().getName());
                if (merJinJianInfoDtos == null || merJinJianInfoDtos.isEmpty()) {
                    return;
                }
                MerJinJianInfoDtoBack merJinjianInfo = merJinJianInfoDtos.get(0);
                String verifyMessage = "";
                verifyFlag = 0;
                if (merJinjianInfo != null && !TextUtils.isEmpty(merJinjianInfo.getMERSETTLEDBM())) {
                    if (merJinjianInfo.getMERSETTLEDBM().startsWith("2222222222")) {
                        verifyMessage = "您还未进行商户认证，认证成功后可降低交易费率，获取更高交易限额。";
                        verifyFlag = VERIFY_MERCHANT_INFO;
                    }
                }
                if (!TextUtils.isEmpty(verifyMessage)) {
                    showSubmitDialog(verifyMessage);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean hasCustomHeader() {
        return true;
    }
}
