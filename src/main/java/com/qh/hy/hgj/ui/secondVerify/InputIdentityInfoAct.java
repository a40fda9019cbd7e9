/*
 * Collects the operator's name and an 18-character ID number, posts them to the identity-update
 * endpoint and, on success, stores them locally and moves on to the ID photo screen. init
 * pre-fills both fields from UserHelper and the saved preference and wires the button.
 * submitIdentityInfo validates through isInputRight, which also fills the staffName and
 * identityNumber fields, then sends the request and disables the button. The reply arrives on the
 * main thread through the EventBus subscriber, which re-enables the button, checks the outer and
 * nested RESPCODE, and only then persists the values captured at submit time.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.UpdateUserInfoEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.widget.EditTextUpperCaseWatcher;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入身份信息（真实姓名、身份证号），提交成功后进入上传身份证照片
 */
public class InputIdentityInfoAct extends BaseActivity {

    private EditText et_staff_name;
    private EditText et_identity_number;
    private Button btn_next;

    /**
     * Snapshot of the trimmed inputs taken by isInputRight; the event handler saves these rather
     * than the live EditText text, so edits made while the request is in flight are not what gets
     * persisted.
     */
    private String staffName;
    private String identityNumber;

    @Override
    protected int getLayout() {
        return R.layout.activity_input_identity_info;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.input_identity_info_title);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = false;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    protected void init() {
        super.init();
        et_staff_name = (EditText) findViewById(R.id.et_staff_name);
        et_identity_number = (EditText) findViewById(R.id.et_identity_number);
        btn_next = (Button) findViewById(R.id.btn_next);

        // The watcher keeps the shown ID letters upper case; isInputRight upper-cases again, so
        // the value sent does not depend on the watcher.
        et_identity_number.addTextChangedListener(new EditTextUpperCaseWatcher(et_identity_number));
        et_staff_name.setText(UserHelper.getSTAFFNAME());
        // Pre-filled from the value saved after the last successful submit; empty when nothing has
        // been saved yet.
        et_identity_number.setText(spUtils.get("identityNumber", ""));
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickedUtils.isDoubleClicked()) {
                    return;
                }
                submitIdentityInfo();
            }
        });
    }

    private boolean isInputRight() {
        staffName = et_staff_name.getText().toString().trim();
        if (TextUtils.isEmpty(staffName)) {
            InputViewUtils.setErrorNotice(et_staff_name, getString(R.string.staff_name_is_not_null));
            return false;
        }
        // Only the length is checked: 18 characters after trimming, e.g. 17 digits followed by "x"
        // becomes "...X" and passes; no digit or checksum test is made here.
        identityNumber = et_identity_number.getText().toString().trim().toUpperCase();
        if (identityNumber.length() != 18) {
            InputViewUtils.setErrorNotice(et_identity_number, getString(R.string.identity_number_error));
            return false;
        }
        return true;
    }

    private void submitIdentityInfo() {
        if (!isInputRight()) {
            return;
        }
        // CUSTID goes both at the top level and inside FORWARDREQUEST, which is sent as a nested
        // JSON object.
        RequestParam param = RequestParam.build();
        Map<String, String> forwardRequest = new HashMap<>();
        param.put("CUSTID", UserHelper.getCustId());
        forwardRequest.put("CUSTID", UserHelper.getCustId());
        forwardRequest.put("STAFFNAME", staffName);
        forwardRequest.put("STAFFCERTID", identityNumber);
        param.put("FORWARDREQUEST", new JSONObject(forwardRequest));
        LoadingView.show(this, this, getString(R.string.please_waiting_sign));
        // Disabled until the reply event arrives so a second submission cannot start; the handler
        // re-enables it on every outcome.
        btn_next.setEnabled(false);
        UpdateUserInfoEvent event = new UpdateUserInfoEvent();
        event.setTag(NetUtils.URL_UPDATE_IDENTITY_INFO);
        NetUtils.startRequestWithSession(param, NetUtils.URL_UPDATE_IDENTITY_INFO, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Other requests may post events of this type; only the one tagged with this URL is
        // handled.
        if (!NetUtils.URL_UPDATE_IDENTITY_INFO.equals(event.getTag())) {
            return;
        }
        LoadingView.dismiss();
        btn_next.setEnabled(true);
        NetResult result = NetUtils.showError(this, event);
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }
        String content = StringUtil.dealResponseResult(result.getContent());
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Success needs two levels: the outer RESPCODE and the RESPCODE inside FORWARDRESPONSE
            // must both be "000"; any other value, or a missing nested object, shows the server
            // message instead.
            if (!"000".equals(jsonObject.optString("RESPCODE"))) {
                StringUtil.getCtpErrMsg(this, content);
                return;
            }
            JSONObject responseObj = jsonObject.optJSONObject("FORWARDRESPONSE");
            if (responseObj == null) {
                StringUtil.getCtpErrMsg(this, content);
                return;
            }
            if (!"000".equals(responseObj.optString("RESPCODE"))) {
                StringUtil.getCtpErrMsg(this, responseObj);
                return;
            }
            // Persisted only after full success, so the next pre-fill in init reflects the last
            // accepted values; finish keeps this screen off the back stack.
            UserHelper.setSTAFFNAME(staffName);
            spUtils.put("identityNumber", identityNumber);
            startActivity(new Intent(this, SubmitIdentityCardPhotoAct.class));
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.data_has_changed));
        }
    }
}
