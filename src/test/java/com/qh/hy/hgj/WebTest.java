package com.qh.hy.hgj;

import android.content.Intent;
import android.webkit.WebView;

import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.ActCommonWeb;
import com.qh.hy.hgj.ui.vip.VipActivity;
import com.qh.hy.lib.widget.X5WebView;
import com.qh.hy.server.ServerState;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screens: ActCommonWeb (with the session cookie) and VipActivity; logs in with LoginTest's helpers.
 * Under Robolectric the TBS WebView runs on the system WebView and the TBS CookieManager on the system one,
 * so the loaded URL and the cookie can be read back; no page is actually fetched or rendered.
 */
public class WebTest extends AppTest {

    @Test
    public void commonWebPageOpensTheUrlWithTheSessionCookie() {
        ServerState.Merchant m = LoginTest.newMerchant();
        LoginTest.logInToMain(m);
        String url = "https://cards.example/hswx/rec/recCard?custId=" + m.custId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActCommonWeb.class)
                .putExtra("url", url).putExtra("title", "信用卡办理");

        ActCommonWeb web = start(ActCommonWeb.class, intent);

        assertEquals("信用卡办理", text(web.findViewById(R.id.tv_tilte)).trim());
        String session = UserHelper.getSessionID();
        assertEquals(m.custId, server.state().session(session).custId);
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.contains("MTPSESSIONID=" + session));
        X5WebView page = web.findViewById(R.id.common_webview);
        assertEquals(url, shadowOf((WebView) page.getView()).getLastLoadedUrl());
    }

    @Test
    public void vipPageLoadsWithScripts() {
        LoginTest.logInToMain(LoginTest.newMerchant());

        VipActivity vip = start(VipActivity.class);

        WebView page = vip.findViewById(R.id.wv_vip);
        assertEquals("https://pay.vendor.example/msoft/static/notices/member.htm", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("会员", text(vip.findViewById(R.id.tv_tilte)).trim());
    }
}
