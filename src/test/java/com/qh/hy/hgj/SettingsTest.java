/*
 * Drives the settings screens under Robolectric against the test server's state. Each test creates
 * a merchant with LoginTest.newMerchant and logs in through LoginTest.logInToMain. It then opens a
 * screen and checks both what the UI shows and what changed in server.state() or server.setting.
 * Local input rules are checked before any request, and server refusals are awaited with waitFor.
 * The reader test also edits the server's binding list directly between resumes of the list, to
 * see the rows and the add button follow it.
 */
package com.qh.hy.hgj;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.LoginActivity;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.hgj.ui.setting.ActDevManage;
import com.qh.hy.hgj.ui.setting.ActSetting;
import com.qh.hy.hgj.ui.setting.ActivityChangePhoneNum;
import com.qh.hy.hgj.ui.setting.BindQMDeviceActivity;
import com.qh.hy.hgj.ui.setting.QMDeviceListActivity;
import com.qh.hy.hgj.ui.setting.ResetPassswordActivity;
import com.qh.hy.server.ServerState;
import com.qh.hy.server.SettingPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.qh.hy.hgj.RegisterTest.tap;
import static com.qh.hy.hgj.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings menu and its screens (password, bound phone), and the card readers bound to operators. */
public class SettingsTest extends AppTest {

