/*
 * Shows a web page in a WebView with the user's session cookie attached. actionStart puts a title
 * and a URL into the intent. init reads them, sets the cookie, loads the page and shows a loading
 * overlay. The WebViewClient dismisses that overlay when the page finishes or fails, and the
 * WebView is destroyed together with the activity.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.lib.widget.LoadingView;

public class ActWebView extends BaseActivity {
    private WebView mLoadWv;

    private static final String LoadUrl = "loadUrl";
    private static final String Title = "title";
    private String mLoadUrl;

    @Override
    protected int getLayout() {
        return R.layout.act_web_view;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        // Default title, replaced when the intent carries a non-empty one.
        headerConfig.title = "支持银行";
        headerConfig.back = true;
        headerConfig.eventBus = false;
        headerConfig.statusBar = false;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);
        return headerConfig;
    }

    @Override
    protected void init() {
        super.init();
        intiView();
        intiParams();
        intiAction();
        loadPage();
    }

    private void intiView() {
        mLoadWv = (WebView) findViewById(R.id.load_wv);
    }

    private void intiParams() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(Title);
        // An empty or absent title keeps the default header title; the URL is used as given.
        if (!TextUtils.isEmpty(title)) {
            updateHeaderTitle(title);
        }
        mLoadUrl = intent.getStringExtra(LoadUrl);
    }

    private void loadPage() {
        mLoadWv.getSettings().setJavaScriptEnabled(true);
        mLoadWv.getSettings().setDomStorageEnabled(true);

        // The cookie is set before loadUrl so the page request is made after MTPSESSIONID has been
        // stored for that URL.
        synCookies(this, mLoadUrl);
        mLoadWv.loadUrl(mLoadUrl);
        LoadingView.show(this, this, getString(R.string.loading_view_normal_msg));

        if (mLoadWv != null)
            mLoadWv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links load inside this WebView instead of being passed to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LoadingView.dismiss();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Dismissed on error too, so a failed load does not leave the overlay on
                    // screen.
                    LoadingView.dismiss();
                }
            });
    }

    private void intiAction() {

    }

    /**
     * Entry point: title and url go in under the same keys that intiParams reads.
     */
    public static void actionStart(Context context, String title, String url) {
        Intent intent = new Intent(context, ActWebView.class);
        intent.putExtra(Title, title);
        intent.putExtra(LoadUrl, url);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy releases the WebView.
        mLoadWv.removeAllViews();
        mLoadWv.destroy();
    }

    /**
     * Enables cookies, sets MTPSESSIONID from UserHelper for the given URL, then calls sync so the
     * cookie store is updated.
     */
    public void synCookies(Context context, String url) {
        //创建或者获取同步管理类
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        //创建或者获取cookie管理类
        CookieManager cookieManager = CookieManager.getInstance();
        //设置cookie可用
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(url, "MTPSESSIONID=" + UserHelper.getSessionID());
        //使用setCookie方法来同步创建的cookie到缓存中，必须要调用同步方法之后，改变之后的cookie才会起作用。或者移除会话时使用sync方法。
        CookieSyncManager.getInstance().sync();
    }

}
