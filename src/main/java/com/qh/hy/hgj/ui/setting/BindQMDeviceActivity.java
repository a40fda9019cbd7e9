/*
 * Binds a signing device serial number to the logged-in operator. The serial is typed in or filled
 * from ScanQMDevActivity's "result" extra. bindDevice builds a FORWARDREQUEST from the cached
 * LoginBean and the per-user CASHTERMID preference. On a successful reply the serial is appended
 * to the comma-separated SP_SN_LIST preference and the screen closes.
 */
package com.qh.hy.hgj.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.AddQMDEVEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.base.Cons4sp;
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
 * 为当前操作员绑定签购器：输入或扫描签购器序列号后提交
 */
public class BindQMDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the scan screen, matched again in onActivityResult.
     */
    private static final int REQUEST_SCAN = 0x101;

    private EditText et_machine_no;
    /**
     * Read once in init; its ids fill both the top-level CUSTID and the forwarded request.
     */
    private LoginBean loginBean;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.bind_qm_dev_title);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_qm_dev;
    }

    @Override
    protected void init() {
        super.init();
        loginBean = UserHelper.getUser();
        et_machine_no = (EditText) findViewById(R.id.et_machine_no);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        if (v.getId() == R.id.iv_scan) {
            startActivityForResult(new Intent(this, ScanQMDevActivity.class), REQUEST_SCAN);
        } else if (v.getId() == R.id.btn_bind) {
            bindDevice();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a missing intent leaves the field as it was.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            et_machine_no.setText(data.getStringExtra("result"));
        }
    }

    private void bindDevice() {
        String machineNo = et_machine_no.getText().toString().trim();
        if (TextUtils.isEmpty(machineNo)) {
            InputViewUtils.setErrorNotice(et_machine_no, getString(R.string.qm_dev_sn_is_not_null));
            return;
        }
        LoadingView.show(this, this, getString(R.string.is_sending));
        RequestParam param = RequestParam.build();
        Map<String, String> forward = new HashMap<>();
        forward.put("CUSTID", loginBean.getCUSTID());
        forward.put("OPERSEQID", loginBean.getOPERSEQID());
        forward.put("OPERID", loginBean.getOPERID());
        forward.put("MACHINENO", machineNo);
        // The terminal id is stored under a key prefixed by BUSRID, e.g. user U1 reads
        // "U1CASHTERMID"; it is empty when nothing was saved.
        forward.put("CASHTERMID", spUtils.get(loginBean.getBUSRID() + "CASHTERMID", ""));
        param.put("CUSTID", loginBean.getCUSTID());
        param.put("FORWARDREQUEST", new JSONObject(forward));
        // The event carries no tag, so the subscriber below handles every AddQMDEVEvent it
        // receives.
        NetUtils.requestDataWithSession(param, NetUtils.URL_ADD_QMDEV, new AddQMDEVEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddQMDEVEvent event) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(this, event);
        // Null or empty content returns here without a dialog of its own.
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            return;
        }
        String content = StringUtil.dealResponseResult(result.getContent());
        try {
            // A non-null object means the reply was accepted; on null nothing is saved and the
            // screen stays open.
            if (StringUtil.getMtpJsonObjectFromCtpJsonStr(content, this) != null) {
                // Appends with a leading comma, e.g. "" then SN1 gives ",SN1", then SN2 gives
                // ",SN1,SN2"; the serial is read from the field again, so it is the text present
                // when the reply arrives.
                spUtils.put(Cons4sp.SP_SN_LIST, spUtils.get(Cons4sp.SP_SN_LIST, "") + "," + et_machine_no.getText().toString().trim());
                ToastUtil.show(getString(R.string.bind_qm_dev_succ));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.showCustomTip(this, getString(R.string.bind_qm_dev_failure));
        }
    }
}
