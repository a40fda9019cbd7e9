package com.qh.hy.hgj.ui.setting;

import android.content.Intent;
import android.view.View;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.DoubleClickedUtils;

/**
 * 设置：机具管理、修改登录密码、修改绑定手机号
 */
public class ActSetting extends BaseActivity implements View.OnClickListener {

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.setting_title);
        config.back = true;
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
        }
    }
}
