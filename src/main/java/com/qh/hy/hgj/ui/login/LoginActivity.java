/*
 * Drives the phone-and-password login screen. init pre-fills the phone and may log in
 * automatically, and the login button validates the password. login then posts a request through
 * NetUtils, whose reply comes back as a NetLoginEvent on the main thread. A successful reply for
 * user type W is saved via saveAuthInfo; if the account is already signed in it goes straight to
 * MainActivity, otherwise signIn sends a second request whose SignInEvent reply finishes the same
 * hand-off. loginBean is shared between these steps, so signIn and the SignInEvent handler rely on
 * a prior successful login reply having set it, and each failure path of the login reply clears
 * the stored LOGIN_NAME.
 */
package com.qh.hy.hgj.ui.login;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.NetLoginEvent;
import com.qh.hy.hgj.event.QueryInfoEvent;
import com.qh.hy.hgj.event.SignInEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.PreUtil;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.hgj.ui.regist.InputNameAndPasswordActivity;
import com.qh.hy.lib.utils.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private static final int REQUEST_CODE_PERMISSION_SD = 100;
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;
    private static final int REQUEST_CODE_SETTING = 300;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.tv_pwd_label)
    TextView mTvPwdLabel;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_regist)
    TextView mTvRegist;
    @BindView(R.id.tv_forget)
    TextView mTvForget;
    @BindView(R.id.cb_showpwd)
    CheckBox cb_showpwd;

    private String phone;
    private String password;
    private LoginBean loginBean;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = "登录";
        headerConfig.back = false;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = true;
        return headerConfig;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasCustomHeader() {
        return true;
    }

    long lastTime = 0;
    int count = 0;


    /**
     * Pre-fills the phone field from the saved LOGIN_NAME, falling back to UserHelper.getBusrid()
     * when it is empty, as it is after a failed login. With auto-login on, the stored password is
     * sent at once, and it is put into the field only when it is not marked encrypted, so a
     * transformed value never shows as text.
     */
    @Override
    protected void init() {
        super.init();
        spUtils = SPHZGUtil.getHZGSputils();
        edt_password.setOnFocusChangeListener(focusPwdListener);
        String phone = PreUtil.getString("LOGIN_NAME", "");
        if (TextUtils.isEmpty(phone))
            phone = UserHelper.getBusrid();
        edt_phone.setText(phone);
        spUtils.get("FIRSTINSTALL", true);
        if (UserHelper.isAUTOLOGIN()) {
            if (!UserHelper.isPwdEncrypted())
                edt_password.setText(UserHelper.getLOGINPWD());
            login(phone, UserHelper.getLOGINPWD());
        }
    }


    /**
     * Holds the phone text to at most 11 characters: beforeTextChanged saves the text as it was,
     * and onTextChanged puts it back when an edit makes it longer than 11.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            phone = String.format("%s", s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 11) {
                edt_phone.setText(phone);
                edt_phone.setSelection(phone.length() - 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /** 输入号码时输入框失去焦点时的提示 */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs only when an EditText loses focus; it flags an empty number or one shorter than
            // 11 characters, and longer text is left to phoneWatcher.
            if (v instanceof EditText && !hasFocus) {
                String phone = edt_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号码");
                } else if (phone.length() < 11) {
                    ToastUtil.show("号码格式错误");
                }
            }
        }
    };

    /** 输入密码时输入框失去焦点时的提示 */
    View.OnFocusChangeListener focusPwdListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On blur, requires 6 to 20 ASCII letters or digits, the same pattern onClickLogin
            // enforces; e.g. "abc12" (5 characters) and "abc_123" (underscore) both get the format
            // hint.
            if (v instanceof EditText && !hasFocus) {
                String pwd = edt_password.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show("请输入密码");
                } else if (!pwd.matches("([0-9a-zA-Z]){6,20}"))
                    ToastUtil.show("6-20位的数字或字母");
            }
        }
    };

    @OnClick(R.id.btn_login)
    public void onClickLogin() {
        // A repeat tap is dropped here so that a second login request is not sent.
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        // Only the password is validated here; the phone text is sent as entered.
        String string = edt_password.getText().toString();
        if (TextUtils.isEmpty(string))
            ToastUtil.show("请输入密码");
        else if (!string.matches("([0-9a-zA-Z]){6,20}"))
            ToastUtil.show("6-20位的数字或字母");
        else {
            loadingDialog.show();
            String busrId = edt_phone.getText().toString();
            // The field text goes through StringUtil.getPassWord before it is saved with
            // UserHelper.setLOGINPWD and sent, so the stored value, which auto-login in init later
            // resends, is the transformed form.
            String pwd = StringUtil.getPassWord(edt_password.getText().toString(), 0);
            UserHelper.setLOGINPWD(pwd, true);
            login(busrId, pwd);
        }
    }

    /**
     * Builds the login request. The password goes in unchanged when UserHelper.isPwdEncrypted() is
     * true and through StringUtil.getPassWord otherwise, which lets init resend a stored value of
     * either kind. The phone is saved as LOGIN_NAME before sending, and the reply handler clears
     * it again on failure.
     */
    private void login(String phone, String pwd) {
        RequestParam param = RequestParam.build();
        param.put("BUSRID", phone);
        param.put("OPERID", "admin");
        if (UserHelper.isPwdEncrypted())
            param.put("LOGINPWD", pwd);
        else
            param.put("LOGINPWD", StringUtil.getPassWord(pwd, 0));
        param.put("LOGINTYPE", "Y");
        param.put("SYSNO", "HZG_B");
        param.put("SOURCE", "A");
        param.put("APPVER", "2.0.1");
        // Device model and OS release travel with each login request.
        param.put("MOBILETMINFO", Build.MODEL);
        param.put("MOBILEOSVER", Build.VERSION.RELEASE);
        PreUtil.putString("LOGIN_NAME", phone);
        NetUtils.login(param);
    }

    @OnClick(R.id.tv_forget)
    public void onClickForget() {
        startActivity(new Intent(LoginActivity.this, ForgetPasswordAct.class));
    }

    @OnClick(R.id.tv_regist)
    public void onClickRegist() {
        startActivity(new Intent(LoginActivity.this, InputNameAndPasswordActivity.class));
    }

    @OnCheckedChanged(R.id.cb_showpwd)
    public void onSetPwdShow(boolean isChecked) {
        if (isChecked) {
            cb_showpwd.setBackgroundResource(R.drawable.icon_pwd_show);
            edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            cb_showpwd.setBackgroundResource(R.drawable.icon_pwd_unshow);
            edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        edt_password.setSelection(edt_password.getText().length());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryInfoEvent bizEvent) {
        loadingDialog.dismiss();
        // The loading dialog is dismissed first so it never stays up; a null result from showError
        // means there is nothing to log.
        NetResult msg = NetUtils.showError(this, bizEvent);
        if (msg == null)
            return;
        Log.d("QueryInfoEvent", msg.getContent().toString());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetLoginEvent bizEvent) {
        // Registration, on a screen above this one, logs in and signs in too: its replies are not ours.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        loadingDialog.dismiss();
        NetResult msg = NetUtils.showError(this, bizEvent);
        // A missing or empty body is treated as a network failure, and the saved phone is cleared
        // like on every other failure below.
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            DialogUtils.showCustomTip(this, "网络连接异常，请稍后再试");
            PreUtil.putString("LOGIN_NAME", "");
            return;
        }
        // the response carries the session id, so its content is not logged
        Log.d("NetLoginEvent", "login response received");
        try {
            // dealResponseResult yields either the marker "hasChanged" or the body that is parsed
            // as JSON below.
            String result = com.qh.hy.lib.utils.StringUtil.dealResponseResult(msg.getContent());
            if ("hasChanged".equals(result)) {
                DialogUtils.showCustomTip(this, "传输数据被篡改(请先核对手机的日期是否正确)");
                PreUtil.putString("LOGIN_NAME", "");
                return;
            }
            // getString throws when RESPCODE is absent, which lands in the catch below and shows
            // "登录失败".
            if ("000".equals(new JSONObject(result).getString("RESPCODE"))) {
                // The text replacement turns each bare null value into 0 before mapping to
                // LoginBean.
                loginBean = JSON.parseObject(result.replaceAll("([:\\[,]\\s*)null(?=\\s*[,}\\]])", "$10"), LoginBean.class);
                // Only user type W, in either case, may log in here; other types are stopped
                // before any auth data is saved.
                if (!"W".equalsIgnoreCase(loginBean.getUSRTYPE())) {
                    DialogUtils.showCustomTip(this, "该用户不属于慧掌柜，不能登陆！");
                    PreUtil.putString("LOGIN_NAME", "");
                    return;
                }
                // saveAuthInfo runs before the sign-state branch, so the data is recorded whether
                // or not a sign-in request follows.
                saveAuthInfo();
                // SIGNSTAT S means the account is already signed in. Any other value, including 0
                // from a null the replacement above rewrote, triggers signIn.
                if ("S".equalsIgnoreCase(loginBean.getSIGNSTAT())) {
                    UserHelper.clearOldData();//查到签到后清除之前用户的信息
                    // The session id is kept in Cookies_Prefs under MTPSESSIONID, as the sign-in
                    // handler also does. finish() ends this activity so that Back from
                    // MainActivity does not return to login.
                    PreUtil.getPre("Cookies_Prefs").edit().putString("MTPSESSIONID", loginBean.getSESSIONID()).apply();
                    UserHelper.setUser(loginBean);
                    UserHelper.setAUTOLOGIN(true);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    signIn();
                }
            } else {
                // A non-000 code shows the server's error through getCtpErrMsg.
                PreUtil.putString("LOGIN_NAME", "");
                com.qh.hy.lib.utils.StringUtil.getCtpErrMsg(this, result);
            }
        } catch (Exception e) {
            PreUtil.putString("LOGIN_NAME", "");
            DialogUtils.showCustomTip(this, "登录失败");
            e.printStackTrace();
        }
    }

    /**
     * Compares the returned BUSRID with last_user_name to set is_same_user. When the user changes,
     * it also resets KEYCOMPLETE and blanks the previous user's terminal entry, whose key is the
     * old name plus CASHTERMID; e.g. last name "u1" clears "u1CASHTERMID". It then records the new
     * name and SYSVER as auth_ver_login.
     */
    private void saveAuthInfo() {
        String lastName = spUtils.get("last_user_name", "");
        String busrid = loginBean.getBUSRID();
        String authVer = loginBean.getSYSVER();
        if (lastName.equals(busrid)) {
            spUtils.put("is_same_user", true);
        } else {
            spUtils.put("is_same_user", false);
            spUtils.put("KEYCOMPLETE", false);
            spUtils.put(lastName + "CASHTERMID", "");
        }
        spUtils.put("last_user_name", busrid);
        spUtils.put("auth_ver_login", authVer);
    }


    /**
     * Sends the sign-in call to /ctp/mer/mosi. The customer, operator-sequence and operator ids
     * from loginBean, plus a zero INITBAL, are wrapped as a nested FORWARDREQUEST object, and the
     * reply returns as a SignInEvent.
     */
    private void signIn() {
        RequestParam requestParam = new RequestParam();
        // 负载
        Map<String, Object> map = new HashMap<>();
        map.put("MERCUSTID", loginBean.getCUSTID()); // 商户客户号
        map.put("OPERSEQID", loginBean.getOPERSEQID()); // 操作流水号
        map.put("OPERID", loginBean.getOPERID()); // 操作员ID
        map.put("INITBAL", "0.00"); // 初始金额
        // 请求参数
        requestParam.put("CUSTID", loginBean.getCUSTID());
        requestParam.put("FORWARDREQUEST", new JSONObject(map));
        loadingDialog.show();
        NetUtils.requestData(requestParam, "/ctp/mer/mosi", new SignInEvent());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignInEvent bizEvent) {
        // Registration, on a screen above this one, logs in and signs in too: its replies are not ours.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        loadingDialog.dismiss();
        // Unlike the login reply, the message is taken straight from the event without
        // NetUtils.showError.
        NetResult msg = (NetResult) bizEvent.getMsg();
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }
        Log.d("NetLoginEvent", msg.getContent());
        String content = msg.getContent();
        try {
            JSONObject object = new JSONObject(content);
            // Both the outer RESPCODE and the one inside FORWARDRESPONSE must be 000, and each
            // level's failure is reported from its own object. optString gives "" for a missing
            // code, which counts as failure, while a missing FORWARDRESPONSE throws and reaches
            // the catch.
            if ("000".equals(object.optString("RESPCODE"))) {
                JSONObject data = object.getJSONObject("FORWARDRESPONSE");
                if ("000".equals(data.optString("RESPCODE"))) {
                    String signBatchId = data.optString("SIGNBATCHID");
                    // Marking loginBean as signed in with its batch id makes the stored user look
                    // the same as one whose login reply already had SIGNSTAT S.
                    loginBean.setSIGNSTAT("S");
                    loginBean.setSIGNBATCHID(signBatchId);
                    UserHelper.clearOldData();
                    UserHelper.setAUTOLOGIN(true);
                    PreUtil.getPre("Cookies_Prefs").edit().putString("MTPSESSIONID", loginBean.getSESSIONID()).apply();
                    UserHelper.setUser(loginBean);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    com.qh.hy.lib.utils.StringUtil.getCtpErrMsg(this, data);
                }
            } else {
                com.qh.hy.lib.utils.StringUtil.getCtpErrMsg(this, object);
            }
        } catch (Exception e) {
            // Parse failures are reported to the user; the loading dialog has already been dismissed.
            DialogUtils.showCustomTip(this, "登录失败");
            e.printStackTrace();
        }
    }

    /**
     * Returns true the first time a phone number is seen and false afterwards. It looks in the
     * app's files directory for a file named after the phone text with a .tp suffix, e.g.
     * "123.tp", and creates it when absent. A failed create is only printed, so true is still
     * returned.
     */
    private boolean checkFisrtLogin() {
        File file = new File(getFilesDir(), String.format("%s.tp", edt_phone.getText().toString()));
        if (file.exists())
            return false;
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

}
