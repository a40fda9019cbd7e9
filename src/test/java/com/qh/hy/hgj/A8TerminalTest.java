/*
 * Runs a whole A8 terminal session: the server authorises the device serial, the app downloads its
 * keys, and a swiped card pays with both slip copies printed to a file. The a8.* system properties
 * script the card, its track 2 data, the PIN and the paper file. clear resets them, together with
 * Build.SERIAL, after each test, so later tests start from a plain device.
 */
package com.qh.hy.hgj;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.landicorp.android.deviceservice.DeviceServiceTest;
import com.qh.hy.hgj.ui.receipt.PosPayActivity;
import com.qh.hy.hgj.ui.receipt.print.OrderSlipActivity;
import com.qh.hy.hgj.ui.regist.ActPosKeyDownload;
import com.qh.hy.server.PosPaths;
import com.qh.hy.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The A8 terminal kind (MANUFACTURER LANDI, MODEL "APOS A8"): HzgLDA8 over the device service that
 * the app hosts, with the a8.* settings saying what the person does at the terminal.
 */
public class A8TerminalTest extends AppTest {
    /**
     * Every property a test here may set; clear removes them all after each test.
     */
    static final String[] SETTINGS = {"a8.card", "a8.track2", "a8.pin", "a8.paper"};

    @After
    public void clear() {
        for (String k : SETTINGS) System.clearProperty(k);
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", Build.UNKNOWN);
    }

    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void keysAreDownloadedAndASwipedCardIsPaidWithItsSlipPrinted() throws Exception {
        ServerState.Merchant merchant = LoginTest.newMerchant();
        // A serial that differs per run: "A8" plus the last eight digits of nanoTime, e.g.
        // …123456789 gives A823456789.
        String sn = String.format("A8%08d", System.nanoTime() % 100000000L);
        ShadowBuild.setManufacturer("LANDI");
        ShadowBuild.setModel("APOS A8");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", sn);
        ServerState.Device device = server.state().addDevice(merchant.custId, sn);
        device.stat = "N";
        device.cashTermId = server.state().newCashTermId();
        DeviceServiceTest.host();
        // the home screen finds the terminal's serial number authorised at the server
        LoginTest.logInToMain(merchant);
        // Login counts as finished only once the server's terminal id is stored under the
        // merchant's busrId-prefixed key.
        waitFor("the terminal id", () -> device.cashTermId.equals(CardReaderTest.sp().getString(merchant.busrId + "CASHTERMID", "")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);

        ActPosKeyDownload keys = start(ActPosKeyDownload.class);
        // Stops on success or on a dialog that shows failure, so the assertion reports the dialog
        // text rather than timing out.
        CardReaderTest.runUntil("the keys", () -> CardReaderTest.sp().getBoolean("KEYCOMPLETE", false) || dialogText().contains("失败"));
        assertTrue(dialogText(), CardReaderTest.sp().getBoolean("KEYCOMPLETE", false));
        assertEquals(sn, CardReaderTest.sp().getString("MACHINENO", ""));
        keys.finish();

        // A 19-digit card number, "622202" plus 13 digits from nanoTime, new each run, so the
        // server holds a fresh 500.00 balance for it.
        String pan = String.format("622202%013d", System.nanoTime() % 10000000000000L);
        server.pos.addCard(pan, "246810", "500.00");
        File roll = File.createTempFile("a8-paper", ".txt");
        System.setProperty("a8.card", "swipe");
        // Track 2 data: the card number, then "=", then the rest of the track.
        System.setProperty("a8.track2", pan + "=28121010000012345678");
        System.setProperty("a8.pin", "246810");
        System.setProperty("a8.paper", roll.getPath());
        CardReaderTest flow = new CardReaderTest();
        PosPayActivity pay = flow.pay("12.50");
        flow.sign(pay);
        CardReaderTest.runUntil("the payment", () -> dialogText().contains("收款成功"));
        tapInDialog("确认");
        Activity slip = follow(pay);
        assertTrue(slip instanceof OrderSlipActivity);
        // 500.00 less the 12.50 paid.
        assertEquals(new BigDecimal("487.50"), server.pos.cards.get(pan).balance);
        PosPaths.CardTrans t = server.pos.trans.get(server.pos.trans.size() - 1);
        assertEquals("S", t.stat);

        assertTrue(dialogText().contains("是否需要打印签购单？"));
        tapInDialog("确定");
        // the merchant's copy, then the cardholder's two seconds later
        CardReaderTest.runUntil("both copies on the paper", () -> read(roll).split(t.ordId, -1).length == 3);
        assertTrue(read(roll), read(roll).contains(t.ref));
    }
}
