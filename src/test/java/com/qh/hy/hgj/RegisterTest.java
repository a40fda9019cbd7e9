/*
 * Registers a new merchant through the app's own screens against the test server and checks what
 * ends up on the server and in the app's preferences. Before each test the city database is
 * prepared and ANDROID_ID is fixed to PHONE_ID, which later assertions expect as the device id.
 * The helpers act like a user: tap drains the main looper and resets the double-tap guard before
 * clicking, followController builds the next started activity and keeps its controller so a test
 * can pause, stop or destroy screens, and pick taps a picker row once it is loaded. stepOne goes
 * from the login screen through the first registration page. The first test covers validation and
 * a phone already used as a login name; the second runs to the home screen, checks the server's
 * records, then logs in again.
 */
package com.qh.hy.hgj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.LoginActivity;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.hgj.ui.regist.InputMerchantInfoActivity;
import com.qh.hy.hgj.ui.regist.SelectMerMccCodeActivity;
import com.qh.hy.hgj.ui.regist.SelectProviceCityActivity;
import com.qh.hy.lib.utils.CityUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.server.RegisterPaths;
import com.qh.hy.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration: phone, SMS code and password; shop details; then log-in, sign-in and the cash terminal. */
public class RegisterTest extends AppTest {

    /**
     * Fixed so that snNumber, the shop's machineNo and the device lookup can all be compared with
     * one known value.
     */
    private static final String PHONE_ID = "5a1b2c3d4e5f6071";
    /**
     * Seeded from the clock modulo 10^8, so runs started at different times begin with different
     * phone numbers.
     */
    private static long next = System.currentTimeMillis() % 100000000L;

    /** The city database that the city screens read, copied as the app's first start does once the user consents. */
    @Before
    public void cityDatabase() {
        CityUtils.initCityDb(RuntimeEnvironment.getApplication());
    }

    @Before
    public void phoneId() {
        // The app reads ANDROID_ID as the phone's id, so from here on that id is PHONE_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
    }

    static String uniquePhone() {
        // "166" plus eight zero-padded digits makes an 11-digit number; next = 42 gives
        // 16600000042, and next then moves on.
        return "166" + String.format("%08d", next++ % 100000000L);
    }

    static SPUtils sp() {
        return SPHZGUtil.getHZGSputils();
    }

