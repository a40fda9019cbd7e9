/*
 * Collects a merchant's shop name, type, province/city and street address, checks them, and sends
 * a registration request, then carries the new account through login, terminal setup and sign-in.
 * Each server reply arrives as an EventBus event handled on the main thread, and each handler
 * starts the next request. After registration succeeds, the returned identifiers are saved to
 * preferences. On a POS device they also go to the card reader through sdkManager; otherwise a
 * handler message starts the login. A successful login fills loginBean, which the add-terminal,
 * authorize-terminal and sign-in requests all read, so those must run only after it is set. Draft
 * values and picker choices are passed between screens through spUtils keys.
 */
package com.qh.hy.hgj.ui.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.reader.model.UserData;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.NetLoginEvent;
import com.qh.hy.hgj.event.RegistEvent;
import com.qh.hy.hgj.event.SignInEvent;
import com.qh.hy.hgj.event.TerminalEvent;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ManufacturerUtils;
import com.qh.hy.hgj.tools.PreUtil;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.StringBytesUtil;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.lib.customview.ShowProtocolDialog;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ButterKnife-bound views hold the form. isInputRight copies their checked values into the
 * fields below before each submit.
 */
public class InputMerchantInfoActivity extends BaseActivity {

    @BindView(R.id.et_shop_name)//输入商家名字
    EditText et_shop_name;
    @BindView(R.id.tv_shop_city)//显示商家城市
    TextView tv_shop_city;
    @BindView(R.id.ll_shop_type)
    LinearLayout ll_shop_type;
    @BindView(R.id.tv_shop_type)//显示商家类型
    TextView tv_shop_type;
    @BindView(R.id.et_detail_address)//输入商家详细地址
    EditText et_detail_address;
    @BindView(R.id.chb_agree_protocol)
    CheckBox chb_agree_protocol;
    @BindView(R.id.tv_agree_protocol)
    TextView tv_agree_protocol;
    @BindView(R.id.btn_regist_next)
    Button btn_regist_next;
    @BindView(R.id.ll_shop_city)
    LinearLayout ll_shop_city;
    /**
     * shopName, mccCode, shopDetailAddress, currentCityId and currentProId are set only by
     * isInputRight. They are valid only after it has returned true.
     */
    private String shopName;
    private String mccCode;
    private String shopDetailAddress;
    private String currentCityId;
    private String currentProId;
    /**
     * Created in init with mHandler and this activity. It is used only on POS devices to write
     * user data, and it is unbound in onDestroy.
     */
    private HzgSDKManager sdkManager;

