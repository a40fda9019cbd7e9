/*
 * Tests the home screen after a real login through LoginTest's helpers. The function grid must
 * follow the rights the server sends and each tile must open its screen. Yesterday's and today's
 * takings, the newest notice, registering or taking over this phone as a terminal, and binding
 * settlement to the debit card are also checked. The terminal tests find the phone by a fixed
 * ANDROID_ID. All results are checked in the server state and in the app's shared prefs, read
 * through sp().
 */
package com.qh.hy.hgj;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.hgj.ui.revenueBooks.ActRevenueBooks;
import com.qh.hy.hgj.ui.secondVerify.SecondVerifyDisplayAct;
import com.qh.hy.hgj.ui.setting.ActSetting;
import com.qh.hy.hgj.ui.setting.QMDeviceListActivity;
import com.qh.hy.hgj.ui.trading.statistics.TransStatisticsActivity;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen (MainActivity): function grid and rights, totals, notice, terminal, settlement binding.
 * Logs in with LoginTest's helpers (newMerchant, logInToMain).
 */
public class MainScreenTest extends AppTest {

    /**
     * Fixed ANDROID_ID, so the device the app registers can be found by it in the server state.
     */
    private static final String PHONE_ID = "9774d56d682e549c";

    @Before
    public void phoneId() {
        // Set before each test, so the app reads this id when it registers the terminal.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
    }

    static List<String> tiles(Activity main, int area) {
        List<String> names = new ArrayList<>();
        for (View tile : tileViews(main, area)) names.add(text(tile).trim());
        return names;
    }

