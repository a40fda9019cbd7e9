/*
 * Drives the first step of password recovery: the user enters a phone number, asks for an SMS
 * authorization code, then submits the number with the code to look up merchant records. sendSms
 * validates the number, starts a 60-second countdown that disables the send button, and posts the
 * code request; onMessageEvent re-enables the button on any failure. getMerInfoByMp posts the
 * lookup, and onGetMerInfoByMp passes the parsed records to the attached
 * ForgetPwdFragmentListener. The countdown, the Context and the listener are shared fields that
 * onDestroy clears.
 */
package com.qh.hy.hgj.ui.login;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.event.GetMerInfoByMpEvent;
import com.qh.hy.hgj.event.MessageEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.GsonUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.ui.login.bean.ForgetPwdMerInfo;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdSendSMSFragment extends Fragment {
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_confirmNum)
    EditText et_confirmNum;
    @BindView(R.id.btn_sendsms)
    Button btn_sendsms;

    private Handler mHandler;

    /**
     * Countdown length in milliseconds: 60 000 ms with a tick every 1000 ms, so the button label
     * counts down from about 60 seconds.
     */
    private static final int COUNT_TIME = 1000 * 60;
    private static final int COUNT_INTERVAL = 1000;
    /**
     * Non-null only while a countdown runs; changeSMSBtnState and onDestroy cancel it and set it
     * back to null.
     */
    private MyCounter counter;

    private Context mAct;

    /**
     * Stays null when the host Context does not implement ForgetPwdFragmentListener, so every use
     * is null-checked.
     */
    private ForgetPwdFragmentListener listener = null;

    /**
     * Holds the most recently created instance; onDestroy clears it only if it still points to the
     * fragment being destroyed, so destroying an older fragment does not wipe a newer one.
     */
    private static ForgetPwdSendSMSFragment fragment;

    /**
     * Each call creates a new fragment and replaces the static reference; the Handler is set
     * directly on the field, not carried in the Bundle.
     */
    public static ForgetPwdSendSMSFragment getInstance(Handler handler, Bundle bundle) {
        fragment = new ForgetPwdSendSMSFragment();
        fragment.setArguments(bundle);
        fragment.mHandler = handler;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, then binds the annotated fields and the sendSms click
        // handler to the inflated views.
        View view = View.inflate(getActivity(), R.layout.fragment_forget_password_send_message_code, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_sendsms)
    public void sendSms(View v) {

        // Returns early when DoubleClickedUtils reports a repeated tap, so rapid taps do not start
        // several countdowns or requests.
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }

        phoneNum = et_phone_num.getText().toString();
        // Any result other than "OK" is taken as the error text: the field is cleared, the text is
        // shown on the field and as a toast, and no request is sent.
        String validate = StringUtil.validateEt(mAct, et_phone_num, 1);
        if (!"OK".equals(validate)) {
            et_phone_num.setText("");
            InputViewUtils.setErrorNotice(et_phone_num, validate);
            ToastUtil.show(validate);
            return;
        }

        RequestParam param = RequestParam.build();
        param.put("USRMP", phoneNum); //用户手机号
        param.put("SMSTYPE", "GETPIN");

        // The countdown starts and the button is disabled before any response arrives; the failure
        // paths in onMessageEvent call changeSMSBtnState to undo both.
        counter = new MyCounter(COUNT_TIME, COUNT_INTERVAL);
        counter.start();
        btn_sendsms.setEnabled(false);
        String url = "/ctp/register/getAuthCode.do";
        NetUtils.startBaseurlRequest(param, url, new MessageEvent());

    }

    /**
     * Handles the MessageEvent type that sendSms attaches to its request. A missing or empty
     * result, a RESPCODE other than "000", or content that is not valid JSON counts as failure and
     * re-enables the button; on "000" the countdown keeps running.
     */
    public void onMessageEvent(MessageEvent event) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(mAct, event);
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            ToastUtil.show(getString(R.string.sms_send_failure));
            changeSMSBtnState();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result.getContent());
            String resCode = jsonObject.optString("RESPCODE");
            if ("000".equals(resCode)) {
                ToastUtil.show(getString(R.string.sms_send_successfully));
            } else if (!((Activity) mAct).isFinishing()) {
                StringUtil.getCtpErrMsg(mAct, result.getContent());
                changeSMSBtnState();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.sms_send_failure));
            changeSMSBtnState();
        }
    }

    /**
     * Shared by sendSms and getMerInfoByMp; each overwrites it with the current phone field text
     * before validating.
     */
    private String phoneNum;

    /**
     * 查询 App 使用者商户信息
     */
    public void getMerInfoByMp() {
        // Validates the number the same way sendSms does, then requires a non-empty code; only
        // when both pass are the number and code posted, with the reply expected as a
        // GetMerInfoByMpEvent.
        phoneNum = et_phone_num.getText().toString();
        String validate = StringUtil.validateEt(mAct, et_phone_num, 1);
        if (!"OK".equals(validate)) {
            et_phone_num.setText("");
            InputViewUtils.setErrorNotice(et_phone_num, validate);
            ToastUtil.show(validate);
            return;
        }

        String codeValue = et_confirmNum.getText().toString();
        if (TextUtils.isEmpty(codeValue)) {
            ToastUtil.show(getString(R.string.author_code_is_null));
            return;
        }

        RequestParam param = RequestParam.build();
        param.put("USRMP", phoneNum); //用户手机号
        param.put("AUTHCODE", codeValue);
        String url = "/ctp/register/getMerInfoByMp";
        NetUtils.startBaseurlRequest(param, url, new GetMerInfoByMpEvent());
    }

    public void onGetMerInfoByMp(GetMerInfoByMpEvent event) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(mAct, event);

        if (result == null || TextUtils.isEmpty(result.getContent())) {
            ToastUtil.show(getString(R.string.forget_password_get_busrid_failure));
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result.getContent());
            String resCode = jsonObject.optString("RESPCODE");
            if ("000".equals(resCode)) {
                String merInfoDto = jsonObject.optString("MERINFODTO");
                // Passes the class name of a new ForgetPwdMerInfo so GsonUtils can build elements
                // of that type; a null or empty list leads to no navigation and no message.
                List list = GsonUtils.parserAsArray(merInfoDto, new ForgetPwdMerInfo().getClass().getName());
                if (null != list && !list.isEmpty()) {
                    // One match goes straight to "ressetPwd" with that single record; two or more
                    // go to "showInfos" with the whole list.
                    if (list.size() == 1) {
                        if (null != listener) {
                            listener.onGoToNext("ressetPwd", list.get(0));
                        }
                    } else {
                        if (null != listener) {
                            listener.onGoToNext("showInfos", list);
                        }
                    }
                }

            } else if (!((Activity) mAct).isFinishing()) {
                StringUtil.getCtpErrMsg(mAct, result.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.forget_password_get_busrid_failure));
        }
    }


    /**
     * Updates the send button each second and restores it when time runs out; onTick divides by
     * 1000, so 59 400 ms remaining shows "59 秒".
     */
    private class MyCounter extends CountDownTimer {
        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            changeSMSBtnState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_sendsms.setText(millisUntilFinished / 1000 + " 秒");
        }
    }

    /**
     * Called when the countdown finishes and on failed requests; cancelling first stops a running
     * counter from changing the label again. The label is reset only while a Context is attached,
     * but the button is re-enabled either way.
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
    public void onAttach(Context context) {
        mAct = context;
        try {
            // A host that does not implement the listener makes this cast throw
            // ClassCastException, which is caught, leaving listener null.
            listener = (ForgetPwdFragmentListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
        if (fragment == this) {
            fragment = null;
        }
        // changeSMSBtnState and the listener checks already allow for these being null after
        // destruction.
        mAct = null;
        listener = null;
    }

}
