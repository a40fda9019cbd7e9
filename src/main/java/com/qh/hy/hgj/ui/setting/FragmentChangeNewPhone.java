/*
 * Takes the new phone number and sends a request for an SMS code, showing a 60-second countdown on
 * the send button. On submit, it checks the input and posts the change with the session. The ID
 * number and old phone arrive earlier through setIdentityToNewPhone and are sent along with the
 * new number, the code and the user ID. The code-request reply is processed in onMessageBack; its
 * RESPCODE "000" marks the button tag true, which submit requires. The change reply is processed
 * in onChangeNewPhoneBack; on RESP "000" it stores the new phone and closes the activity once the
 * user dismisses the dialog.
 */
package com.qh.hy.hgj.ui.setting;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.qh.hy.hgj.event.ChangePhoneEvent;
import com.qh.hy.hgj.event.MessageEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChangeNewPhone extends Fragment implements View.OnClickListener,
        ActivityChangePhoneNum.GetIndentityStrListener {
    /**
     * 60000 ms of countdown with a tick every 1000 ms, so the button counts down from 59 or 60 to
     * 1 before it resets.
     */
    private static final int COUNT_TIME = 1000 * 60; // 60s
    private static final int COUNT_INTERVAL = 1000;
    private EditText et_confirmNum;
    private Button btn_submit, btn_sendsms;
    private SPUtils spUtils;
    private EditText et_phone_number;
    private RequestParam changePhoneMap;
    private MyCounter counter;
    private Activity mAct;
    /**
     * Both stay null until setIdentityToNewPhone is called; an empty identityStr blocks submit,
     * and a null oldPhone never equals the typed number.
     */
    private String identityStr;
    private Handler mHanlder;
    private String oldPhone;
    private String busid;
    /**
     * The handler is stored on the instance directly, so it does not survive the fragment being
     * recreated from its arguments.
     */
    public static FragmentChangeNewPhone getInstance(Bundle arguments,Handler handler) {
        FragmentChangeNewPhone fragment = new FragmentChangeNewPhone();
        fragment.setArguments(arguments);
        fragment.mHanlder=handler;
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        this.mAct = activity;
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(mAct, R.layout.fragment_change_new_phone,
                null);
        initView(view);
        initData();
        return view;
    }
    @Override
    public void onResume() {
        // Tag false means no code has been sent yet. It must be a Boolean before submit, because
        // checkInputtingHasError casts it. Resuming also drops any running countdown.
        if (btn_sendsms.getTag() == null) {
            btn_sendsms.setTag(false);
        }
        changeSMSBtnState();
        super.onResume();
    }
    private void initView(View view) {
        et_phone_number = (EditText) view.findViewById(R.id.et_phone_number);
        et_confirmNum = (EditText) view.findViewById(R.id.et_confirmNum);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_sendsms = (Button) view.findViewById(R.id.btn_sendsms);
        btn_submit.setOnClickListener(this);
        btn_sendsms.setOnClickListener(this);
    }
    private void initData() {
        spUtils = SPHZGUtil.getHZGSputils();
        busid=UserHelper.getBusrid();
    }
    @Override
    public void onClick(View v) {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_sendsms:
                getConfirmNumFromSMS();
                break;
            case R.id.btn_submit:
                changePhoneNum();
                break;
            default:
                break;
        }
    }
    private void getConfirmNumFromSMS() {
        String stringNewPhoneNum = et_phone_number.getText().toString()
                .trim();
        if (TextUtils.isEmpty(stringNewPhoneNum)) {
            InputViewUtils.setErrorNotice(et_phone_number,
                    mAct.getString(R.string.main_input_phonenum));
            return;
        }
        // The new number must differ from the one verified in the previous step.
        if (stringNewPhoneNum.equals(oldPhone)) {
            TipDialogUtils.showCustomTip(mAct,
                    R.string.new_phoneno_not_equals_old);
            return;
        }
        if (TextUtils.isEmpty(busid)) {
            ToastUtil.show(R.string.custId_is_null);
            return;
        }
        // The countdown starts and the button locks before the request goes out, so a second tap
        // cannot send another request while it is pending.
        counter = new MyCounter(COUNT_TIME, COUNT_INTERVAL);
        counter.start();
        btn_sendsms.setEnabled(false);
        RequestParam sendsmsParams = RequestParam.build();
        sendsmsParams.put("USRMP", stringNewPhoneNum);
        sendsmsParams.put("SMSTYPE", "CHANGEPHONE");
        sendsmsParams.put("CUSTID", UserHelper.getCustId());
        // CUSTID comes from getCustId, while the check above only covers busid.
        NetUtils.startBaseurlRequest(sendsmsParams, "/ctp/register/getAuthCode.do",
                new MessageEvent());
    }
    private class MyCounter extends CountDownTimer {
        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Restores the label and unlocks the button when the 60 seconds run out without an
            // earlier reset.
            changeSMSBtnState();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 45300 ms left shows "45".
            btn_sendsms.setText("" + millisUntilFinished / 1000);
        }
    }
    /**
     * Cancels any running countdown and restores the send button's label, background and enabled
     * state; called on resume, on finish and on a failed reply.
     */
    private void changeSMSBtnState() {
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
        // mAct is null after onDestroy, so the label and background are only reset while the
        // fragment is attached.
        if (mAct != null) {
            btn_sendsms.setText(mAct.getString(R.string.regist_message_code_btn_hint));
            btn_sendsms.setBackgroundResource(R.drawable.btn_regist_send_message_code);
        }
        btn_sendsms.setEnabled(true);
    }
    public void onMessageBack(MessageEvent messageEvent) {
        // A null or empty reply returns without unlocking the button, so the countdown simply runs
        // out.
        LoadingView.dismiss();
        NetResult msg = (NetResult) messageEvent.getMsg();
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            return;
        }
        String dealResponseResult = StringUtil.dealResponseResult(msg
                .getContent());
        if ("hasChanged".equals(dealResponseResult)) {
            ToastUtil.show(R.string.data_has_changed);
            // For "hasChanged", a failure code or an unparsable reply, the button is unlocked at
            // once so the user can ask again.
            changeSMSBtnState();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dealResponseResult);
            String resp = jsonObject.optString("RESPCODE");
            if ("000".equals(resp)) {
                ToastUtil.show(R.string.sms_send_successfully);
                // Only this success path sets the tag to true, which checkInputtingHasError
                // requires before submit.
                btn_sendsms.setTag(true);
            } else {
                StringUtil.getCtpErrMsg(mAct, dealResponseResult);
                changeSMSBtnState();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StringUtil.getRespDesc(mAct,dealResponseResult);
            changeSMSBtnState();
        }
    }
    // 提交新手机号
    private void changePhoneNum() {
        // 传过来的参数是结构体 包含 新手机号，用户ID，身份证号，验证码，旧手机号。
        boolean isAllowed = checkInputtingHasError();
        if (!isAllowed) {
            return;
        }
        // changePhoneMap has already been filled by checkInputtingHasError, which must return true
        // first.
        LoadingView.show(mAct,mAct, getString(R.string.is_sending));
        ChangePhoneEvent messageEvent = new ChangePhoneEvent();
        messageEvent.setTag("/mtp/cloud/changePhoneNumber.do");
        NetUtils.startRequestWithSession(changePhoneMap,
                "/mtp/cloud/changePhoneNumber.do", messageEvent);
    }
    public void onChangeNewPhoneBack(NetResult messageEvent) {
        LoadingView.dismiss();
        // Unlike onMessageBack, the reply is not checked for null here.
        String dealResponseResult = StringUtil.dealResponseResult(messageEvent
                .getContent());
        if ("hasChanged".equals(dealResponseResult)) {
            ToastUtil.show(R.string.data_has_changed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dealResponseResult);
            // This reply reports its result under "RESP", while the SMS reply uses "RESPCODE".
            String respcode = jsonObject.optString("RESP");
            if ("000".equals(respcode)) {
                showResetPhoneSucc();
            } else {
                StringUtil.getRespDesc(mAct,dealResponseResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StringUtil.getRespDesc(mAct,dealResponseResult);
        }
    }
    private void showResetPhoneSucc() {
        // The trimmed new number is saved locally as soon as the server accepts it, before the
        // dialog is shown.
        UserHelper.setPhone(et_phone_number.getText().toString().trim());
        DialogUtils.showCustomTip(mAct,
                getString(R.string.change_new_phone_successfully),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing the dialog finishes the whole activity, which ends the
                        // change-phone flow.
                        mAct.finish();
                    }
                });
    }
    /**
     * Returns true only when every check passes, filling changePhoneMap as a side effect; checks
     * run in order and stop at the first failure with its own notice.
     */
    private boolean checkInputtingHasError() {
        String inputPhone = et_phone_number.getText().toString().trim();
        String inputConfirmNum = et_confirmNum.getText().toString().trim();
        if (TextUtils.isEmpty(inputPhone)) {
            InputViewUtils.setErrorNotice(et_phone_number,
                    mAct.getString(R.string.please_input_phone_number));
            return false;
        }
        if (TextUtils.isEmpty(inputConfirmNum)) {
            InputViewUtils.setErrorNotice(et_confirmNum,
                    mAct.getString(R.string.identifying_code_is_not_null));
            return false;
        }
        // Only the length is checked; the content is not checked to be digits.
        if (inputPhone.length() != 11) {
            TipDialogUtils.showCustomTip(mAct, "手机号码为11位", "知道了");
            return false;
        }
        // A tag that is still false means no code was confirmed as sent; the onResume comment
        // explains why the tag is never null here.
        boolean author_code_has_not_request = (Boolean) btn_sendsms.getTag();
        if (!author_code_has_not_request) {
            TipDialogUtils.showCustomTip(mAct,
                    R.string.author_code_not_request);
            return false;
        }
        //传过来的参数是结构体 包含 新手机号，用户ID，身份证号，验证码，旧手机号。
        if (TextUtils.isEmpty(busid)) {
            ToastUtil.show(R.string.company_id_not_find);
            return false;
        }
        if (TextUtils.isEmpty(identityStr)) {
            ToastUtil.show(R.string.ID_card_not_find);
            return false;
        }
        // The same map is reused across submits; put overwrites each key, so only the latest input
        // is sent.
        if (changePhoneMap == null) {
            changePhoneMap = RequestParam.build();
        }
        changePhoneMap.put("NEWUSRMP", inputPhone);//新手机号
        changePhoneMap.put("AUTHCODE", inputConfirmNum);//验证码
        changePhoneMap.put("BUSRID", busid);//用户ID
        changePhoneMap.put("CERTID", identityStr);//身份证号
        changePhoneMap.put("OLDUSRMP", oldPhone);//旧手机号
        changePhoneMap.put("VER", "66");
        return true;
    }
    @Override
    public void setIdentityToNewPhone(String identityStr, String oldPhone) {
        this.identityStr = identityStr;
        this.oldPhone = oldPhone;
    }
    @Override
    public void onDestroy() {
        // The countdown is cancelled first so no tick or finish touches the button after the
        // fragment is gone.
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
        super.onDestroy();
        mAct = null;
    }
}
