/*
 * Collects a new login password and an ID card number for the merchant chosen in the list step,
 * then sends them to the reset endpoint. The activity calls setMerObject before showing this
 * fragment, and calls startRessetPwd when its button is pressed. isInputError checks the form and
 * fills requestMap, which startRessetPwd then sends. The reply comes back as a ResetPasswordEvent
 * that the activity passes to onResetPwdBack. On success, a dialog sends the user back to
 * LoginActivity.
 */
package com.qh.hy.hgj.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.event.ResetPasswordEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.ForgetPwdMerInfo;
import com.qh.hy.hgj.widget.EditTextUpperCaseWatcher;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.widget.LoadingView;

import org.json.JSONObject;

public class ForgetPwdRessetPwdFragment extends Fragment {

    private static ForgetPwdRessetPwdFragment fragment;

    private Handler mHandler;
    private Context mAct;
    /**
     * This is the merchant chosen in the list step. Its BUSRID and OPERMP are shown on the form,
     * and its CUSTID and OPERMP go into the request.
     */
    private ForgetPwdMerInfo merObject;

    private ForgetPwdFragmentListener listener = null;

    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_phoneNum)
    TextView tv_phoneNum;
    @BindView(R.id.et_idCardNo)
    EditText et_idCardNo;
    @BindView(R.id.et_loginPassword)
    EditText et_loginPassword;
    @BindView(R.id.et_confirm_pwd)
    EditText et_confirm_pwd;

    /**
     * Built anew on each isInputError call and filled only when every check passes.
     */
    private RequestParam requestMap;

    /**
     * Each call overwrites the static field, and onDestroy clears that field only if it still
     * points to this instance.
     */
    public static ForgetPwdRessetPwdFragment getInstance(Handler handler,
                                                         Bundle args) {
        fragment = new ForgetPwdRessetPwdFragment();
        fragment.setArguments(args);

        fragment.mHandler = handler;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_forget_password_resset_pwd, null);
        ButterKnife.bind(this, view);

        // Replacing this fragment back in rebuilds the view, so a merObject set just before
        // setFragment shows up here.
        if (merObject != null) {
            tv_userName.setText(merObject.getBUSRID());
            tv_phoneNum.setText(merObject.getOPERMP());
        }

        // The watcher upper-cases the ID number as it is typed, and isInputError upper-cases it
        // again before sending.
        et_idCardNo.addTextChangedListener(new EditTextUpperCaseWatcher(et_idCardNo));

        return view;
    }


    public void setMerObject(ForgetPwdMerInfo merObject) {
        this.merObject = merObject;
    }


    /**
     * Nothing is sent if validation fails. Otherwise the loading view stays up until
     * onResetPwdBack dismisses it, and mAct must be an Activity for the cast.
     */
    public void startRessetPwd() {
        if (isInputError()) return;
        NetUtils.startRequestWithSession(requestMap, "/ctp/register/resetMerPwd", new ResetPasswordEvent());
        LoadingView.show(mAct, (Activity) mAct, mAct.getString(R.string.please_waiting_sign));
    }

    /**
     * Stops at the first failed check, shows its error and returns true. The checks run in order:
     * merchant with BUSRID and phone, password not empty, at least 6 characters, confirmation
     * equal (cleared if not), ID number not empty, then checkIdNum. For example, "abc12" fails on
     * length before the confirmation is compared. Only when every check passes are the fields put
     * into requestMap, with the password passed through StringUtil.getPassWord.
     */
    public boolean isInputError() {
        requestMap = RequestParam.build();

        if (merObject == null || TextUtils.isEmpty(merObject.getBUSRID()) || TextUtils.isEmpty(merObject.getOPERMP())) {
            ToastUtil.show(getString(R.string.forget_password_get_busrid_phone_is_null));
            return true;
        }

        String pwd = et_loginPassword.getText().toString();
        String pwd2 = et_confirm_pwd.getText().toString();

        if (TextUtils.isEmpty(pwd)) {
            InputViewUtils.setErrorNotice(et_loginPassword, getString(R.string.password_is_not_null));
            return true;
        } else if (pwd.length() < 6) {
            InputViewUtils.setErrorNotice(et_loginPassword, getString(R.string.password_more_than_six));
            ToastUtil.show(getString(R.string.password_more_than_six));
            return true;
        } else if (!pwd.equals(pwd2)) {
            et_confirm_pwd.setText("");
            InputViewUtils.setErrorNotice(et_confirm_pwd, getString(R.string.twice_password_is_different));
            return true;
        }
        String idCardNo = et_idCardNo.getText().toString();
        if (TextUtils.isEmpty(idCardNo)) {
            InputViewUtils.setErrorNotice(et_idCardNo, getString(R.string.ID_card_is_not_null));
            return true;
        } else if (!StringUtil.checkIdNum(idCardNo)) {
            InputViewUtils.setErrorNotice(et_idCardNo, getString(R.string.ID_card_error));
            return true;
        }

        requestMap.put("STAFFCERTID", idCardNo.toUpperCase());
        requestMap.put("CUSTID", merObject.getCUSTID());
        requestMap.put("USRMP", merObject.getOPERMP());
        requestMap.put("PWDTYPE", "L");
        String spass = StringUtil.getPassWord(pwd, 0);
        requestMap.put("NEWPWD", spass);

        return false;
    }


    /**
     * Dismisses the loading view first, and a missing or empty result ends there with no message.
     * The content goes through dealResponseResult before JSON parsing. RESPCODE "000" counts as
     * success, other codes are shown through getCtpErrMsg, and a parse error is only printed.
     */
    public void onResetPwdBack(ResetPasswordEvent msg) {
        LoadingView.dismiss();
        NetResult rst = (NetResult) msg.getMsg();
        if (rst == null || TextUtils.isEmpty(rst.getContent())) {
            LoadingView.dismiss();
            return;
        }

        String json = StringUtil.dealResponseResult(rst.getContent());

        try {
            JSONObject json_result = new JSONObject(json);

            // 1.返回码
            String RESPCODE = json_result.optString("RESPCODE");
            if ("000".equals(RESPCODE)) {
                resetPwdSucc();
            } else {
                StringUtil.getCtpErrMsg(mAct, json_result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pressing OK clears the stored user, keeps this merchant's BUSRID and turns auto-login off,
     * then replaces the task with LoginActivity. merObject is read at the time OK is pressed.
     */
    private void resetPwdSucc() {
        DialogUtils.showSingleAlertDialog(mAct, R.string.login_pwd_reset_succ,
                getString(R.string.qh_dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        UserHelper.clear();
                        UserHelper.setBusrid(merObject.getBUSRID());
                        UserHelper.setAUTOLOGIN(false);
                        // 跳转到登陆页面
                        Intent intent = new Intent(mAct, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ((Activity) mAct).finish();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        mAct = context;
        try {
            listener = (ForgetPwdFragmentListener) mAct;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(context);
    }

    /**
     * Replacing this fragment out of the container destroys it and clears merObject. onGoToNext
     * sets merObject again before the form is shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mAct = null;
        merObject = null;
        listener = null;
        if (fragment == this) {
            fragment = null;
        }
    }
}