    /**
     * Converts the field's CharSequence error to a String so assertEquals compares it with a
     * literal; a field without an error yields the text "null".
     */
    private static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    @Test
    public void eachSettingOpensItsScreenAndLogOutEndsTheSession() {
        ServerState.Merchant m = LoginTest.newMerchant();
        LoginTest.logInToMain(m);
        ActSetting setting = start(ActSetting.class);
        // entries and screens are parallel arrays: the entry at index i must open the screen class
        // at the same index, so both are changed together.
        int[] entries = {R.id.ll_setting_device, R.id.ll_setting_password, R.id.ll_setting_phone};
        Class<?>[] screens = {ActDevManage.class, ResetPassswordActivity.class, ActivityChangePhoneNum.class};
        for (int i = 0; i < entries.length; i++) {
            tap(setting, entries[i]);
            assertEquals(screens[i], follow(setting).getClass());
        }

        tap(setting, R.id.ll_setting_logout);
        // Cancelling the logout dialog must leave settings in place, so no activity may have been
        // started.
        tapInDialog("取消");
        assertNull(shadowOf(setting).getNextStartedActivity());
        // The session id is read while still logged in, so the server can be checked for its
        // removal after the confirmed logout.
        String session = LoginTest.cookieSession();
        tap(setting, R.id.ll_setting_logout);
        tapInDialog("确定");
        Activity login = follow(setting);
        assertTrue(login instanceof LoginActivity);
        assertTrue(setting.isFinishing());
        // The server drops the session asynchronously, so its absence is polled rather than
        // asserted at once.
        waitFor("the session's end", () -> server.state().session(session) == null);
        // no log-in by itself on the next start
        assertFalse(UserHelper.isAUTOLOGIN());
        // One more second of idling gives a delayed automatic log-in time to happen; none may
        // start another activity from the login screen.
        idleFor(1);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void changesTheLoginPasswordAfterTheLocalRulesAndTheServersCheck() {
        ServerState.Merchant m = LoginTest.newMerchant();
        ServerState.Operator admin = m.operator("admin");
        LoginTest.logInToMain(m);
        ResetPassswordActivity reset = start(ResetPassswordActivity.class);

        // An empty form is rejected on the old-password field itself, not in a dialog.
        tap(reset, R.id.btn_confirm);
        assertEquals("密码不能为空", error(reset, R.id.et_old_pwd));
        // Each row is old password, new password, confirmation and the expected dialog text: a
        // five-character new password, two differing entries, and a new password equal to the old
        // one, all refused locally.
        String[][] wrong = {{"abc123", "12345", "12345", "密码不能少于6位"}, {"abc123", "new456", "new457", "两次输入的密码不一致"},
                {"abc123", "abc123", "abc123", "新密码不能与原密码相同"}};
        for (String[] w : wrong) {
            type(reset, R.id.et_old_pwd, w[0]);
            type(reset, R.id.et_new_pwd, w[1]);
            type(reset, R.id.et_confirm_pwd, w[2]);
            tap(reset, R.id.btn_confirm);
            assertTrue(dialogText(), dialogText().contains(w[3]));
            dialog().dismiss();
        }
        // The stored hash still matching abc123 shows that none of the refused attempts changed
        // the password on the server.
        assertEquals(server.state().pwdHash("abc123"), admin.pwdHash);

        // abc124 passes every local rule, so the request goes out and only the server can refuse
        // it.
        type(reset, R.id.et_old_pwd, "abc124");
        type(reset, R.id.et_new_pwd, "new456");
        type(reset, R.id.et_confirm_pwd, "new456");
        tap(reset, R.id.btn_confirm);
        waitFor("the server's refusal", () -> dialogText().contains("原密码错误"));
        dialog().dismiss();

        // Only the old password is retyped; the new and confirmation fields still hold new456 from
        // the previous attempt.
        type(reset, R.id.et_old_pwd, "abc123");
        tap(reset, R.id.btn_confirm);
        waitFor("the confirmation", () -> dialogText().contains("登录密码重置成功"));
        assertEquals(server.state().pwdHash("new456"), admin.pwdHash);
        tapInDialog("确定");
        Activity login = follow(reset);
        assertTrue(login instanceof LoginActivity);
        assertFalse(UserHelper.isAUTOLOGIN());   // the stored password is the old one
        // The old password is now refused by the server and the new one reaches MainActivity, so
        // the change holds for the next log-in.
        LoginTest.logIn((LoginActivity) login, m.busrId, "abc123");
        waitFor("the refusal of the old password", () -> dialogText().contains("登录名或密码错误"));
        dialog().dismiss();
        LoginTest.logIn((LoginActivity) login, m.busrId, "new456");
        assertTrue(follow(login) instanceof MainActivity);
    }

    @Test
    public void changesTheBoundPhoneAfterTheServerVerifiedTheOldOne() {
        ServerState.Merchant m = LoginTest.newMerchant();
        ServerState.Operator admin = m.operator("admin");
        // The new number swaps the first three digits of the old one for 159 and keeps the rest.
        String oldPhone = admin.phone, newPhone = "159" + oldPhone.substring(3);
        LoginTest.logInToMain(m);
        // Built with a controller rather than start so the screen's lifecycle can be driven later,
        // when the user leaves to read the SMS.
        ActivityController<ActivityChangePhoneNum> screen = Robolectric.buildActivity(ActivityChangePhoneNum.class).setup();
        ActivityChangePhoneNum change = screen.get();

        type(change, R.id.et_phone_number, oldPhone);
        // Seventeen digits fail the local ID format check, so the error lands on the field and
        // nothing is sent.
        type(change, R.id.et_idCard, "11010519491231002");
        tap(change, R.id.btn_submit);
        assertEquals("身份证号码格式不正确", error(change, R.id.et_idCard));
        // a valid ID number that isn't the operator's: the server refuses, the panel stays
        type(change, R.id.et_idCard, "440304199001011233");
        tap(change, R.id.btn_submit);
        waitFor("the server's refusal", () -> dialogText().contains("与登记信息不符"));
        dialog().dismiss();
        // btn_sendsms appears only after the old phone is verified, so its absence shows the panel
        // did not switch.
        assertTrue(change.findViewById(R.id.btn_sendsms) == null);

        type(change, R.id.et_idCard, admin.certId);
        tap(change, R.id.btn_submit);
        waitFor("the new-phone panel", () -> change.findViewById(R.id.btn_sendsms) != null);
        assertEquals("身份验证成功", ShadowToast.getTextOfLatestToast());

        // Typing the old number again into the new-phone field is refused before any SMS request.
        type(change, R.id.et_phone_number, oldPhone);
        tap(change, R.id.btn_sendsms);
        assertTrue(dialogText(), dialogText().contains("新手机号不能与原手机号相同"));
        dialog().dismiss();
        type(change, R.id.et_phone_number, newPhone);
        type(change, R.id.et_confirmNum, "123456");
        // A code typed without first asking for one is refused, so the submit needs a prior SMS
        // request.
        tap(change, R.id.btn_submit);
        assertTrue(dialogText(), dialogText().contains("请先获取验证码"));
        dialog().dismiss();

        tap(change, R.id.btn_sendsms);
        waitFor("the SMS code", () -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the user leaves to read the SMS and comes back
        screen.pause().stop().restart().start().resume();
        // The code is read from the server's state for the new number and the CHANGEPHONE purpose,
        // which the btn_sendsms request produced; the screen must still accept it after the
        // lifecycle round trip.
        type(change, R.id.et_confirmNum, server.state().authCode(newPhone, "CHANGEPHONE"));
        tap(change, R.id.btn_submit);
        waitFor("the confirmation", () -> dialogText().contains("手机号修改成功"));
        // Both the server's operator record and the phone stored through UserHelper must hold the
        // new number.
        assertEquals(newPhone, admin.phone);
        assertEquals(newPhone, UserHelper.getUserPhone());
        tapInDialog("确定");
        assertTrue(change.isFinishing());
    }

    private static String rows(Activity list) {
        // Collects the displayed text of the reader list, so the checks can look for serial
        // numbers and operator ids in it.
        RecyclerView rv = list.findViewById(R.id.rv_qmdev_list);
        return text(rv);
    }

    @Test
    public void listsTheBoundReadersAndBindsOneToTheOperator() throws Exception {
        ServerState.Merchant m = LoginTest.newMerchant();
        // The cashier, operator 0001, gets its own reader so the list shows a binding that is not
        // the admin's.
        ServerState.Operator cashier = server.state().addOperator(m, "0001", "收银员", "abc123", "13700000001", "", "0100");
        LoginTest.logInToMain(m);
        // The binding is added on the server directly, as if made earlier, with no screen
        // involved.
        SettingPaths.Bind other = new SettingPaths.Bind();
        other.custId = m.custId;
        other.operSeqId = cashier.operSeqId;
        other.operId = cashier.operId;
        other.machineNo = "M35A0000001";
        other.machineType = "M35";
        server.setting.binds.add(other);

        ActivityController<QMDeviceListActivity> ctl = Robolectric.buildActivity(QMDeviceListActivity.class).setup();
        QMDeviceListActivity list = ctl.get();
        View add = list.findViewById(R.id.btn_add_device);
        waitFor("the cashier's reader", () -> rows(list).contains("M35A0000001"));
        assertTrue(rows(list).contains("0001"));
        // With only the cashier's reader bound, the add button stays visible for the logged-in
        // admin.
        assertEquals(View.VISIBLE, add.getVisibility());

        tap(list, R.id.btn_add_device);
        Activity bind = follow(list);
        assertTrue(bind instanceof BindQMDeviceActivity);
        tap(bind, R.id.btn_bind);
        assertEquals("签购器序列号不能为空", error(bind, R.id.et_machine_no));
        // M35A0000001 is the cashier's reader, so the server refuses to bind it a second time.
        type(bind, R.id.et_machine_no, "M35A0000001");
        tap(bind, R.id.btn_bind);
        waitFor("the server's refusal", () -> dialogText().contains("该签购器已被绑定"));
        dialog().dismiss();
        // the reader's serial number is read from its code by the camera
        tap(bind, R.id.iv_scan);
        HostCamera.showCode("M35B0000002");
        HostCamera.scanFor(bind);
        // The scanned code fills the serial field in place of typing.
        assertEquals("M35B0000002", ((EditText) bind.findViewById(R.id.et_machine_no)).getText().toString());
        tap(bind, R.id.btn_bind);
        waitFor("the binding", () -> bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // The pause and resume make the list show the new binding; waitFor covers the reply's
        // delay.
        ctl.pause().resume();
        waitFor("the admin's reader", () -> rows(list).contains("M35B0000002"));
        // The admin now has a reader, and the add button is hidden.
        assertEquals(View.GONE, add.getVisibility());

        // the server drops the admin's binding: the button is back
        server.setting.binds.removeIf(b -> b.operId.equals("admin") && b.custId.equals(m.custId));
        ctl.pause().resume();
        waitFor("the list without it", () -> !rows(list).contains("M35B0000002"));
        // Idling the main looper runs pending UI work left after the list update before the
        // button's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, add.getVisibility());
    }
}
