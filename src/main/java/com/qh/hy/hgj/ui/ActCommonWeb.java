/*
 * Shows a web page in an X5WebView. init reads a URL and a title from the launching Intent and
 * shows the title. If the URL is not empty, it stores the session cookie for that URL and loads
 * the page. A loading dialog stays up from the start of the load until a page finishes. Links open
 * inside the same view, back walks the page history before it closes the screen, and onDestroy
 * tears the view down.
 */
package com.qh.hy.hgj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.lib.widget.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ActCommonWeb extends BaseActivity {

    /**
     * Intent extra keys: the caller puts the page address under URL and the header text under
     * TITLE.
     */
    private static final String URL = "url";
    private static final String TITLE = "title";

    @BindView(R.id.tv_tilte)
    TextView mTitleTv;

    @BindView(R.id.common_webview)
    X5WebView mCommonWebview;

    private String mUrl;


    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = "";
        headerConfig.back = true;
        headerConfig.eventBus = false;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);
        return headerConfig;
    }

    @Override
    protected void init() {
        super.init();
        initParams();
    }

    private void initParams(){
        Intent intent = getIntent();
        // With no extras or an empty URL, nothing is loaded. With an empty title, the layout's own
        // text stays in place.
        if(intent!=null){
            mUrl = intent.getStringExtra(URL);
            String title = intent.getStringExtra(TITLE);

            if(!TextUtils.isEmpty(title)){
                mTitleTv.setText(title);
            }

            if(!TextUtils.isEmpty(mUrl)){
                loadPage(mUrl);
            }

        }
    }

    private void loadPage(String url) {
        loadingDialog.show();
        // Loading the url in this view and returning true keeps every link inside this WebView
        // instead of passing it to another app.
        mCommonWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // This dismisses the dialog shown at the start of loadPage; it runs only once a
                // page finishes.
                loadingDialog.dismiss();
            }

        });
        // The cookie must be set before loadUrl so the first request already carries the session
        // ID.
        synTBSCookies(this,url);
        mCommonWebview.loadUrl(url);
    }

    private void synTBSCookies(Context context,String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Sends the current session ID as the MTPSESSIONID cookie for this URL.
        String cookieStr = "MTPSESSIONID=" + UserHelper.getSessionID();
        cookieManager.setCookie(url, cookieStr);

        // setAcceptThirdPartyCookies is only called on API 21 (Lollipop) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mCommonWebview, true);
        }
        // Flushes the cookies through CookieSyncManager, whose instance was created at the top of
        // this method.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected int getLayout() {
        return R.layout.act_common_web;
    }

    @Override
    public void onBackPressed() {
        if(mCommonWebview.canGoBack()){
            mCommonWebview.goBack();
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a view that was never bound. removeAllViews runs before destroy so
        // child views are detached first.
        if(mCommonWebview!=null){
            mCommonWebview.removeAllViews();
            mCommonWebview.destroy();
        }
    }
}
