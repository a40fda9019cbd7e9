/*
 * Runs the first registration step. The phone field is prefilled from stored preferences. A tap on
 * the SMS button validates the number, starts a 60-second countdown and requests an auth code, and
 * onMessageEvent restores the button whenever that request fails. The hosting activity then calls
 * isInfoCompleted, which checks all four fields and saves them to preferences, and
 * isLoginNameExsited, which sends the phone number for checking; onVerifyLoginName reports
 * success, an occupied number or a failure back through mHandler. mHandler is also where the
 * device serial lookup delivers GOT_DEVICE_INFO, and setSnNumber stores a serial once it is
 * supplied.
 */
package com.qh.hy.hgj.ui.regist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.event.MessageEvent;
import com.qh.hy.hgj.event.VerifyLoginNameEvent;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.HandlerUtil;
import com.qh.hy.hgj.tools.ManufacturerUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类说明：注册第一步面板，输入手机号、短信验证码和登录密码，验证手机号能否作为登录名
 */
public class SendMessageFragment extends Fragment implements InputNameAndPasswordActivity.VerifyLoginNameListener, View.OnClickListener {

    /**
     * Countdown length in milliseconds, 60000 (one minute), ticking every COUNT_INTERVAL of 1000
     * ms.
     */
    private static final int COUNT_TIME = 1000 * 60;
    private static final int COUNT_INTERVAL = 1000;

    private EditText et_phone_num;
    private EditText et_confirmNum;
    private EditText et_password;
    private EditText et_confirm_password;
    private Button btn_sendsms;

    private Context mAct;
    /**
     * Handler of the hosting activity; it is set only through getInstance, not from the arguments
     * Bundle.
     */
    private Handler mHandler;
    private SPUtils spUtils;
    private MyCounter counter;
    /**
     * Set from the phone field by onClick and by isInfoCompleted. isLoginNameExsited sends
     * whatever value it holds, so isInfoCompleted must run first.
     */
    private String phoneNum;
    private String snNumber;

