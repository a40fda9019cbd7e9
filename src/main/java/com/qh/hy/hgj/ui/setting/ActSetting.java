/*
 * Settings menu that opens the device management, password reset or phone change screens, or logs
 * out after a confirm dialog. One click handler serves all four rows, after the DoubleClickedUtils
 * filter. logout sends a logout request without waiting for its result, then clears the local
 * session and restarts at LoginActivity in a fresh task.
 */
package com.qh.hy.hgj.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.PreUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.LoginActivity;
import com.qh.hy.lib.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 设置：机具管理、修改登录密码、修改绑定手机号、退出登录
 */
public class ActSetting extends BaseActivity implements View.OnClickListener {

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.setting_title);
        config.back = true;
        // No EventBus subscription here; the logout request uses a direct OkHttp callback instead.
        config.eventBus = false;
        config.statusBar = true;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.act_setting;
    }

    @Override
    protected void init() {
        super.init();
        findViewById(R.id.ll_setting_device).setOnClickListener(this);
        findViewById(R.id.ll_setting_password).setOnClickListener(this);
        findViewById(R.id.ll_setting_phone).setOnClickListener(this);
        findViewById(R.id.ll_setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_setting_device) {
            startActivity(new Intent(this, ActDevManage.class));
        } else if (id == R.id.ll_setting_password) {
            startActivity(new Intent(this, ResetPassswordActivity.class));
        } else if (id == R.id.ll_setting_phone) {
            startActivity(new Intent(this, ActivityChangePhoneNum.class));
        } else if (id == R.id.ll_setting_logout) {
            // Cancel only dismisses the dialog; OK dismisses it and then logs out.
            DialogUtils.showCustomTip(this, getString(R.string.setting_logout_confirm), getString(R.string.qh_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.qh_dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            logout();
                        }
                    });
        }
    }

    /**
     * 注销服务端会话，清除本地登录状态，回到登录页（不再自动登录）
     */
    private void logout() {
        RequestParam param = RequestParam.build();
        param.put("CUSTID", UserHelper.getCustId());
        // Fire-and-forget: a failure is ignored and a response is just closed to release it; the
        // local logout below runs at once and waits for neither callback.
        NetUtils.requestDataWithCallbackSession(param, NetUtils.URL_LOGOUT, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
        // Local state is cleared whatever the server answers: user data, the auto-login flag, the
        // session id and the stored MTPSESSIONID cookie value.
        UserHelper.logout();
        UserHelper.setAUTOLOGIN(false);
        UserHelper.setSessionID("");
        PreUtil.getPre("Cookies_Prefs").edit().putString("MTPSESSIONID", "").apply();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back on the login
        // screen cannot return to logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
