package com.qh.hy.hgj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landicorp.mpos.reader.CharsetUtil;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.ui.regist.ActPosKeyDownload;
import com.qh.hy.hgj.ui.setting.ActConnectDevice;
import com.qh.hy.hgj.ui.setting.ActDevManage;
import com.qh.hy.server.PosPaths;
import com.qh.hy.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Card payment on a phone with a Landi Bluetooth reader (LiandiSDK over YunZFMPOS): the reader
 * stand-in acts on what the landi.mpos.* settings say the person does at it.
 */
public class CardReaderTest extends AppTest {

    private static int seq;
    ServerState.Merchant merchant;
    String readerName, sn, address;

    @Before
    public void reader() {
        seq++;
        sn = String.format("3%07d", (System.nanoTime() / 1000 + seq) % 10000000L);
        readerName = "M35-" + sn;
        address = String.format("20:C3:8F:00:%02X:%02X", seq / 256 % 256, seq % 256);
        System.setProperty("landi.mpos.bluetooth", readerName + "/" + address);
        System.setProperty("landi.mpos.firmware", "010101");
        for (String k : new String[]{"audio", "card", "track2", "track3", "panseq", "pin", "battery", "paper"})
            System.clearProperty("landi.mpos." + k);
    }

    static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("QH_SP", Context.MODE_PRIVATE);
    }

    /** Runs the main looper with its clock (the key download waits 2 s between steps) until the condition holds. */
    static void runUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void click(View v) {
        DoubleClickedUtils.clearViewOnClickedTimes();
        v.performClick();
    }

    static void pick(AdapterView<?> list, int position) {
        DoubleClickedUtils.clearViewOnClickedTimes();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A merchant logged in whose reader the server has authorised as a cash terminal. */
    void loggedInWithAuthorisedReader() {
        merchant = LoginTest.newMerchant();
        LoginTest.logInToMain(merchant);
        ServerState.Device d = server.state().addDevice(merchant.custId, sn);
        d.stat = "N";
        d.cashTermId = server.state().newCashTermId();
    }

    /** ActConnectDevice: picks 联迪-M35, confirms, and taps the reader that the search found. */
    void connect(Activity connectScreen) {
        AdapterView<?> models = connectScreen.findViewById(R.id.hlv_listview);
        runUntil("the models", () -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        pick(models, 0);
        click(connectScreen.findViewById(R.id.btn_sure));
        runUntil("the search", () -> connectScreen.findViewById(R.id.lv_blue) != null
                && ((AdapterView<?>) connectScreen.findViewById(R.id.lv_blue)).getCount() > 0);
        AdapterView<?> found = connectScreen.findViewById(R.id.lv_blue);
        assertEquals(1, found.getCount());
        assertTrue(text(found.getAdapter().getView(0, null, found)).contains(readerName));
        pick(found, 0);
        runUntil("the reader to connect", connectScreen::isFinishing);
    }

    /** Job 2 as a step of the others: the reader chosen and connected from the connect screen. */
    void connected() {
        sp().edit().putString("toConnectFrom", "CONNECT").commit();
        connect(start(ActConnectDevice.class));
    }

    ActPosKeyDownload downloadKeys() {
        ActPosKeyDownload keys = start(ActPosKeyDownload.class);
        runUntil("the keys", () -> sp().getBoolean("KEYCOMPLETE", false) || dialogText().contains("失败"));
        return keys;
    }

    @Test
    public void deviceManagementConnectsAReaderFoundBySearchShowsItAndDisconnects() {
        loggedInWithAuthorisedReader();
        ActivityController<ActDevManage> controller = Robolectric.buildActivity(ActDevManage.class).setup();
        ActDevManage manage = controller.get();
        click(manage.findViewById(R.id.addblooth));
        Activity connectScreen = follow(manage);
        controller.pause().stop();
        assertTrue(connectScreen instanceof ActConnectDevice);
        connect(connectScreen);
        controller.restart().resume();

        assertEquals("LD", sp().getString("externalManufacturer", ""));
        assertEquals("M35", sp().getString("device_model", ""));
        assertEquals(sn, sp().getString("external_machineno", ""));
        assertEquals(address, sp().getString("DeviceId", ""));
        // back on the management screen: connect again to the saved reader, then disconnect
        click(manage.findViewById(R.id.bluthstate_checkbox));
        runUntil("connected", () -> ((TextView) manage.findViewById(R.id.tv_devices_name)).length() > 0);
        assertEquals(readerName, ((TextView) manage.findViewById(R.id.tv_devices_name)).getText().toString());
        click(manage.findViewById(R.id.bluthstate_checkbox));
        runUntil("disconnected", () -> ((TextView) manage.findViewById(R.id.tv_devices_name)).length() == 0);
        assertFalse(CharsetUtil.getInstance().isConnected());
    }

    @Test
    public void keyDownloadLoadsServerKeysIntoTheReaderAndMarksEachRowDone() {
        loggedInWithAuthorisedReader();
        connected();
        ActPosKeyDownload keys = downloadKeys();

        assertTrue(dialogText().contains("秘钥灌装成功"));
        for (int id : new int[]{R.id.tv_get_pos_info, R.id.tv_main_key, R.id.tv_confirm_main_key, R.id.tv_bind_device,
                R.id.tv_work_key, R.id.tv_public_key, R.id.tv_args_key})
            assertEquals("成功", ((TextView) keys.findViewById(id)).getText().toString());
        PosPaths.Terminal t = server.pos.terminal("MACHINENO", sn);
        assertNotNull(t);
        assertEquals("9009", t.step);
        assertEquals(t.posId, sp().getString("POSID", ""));
        assertEquals(t.fillCode, sp().getString("FILLCODE", ""));
        CharsetUtil.Reader r = CharsetUtil.reader(readerName);
        assertEquals(8, r.publicKeys.size());
        assertEquals(5, r.aids.size());
    }
}
