/*
 * Checks the user's current phone number and ID card number, then posts them with the user ID to
 * the identity-verification endpoint. When the local checks pass, the host activity receives the
 * ID and phone through verifyOldPhoneSucc before the request is sent. When the server replies RESP
 * "000", the submit button is relabelled as the next step and the host is asked to start the
 * new-phone step. The host activity must implement VerifyOldPhoneSuccListener.
 */
package com.qh.hy.hgj.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.event.ChangePhoneEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVerifyOldPhone extends Fragment implements View.OnClickListener {
    private EditText et_idCard, et_phone_number;
    private Button btn_submit;
    private SPUtils spUtils;
    private RequestParam verifyPhoneMap;
    private Activity mAct;
    private String busId;
    private VerifyOldPhoneSuccListener listener;
    public static FragmentVerifyOldPhone getInstance(Bundle arguments) {
        FragmentVerifyOldPhone fragment = new FragmentVerifyOldPhone();
        fragment.setArguments(arguments);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        this.mAct = activity;
        // The cast throws ClassCastException if the host activity does not implement
        // VerifyOldPhoneSuccListener.
        listener = (VerifyOldPhoneSuccListener) mAct;
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(mAct, R.layout.fragment_verify_old_phone,
                null);
        initView(view);
        initData();
        return view;
    }
    private void initView(View view) {
        et_idCard = (EditText) view.findViewById(R.id.et_idCard);
        et_phone_number = (EditText) view.findViewById(R.id.et_phone_number);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }
    private void initData() {
        spUtils = SPHZGUtil.getHZGSputils();
        busId =UserHelper.getBusrid();
    }
    @Override
    public void onClick(View v) {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit:
                handleSubmitOrNext((Button) v);
                break;
            default:
                break;
        }
    }
    /**
     * The action is chosen by the button's label: after a successful check it reads as the next
     * step, so a later tap moves on without verifying again. Any other label does nothing.
     */
    private void handleSubmitOrNext(Button v) {
        String content = v.getText().toString();
        if (mAct.getString(R.string.qh_next_step).equals(content)) {
            if (listener != null) {
                listener.startChangeNewPhone();
            }
        } else if (mAct.getString(R.string.qh_btn_submit).equals(content)) {
            startVerifyOldPhone();
        }
    }
    // 用来验证身份
    private void startVerifyOldPhone() {
        // 传过来的参数是结构体 包含 用户ID，身份证号，手机号
        boolean isAllowed = checkInputtingHasError();
        if (!isAllowed) {
            return;
        }
        LoadingView.show(mAct,mAct, getString(R.string.is_sending));
        ChangePhoneEvent messageEvent = new ChangePhoneEvent();
        messageEvent.setTag("/mtp/cloud/verifyIdentity.do");
        NetUtils.startRequestWithSession(verifyPhoneMap,
                "/mtp/cloud/verifyIdentity.do", messageEvent);
    }
    public void onVerityIndentityBack(NetResult messageEvent) {
        LoadingView.dismiss();
        String dealResponseResult = StringUtil.dealResponseResult(messageEvent
                .getContent());
        if ("hasChanged".equals(dealResponseResult)) {
            ToastUtil.show(R.string.data_has_changed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dealResponseResult);
            // The result code is read from "RESP"; any other value, or a reply that is not JSON,
            // is shown through getRespDesc.
            String respcode = jsonObject.optString("RESP");
            if ("000".equals(respcode)) {
                ToastUtil.show(R.string.change_phone_verify_succ);
                // The label is changed before the callback, so if the user comes back to this
                // screen the button already skips to the next step.
                btn_submit.setText(R.string.qh_next_step);
                if (listener != null) {
                    listener.startChangeNewPhone();
                }
            } else {
                String respdesc = jsonObject.optString("RESPDESC");
                StringUtil.getRespDesc(mAct,dealResponseResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StringUtil.getRespDesc(mAct,dealResponseResult);
        }
    }
    /**
     * Returns true only when all checks pass, in order: phone present, phone of length 11, ID
     * present, ID valid per checkIdNum, and user ID present.
     */
    private boolean checkInputtingHasError() {
        String inputPhone = et_phone_number.getText().toString().trim();
        if (TextUtils.isEmpty(inputPhone)) {
            InputViewUtils.setErrorNotice(et_phone_number,
                    mAct.getString(R.string.please_input_phone_number));
            return false;
        }
        if (inputPhone.length() != 11) {
            TipDialogUtils.showCustomTip(mAct,
                    R.string.phone_number_is_11_positions,"知道了");
            return false;
        }
        // Unlike the phone number, the ID number is not trimmed, so surrounding spaces are passed
        // to checkIdNum and sent as typed.
        String inputIDcard = et_idCard.getText().toString();
        if (TextUtils.isEmpty(inputIDcard)) {
            InputViewUtils.setErrorNotice(et_idCard,
                    getString(R.string.ID_card_is_not_null));
            return false;
        }
        if (!StringUtil.checkIdNum(inputIDcard)) {
            InputViewUtils
                    .setErrorNotice(et_idCard, getString(R.string.ID_card_error));
            ToastUtil.show(R.string.ID_card_error);
            return false;
        }
        if (TextUtils.isEmpty(busId)) {
            ToastUtil.show(R.string.company_id_not_find);
            return false;
        }
        // A new map is built on every successful check, so no values from an earlier attempt
        // remain.
        verifyPhoneMap = RequestParam.build();
        verifyPhoneMap.put("USRMP", inputPhone);
        verifyPhoneMap.put("CERTID", inputIDcard);
        verifyPhoneMap.put("BUSRID", busId);
        verifyPhoneMap.put("ISNEEDAUTHCODE", "N");
        verifyPhoneMap.put("VER", "66");
        if (listener != null) {
            // The host gets the ID and phone here, after the local checks but before the server
            // has verified them.
            listener.verifyOldPhoneSucc(inputIDcard, inputPhone);
        }
        return true;
    }
    interface VerifyOldPhoneSuccListener {
        void verifyOldPhoneSucc(String idNum, String oldPhone);
        void startChangeNewPhone();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops later replies from calling into a detached host, because
        // both callback sites check for null.
        mAct = null;
        listener = null;
    }
}
