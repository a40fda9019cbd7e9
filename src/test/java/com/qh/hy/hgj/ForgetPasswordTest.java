/*
 * Runs the forgot-password flow from the login screen against the test server. Two merchants share
 * one phone and ID number, so the app lists both. The test reads the SMS code back from the server
 * state, picks the second merchant and sets a new password. It then checks that only that
 * merchant's operator changed and that the login screen it returns to refuses the old password and
 * accepts the new one. The small helpers act on views by id, and each tap first waits out the
 * app's double-tap guard.
 */
package com.qh.hy.hgj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qh.hy.hgj.ui.login.ForgetPasswordAct;
import com.qh.hy.hgj.ui.login.LoginActivity;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.server.ServerState.Merchant;
import com.qh.hy.server.ServerState.Operator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: a forgotten password is reset in three steps and the new one logs in. */
public class ForgetPasswordTest extends AppTest {

    /**
     * Counter for unique phone numbers. It is seeded from the clock mod 10^8, so each run starts
     * at a different eight-digit tail, and within a run it only grows.
     */
    private static long next = System.currentTimeMillis() % 100000000L;

    private static String uniquePhone() {
        // Gives "147" plus eight zero-padded digits, e.g. next = 1234 gives 14700001234. The
        // second mod keeps the tail at eight digits once next passes 99999999.
        return "147" + String.format("%08d", next++ % 100000000L);
    }

    /** Taps like a user: after the app's double-tap guard (500 ms) has passed. */
    private static void tap(Activity a, int id) {
        try {
            // 550 ms is just over the 500 ms guard, so no two taps in a row are dropped as a
            // double tap. Each tap therefore costs over half a second.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void resetsThePasswordOfTheChosenMerchantAndLogsInWithIt() {
        // The same phone and ID number go to both operators, so the reset has to ask which
        // merchant is meant.
        String phone = uniquePhone(), cert = "11010519491231002X";
        // Both login names come from the phone's last eight digits with different prefixes, so
        // they differ from each other and from other runs.
        Merchant shop = server.state().addMerchant("fa" + phone.substring(3), "店一", "店一");
        Merchant other = server.state().addMerchant("fb" + phone.substring(3), "店二", "店二");
        server.state().addOperator(shop, "admin", "王一", "old111", phone, cert, "1000");
        Operator admin = server.state().addOperator(other, "admin", "王二", "old222", phone, cert, "1000");

        ActivityController<LoginActivity> firstLogin = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = firstLogin.get();
        tap(login, R.id.tv_forget);
        ForgetPasswordAct forget = (ForgetPasswordAct) follow(login);

        // step 1: the SMS code, then the code is checked
        type(forget, R.id.et_phone_num, phone);
        tap(forget, R.id.btn_sendsms);
        // Waiting for the sent-code toast means the server has issued the code before authCode
        // reads it back.
        waitFor("the SMS code", () -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(forget, R.id.et_confirmNum, server.state().authCode(phone, "GETPIN"));
        tap(forget, R.id.btn_forget_next);

        // step 2: both merchants of the phone are offered
        waitFor("the merchant list", () -> forget.findViewById(R.id.rv_show_merinfo) != null
                && ((RecyclerView) forget.findViewById(R.id.rv_show_merinfo)).getChildCount() == 2);
        RecyclerView list = forget.findViewById(R.id.rv_show_merinfo);
        String listed = text(list);
        // The whole list text is the failure message, so a failed assert shows what was listed.
        assertTrue(listed, listed.contains(shop.busrId) && listed.contains(other.busrId) && listed.contains(phone));
        // The row order isn't relied on: the row whose text holds other's login name is taken,
        // index 0 if the first row has it, else 1.
        View second = list.getChildAt(text(list.getChildAt(0)).contains(other.busrId) ? 0 : 1);
        second.performClick();

        // step 3: ID number and the new password twice
        waitFor("the reset step", () -> forget.findViewById(R.id.tv_userName) != null);
        assertEquals(other.busrId, shown(forget, R.id.tv_userName));
        assertEquals(phone, shown(forget, R.id.tv_phoneNum));
        // Lower case turns the ID number's trailing X into x, so the app is expected to accept it
        // in either case.
        type(forget, R.id.et_idCardNo, cert.toLowerCase());
        type(forget, R.id.et_loginPassword, "new333");
        type(forget, R.id.et_confirm_pwd, "new333");
        tap(forget, R.id.btn_forget_next);
        waitFor("the reset confirmation", () -> dialogText().contains("登录密码重置成功"));
        // Only the chosen merchant's admin gets the new hash; the first merchant's operator keeps
        // old111's hash.
        assertEquals(server.state().pwdHash("new333"), admin.pwdHash);
        assertEquals(server.state().pwdHash("old111"), shop.operators.get(0).pwdHash);
        tapInDialog("确定");

        // the login screen, with the merchant filled in: the old password is refused, the new one logs in
        Activity relogin = follow(forget);
        assertTrue(relogin instanceof LoginActivity);
        // Destroys the first login screen by hand, as the comment says the new task would.
        firstLogin.destroy();   // the new task clears the old one
        assertEquals(other.busrId, shown(relogin, R.id.edt_phone));
        type(relogin, R.id.edt_password, "old222");
        tap(relogin, R.id.btn_login);
        waitFor("the refusal", () -> dialogText().contains("登录名或密码错误"));
        // Dismisses the refusal so it does not stay over the screen for the second attempt.
        dialog().dismiss();
        type(relogin, R.id.edt_password, "new333");
        tap(relogin, R.id.btn_login);
        // One-element array so the lambda can hand the started intent out.
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = shadowOf(relogin).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The new login left a server session for the chosen merchant's admin.
        assertTrue(server.state().hasSession(other.custId, admin.operSeqId));
    }
}