    static List<View> tileViews(Activity main, int area) {
        List<View> tiles = new ArrayList<>();
        ViewGroup box = main.findViewById(area);
        // An empty box gives an empty list instead of failing, so a waitFor on tiles keeps polling
        // until the grid is added.
        if (box.getChildCount() == 0) return tiles;
        // The grid is taken to be the box's first child.
        RecyclerView grid = (RecyclerView) box.getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) tiles.add(grid.getChildAt(i));
        return tiles;
    }

    static SPUtils sp() {
        return SPHZGUtil.getHZGSputils();
    }

    @Test
    public void gridShowsTheFunctionRightsOfTheServerAndEachTileOpensItsScreen() {
        ServerState.Merchant m = LoginTest.newMerchant();
        MainActivity main = LoginTest.logInToMain(m);

        // the rights of /ctp/market/downFuncAuth are kept and replace the built-in list (which lacks 签购器管理)
        waitFor("the rights from downFuncAuth", () -> !sp().get("auth_data", "").isEmpty());
        // The rights version is stored under "auth_ver_mian", spelt as the app spells it.
        assertEquals(String.valueOf(m.funcVer), sp().get("auth_ver_mian", ""));
        waitFor("the grid of the rights", () -> tiles(main, R.id.fragment_body).equals(List.of("签购器管理", "交易查询", "营收账本")));
        assertEquals(List.of("商户", "管理"), tiles(main, R.id.fragment_bottom));

        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("签购器管理", QMDeviceListActivity.class);
        screens.put("交易查询", TransStatisticsActivity.class);
        screens.put("营收账本", ActRevenueBooks.class);
        screens.put("商户", SecondVerifyDisplayAct.class);
        screens.put("管理", ActSetting.class);
        // Body tiles first, then the bottom bar.
        List<View> all = new ArrayList<>(tileViews(main, R.id.fragment_body));
        all.addAll(tileViews(main, R.id.fragment_bottom));
        for (View tile : all) {
            tile.performClick();
            String name = text(tile).trim();
            // getNextStartedActivity takes the intent off the queue, so each turn of the loop sees
            // the screen its own tile started.
            assertEquals(name, screens.get(name).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void showsYesterdaysAndTodaysTakings() {
        ServerState.Merchant m = LoginTest.newMerchant();
        String admin = m.operator("admin").operSeqId;
        // Dates use the server's DAY format so they match how orders are stored.
        String yesterday = LocalDate.now().minusDays(1).format(ServerState.DAY);
        server.state().addOrder(m.custId, admin, "POS", "S", yesterday, "12.30");
        server.state().addOrder(m.custId, admin, "WEIXIN", "S", yesterday, "0.25");
        // Failed ("F") orders and orders from two days ago should not count. Yesterday is 12.30 +
        // 0.25 = 12.55, and today is only 7.70.
        server.state().addOrder(m.custId, admin, "POS", "F", yesterday, "50.00");
        server.state().addOrder(m.custId, admin, "POS", "S", LocalDate.now().minusDays(2).format(ServerState.DAY), "9.00");
        server.state().addOrder(m.custId, admin, "ALIPAY", "S", ServerState.today(), "7.70");

        MainActivity main = LoginTest.logInToMain(m);

        TextView today = main.findViewById(R.id.tv_todayMoney);
        waitFor("the takings", () -> "7.70".contentEquals(today.getText()));
        assertEquals("昨日收款总额:12.55", text(main.findViewById(R.id.tv_yestdayMoney)).trim());
    }

    @Test
    public void showsTheNewestNotice() {
        ServerState.Merchant m = LoginTest.newMerchant();
        server.state().addNotice(m.custId, "通知", "本店明日起营业时间调整为九点");

        MainActivity main = LoginTest.logInToMain(m);

        View notice = main.findViewById(R.id.ll_notice);
        waitFor("the notice", () -> notice.getVisibility() == View.VISIBLE);
        assertEquals("本店明日起营业时间调整为九点", text(notice).trim());
    }

    @Test
    public void registersAndAuthorisesThisPhoneAsATerminal() {
        ServerState.Merchant m = LoginTest.newMerchant();
        LoginTest.logInToMain(m);

        // The terminal id is stored per login name, under busrId + "CASHTERMID".
        waitFor("the terminal id", () -> !sp().get(m.busrId + "CASHTERMID", "").isEmpty());
        ServerState.Device d = server.state().device(m.custId, PHONE_ID);
        assertEquals("N", d.stat);
        assertEquals(d.cashTermId, sp().get(m.busrId + "CASHTERMID", ""));
        // DEVSEQID is stored as an int.
        assertEquals(d.devSeqId, (int) sp().get("DEVSEQID", 0));
        assertEquals("android收银", d.applyDesc);
        assertEquals(m.busrId, d.termName);
    }

    @Test
    public void terminalAuthorisedBeforeIsTakenOverWithoutAddingOne() {
        // e.g. the app was installed anew on a phone the merchant had authorised
        ServerState.Merchant m = LoginTest.newMerchant();
        ServerState.Device d = server.state().addDevice(m.custId, PHONE_ID);
        d.stat = "N";
        d.cashTermId = server.state().newCashTermId();
        // Device count before login, to show that taking over adds no device.
        int devices = server.state().devices.size();
        LoginTest.logInToMain(m);

        waitFor("the terminal id", () -> !sp().get(m.busrId + "CASHTERMID", "").isEmpty());
        assertEquals(d.cashTermId, sp().get(m.busrId + "CASHTERMID", ""));
        assertEquals(devices, server.state().devices.size());
    }

    @Test
    public void stoppedTerminalIsAppliedForAndAuthorisedAgain() {
        ServerState.Merchant m = LoginTest.newMerchant();
        ServerState.Device d = server.state().addDevice(m.custId, PHONE_ID);
        // A stopped terminal ("C") with an old id; login must apply again, leaving status "N" and
        // a new id.
        d.stat = "C";
        d.cashTermId = "old";
        LoginTest.logInToMain(m);

        waitFor("the terminal id", () -> !sp().get(m.busrId + "CASHTERMID", "").isEmpty());
        assertEquals("N", d.stat);
        assertTrue(!"old".equals(d.cashTermId));
        assertEquals(d.cashTermId, sp().get(m.busrId + "CASHTERMID", ""));
    }

    @Test
    public void bindsAutomaticSettlementToTheDebitCard() {
        ServerState.Merchant m = LoginTest.newMerchant();
        // The card's sequence number 77 is expected to end up in liqInfo1.
        m.cardId = "6222020000000000077";
        m.cardSeqId = "77";
        LoginTest.logInToMain(m);

        waitFor("the settlement binding", () -> "77".equals(m.liqInfo1));
        assertEquals("A", m.liqDir);
        assertEquals("B", m.liqType);
        assertEquals("N", m.liqStat);
    }
}