    @Override
    protected int getLayout() {
        return R.layout.activity_regist_merchant_base_info;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        // eventBus is turned on here. The @Subscribe methods below receive events only while the
        // activity is registered with EventBus.
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = getString(R.string.regist_merchant_info_title);
        headerConfig.back = true;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);
        return headerConfig;
    }

    @Override
    protected boolean hasCustomHeader() {
        // Binds the layout's own toolbar and title view instead of a default header. Returning
        // true tells the base class a custom header is in use.
        mToolbar = findViewById(R.id.toolbar);
        tv_tilte = findViewById(R.id.tv_tilte);
        iv_rightButton = findViewById(R.id.iv_rightButton);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tilte.setText(headerConfig.title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(headerConfig.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap within the double-click window, so one tap leads to one
                // onBackPressed.
                if (DoubleClickedUtils.isDoubleClicked()) {
                    return;
                }
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        // spUtils must be assigned here before onResume, the click handlers and the event handlers
        // read it.
        spUtils = SPHZGUtil.getHZGSputils();
        sdkManager = new HzgSDKManager(mHandler, this);
        // Restores the draft name and address that onBackPressed saved. After a successful
        // registration, clearRegistInfo empties them.
        et_shop_name.setText(spUtils.get("regMerchantName", ""));
        et_detail_address.setText(spUtils.get("detailAddress", ""));
    }

    /**
     * 协议说明
     */
    @OnClick(R.id.tv_agree_protocol)
    public void onProtocolClick() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        // The dialog reports the user's choice back, so declining in the dialog also unchecks the
        // checkbox.
        new ShowProtocolDialog(this, NetUtils.URL_PROTOCOL, new ShowProtocolDialog.AgreeProtocolListener() {
            @Override
            public void protocolAgreedStatusChange(boolean agreed) {
                chb_agree_protocol.setChecked(agreed);
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are read on every resume, so values chosen on the picker screens show up when the
        // user returns. Underscores are removed for display, so "A_B" is shown as "AB".
        String shop_proviceAndCity = spUtils.get("shop_proviceAndCity", "");
        if (!TextUtils.isEmpty(shop_proviceAndCity)) {
            tv_shop_city.setText(shop_proviceAndCity.replaceAll("_", ""));
        }
        String mermccName = spUtils.get("mermccName", "");
        if (!TextUtils.isEmpty(mermccName)) {
            tv_shop_type.setText(mermccName);
        }
    }

    @OnClick(R.id.btn_regist_next)
    public void onClickBtnNext() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        if (!isInputRight()) {
            return;
        }
        // The button stays disabled until the RegistEvent handler turns it back on. This prevents
        // duplicate registrations while a request is pending.
        btn_regist_next.setEnabled(false);
        LoadingView.show(this, this, "正在提交注册信息……");
        RequestParam requestParam = RequestParam.build();
        requestParam.put("MERTYPE", "W");
        requestParam.put("BUSRID", spUtils.get("buserId", ""));
        requestParam.put("USRMP", spUtils.get("phoneNumber", ""));
        requestParam.put("USRNAME", shopName);
        requestParam.put("BUSIADDR", shopDetailAddress);
        requestParam.put("USRPROVID", currentProId);
        requestParam.put("USRAREAID", currentCityId);
        requestParam.put("MERMCCCODE", mccCode);
        requestParam.put("AUTHCODE", spUtils.get("authcode", ""));
        // The stored password goes through StringUtil.getPassWord with mode 0 before sending.
        // login() sends it the same way.
        requestParam.put("LOGINPWD", StringUtil.getPassWord(spUtils.get("password", ""), 0));
        // Only non-POS devices send UPCUSTID and NCPACKID. POS devices send neither field.
        if (!AppDevUtils.isPos()) {

            requestParam.put("UPCUSTID", spUtils.get("upCustid", ""));
            requestParam.put("NCPACKID", spUtils.get("NcPackId", ""));
        }
        requestParam.put("MACHINENO", spUtils.get("snNumber", ""));
        // The stored manufacturer value is mapped to the code the server expects in FACTORY.
        String code = ManufacturerUtils.getNetManufacturer(spUtils.get("manufacturer", ""));
        requestParam.put("FACTORY", code);
        NetUtils.regist(requestParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistEvent registEvent) {
        // The button is re-enabled and the loading view dismissed first, so every outcome leaves
        // the form usable again.
        btn_regist_next.setEnabled(true);
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(InputMerchantInfoActivity.this, registEvent);
        // A null result or empty content is treated as a network error, shown in a tip dialog.
        if (result != null && !TextUtils.isEmpty(result.getContent())) {
            String registResult = StringUtil.dealResponseResult(result.getContent());
            try {
                JSONObject jsonObject = new JSONObject(registResult);
                // RESPCODE "000" means success. Any other code is passed to getCtpErrMsg to show
                // the server's error.
                if ("000".equals(jsonObject.optString("RESPCODE"))) {
                    saveFileCodeToMachine(jsonObject);
                } else {
                    StringUtil.getCtpErrMsg(InputMerchantInfoActivity.this, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("注册失败！");
            }
        } else {
            DialogUtils.showCustomTip(InputMerchantInfoActivity.this, getString(R.string.net_error));
        }
    }

    /**
     * 注册成功，清除注册信息
     */
    private void clearRegistInfo() {
        // Resets the draft and picker display keys. The mermccCode, shop_cityId and shop_proviceId
        // keys are not reset here.
        spUtils.put("regMerchantName", "");
        spUtils.put("detailAddress", "");
        spUtils.put("phoneNumber", "");
        spUtils.put("buserId", "");
        spUtils.put("authcode", "");
        spUtils.put("password", "");
        spUtils.put("upCustid", "");
        spUtils.put("NcPackId", "");
        spUtils.put("shop_proviceAndCity", "");
        spUtils.put("mermccName", "");
    }
    /**
     * 保存注册信息到收银机
     */
    private void saveFileCodeToMachine(JSONObject jsonObject) {

        UserData userData = new UserData();
        // The batch and trace numbers fall back to "000001" when none are stored yet.
        String batchId = spUtils.get("BATCHID", "000001");
        String psegId = spUtils.get("QH_PSEQ", "000001");
        userData.setBatchNo(batchId);
        userData.setTraceNo(psegId);

        // optString returns "" for a missing key. A reply without POSID therefore gives
        // "DEV||FC|NAME", and the field count stays at four.
        String userDataStr = jsonObject.optString("POSDEVID") + "|" +
                jsonObject.optString("POSID") + "|" +
                jsonObject.optString("FILLCODE") + "|" +
                jsonObject.optString("MERNAME");

        // String.getBytes() with no argument uses the platform's default charset.
        userData.setTaximeterData(userDataStr.getBytes());

        // These identifiers are saved to preferences on every device type, not only on POS
        // devices.
        spUtils.put("POSID", jsonObject.optString("POSID"));
        spUtils.put("POSDEVID", jsonObject.optString("POSDEVID"));
        spUtils.put("FILLCODE", jsonObject.optString("FILLCODE"));
        spUtils.put("MERCHANT_NAME", jsonObject.optString("MERNAME"));
        spUtils.put("CUSTID", jsonObject.optString("CUSTID"));
        // This copies the lowercase "custid" key, not the "CUSTID" key written just above. They
        // are separate preference entries.
        spUtils.put("lastLoginName", spUtils.get("custid", ""));

        // On POS devices the data is handed to the SDK manager, which also holds mHandler. Other
        // devices go straight to login through message 275.
        if (AppDevUtils.isPos()) {
            sdkManager.setUserData(userData, 0);
        } else {
            mHandler.sendEmptyMessage(275);
        }
    }

    /**
     * This Handler has no explicit Looper, so it uses the looper of the thread that creates the
     * activity. Because dispatchMessage is overridden, posted Runnables and handleMessage are
     * never run; only the what codes below act.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // 275 is sent by saveFileCodeToMachine. 276 clears the draft and opens the main
                // screen. The handler is also given to HzgSDKManager.
                case 275://写入用户信息
                    login();
                    break;
                case 276:
                    eventBusPostInfoToActLogin();
                    break;
            }
        }
    };

    /**
     * 登录请求
     */
    private void login() {
        // Logs in with the identifiers saved during registration. OPERID is fixed to "admin" and
        // LOGINTYPE to "Y".
        RequestParam requestParam = RequestParam.build();
        requestParam.put("BUSRID", spUtils.get("buserId", ""));
        requestParam.put("OPERID", "admin");
        requestParam.put("LOGINPWD", StringUtil.getPassWord(spUtils.get("password", ""), 0));
        requestParam.put("LOGINTYPE", "Y");
        NetUtils.login(requestParam);
    }

    private LoginBean loginBean;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetLoginEvent netEvent) {
        LoadingView.dismiss();
        NetResult netResult = NetUtils.showError(this, netEvent);
        if (netResult != null && !TextUtils.isEmpty(netResult.getContent())) {
            try {
                String respContent = netResult.getContent();
                respContent = StringUtil.dealResponseResult(respContent);
                // After dealResponseResult, the literal "hasChanged" means the response failed its
                // check. The user is asked to verify the phone's date, and the login flow stops
                // here.
                if ("hasChanged".equals(respContent)) {
                    DialogUtils.showCustomTip(InputMerchantInfoActivity.this, "传输数据被篡改(请先核对手机的日期是否正确)");
                    return;
                }

                // The auto-login flag and time are saved before RESPCODE is checked, so they are
                // also set when the login reply is a failure.
                UserHelper.setAUTOLOGIN(true);
                spUtils.put("autoLoginTime", System.currentTimeMillis());
                JSONObject jsonObject = new JSONObject(respContent);
                // getString throws when RESPCODE or ERRCODE is missing. The catch below then shows
                // a login-failed dialog.
                if ("000".equals(jsonObject.getString("RESPCODE"))) {
                    // Each bare null value in the response becomes 0 before parsing, so
                    // {"A":null} is parsed as {"A":0}.
                    String infos = respContent.replaceAll("([:\\[,]\\s*)null(?=\\s*[,}\\]])", "$10");
                    // Old user data is cleared before the new LoginBean is stored, so no fields
                    // from an earlier account remain.
                    UserHelper.clearOldData();
                    loginBean = JSON.parseObject(infos, LoginBean.class);
                    UserHelper.setUser(loginBean);
                    UserHelper.setLOGINPWD(spUtils.get("password", ""), false);
                    // startAddTerminal and signIn may both be in flight at once. Each needs
                    // loginBean, which is already set at this point.
                    startAddTerminal();//添加终端信息

                    //登录成功后，自动签到
                    if (!"S".equalsIgnoreCase(loginBean.getSIGNSTAT())) {
                        signIn();
                    }
                } else if ("80010522".equals(jsonObject.getString("ERRCODE"))) {
                    com.qh.hy.lib.utils.StringUtil.getCtpErrMsg(InputMerchantInfoActivity.this, respContent);
                } else {
                    com.qh.hy.lib.utils.StringUtil.getCtpErrMsg(InputMerchantInfoActivity.this, respContent);
                }
            } catch (Exception e) {
                DialogUtils.showCustomTip(InputMerchantInfoActivity.this, "登录失败");
                e.printStackTrace();
            }
        } else {
            DialogUtils.showCustomTip(InputMerchantInfoActivity.this, getString(R.string.net_error));
        }
    }

    private void signIn() {
        // Builds the sign-in request. The merchant fields are nested as a JSON object under
        // FORWARDREQUEST, with INITBAL fixed at "0.00".
        RequestParam requestParam = new RequestParam();

        Map<String, String> forwardResponseMap = new HashMap<>();
        forwardResponseMap.put("MERCUSTID", loginBean.getCUSTID());
        forwardResponseMap.put("OPERSEQID", loginBean.getOPERSEQID());
        forwardResponseMap.put("OPERID", loginBean.getOPERID());
        forwardResponseMap.put("INITBAL", "0.00");

        JSONObject jsonObject = new JSONObject(forwardResponseMap);

        requestParam.put("CUSTID", loginBean.getCUSTID());
        requestParam.put("FORWARDREQUEST", jsonObject);
        loadingDialog.show();

        // The reply comes back as a SignInEvent and is handled by the subscriber below.
        NetUtils.requestData(requestParam, "/ctp/mer/mosi", new SignInEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignInEvent signInEvent) {
        loadingDialog.dismiss();
        NetResult netResult = NetUtils.showError(this, signInEvent);

        // A missing or empty reply shows the network-error tip and changes nothing.
        if (netResult == null || TextUtils.isEmpty(netResult.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }

        Log.d("NetLoginEvent", netResult.getContent());
        String respContent = netResult.getContent();
        try {
            JSONObject jsonRespObj = new JSONObject(respContent);
            String respCode = jsonRespObj.optString("RESPCODE");
            if ("000".equals(respCode)) {
                // Both the outer RESPCODE and the nested FORWARDRESPONSE RESPCODE must be "000". A
                // missing FORWARDRESPONSE throws, and that exception is only printed.
                JSONObject forwardresponse = jsonRespObj.getJSONObject("FORWARDRESPONSE");
                String forwardRespCode = forwardresponse.optString("RESPCODE");
                //验证RespCode
                if ("000".equals(forwardRespCode)) {
                    //保存签到状态
                    String signBatchId = forwardresponse.optString("SIGNBATCHID");
                    // Marks the stored user as signed in with the returned batch id. The session
                    // id is also copied into the "Cookies_Prefs" preferences.
                    loginBean.setSIGNSTAT("S");
                    loginBean.setSIGNBATCHID(signBatchId);
                    PreUtil.getPre("Cookies_Prefs").edit().putString("MTPSESSIONID", loginBean.getSESSIONID()).apply();

                    UserHelper.setUser(loginBean);
                } else {
                    com.qh.hy.lib.utils.StringUtil.getCtpErrMsg(this, forwardresponse);
                }
            } else {
                com.qh.hy.lib.utils.StringUtil.getCtpErrMsg(this, jsonRespObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the terminal chain. The event type ADD_TERMINAL lets the shared TerminalEvent
     * handler tell this reply apart from the authorization reply.
     */
    private void startAddTerminal() {
        LoadingView.show(this, this, "正在提交申请……");
        RequestParam param = RequestParam.build();
        Map<String, String> forwardResponseMap = new HashMap<>();
        param.put("CUSTID", loginBean.getCUSTID());
        forwardResponseMap.put("MERCUSTID", loginBean.getCUSTID());
        forwardResponseMap.put("DEVSN", spUtils.get("snNumber", ""));
        forwardResponseMap.put("CASHFACTORY", spUtils.get("manufacturer", ""));
        forwardResponseMap.put("APPLYDESC", "android收银");
        // The device serial and manufacturer saved before registration are sent nested under
        // FORWARDREQUEST.
        param.put("FORWARDREQUEST", new JSONObject(forwardResponseMap));
        TerminalEvent event = new TerminalEvent();
        event.setEventType(TerminalEvent.ADD_TERMINAL);
        NetUtils.startBaseurlRequest(param, "/ctp/register/mer/addWbDevInfo", event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalEvent terminalEvent) {
        LoadingView.dismiss();
        NetResult netResult = NetUtils.showError(InputMerchantInfoActivity.this, terminalEvent);
        if (netResult != null && !TextUtils.isEmpty(netResult.getContent())) {
            // On a successful add-terminal reply, startAuthTerminal runs. On a successful
            // authorize reply, the terminal ids are stored and the flow moves on.
            if (terminalEvent.getEventType() == TerminalEvent.ADD_TERMINAL) {
                String respStr = StringUtil.dealResponseResult(netResult.getContent());
                try {
                    JSONObject posResp = com.qh.hy.lib.utils.StringUtil.getMtpJsonObjectFromCtpJsonStr(respStr, this);
                    // A null result ends the chain at this step, and no further request is sent.
                    if (posResp == null) {
                        return;
                    }
                    startAuthTerminal();
                } catch (JSONException e) {
                    DialogUtils.showCustomTip(InputMerchantInfoActivity.this, "添加收银终端失败！");
                    e.printStackTrace();
                }
            } else if (TerminalEvent.AUTH_TERMINAL == terminalEvent.getEventType()) {
                String respStr = StringUtil.dealResponseResult(netResult.getContent());
                try {
                    JSONObject posResp = com.qh.hy.lib.utils.StringUtil.getMtpJsonObjectFromCtpJsonStr(respStr, this);
                    if (posResp == null) {
                        return;
                    }
                    String cashtermid = posResp.optString("CASHTERMID");
                    int devseqid = posResp.optInt("DEVSEQID");
                    // The terminal id key is prefixed with the user's BUSRID; for BUSRID "B1" the
                    // key is "B1CASHTERMID". optInt stores 0 when DEVSEQID is absent.
                    spUtils.put(loginBean.getBUSRID() + "CASHTERMID", cashtermid);
                    spUtils.put("DEVSEQID", devseqid);
                    // POS devices continue to key download. Other devices clear the draft and open
                    // the main screen.
                    if (AppDevUtils.isPos()) {

                        Intent intent = new Intent(this, ActPosKeyDownload.class);
                        intent.putExtra("toConnectFrom", "ActPrivateSettle");
                        startActivity(intent);
                        finish();
                    } else {
                        eventBusPostInfoToActLogin();
                    }
                } catch (JSONException e) {
                    DialogUtils.showCustomTip(InputMerchantInfoActivity.this, "添加收银终端失败！");
                    e.printStackTrace();
                }
            }
        } else {
            DialogUtils.showCustomTip(InputMerchantInfoActivity.this, getString(R.string.net_error));
        }
    }

    /**
     * The terminal is authorized under the device serial, with the user's BUSRID as its name.
     */
    private void startAuthTerminal() {
        RequestParam param = RequestParam.build();
        Map<String, String> forwardResponseMap = new HashMap<>();
        param.put("CUSTID", loginBean.getCUSTID());
        forwardResponseMap.put("CUSTID", loginBean.getCUSTID());
        forwardResponseMap.put("DEVSN", spUtils.get("snNumber", ""));
        forwardResponseMap.put("TERMNAME", loginBean.getBUSRID());
        forwardResponseMap.put("TERMDESC", "慧掌柜简易版，自动授权");
        param.put("FORWARDREQUEST", new JSONObject(forwardResponseMap));
        TerminalEvent event = new TerminalEvent();
        event.setEventType(TerminalEvent.AUTH_TERMINAL);
        NetUtils.startBaseurlRequest(param, "/ctp/register/mer/addWbTermInfo", event);
    }


    /**
     * Clears the stored draft, then opens MainActivity and finishes this screen, so Back does not
     * return to the form.
     */
    private void eventBusPostInfoToActLogin() {
        clearRegistInfo();//清除临时存储的注册信息
        startActivity(new Intent(InputMerchantInfoActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Checks run in order and stop at the first failure with a message. They are name, length,
     * type, city, address, length, then protocol. Passing checks also fill the fields sent by
     * onClickBtnNext.
     */
    public boolean isInputRight() {
        //商家名
        shopName = et_shop_name.getText().toString();
        if (TextUtils.isEmpty(shopName)) {
            InputViewUtils.setErrorNotice(et_shop_name, getString(R.string.regist_shop_name_is_empty));
            ToastUtil.show(getString(R.string.regist_shop_name_is_empty));
            return false;
        }
        if (StringBytesUtil.isLongerThanCtpSys(shopName, 2)) {
            DialogUtils.showCustomTip(InputMerchantInfoActivity.this, getString(R.string.regist_shop_name_is_not_more_than_10));
            return false;
        }

        //商家类型
        String mermccName = tv_shop_type.getText().toString();
        // The type code comes from preferences and the name from the view. Both must be non-empty
        // to pass.
        mccCode = spUtils.get("mermccCode", "");
        if (TextUtils.isEmpty(mccCode) || TextUtils.isEmpty(mermccName)) {
            DialogUtils.showCustomTip(InputMerchantInfoActivity.this, getString(R.string.select_regist_shop_type));
            return false;
        }
        //商家地址，省市
        String cityName = tv_shop_city.getText().toString();
        // All three of city id, province id and displayed city text are required. Missing any one
        // of them asks the user to pick a city.
        currentCityId = spUtils.get("shop_cityId", "");
        currentProId = spUtils.get("shop_proviceId", "");
        if (TextUtils.isEmpty(currentCityId) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(currentProId)) {
            DialogUtils.showCustomTip(InputMerchantInfoActivity.this, getString(R.string.select_regist_shop_city));
            return false;
        }
        //商家详细地址
        shopDetailAddress = et_detail_address.getText().toString();
        if (TextUtils.isEmpty(shopDetailAddress)) {
            InputViewUtils.setErrorNotice(et_detail_address, getString(R.string.shop_address_road_is_not_null));
            ToastUtil.show(getString(R.string.shop_address_road_is_not_null));
            return false;
        }
        if (StringBytesUtil.isLongerThanCtpSys(shopDetailAddress, 1)) {
            DialogUtils.showCustomTip(InputMerchantInfoActivity.this, getString(R.string.shop_address_road_is_not_more_than_40));
            return false;
        }
        //协议
        if (!chb_agree_protocol.isChecked()) {
            ToastUtil.show(getString(R.string.read_and_agree_protocol));
            return false;
        }
        return true;
    }

    /**
     * 选择商家所在省市
     */
    @OnClick(R.id.ll_shop_city)
    public void onClickChooseShopCity() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        // The soft keyboard is hidden, if a view has focus, before the picker screen opens.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // This static prefix is set before launch. The city keys read in onResume and isInputRight
        // all start with "shop_".
        SelectProviceCityActivity.CITY_TYPE = "shop_";
        startActivity(new Intent(this, SelectProviceCityActivity.class));
    }

    /**
     * 选择商家类型
     */
    @OnClick(R.id.ll_shop_type)
    public void onClickChooseShopType() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        startActivity(new Intent(this, SelectMerMccCodeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sdkManager is null only if init() has not run.
        if (sdkManager != null) {
            sdkManager.unbindService();
        }
    }

    @Override
    public void onBackPressed() {
        // The draft name and address are saved so init can restore them next time. The app then
        // returns to the name-and-password screen.
        super.onBackPressed();
        spUtils.put("regMerchantName", et_shop_name.getText().toString());
        spUtils.put("detailAddress", et_detail_address.getText().toString());
        startActivity(new Intent(this, InputNameAndPasswordActivity.class));
        finish();
    }
}