    /**
     * 创建实例
     */
    public static synchronized SendMessageFragment getInstance(Bundle bundle, Handler mHandler) {
        SendMessageFragment fragment = new SendMessageFragment();
        fragment.setArguments(bundle);
        fragment.mHandler = mHandler;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Kept so the view and the loading dialogs can use the context; onDestroy sets it back to
        // null.
        mAct = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mAct, R.layout.fragment_regist_send_message, null);
        et_phone_num = (EditText) view.findViewById(R.id.et_phone_num);
        et_confirmNum = (EditText) view.findViewById(R.id.et_confirmNum);
        et_password = (EditText) view.findViewById(R.id.et_password);
        et_confirm_password = (EditText) view.findViewById(R.id.et_confirm_password);
        btn_sendsms = (Button) view.findViewById(R.id.btn_sendsms);
        btn_sendsms.setOnClickListener(this);
        spUtils = SPHZGUtil.getHZGSputils();
        et_phone_num.setText((String) spUtils.get("phoneNumber", ""));
        // The serial is requested only while snNumber is null, so once setSnNumber has stored a
        // value, a rebuilt view does not ask again.
        if (snNumber == null) {
            getDeviceInfo();
        }
        return view;
    }

    /**
     * 取本机的序列号，结果以 GOT_DEVICE_INFO 发给界面：POS 终端向设备查询，手机用设备标识。
     */
    private void getDeviceInfo() {
        if (AppDevUtils.isPos()) {
            spUtils.put("manufacturer", ManufacturerUtils.getManufacturer());
            spUtils.put("toConnectFrom", "REGIST");
            new HzgSDKManager(mHandler, mAct).getDeviceinfo(InputNameAndPasswordActivity.GOT_DEVICE_INFO);
        } else {
            HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.GOT_DEVICE_INFO, AppDevUtils.getDeviceId(mAct));
        }
    }

    public void setSnNumber(String snNumber) {
        this.snNumber = snNumber;
    }

    /**
     * 发送短信验证码
     */
    @Override
    public void onClick(View v) {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        // validateEt yields the string "OK" for a valid number and an error message otherwise,
        // which is shown both on the field and as a toast.
        String validate = StringUtil.validateEt(mAct, et_phone_num, 1);
        if (!"OK".equals(validate)) {
            InputViewUtils.setErrorNotice(et_phone_num, validate);
            ToastUtil.show(validate);
            return;
        }
        phoneNum = et_phone_num.getText().toString().trim();
        LoadingView.show(mAct, (Activity) mAct, getString(R.string.is_sending));
        RequestParam param = RequestParam.build();
        param.put("USRMP", phoneNum);
        param.put("SMSTYPE", "REGIST");
        // The countdown starts and the button is disabled before the request is sent. A second
        // send is therefore blocked for 60 seconds, unless onMessageEvent reports a failure and
        // calls changeSMSBtnState.
        counter = new MyCounter(COUNT_TIME, COUNT_INTERVAL);
        counter.start();
        btn_sendsms.setEnabled(false);
        NetUtils.startBaseurlRequest(param, "/ctp/register/getAuthCode.do", new MessageEvent());
    }

    /**
     * 短信验证码发送结果
     */
    public void onMessageEvent(MessageEvent event) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(mAct, event);
        // No result or empty content counts as a failed send: the countdown is cancelled so the
        // user can ask again at once.
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            changeSMSBtnState();
            return;
        }
        String content = StringUtil.dealResponseResult(result.getContent());
        try {
            // Only RESPCODE "000" counts as sent, and then the countdown keeps running. Any other
            // code, or content that is not JSON, shows the server error and resets the button.
            if ("000".equals(new JSONObject(content).optString("RESPCODE"))) {
                ToastUtil.show(getString(R.string.sms_send_successfully));
            } else {
                StringUtil.getCtpErrMsg(mAct, content);
                changeSMSBtnState();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StringUtil.getCtpErrMsg(mAct, content);
            changeSMSBtnState();
        }
    }

    /**
     * 检查输入，通过后保存手机号、验证码和密码，供填写商户信息一步使用
     */
    @Override
    public boolean isInfoCompleted() {
        String validate = StringUtil.validateEt(mAct, et_phone_num, 1);
        if (!"OK".equals(validate)) {
            InputViewUtils.setErrorNotice(et_phone_num, validate);
            return false;
        }
        String authCode = et_confirmNum.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            InputViewUtils.setErrorNotice(et_confirmNum, getString(R.string.identifying_code_is_not_null));
            return false;
        }
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            InputViewUtils.setErrorNotice(et_password, getString(R.string.password_is_not_null));
            return false;
        }
        // Six characters is the minimum accepted, so a 5-character password fails here. The
        // password is compared untrimmed with the confirmation field, unlike the trimmed phone
        // number and code.
        if (password.length() < 6) {
            InputViewUtils.setErrorNotice(et_password, getString(R.string.password_more_than_six));
            return false;
        }
        if (!password.equals(et_confirm_password.getText().toString())) {
            InputViewUtils.setErrorNotice(et_confirm_password, getString(R.string.twice_password_is_different));
            return false;
        }
        // The values are written only after every check passes, so a failed check leaves the
        // stored preferences unchanged.
        phoneNum = et_phone_num.getText().toString().trim();
        spUtils.put("phoneNumber", phoneNum);
        spUtils.put("authcode", authCode);
        spUtils.put("password", password);
        // 手机号注册没有推荐人和套餐
        spUtils.put("upCustid", "");
        spUtils.put("NcPackId", "");
        return true;
    }

    /**
     * 验证手机号能否作为登录名
     */
    @Override
    public void isLoginNameExsited() {
        LoadingView.show(mAct, (Activity) mAct, getString(R.string.loading_view_normal_msg));
        RequestParam requestParam = RequestParam.build();
        requestParam.put("BUSRID", phoneNum);
        VerifyLoginNameEvent event = new VerifyLoginNameEvent();
        event.setPhoneAsLogiName(true);
        NetUtils.startBaseurlRequest(requestParam, "/ctp/register/registValidate.do", event);
    }

    /**
     * 手机号可用时以手机号为登录名；被占用时转到设置企业号面板
     */
    public void onVerifyLoginName(VerifyLoginNameEvent event) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(mAct, event);
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.VERIFY_LOGIN_NAME_F, null);
            return;
        }
        String response = StringUtil.dealResponseResult(result.getContent());
        try {
            // On RESPCODE "000" the phone number becomes the stored buserId and the host gets
            // VERIFY_LOGIN_NAME_SUCC. Any other code shows a toast and sends
            // VERIFY_LOGIN_NAME_EXISTED, while no result or bad JSON sends VERIFY_LOGIN_NAME_F.
            if ("000".equals(new JSONObject(response).optString("RESPCODE"))) {
                spUtils.put("buserId", phoneNum);
                HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.VERIFY_LOGIN_NAME_SUCC, null);
            } else {
                ToastUtil.show(getString(R.string.phone_is_used_set_login_name));
                HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.VERIFY_LOGIN_NAME_EXISTED, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.VERIFY_LOGIN_NAME_F, null);
        }
    }

    /**
     * An inner, non-static class so it can update btn_sendsms; changeSMSBtnState runs when the
     * minute is over.
     */
    private class MyCounter extends CountDownTimer {
        MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            changeSMSBtnState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 42300 ms left gives "42
            // 秒".
            btn_sendsms.setText(millisUntilFinished / 1000 + " 秒");
        }
    }

    /**
     * Cancels and drops any running countdown, then re-enables the button. The label is reset only
     * while mAct is non-null, and onDestroy clears mAct.
     */
    private void changeSMSBtnState() {
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
        if (mAct != null) {
            btn_sendsms.setText(mAct.getString(R.string.regist_message_code_btn_hint));
        }
        btn_sendsms.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching the button after the fragment is
        // destroyed.
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
        mAct = null;
    }
}