    /** Taps like a user: after the app's double-tap guards (its own and ButterKnife's) are off again. */
    static void tap(Activity a, int id) {
        // Queued main-thread work runs first, so results of earlier steps are on screen before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        DoubleClickedUtils.clearViewOnClickedTimes();
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the activity starts another one and builds it, keeping its controller. */
    static ActivityController<? extends Activity> followController(Activity from) {
        // A one-element array lets the lambda hand back the found intent, as lambdas can only
        // assign through a container.
        Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The activity class is resolved from the intent's component name, and setup() takes
            // it through create, start and resume with that intent.
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the row of a picker list with this text, once the list holds it. */
    static void pick(ListView list, String label) {
        // -1 means not yet found; if the label occurs twice, the last matching index wins.
        int[] at = {-1};
        waitFor("\"" + label + "\" in the list", () -> {
            ListAdapter a = list.getAdapter();
            for (int i = 0; i < a.getCount(); i++) if (label.equals(a.getItem(i))) at[0] = i;
            return at[0] >= 0;
        });
        DoubleClickedUtils.clearViewOnClickedTimes();
        // The row is built fresh from the adapter with no convertView, so the click doesn't depend
        // on which rows are laid out.
        list.getAdapter().getView(at[0], null, list).findViewById(R.id.tv_select_item).performClick();
        // Idling lets the click's effects, such as loading the next level, finish before the next
        // pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Login screen → 注册: sends the SMS code and fills in phone, code and password (twice). */
    static ActivityController<? extends Activity> stepOne(String phone, String password, String again) {
        ActivityController<LoginActivity> loginCtl = Robolectric.buildActivity(LoginActivity.class).setup();
        tap(loginCtl.get(), R.id.tv_regist);
        ActivityController<? extends Activity> ctl = followController(loginCtl.get());
        loginCtl.pause().stop();   // covered by the registration screens, as on a device
        Activity reg = ctl.get();
        type(reg, R.id.et_phone_num, phone);
        tap(reg, R.id.btn_sendsms);
        // The code is typed only after the toast confirms that the server sent it.
        waitFor("the SMS code", () -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The test server's code for this phone and the REGIST purpose is read back directly.
        type(reg, R.id.et_confirmNum, server.state().authCode(phone, "REGIST"));
        type(reg, R.id.et_password, password);
        type(reg, R.id.et_confirm_password, again);
        return ctl;
    }

    @Test
    public void takenPhoneAsksForAnotherLoginNameAndStepOneKeepsWhatStepTwoReads() {
        ServerState.Merchant taken = LoginTest.newMerchant();   // its login name is its phone
        // The name is "shop" plus the phone from its sixth character on, so an 11-digit phone
        // gives a 10-character name.
        String phone = taken.busrId, name = "shop" + phone.substring(5);
        Activity reg = stepOne(phone, "pass123", "pass124").get();

        // mismatched passwords: nothing is sent
        tap(reg, R.id.btn_regist_next);
        // The confirm field shows the mismatch error, and after idling no activity may have
        // started.
        assertEquals("两次输入的密码不一致", String.valueOf(((EditText) reg.findViewById(R.id.et_confirm_password)).getError()));
        idleFor(1);
        assertNull(shadowOf(reg).getNextStartedActivity());

        // the phone is already a login name: the second panel asks for another one
        type(reg, R.id.et_confirm_password, "pass123");
        tap(reg, R.id.btn_regist_next);
        waitFor("the login-name panel", () -> reg.findViewById(R.id.et_login_name) != null);
        assertEquals(phone, ((TextView) reg.findViewById(R.id.tv_phone_num)).getText().toString());
        type(reg, R.id.et_login_name, "9shop");
        tap(reg, R.id.btn_regist_next);
        // "9shop" starts with a digit and is refused on the device with this toast, before the
        // server is asked.
        assertEquals("企业号为6-20位字母、数字或下划线，以字母开头", ShadowToast.getTextOfLatestToast());
        // A merchant already holding the name makes the server refuse it in the next step.
        server.state().addMerchant(name, "同名商户", "同名");
        type(reg, R.id.et_login_name, name);
        tap(reg, R.id.btn_regist_next);
        waitFor("the server's refusal", () -> dialogText().contains("该登录名已被使用"));
        // The refusal dialog is dismissed so that later dialog checks read a new dialog.
        dialog().dismiss();
        assertNull(shadowOf(reg).getNextStartedActivity());

        // Adding "x" gives a name the server accepts, so the info screen opens.
        type(reg, R.id.et_login_name, name + "x");
        tap(reg, R.id.btn_regist_next);
        assertTrue(follow(reg) instanceof InputMerchantInfoActivity);
        // Step one's values must be in the preferences for step two: login name, phone, password,
        // SMS code, device id and manufacturer.
        assertEquals(name + "x", sp().get("buserId", ""));
        assertEquals(phone, sp().get("phoneNumber", ""));
        assertEquals("pass123", sp().get("password", ""));
        assertEquals(server.state().authCode(phone, "REGIST"), sp().get("authcode", ""));
        assertEquals(PHONE_ID, sp().get("snNumber", ""));
        assertEquals(android.os.Build.MANUFACTURER, sp().get("manufacturer", ""));
    }

    @Test
    public void registersTheShopThenLogsInSignsInAndAuthorisesTheTerminal() {
        String phone = uniquePhone();
        ActivityController<? extends Activity> regCtl = stepOne(phone, "pass123", "pass123");
        // A fresh phone is not a login name yet, so "next" goes straight to the shop info screen
        // with no login-name panel.
        tap(regCtl.get(), R.id.btn_regist_next);
        ActivityController<? extends Activity> infoCtl = followController(regCtl.get());
        regCtl.destroy();   // finished screens leave, as on a device
        Activity info = infoCtl.get();

        // a draft is kept when the user goes back to step one
        type(info, R.id.et_shop_name, "小王便利店");
        type(info, R.id.et_detail_address, "科技园南路1号");
        // Going back starts step one again, so followController waits for that new screen.
        info.onBackPressed();
        ActivityController<? extends Activity> backCtl = followController(info);
        infoCtl.destroy();
        Activity back = backCtl.get();
        // Code and passwords are typed again on the new step one, while the shop name and address
        // must come back from the draft.
        type(back, R.id.et_confirmNum, server.state().authCode(phone, "REGIST"));
        type(back, R.id.et_password, "pass123");
        type(back, R.id.et_confirm_password, "pass123");
        tap(back, R.id.btn_regist_next);
        ActivityController<? extends Activity> ctl = followController(back);
        backCtl.destroy();
        info = ctl.get();
        assertEquals("小王便利店", ((EditText) info.findViewById(R.id.et_shop_name)).getText().toString());
        assertEquals("科技园南路1号", ((EditText) info.findViewById(R.id.et_detail_address)).getText().toString());

        // an empty shop name is refused here
        type(info, R.id.et_shop_name, "");
        tap(info, R.id.btn_regist_next);
        // With an empty name, next puts the error on the name field instead of moving on.
        assertEquals("商户名称不能为空", String.valueOf(((EditText) info.findViewById(R.id.et_shop_name)).getError()));
        type(info, R.id.et_shop_name, "小王便利店");

        // province and city from the bundled list
        tap(info, R.id.ll_shop_city);
        SelectProviceCityActivity city = (SelectProviceCityActivity) follow(info);
        pick(city.findViewById(R.id.lv_select), "广东省");
        pick(city.findViewById(R.id.lv_select), "深圳市");
        // Province and city are picked in turn, and the dialog's confirm button must finish the
        // picker.
        tapInDialog("确定");
        assertTrue(city.isFinishing());
        // category, three levels from the server
        tap(info, R.id.ll_shop_type);
        SelectMerMccCodeActivity mcc = (SelectMerMccCodeActivity) follow(info);
        pick(mcc.findViewById(R.id.lv_select), "零售");
        pick(mcc.findViewById(R.id.lv_select), "便利店");
        pick(mcc.findViewById(R.id.lv_select), "超市");
        // The three category levels must appear joined with ">" in the confirm dialog.
        assertTrue(dialogText(), dialogText().contains("零售>便利店>超市"));
        tapInDialog("确定");
        assertTrue(mcc.isFinishing());
        // The info screen goes through pause and resume, as it does on return from the pickers,
        // before its labels are read.
        ctl.pause().resume();
        assertEquals("广东省深圳市", ((TextView) info.findViewById(R.id.tv_shop_city)).getText().toString());
        assertEquals("超市", ((TextView) info.findViewById(R.id.tv_shop_type)).getText().toString());

        // the agreement: its dialog's footer ticks the box
        CheckBox agree = info.findViewById(R.id.chb_agree_protocol);
        tap(info, R.id.btn_regist_next);
        // With the box unticked, next only shows this toast.
        assertEquals("请阅读并同意用户服务协议", ShadowToast.getTextOfLatestToast());
        tap(info, R.id.tv_agree_protocol);
        // The dialog's footer ticks the agreement box, which the next line checks.
        dialog().findViewById(R.id.ll_foot).performClick();
        assertTrue(agree.isChecked());

        tap(info, R.id.btn_regist_next);
        Activity main = follow(info);
        assertTrue(main instanceof MainActivity);
        idleFor(1);
        // After idling, the info screen must not have started a second activity, so only one home
        // screen opens.
        assertNull("a second home screen", shadowOf(info).getNextStartedActivity());

        // the server holds the merchant, its admin and the authorised terminal
        ServerState.Merchant m = server.state().merchantByBusrId(phone);
        assertNotNull(m);
        assertEquals("小王便利店", m.usrName);
        ServerState.Operator admin = m.operator("admin");
        assertEquals(phone, admin.phone);
        assertEquals(server.state().pwdHash("pass123"), admin.pwdHash);
        RegisterPaths.Shop shop = server.register.shops.get(m.custId);
        // The server's province, area and category codes are joined with slashes and compared in
        // one string.
        assertEquals("440000/440300/5411", shop.provId + "/" + shop.areaId + "/" + shop.mccCode);
        assertEquals(PHONE_ID, shop.machineNo);
        assertEquals(shop.posId, sp().get("POSID", ""));
        assertEquals(shop.fillCode, sp().get("FILLCODE", ""));
        // The terminal that key download looks up by the stored POSDEVID must hold the same posId
        // as the shop.
        assertEquals(shop.posId, server.pos.terminal("POSDEVID", sp().get("POSDEVID", "")).posId);   // known to key download
        ServerState.Device dev = server.state().device(m.custId, PHONE_ID);
        assertEquals("N", dev.stat);
        // The cash terminal id is stored under the phone followed by CASHTERMID.
        assertEquals(dev.cashTermId, sp().get(phone + "CASHTERMID", ""));
        assertEquals(ServerState.today(), admin.signDate);
        assertEquals(m.custId, UserHelper.getCustId());
        assertTrue(server.state().hasSession(m.custId, admin.operSeqId));
        // The password kept from step one is cleared once registration ends.
        assertEquals("", sp().get("password", ""));

        // the new merchant logs in on the login screen
        UserHelper.setAUTOLOGIN(false);
        LoginActivity login = start(LoginActivity.class);
        LoginTest.logIn(login, phone, "pass123");
        assertTrue(follow(login) instanceof MainActivity);
    }
}
