/*
 * Checks the keep-alive path. After login, the main screen's repeating 23-minute alarm must target
 * AutoLoginService, and running that service must replace this phone's session with a new one held
 * in both the cookie store and UserHelper. The old session goes, while a session a cashier of the
 * same merchant holds on another terminal stays. The terminal helper registers a device for the
 * merchant with a fresh cash terminal id and status "N".
 */
package com.qh.hy.hgj;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.qh.hy.hgj.alarm.AutoLoginService;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.server.ServerState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.qh.hy.hgj.LoginTest.cookieSession;
import static com.qh.hy.hgj.LoginTest.logInToMain;
import static com.qh.hy.hgj.LoginTest.newMerchant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class KeepAliveTest extends AppTest {

    @Test
    public void alarmStartsTheServiceThatLogsOutAndInAgainWithANewSession() throws Exception {
        ServerState.Merchant m = newMerchant();
        // the admin works at this phone's terminal; a cashier of the merchant is logged in at another
        m.operator("admin").terminal = terminal(m, "PHONE-A");
        ServerState.Operator cashier = server.state().addOperator(m, "cashier", "收银员", "abc123", "13900000000", "", "0100");
        cashier.terminal = terminal(m, "PHONE-B");
        // The cashier's session is made straight in the server state and tied to the other
        // terminal's ids, so it can be checked after the renewal.
        ServerState.Session other = server.state().newSession(m.custId, cashier.operSeqId);
        other.cashTermId = cashier.terminal.cashTermId;
        other.devSeqId = cashier.terminal.devSeqId;
        logInToMain(m);
        String old = cookieSession();
        assertNotNull(server.state().session(old));

        // the main screen set the 23-minute alarm that starts AutoLoginService
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (a.interval == 23 * 60 * 1000L) alarm = a;
        assertNotNull("no repeating alarm", alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AutoLoginService.class.getName(), intent.getComponent().getClassName());

        // the alarm goes off: the service logs out and logs in again
        alarm.operation.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AutoLoginService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started service, so the test builds it and hands it a start
        // command itself.
        Robolectric.buildService(AutoLoginService.class, started).create().startCommand(0, 1);
        // Done only when the cookie is non-empty, differs from the old one and matches the session
        // id that UserHelper holds.
        waitFor("a new session", () -> !cookieSession().isEmpty() && !cookieSession().equals(old)
                && cookieSession().equals(UserHelper.getSessionID()));

        String renewed = cookieSession();
        assertNull(server.state().session(old));
        assertEquals(m.custId, server.state().session(renewed).custId);
        // the renewal, which carries no cookie, ended this terminal's session only
        assertNotNull(server.state().session(other.id));
    }

    private static ServerState.Device terminal(ServerState.Merchant m, String devSn) {
        ServerState.Device d = server.state().addDevice(m.custId, devSn);
        d.cashTermId = server.state().newCashTermId();
        d.stat = "N";
        return d;
    }
}
