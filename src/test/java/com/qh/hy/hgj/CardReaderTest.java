/*
 * Runs card payments end to end on a phone with a Bluetooth or audio-jack card reader, from log-in
 * and connecting the reader through key download, payment, signature and slip. Each test gets a
 * new reader name, serial and address, and the reader SDK's static connection is reset, so no test
 * inherits another's reader. Test-side behaviour is chosen through the landi.mpos.* system
 * properties: which card is presented, its tracks, the PIN typed and the audio reader in the jack.
 * Helpers are chained in a fixed order: loggedInWithAuthorisedReader, then connect or chooseAudio,
 * then downloadKeys, pay and sign. runUntil advances the main looper until each step's effect
 * shows. Results are checked on the screens, in shared preferences and in the server's card
 * balances and transactions.
 */
package com.qh.hy.hgj;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landicorp.mpos.reader.CharsetUtil;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.ui.trading.order.OrderListActivity;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.ui.receipt.PosPayActivity;
import com.qh.hy.hgj.ui.receipt.print.OrderSlipActivity;
import com.qh.hy.hgj.ui.receipt.print.PosSignActivity;
import com.qh.hy.hgj.ui.regist.ActPosKeyDownload;
import com.qh.hy.hgj.ui.setting.ActConnectDevice;
import com.qh.hy.hgj.ui.setting.ActDevManage;
import com.qh.hy.hgj.ui.setting.QMDeviceListActivity;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.server.PosPaths;
import com.qh.hy.server.SettingPaths;
import com.qh.hy.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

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

    /**
     * Counts setups across all tests in the run. It feeds both the serial and the address, so two
     * tests never share a reader identity.
     */
    private static int seq;
    ServerState.Merchant merchant;
    String readerName, sn, address;

    @Before
    public void reader() throws Exception {
        // a new process: its reader SDK has no reader connected (the readers keep what was loaded into them)
        for (String[] f : new String[][]{{"com.landicorp.mpos.reader.CharsetUtil", "connected"},
                {"com.landicorp.mpos.reader.CharsetUtil", "instance"}, {"com.landicorp.android.mpos.reader.YunZFMPOS", "mBasicSimpleReader"}}) {
            // All three are static fields, hence set(null, null). setAccessible is needed because
            // they are not public.
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        seq++;
        // Serial is "3" plus seven digits taken from the clock plus seq, mod 10^7, e.g.
        // "30412345". readerName and the bound and audio readers are built from it.
        sn = String.format("3%07d", (System.nanoTime() / 1000 + seq) % 10000000L);
        readerName = "M35-" + sn;
        // The last two address bytes are seq split into high and low bytes, e.g. seq 1 gives
        // 20:C3:8F:00:00:01.
        address = String.format("20:C3:8F:00:%02X:%02X", seq / 256 % 256, seq % 256);
        System.setProperty("landi.mpos.bluetooth", readerName + "/" + address);
        System.setProperty("landi.mpos.firmware", "010101");
        // Clears whatever card, PIN, audio reader or paper the previous test left, so each test
        // starts with no card at the reader.
        for (String k : new String[]{"audio", "card", "track2", "track3", "panseq", "pin", "battery", "paper"})
            System.clearProperty("landi.mpos." + k);
    }

    /** The taps of this test don't count as double taps of the next one. */
    @After
    public void forgetTaps() {
        DoubleClickedUtils.clearViewOnClickedTimes();
    }

    static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("QH_SP", Context.MODE_PRIVATE);
    }

    /** Runs the main looper with its clock (the key download waits 2 s between steps) until the condition holds. */
    static void runUntil(String what, BooleanSupplier condition) {
        // The 30-second limit is wall-clock time, while each loop moves the looper's clock on by
        // 250 ms. A 2-second key-download pause therefore takes about 8 loops, and the 10 ms sleep
        // lets background threads progress.
        long end = System.currentTimeMillis() + 30000;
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
        // Clearing the tap record first keeps a quick second tap on the same view from being
        // ignored as a double tap.
        DoubleClickedUtils.clearViewOnClickedTimes();
        v.performClick();
    }

    static void pick(AdapterView<?> list, int position) {
        DoubleClickedUtils.clearViewOnClickedTimes();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits until the app starts that screen (skipping those it started before), and starts it. */
    static <T extends Activity> T opened(Class<T> cls) {
        Intent[] next = new Intent[1];
        // Each call to getNextStartedActivity consumes one queued intent. Screens started before
        // the wanted one are dropped, and a wait for a screen that was never started fails on the
        // timeout.
        runUntil(cls.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()));
        return start(cls, next[0]);
    }

    /** A merchant logged in on this phone (a cash terminal) whose reader the server has authorised too. */
    void loggedInWithAuthorisedReader() {
        // The ANDROID_ID is fixed so the phone is the same cash terminal each run. Log-in is
        // finished once the terminal id is stored under the merchant's busrId key.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "7ab1c2d3e4f50617");
        merchant = LoginTest.newMerchant();
        LoginTest.logInToMain(merchant);
        waitFor("the terminal id", () -> !SPHZGUtil.getHZGSputils().get(merchant.busrId + "CASHTERMID", "").isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The server is told about the reader's serial with state "N" and its own cash terminal id
        // before any connect. This has to come after log-in, since it needs the merchant's custId.
        ServerState.Device d = server.state().addDevice(merchant.custId, sn);
        d.stat = "N";
        d.cashTermId = server.state().newCashTermId();
    }

    /** ActConnectDevice: picks 联迪-M35, confirms, and taps the reader that the search found. */
    void connect(Activity connectScreen) {
        AdapterView<?> models = connectScreen.findViewById(R.id.hlv_listview);
        runUntil("the models", () -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        // pickModel is 0 unless readyToPay set it, so connected() always picks the first model.
        pick(models, pickModel);
        click(connectScreen.findViewById(R.id.btn_sure));
        runUntil("the search", () -> connectScreen.findViewById(R.id.lv_blue) != null
                && ((AdapterView<?>) connectScreen.findViewById(R.id.lv_blue)).getCount() > 0);
        AdapterView<?> found = connectScreen.findViewById(R.id.lv_blue);
        // Only one reader is set in landi.mpos.bluetooth, so the search must list exactly that
        // one, under the name this test gave it.
        assertEquals(1, found.getCount());
        assertTrue(text(found.getAdapter().getView(0, null, found)).contains(readerName));
        pick(found, 0);
        // The connect screen finishing is the sign that the reader connected.
        runUntil("the reader to connect", connectScreen::isFinishing);
    }

    /** Job 2 as a step of the others: the reader chosen and connected from the connect screen. */
    void connected() {
        // CONNECT marks the connect screen as opened from the app's own connect flow rather than
        // after registration.
        sp().edit().putString("toConnectFrom", "CONNECT").commit();
        connect(start(ActConnectDevice.class));
    }

    ActPosKeyDownload downloadKeys() {
        ActPosKeyDownload keys = start(ActPosKeyDownload.class);
        // Stops on either success (the KEYCOMPLETE flag) or a dialog reporting failure. Callers
        // assert which one happened.
        runUntil("the keys", () -> sp().getBoolean("KEYCOMPLETE", false) || dialogText().contains("失败"));
        return keys;
    }

    /** The server binds the reader to the logged-in operator, and 签购器管理 shows it. */
    void boundToTheOperator() {
        // The bind is added straight to the server state; the list screen then has to show the
        // serial before the test goes on.
        SettingPaths.Bind b = new SettingPaths.Bind();
        b.custId = merchant.custId;
        b.operSeqId = UserHelper.getUser().getOPERSEQID();
        b.operId = UserHelper.getUser().getOPERID();
        b.machineNo = sn;
        server.setting.binds.add(b);
        Activity list = start(QMDeviceListActivity.class);
        runUntil("the bound reader", () -> text(list.findViewById(R.id.rv_qmdev_list)).contains(sn));
    }

    /** ActConnectDevice: picks 联迪-M15 with that audio reader in the jack. */
    static void chooseAudio(Activity connectScreen, String reader) {
        // Setting the audio property before the pick puts that reader in the jack when the model
        // is confirmed. Position 3 in the model list is the audio model.
        System.setProperty("landi.mpos.audio", reader);
        AdapterView<?> models = connectScreen.findViewById(R.id.hlv_listview);
        runUntil("the models", () -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        pick(models, 3);
        click(connectScreen.findViewById(R.id.btn_sure));
    }

    /** A merchant with a connected reader whose keys are loaded, and a card of the issuer's at it. */
    void readyToPay(String model, String card, String pin, String balance) {
        // The reader is renamed for the chosen model, keeping this test's serial and address.
        System.setProperty("landi.mpos.bluetooth", (readerName = model + "-" + sn) + "/" + address);
        loggedInWithAuthorisedReader();
        sp().edit().putString("toConnectFrom", "CONNECT").commit();
        Activity connectScreen = start(ActConnectDevice.class);
        // The audio reader has to be bound to the operator before it is chosen. The Bluetooth
        // models use index 1 for M36 and 0 otherwise.
        if ("M15".equals(model)) {
            boundToTheOperator();
            chooseAudio(connectScreen, readerName);
            runUntil("the audio reader", connectScreen::isFinishing);
        } else {
            pickModel = "M36".equals(model) ? 1 : 0;
            connect(connectScreen);
        }
        downloadKeys();
        assertTrue(sp().getBoolean("KEYCOMPLETE", false));
        // Dismisses the key-download result dialog so the next screen's dialog is the newest one.
        tapInDialog("知道了");
        // "622202" plus 13 digits gives a 19-digit PAN. It is registered at the server with its
        // PIN and balance, then presented at the reader together with the same PIN.
        pan = String.format("622202%013d", (System.nanoTime() + seq) % 10000000000000L);
        server.pos.addCard(pan, pin, balance);
        System.setProperty("landi.mpos.card", card);
        System.setProperty("landi.mpos.track2", pan + "=28121010000012345678");
        System.setProperty("landi.mpos.pin", pin);
    }

    String pan;
    int pickModel;

    /** Types the amount and confirms; the first time the phone is asked where it is, and the user confirms again. */
    PosPayActivity pay(String amount) {
        PosPayActivity pay = start(PosPayActivity.class);
        ((TextView) pay.findViewById(R.id.et_recv_amt)).setText(amount);
        click(pay.findViewById(R.id.btn_confirm));
        // The first confirm fails only because the phone has no position yet. Once a GPS fix is
        // simulated, the second confirm goes ahead.
        waitFor("the app asking for the position", () -> "获取位置信息失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) pay.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        click(pay.findViewById(R.id.btn_confirm));
        return pay;
    }

    /** The cardholder signs and the signature is sent; the sign screen's result goes back to the pay screen. */
    void sign(PosPayActivity pay) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The sign screen is started for a result, so its intent is taken from the pay screen's
        // queue, and other started screens are skipped.
        runUntil("the sign screen", () -> (next[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(PosSignActivity.class.getName()));
        ShadowActivity.IntentForResult forResult = next[0];
        PosSignActivity sign = start(PosSignActivity.class, forResult.intent);
        View pad = sign.findViewById(R.id.mySignView);
        // A down, move and up stroke puts some ink on the pad, so there is a signature to submit.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 40, 0));
        click(sign.findViewById(R.id.btn_submit));
        runUntil("the signature sent", sign::isFinishing);
        // The sign screen's result is not delivered back automatically, so it is handed to the pay
        // screen by hand to let the payment go on.
        shadowOf(pay).receiveResult(forResult.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
    }

    @Test
    public void swipedCardWithPinIsPaidSignedAndItsSlipShown() {
        readyToPay("M35", "swipe", "246810", "500.00");
        PosPayActivity pay = pay("12.50");
        sign(pay);
        runUntil("the payment", () -> dialogText().contains("收款成功"));
        tapInDialog("确认");
        Activity slip = opened(OrderSlipActivity.class);
        String shown = text(slip.findViewById(R.id.linearLayout2));
        assertTrue(shown, shown.contains("RMB：12.50"));
        // The slip masks the PAN as its first 6 digits, nine asterisks and its last 4, which
        // covers all 19 digits.
        assertTrue(shown, shown.contains(pan.substring(0, 6) + "*********" + pan.substring(pan.length() - 4)));
        // 500.00 minus 12.50 leaves 487.50 at the server.
        assertEquals(new BigDecimal("487.50"), server.pos.cards.get(pan).balance);
        PosPaths.CardTrans t = server.pos.trans.get(server.pos.trans.size() - 1);
        assertEquals("S", t.stat);
        assertTrue(shown, shown.contains(t.ref));
        assertNotNull(server.pos.signs.get(merchant.custId + "|" + t.ordId));
        assertEquals("S", ScanPayTest.order(merchant).transStat);
    }

    @Test
    public void insertedChipCardWithoutPinIsPaidAndTheSlipPrintedOnTheM36() {
        readyToPay("M36", "insert", "", "300.00");
        // The chip card's PAN sequence number is set before paying, because chip reads include it.
        System.setProperty("landi.mpos.panseq", "1");
        PosPayActivity pay = pay("88.00");
        sign(pay);
        runUntil("the payment", () -> dialogText().contains("收款成功"));
        tapInDialog("确认");
        opened(OrderSlipActivity.class);
        // The slip screen offers to print; confirming sends the slip to the reader, whose printed
        // list collects it.
        assertTrue(dialogText().contains("是否需要打印签购单？"));
        tapInDialog("确定");
        CharsetUtil.Reader reader = CharsetUtil.reader(readerName);
        runUntil("the print", () -> !reader.printed.isEmpty());
        String printed = reader.printed.get(0);
        assertTrue(printed, printed.contains("88.00"));
        assertTrue(printed, printed.contains(pan.substring(pan.length() - 4)));
        // 300.00 minus 88.00 leaves 212.00.
        assertEquals(new BigDecimal("212.00"), server.pos.cards.get(pan).balance);
    }

    @Test
    public void tappedCardIsPaidThroughItsChipAsAnInsertedOneIs() {
        readyToPay("M36", "tap", "", "300.00");
        System.setProperty("landi.mpos.panseq", "1");
        sign(pay("30.00"));
        runUntil("the payment", () -> dialogText().contains("收款成功"));
        // A tapped card pays through the same chip path: 300.00 minus 30.00 leaves 270.00.
        assertEquals(new BigDecimal("270.00"), server.pos.cards.get(pan).balance);
    }

    @Test
    public void pastCardPaymentIsReprintedFromTheOrderListWithItsSignature() {
        readyToPay("M36", "swipe", "", "300.00");
        PosPayActivity pay = pay("42.00");
        sign(pay);
        runUntil("the payment", () -> dialogText().contains("收款成功"));
        tapInDialog("确认");
        opened(OrderSlipActivity.class);
        // Declining the print offer leaves the reader's printed list empty, so the later print can
        // only come from the reprint.
        tapInDialog("取消");
        CharsetUtil.Reader reader = CharsetUtil.reader(readerName);
        assertTrue(reader.printed.isEmpty());

        Intent list = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("PAGETYPE", "ORDER");
        OrderListActivity orders = start(OrderListActivity.class, list);
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        runUntil("the orders", () -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        // Row 0 is the payment just made, since the test's merchant has no other orders.
        click(rows.getChildAt(0));
        Activity slip = opened(OrderSlipActivity.class);
        assertTrue(text(slip.findViewById(R.id.linearLayout2)).contains("RMB：42.00"));
        // The reprint uses the signature image saved from the payment, so that file must be
        // non-empty.
        assertTrue(new java.io.File(Config.ImagePath + "signName.jpg").length() > 0);
        click(slip.findViewById(R.id.btn_re_print));
        runUntil("the print", () -> !reader.printed.isEmpty());
        assertTrue(reader.printed.get(0).contains("42.00"));
    }

    @Test
    public void declinedCardShowsTheBanksAnswerAndLeavesTheOrderUnpaid() {
        readyToPay("M35", "swipe", "246810", "500.00");
        // The PIN typed at the reader differs from the one registered with the card, so the server
        // refuses. The balance stays at 500.00 and both the order and the transaction end with
        // state "F".
        System.setProperty("landi.mpos.pin", "135790");
        PosPayActivity pay = pay("20.00");
        sign(pay);
        runUntil("the refusal", () -> dialogText().contains("密码错误"));
        assertEquals(new BigDecimal("500.00"), server.pos.cards.get(pan).balance);
        assertEquals("F", ScanPayTest.order(merchant).transStat);
        assertEquals("F", server.pos.trans.get(server.pos.trans.size() - 1).stat);
    }

    @Test
    public void zeroAmountIsRefusedAndAReaderWithoutKeysSendsTheUserToKeyDownload() {
        loggedInWithAuthorisedReader();
        connected();
        // A zero amount is refused before anything reaches the server, so the order count must not
        // change.
        int orders = server.state().orders.size();
        PosPayActivity pay = start(PosPayActivity.class);
        ((TextView) pay.findViewById(R.id.et_recv_amt)).setText("0");
        click(pay.findViewById(R.id.btn_confirm));
        assertTrue(dialogText().contains("请输入收款金额"));
        assertEquals(orders, server.state().orders.size());

        pay = pay("5.00");
        runUntil("the key download", () -> "设备尚未下载密钥，请先下载密钥".equals(ShadowToast.getTextOfLatestToast()));
        Intent next;
        // Drains the started screens until key download or the end of the queue. A null here fails
        // the next assertion.
        do next = shadowOf(pay).getNextStartedActivity(); while (next != null && !ActPosKeyDownload.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        assertTrue(CharsetUtil.reader(readerName).aids.isEmpty());
    }

    @Test
    public void deviceManagementConnectsAReaderFoundBySearchShowsItAndDisconnects() {
        loggedInWithAuthorisedReader();
        ActivityController<ActDevManage> controller = Robolectric.buildActivity(ActDevManage.class).setup();
        ActDevManage manage = controller.get();
        click(manage.findViewById(R.id.addblooth));
        // follow() returns the screen the management screen started. Pausing and stopping the
        // controller mimics leaving it while the connect screen is on top, and restart and resume
        // bring it back.
        Activity connectScreen = follow(manage);
        controller.pause().stop();
        assertTrue(connectScreen instanceof ActConnectDevice);
        connect(connectScreen);
        controller.restart().resume();

        // A successful connect saves the maker code, model, serial and Bluetooth address of the
        // chosen reader.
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
    public void audioReaderInTheJackConnectsWhenChosen() {
        loggedInWithAuthorisedReader();
        // after log-in (toConnectFrom REGIST) the reader in the jack is taken as the merchant's
        Activity connectScreen = start(ActConnectDevice.class);
        chooseAudio(connectScreen, "M15-" + sn);
        runUntil("the audio reader", connectScreen::isFinishing);
        // Choosing the audio reader stores it as the merchant's reader and marks the connection as
        // audio.
        assertTrue(sp().getBoolean("isAudio", false));
        assertEquals("M15-" + sn, sp().getString("DeviceName", ""));
        assertEquals(sn, sp().getString("external_machineno", ""));
    }

    @Test
    public void chipCardOnAnAudioReaderIsPaidWithThePinTypedOnThePhoneAndACancelledPinLeavesTheOrderUnpaid() {
        readyToPay("M15", "insert", "246810", "300.00");
        System.setProperty("landi.mpos.panseq", "1");
        System.setProperty("landi.mpos.pin", ""); // the reader has no keypad: the phone asks for the PIN
        PosPayActivity pay = pay("66.00");
        // An empty reader PIN makes the phone show its own PIN dialog. The PIN typed there has to
        // match the card's for the payment to succeed.
        runUntil("the PIN dialog", () -> dialogText().contains("请输入银行卡密码"));
        ((EditText) dialog().findViewById(R.id.et_enter_pd)).setText("246810");
        tapInDialog("确定");
        sign(pay);
        runUntil("the payment", () -> dialogText().contains("收款成功"));
        // 300.00 minus 66.00 leaves 234.00.
        assertEquals(new BigDecimal("234.00"), server.pos.cards.get(pan).balance);
        assertEquals("S", ScanPayTest.order(merchant).transStat);
        tapInDialog("确认");

        int trans = server.pos.trans.size();
        pay = start(PosPayActivity.class);
        ((TextView) pay.findViewById(R.id.et_recv_amt)).setText("10.00");
        click(pay.findViewById(R.id.btn_confirm));
        runUntil("the PIN dialog", () -> dialogText().contains("请输入银行卡密码"));
        // Cancelling the PIN dialog sends nothing to the server. After five idle steps there is
        // still no new transaction, the balance is unchanged and the order state is "I".
        tapInDialog("取消");
        idleFor(5);
        assertEquals(trans, server.pos.trans.size());
        assertEquals(new BigDecimal("234.00"), server.pos.cards.get(pan).balance);
        assertEquals("I", ScanPayTest.order(merchant).transStat);
    }

    @Test
    public void audioReaderBoundToTheOperatorConnectsFromDeviceManagementAndOneNotBoundIsRefused() {
        loggedInWithAuthorisedReader();
        boundToTheOperator();
        ActivityController<ActDevManage> controller = Robolectric.buildActivity(ActDevManage.class).setup();
        ActDevManage manage = controller.get();
        // 绑定机具 with a reader bound to nobody
        click(manage.findViewById(R.id.ll_bind_device));
        Activity bindScreen = follow(manage);
        // Swapping the serial's leading 3 for a 4 gives a reader the server has not bound, so the
        // bind is refused and the screen stays open.
        chooseAudio(bindScreen, "M15-4" + sn.substring(1));
        runUntil("the refusal", () -> dialogText().contains("该设备不属于当前商户"));
        assertFalse(bindScreen.isFinishing());
        assertFalse(CharsetUtil.getInstance().isConnected());
        dialog().dismiss();
        // 添加刷卡器 with the operator's reader
        click(manage.findViewById(R.id.addblooth));
        Activity connectScreen = follow(manage);
        controller.pause().stop();
        chooseAudio(connectScreen, "M15-" + sn);
        runUntil("the audio reader", connectScreen::isFinishing);
        controller.restart().resume();
        // 连接刷卡器: shows the reader; after a disconnect it connects again through the jack
        TextView name = manage.findViewById(R.id.tv_devices_name);
        // Each tap switches the connection: i = 0 connects, i = 1 disconnects and i = 2 connects
        // again through the jack, so the reader ends up connected.
        for (int i = 0; i < 3; i++) {
            click(manage.findViewById(R.id.bluthstate_checkbox));
            boolean connects = i != 1;
            runUntil(connects ? "connected" : "disconnected", () -> connects == name.length() > 0);
        }
        assertEquals("M15-" + sn, name.getText().toString());
        assertTrue(CharsetUtil.getInstance().isConnected());
    }

    @Test
    public void keyDownloadLoadsServerKeysIntoTheReaderAndMarksEachRowDone() {
        loggedInWithAuthorisedReader();
        connected();
        ActPosKeyDownload keys = downloadKeys();

        // Each key-download row must show success, and the dialog must report the keys filled.
        assertTrue(dialogText().contains("秘钥灌装成功"));
        for (int id : new int[]{R.id.tv_get_pos_info, R.id.tv_main_key, R.id.tv_confirm_main_key, R.id.tv_bind_device,
                R.id.tv_work_key, R.id.tv_public_key, R.id.tv_args_key})
            assertEquals("成功", ((TextView) keys.findViewById(id)).getText().toString());
        PosPaths.Terminal t = server.pos.terminal("MACHINENO", sn);
        assertNotNull(t);
        // The server records the terminal's last step as "9009". The POS id and fill code it
        // assigned are the ones saved on the phone.
        assertEquals("9009", t.step);
        assertEquals(t.posId, sp().getString("POSID", ""));
        assertEquals(t.fillCode, sp().getString("FILLCODE", ""));
        CharsetUtil.Reader r = CharsetUtil.reader(readerName);
        // The reader ends up holding 8 public keys and 5 AIDs from the download.
        assertEquals(8, r.publicKeys.size());
        assertEquals(5, r.aids.size());
    }
}
