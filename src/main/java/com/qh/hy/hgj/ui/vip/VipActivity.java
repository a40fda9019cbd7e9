/*
 * Shows one fixed remote page in a WebView with JavaScript enabled, filling in the header, layout
 * and setup hooks of the shared base screen.
 */
package com.qh.hy.hgj.ui.vip;

import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;

public class VipActivity extends BaseActivity {
    @BindView(R.id.wv_vip)
    WebView mVipWv;
    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = "会员";
        config.back = true;
        config.eventBus = false;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }

    @Override
    protected void init() {
        super.init();

        WebSettings webSettings = mVipWv.getSettings();
        // JavaScript is switched on before loadUrl so the page's scripts run on its first load.
        webSettings.setJavaScriptEnabled(true);
        mVipWv.loadUrl("https://pay.vendor.example/msoft/static/notices/member.htm");
    }

    @Override
    protected int getLayout() {
        return R.layout.act_vip;
    }
}
