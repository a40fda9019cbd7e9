/*
 * Lets the user enter a different login name and checks it with the server. The activity first
 * calls isInfoCompleted, which reads and validates the text field and stores the text in
 * loginName. It then calls isLoginNameExsited, which sends loginName in a request flagged as not
 * phone-based. The activity passes the reply event back to onVerifyLoginName, which saves the name
 * on success and posts a result code to the activity's handler on every path.
 */
package com.qh.hy.hgj.ui.regist;

import android.app.Activity;
import android.content.Context;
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
import com.qh.hy.hgj.event.VerifyLoginNameEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.HandlerUtil;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类说明：重置面板
 */
public class ResetLoginNameFragment extends Fragment implements InputNameAndPasswordActivity.VerifyLoginNameListener {
    /**
     * Each getInstance call overwrites this field with a newly built fragment.
     */
    private static ResetLoginNameFragment messageFragment;
    @BindView(R.id.tv_phone_num)
    TextView tv_phone_num;
    @BindView(R.id.et_login_name)
    EditText et_login_name;
    private Context mAct;
    private Handler mHandler;
    private String loginName;
    private SPUtils spUtils;

    /**
     * 创建实例
     */
    public static synchronized ResetLoginNameFragment getInstance(Bundle bundle, Handler mHandler) {
        messageFragment = new ResetLoginNameFragment();
        messageFragment.setArguments(bundle);
        // The handler that receives result codes is set directly on the field, not passed through
        // the arguments bundle.
        messageFragment.mHandler = mHandler;
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // mAct is set in onAttach, which the fragment lifecycle runs before onCreateView.
        View view = View.inflate(mAct, R.layout.fragment_regist_reset_login_name, null);
        ButterKnife.bind(this, view);
        spUtils = SPHZGUtil.getHZGSputils();
        // Both views are prefilled from preferences, with an empty string when a key is missing;
        // the login name starts as the stored buserId.
        tv_phone_num.setText((String) spUtils.get("phoneNumber", ""));
        String busrId = (String) spUtils.get("buserId", "");
        et_login_name.setText(busrId);
        return view;
    }

    @Override
    public void onAttach( Context context) {
        mAct = context;
        super.onAttach(mAct);
    }

    /**
     * 验证企业号是否可用
     */
    @Override
    public void isLoginNameExsited() {
        LoadingView.show(mAct, (Activity) mAct, "正在验证企业号是否可用");
        RequestParam requestParam = RequestParam.build();
        // loginName must already have been read by isInfoCompleted; this method does not read the
        // text field.
        requestParam.put("BUSRID", loginName);
        VerifyLoginNameEvent veriEvent = new VerifyLoginNameEvent();
        // false makes the activity route the reply back to this fragment.
        veriEvent.setPhoneAsLogiName(false);
        NetUtils.startBaseurlRequest(requestParam, "/ctp/register/registValidate.do", veriEvent);
    }

    /**
     * 企业号验证结果回调
     */
    public void onVerifyLoginName(VerifyLoginNameEvent event) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(mAct, event);
        // Only RESPCODE "000" counts as success, and any other code posts
        // VERIFY_LOGIN_NAME_OTHER_ERR. An empty result or unparseable JSON posts
        // VERIFY_LOGIN_NAME_F, and no path posts VERIFY_LOGIN_NAME_EXISTED.
        if (null != result && !TextUtils.isEmpty(result.getContent())) {//有结果
            String response = StringUtil.dealResponseResult(result.getContent());
            try {
                JSONObject jsonObject = new JSONObject(response);
                if ("000".equals(jsonObject.optString("RESPCODE"))) {//返回成功 000
                    // The accepted name is saved so onCreateView can prefill it if the view is
                    // created again.
                    spUtils.put("buserId", loginName);
                    HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.VERIFY_LOGIN_NAME_SUCC, null);
                } else {
                    StringUtil.getCtpErrMsg(mAct, response);
                    HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.VERIFY_LOGIN_NAME_OTHER_ERR, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.VERIFY_LOGIN_NAME_F, null);
            }
        } else {//无结果
            HandlerUtil.sendMsgBack(mHandler, InputNameAndPasswordActivity.VERIFY_LOGIN_NAME_F, null);
        }
    }

    /**
     * 验证数据输入是否正确
     */
    @Override
    public boolean isInfoCompleted() {
        // loginName is updated even when validation fails. validateBuserId returns "OK", in any
        // letter case, or else an error text, which is shown both on the field and as a toast.
        loginName = et_login_name.getText().toString();
        String re = StringUtil.validateBuserId(mAct, et_login_name);
        if (!"OK".equalsIgnoreCase(re)) {
            InputViewUtils.setErrorNotice(et_login_name, re);
            ToastUtil.show(re);
            return false;
        }
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mAct = null;
    }
}
