package com.qh.hy.hgj;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.ui.receipt.ScanPayActivity;
import com.qh.hy.server.OrderPaths;
import com.qh.hy.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan-code payment (ScanPayActivity, started by its intent: the home grid hides its tile): amount, the
 * customer's pay code read by the camera, order, location, payment and its status queries.
 */
public class ScanPayTest extends AppTest {

    private ServerState.Merchant m;

    @Before
    public void logIn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5cc2d1a9e30b7f41");
        m = LoginTest.newMerchant();
        LoginTest.logInToMain(m);
        waitFor("the terminal id", () -> !SPHZGUtil.getHZGSputils().get(m.busrId + "CASHTERMID", "").isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Types the amount, confirms, shows the code to the camera and goes on in the amount dialog. */
    static ScanPayActivity payWithCode(String amount, String code) throws Exception {
        ScanPayActivity pay = start(ScanPayActivity.class);
        ((TextView) pay.findViewById(R.id.et_recv_amt)).setText(amount);
        pay.findViewById(R.id.btn_confirm).performClick();
        HostCamera.showCode(code);
        HostCamera.scanFor(pay);
        assertTrue(dialogText(), dialogText().contains("本次收款" + amount + "元，是否继续？"));
        tapInDialog("继续收款");
        return pay;
    }

    /** The phone finds where it is once the app asks (after the order is taken). */
    static Location locate() {
        waitFor("the app asking for the position", () -> "正在获取位置信息，请稍候".equals(ShadowToast.getTextOfLatestToast()));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);
        return here;
    }

    static ServerState.Order order(ServerState.Merchant m) {
        ServerState.Order last = null;
        for (ServerState.Order o : server.state().orders) if (o.custId.equals(m.custId)) last = o;
        return last;
    }

    @Test
    public void weChatCodeAboveTheNoPasswordLimitIsPolledUntilTheCustomerConfirms() throws Exception {
        OrderPaths.Wallet w = server.orders.addWallet("13" + System.nanoTime() % 10000000000000000L, "WECHAT", "2000.00", "1000.00");

        ScanPayActivity pay = payWithCode("1200.00", w.code);
        locate();
        // the first answer is "waiting for the customer's password"; the app asks again every 2 s
        waitFor("the payment confirmed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return dialogText().contains("收款成功");
        });

        ServerState.Order o = order(m);
        assertEquals("S", o.transStat);
        assertEquals("WECHAT", o.recvType);
        assertEquals(0, new BigDecimal("1200.00").compareTo(o.ordAmt));
        assertEquals(0, new BigDecimal("800.00").compareTo(w.balance));
        OrderPaths.Payment p = server.orders.payments.get(o.ordId).get(0);
        assertEquals(2, p.queries);
        assertEquals("30.27", p.latitude);
        assertEquals("", text(pay.findViewById(R.id.et_recv_amt)).trim());
    }

    @Test
    public void codeOfNeitherKindAsksForTheKindAndIsDeclined() throws Exception {
        // a one-character code: neither WeChat's "13" nor Alipay's "28"
        payWithCode("9.90", "7");
        assertTrue(dialogText(), dialogText().contains("请选择支付方式"));
        tapInDialog("支付宝");
        locate();

        waitFor("the refusal", () -> dialogText().contains("付款码无效或已过期"));
        ServerState.Order o = order(m);
        assertEquals("F", o.transStat);
        assertEquals("ALIPAY", o.recvType);
    }
}
