/*
 * Drives payments on a simulated Q1 terminal against the test server. Before each test the device
 * identity, a fresh Build.SERIAL and the transport key from the server settings are set, and any
 * card mode left by an earlier test is cleared. loggedIn, downloadKeys and readyToPay build on one
 * another in that order: register the serial as the merchant's device, load keys, then add a card
 * with a PIN and a 500.00 balance. Card input (insert or swipe, track or chip data, typed PIN) is
 * passed as system properties prefixed "brarovik". Results are read back from the server's card
 * balances and transaction list.
 */
package com.qh.hy.hgj;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.widget.TextView;

import com.qh.hy.hgj.ui.receipt.PosPayActivity;
import com.qh.hy.hgj.ui.receipt.print.PosSignActivity;
import com.qh.hy.hgj.ui.regist.ActPosKeyDownload;
import com.qh.hy.server.PosPaths;
import com.qh.hy.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

import static com.qh.hy.hgj.CardReaderTest.click;
import static com.qh.hy.hgj.CardReaderTest.runUntil;
import static com.qh.hy.hgj.CardReaderTest.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q1 terminal (HzgSDKManager's HY kind): its built-in reader and PIN pad through HuiYinSDK and BrarovikApi. */
public class Q1Test extends AppTest {
    /**
     * Static so the counter keeps rising across tests; it separates serials and card numbers taken
     * within the same clock tick.
     */
    private static int seq;
    String sn;
    ServerState.Merchant merchant;

    @Before
    public void q1() {
        ShadowBuild.setManufacturer("braroVik");
        ShadowBuild.setModel("WIZARHAND_Q1");
        // "Q1" plus eight digits: the microsecond clock plus the counter, modulo 10^8 and
        // zero-padded, so a value of 1234 gives Q100001234.
        sn = String.format("Q1%08d", (System.nanoTime() / 1000 + seq++) % 100000000L);
        // The serial is written into Build.SERIAL by reflection, and loggedIn registers the same
        // value as the merchant's device.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", sn);
        System.setProperty("brarovik.transport_key", server.settings().getProperty("key_hy"));
        // System properties outlive a test, so the card mode from an earlier test is removed here.
        System.clearProperty("brarovik.card");
    }

    void loggedIn() {
        merchant = LoginTest.newMerchant();
        // The device row is keyed by the serial and gets status "N" and a new cash terminal id
        // before the log-in runs.
        ServerState.Device d = server.state().addDevice(merchant.custId, sn);
        d.stat = "N";
        d.cashTermId = server.state().newCashTermId();
        LoginTest.logInToMain(merchant);
        // The location and phone-state permissions are granted after log-in, so the later key and
        // pay screens see them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    ActPosKeyDownload downloadKeys() {
        ActPosKeyDownload keys = start(ActPosKeyDownload.class);
        // The wait ends on either the stored KEYCOMPLETE flag or a dialog containing the failure
        // word, so a failed download stops the loop and the next assertion prints the dialog text.
        runUntil("the keys", () -> sp().getBoolean("KEYCOMPLETE", false) || dialogText().contains("失败"));
        assertTrue(dialogText(), dialogText().contains("秘钥灌装成功"));
        tapInDialog("知道了");
        return keys;
    }

    @Test
    public void keyDownloadLoadsTheServersKeysIntoTheTerminal() {
        loggedIn();
        ActPosKeyDownload keys = downloadKeys();
        // Each of the seven step labels on the key screen must read the success word.
        for (int id : new int[]{R.id.tv_get_pos_info, R.id.tv_main_key, R.id.tv_confirm_main_key, R.id.tv_bind_device,
                R.id.tv_work_key, R.id.tv_public_key, R.id.tv_args_key})
            assertEquals("成功", ((TextView) keys.findViewById(id)).getText().toString());
        // The server's terminal is looked up by MACHINENO equal to the serial, and its recorded
        // step must be "9009".
        PosPaths.Terminal t = server.pos.terminal("MACHINENO", sn);
        assertEquals("9009", t.step);
    }

    String pan;

    void readyToPay(String pin) {
        loggedIn();
        downloadKeys();
        // "622202" plus 13 digits from the clock and counter modulo 10^13 gives a 19-digit card
        // number that no earlier test has used.
        pan = String.format("622202%013d", (System.nanoTime() + seq) % 10000000000000L);
        server.pos.addCard(pan, pin, "500.00");
    }

    @Test
    public void insertedChipCardIsPaid() {
        // An empty PIN is registered, as the chip payment types none.
        readyToPay("");
        // The fresh card number is embedded twice in otherwise fixed chip data, so the server can
        // match this card.
        System.setProperty("brarovik.icc", "4F08A000000333010101" + "5A0A" + pan + "F" + "5712" + pan + "D2812201123450000"
                + "5F24032812315F3401018202" + "7C009F360200218E0A00000000000000001E03");
        System.setProperty("brarovik.card", "insert");
        CardReaderTest screens = new CardReaderTest();
        PosPayActivity pay = screens.pay("88.00");
        screens.sign(pay);
        runUntil("the payment", () -> dialogText().contains("收款成功"));
        // The balance falls from 500.00 by the 88.00 paid, giving 412.00.
        assertEquals(new BigDecimal("412.00"), server.pos.cards.get(pan).balance);
        // The newest server transaction must carry the expiry "2812".
        assertEquals("2812", server.pos.trans.get(server.pos.trans.size() - 1).exp);
    }

    /** The card is swiped at the Q1 and the PIN typed on its pad. */
    void swipe(String pin) {
        // Both tracks are the card number followed by fixed data, and "swipe" is the card mode
        // that the pay screen will meet.
        System.setProperty("brarovik.track1", pan + "=2812101");
        System.setProperty("brarovik.track2", pan + "=28121010000012345678");
        System.setProperty("brarovik.pin", pin);
        System.setProperty("brarovik.card", "swipe");
    }

    @Test
    public void wrongPinTypedOnTheQ1IsRefusedByTheBank() {
        // The card's PIN is 246810 but 135790 is typed, so the server must refuse the payment and
        // leave the balance at 500.00.
        readyToPay("246810");
        swipe("135790");
        CardReaderTest screens = new CardReaderTest();
        screens.sign(screens.pay("20.00"));
        runUntil("the refusal", () -> dialogText().contains("密码错误"));
        assertEquals(new BigDecimal("500.00"), server.pos.cards.get(pan).balance);
    }

    @Test
    public void cardSwipedAfterTheSwipeDialogIsCancelledIsNotPaid() {
        readyToPay("246810");
        // The pay screen is started directly, and the location manager gets a fix before the
        // amount is confirmed.
        PosPayActivity pay = start(PosPayActivity.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) pay.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ((TextView) pay.findViewById(R.id.et_recv_amt)).setText("12.50");
        click(pay.findViewById(R.id.btn_confirm));
        runUntil("the swipe dialog", () -> dialogText().contains("请刷卡或插卡"));
        // The swipe dialog is cancelled first and only then is the card swiped, so any read that
        // follows must be ignored.
        tapInDialog("取消");
        swipe("246810");
        // The app runs for three seconds of wall time, so a late card read would have time to
        // start the sign screen.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) idleFor(1);
        ShadowActivity.IntentForResult next;
        // Every activity the pay screen started for a result is drained, and none may be
        // PosSignActivity.
        while ((next = shadowOf(pay).getNextStartedActivityForResult()) != null)
            assertNotEquals(PosSignActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void swipedCardWithPinIsPaidSignedAndItsSlipShown() {
        readyToPay("246810");
        swipe("246810");
        CardReaderTest screens = new CardReaderTest();
        PosPayActivity pay = screens.pay("12.50");
        screens.sign(pay);
        runUntil("the payment", () -> dialogText().contains("收款成功"));
        // Confirming the success dialog opens the slip, which follow picks up.
        tapInDialog("确认");
        Activity slip = follow(pay);
        String shown = text(slip.findViewById(R.id.linearLayout2));
        assertTrue(shown, shown.contains("RMB：12.50"));
        // 500.00 minus the 12.50 paid gives 487.50, and the newest transaction must have status
        // "S".
        assertEquals(new BigDecimal("487.50"), server.pos.cards.get(pan).balance);
        assertEquals("S", server.pos.trans.get(server.pos.trans.size() - 1).stat);
    }
}
