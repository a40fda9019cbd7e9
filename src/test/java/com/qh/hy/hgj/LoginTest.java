/*
 * Tests of login. They cover the first log-in of a day, with its sign-in and batch, the session
 * kept in the cookie prefs and UserHelper, and auto-login on the next start. They also cover a
 * password the app rejects itself, a wrong password answered by the server, and a timed-out
 * session sending the user back to the login screen. newMerchant, logIn, logInToMain and
 * cookieSession are static so other tests can log in the same way. logInToMain returns only once
 * the main screen has shown yesterday's takings.
 */
package com.qh.hy.hgj;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.PreUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.LoginActivity;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.hgj.ui.main.MessageActivity;
import com.qh.hy.server.ServerState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Added to the clock so two merchants made in the same microsecond still get different phones.
     */
    private static int seq;

    /** A merchant of its own (login name = its admin's phone) with an admin operator, password abc123. */
    static ServerState.Merchant newMerchant() {
        // nanoTime / 1000 is microseconds; mod 10^8 keeps eight digits, so "137" plus them gives
        // an eleven-digit number.
        String phone = String.format("137%08d", (System.nanoTime() / 1000 + seq++) % 100000000L);
        ServerState.Merchant m = server.state().addMerchant(phone, "登录测试商户", "登录测试");
        server.state().addOperator(m, "admin", "王店长", "abc123", phone, "11010519491231002X", "1000");
        return m;
    }

    /** Types the merchant and password on the login screen and taps 登录. */
    static void logIn(LoginActivity login, String busrId, String password) {
        ((TextView) login.findViewById(R.id.edt_phone)).setText(busrId);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        // Clears the app's double-click record so a second logIn right after the first is not
        // dropped as a double tap.
        DoubleClickedUtils.clearViewOnClickedTimes();
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs the merchant in through the login screen and returns the main screen it opens. */
    static MainActivity logInToMain(ServerState.Merchant m) {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, m.busrId, "abc123");
        Activity main = follow(login);
        assertTrue(main instanceof MainActivity);
        TextView yesterday = main.findViewById(R.id.tv_yestdayMoney);
        // Yesterday's total filled in shows that the main screen's data call has been answered.
        waitFor("the main screen's takings", () -> yesterday.getText().length() > 0);
        return (MainActivity) main;
    }

    static String cookieSession() {
        // The session id from the app's cookie prefs, or "" when none is stored.
        return PreUtil.getPre("Cookies_Prefs").getString("MTPSESSIONID", "");
    }

    @Test
    public void firstLoginOfDaySignsInStoresSessionAndLogsInByItselfNextTime() {
        ServerState.Merchant m = newMerchant();
        // A login name with letters; the test later expects the name field to have the text input
        // class.
        m.busrId = "lichaye_" + m.busrId.substring(3);   // a login name, as registration gives when the phone is taken
        ServerState.Operator admin = m.operator("admin");
        // An order today so the main screen's takings show 66.60.
        server.state().addOrder(m.custId, admin.operSeqId, "POS", "S", ServerState.today(), "66.60");

        MainActivity main = logInToMain(m);

        // the first log-in of the day went through the operator sign-in, which opened a batch
        assertEquals(ServerState.today(), admin.signDate);
        // The sign-in opened the first batch.
        assertEquals("000001", admin.signBatchId);
        String session = cookieSession();
        assertNotNull(server.state().session(session));
        assertEquals(m.custId, server.state().session(session).custId);
        assertEquals(session, UserHelper.getSessionID());
        assertEquals(m.custId, UserHelper.getCustId());
        assertTrue(UserHelper.isAUTOLOGIN());
        // the main screen's session call (today's takings) was answered with the stored cookie
        TextView today = main.findViewById(R.id.tv_todayMoney);
        waitFor("today's takings", () -> "66.60".contentEquals(today.getText()));

        // next start: the login screen logs in by itself, already signed in today (no new batch)
        LoginActivity again = start(LoginActivity.class);
        assertEquals(m.busrId, text(again.findViewById(R.id.edt_phone)).trim());
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so flags don't affect the
        // compare.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) again.findViewById(R.id.edt_phone)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue(follow(again) instanceof MainActivity);
        // Still 000001: auto-login on the same day didn't sign in again.
        assertEquals("000001", admin.signBatchId);
        // Auto-login got a new session rather than reusing the stored one.
        assertNotEquals(session, cookieSession());
        assertNotNull(server.state().session(cookieSession()));
    }

    @Test
    public void badPasswordSendsNothingAndWrongPasswordShowsTheServersMessage() {
        ServerState.Merchant m = newMerchant();
        LoginActivity login = start(LoginActivity.class);

        // "ab!12" is five characters and has a '!', so the app's own check refuses it.
        logIn(login, m.busrId, "ab!12");
        idleFor(1);
        assertEquals("6-20位的数字或字母", ShadowToast.getTextOfLatestToast());
        // No saved login name and no dialog: the bad password stopped before any request.
        assertEquals("", PreUtil.getString("LOGIN_NAME", ""));
        assertNull(dialog());

        logIn(login, m.busrId, "wrong123");
        waitFor("the server's message", () -> dialogText().contains("登录名或密码错误"));
        // The wrong password left no session, no auto-login, no new screen and no sign date.
        assertFalse(server.state().hasSession(m.custId, m.operator("admin").operSeqId));
        assertFalse(UserHelper.isAUTOLOGIN());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", m.operator("admin").signDate);
    }

    @Test
    public void sessionCallAnsweredWithTimeoutSendsTheUserBackToLogin() {
        ServerState.Merchant m = newMerchant();
        logInToMain(m);
        // the server forgets the session (as after its idle time)
        server.state().endSessions(m.custId, null);

        MessageActivity messages = start(MessageActivity.class);
        Intent[] next = new Intent[1];
        waitFor("the way back to login", () -> (next[0] = shadowOf(messages).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("会话超时，请重新登录", ShadowToast.getTextOfLatestToast());
        // The app goes back by an action string, not a class; resolveActivity checks that the
        // manifest maps this action to LoginActivity.
        assertEquals("com.qh.hy.user.ui.login.ActLogin", next[0].getAction());
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next[0], 0).activityInfo.name);
    }
}
