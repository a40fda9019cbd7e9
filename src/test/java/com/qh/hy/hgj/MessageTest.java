/*
 * Checks that server messages reach the app's message list and are stored in its local NewsResult
 * table. One message exists before log-in and a second is added once the home screen is up. The
 * test then opens the list from the home screen's message icon, waits for the second body,
 * compares the first message's row with its expected layout, and counts the merchant's stored
 * rows.
 */
package com.qh.hy.hgj;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.ui.login.bean.NewsResult;
import com.qh.hy.hgj.ui.login.bean.NewsResultDao;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.hgj.ui.main.MessageActivity;
import com.qh.hy.server.ServerState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message list (MessageActivity), opened from the home screen; logs in with LoginTest's helpers. */
public class MessageTest extends AppTest {

    @Test
    public void messagesOfTheServerAreKeptInTheAppAndListed() {
        ServerState.Merchant m = LoginTest.newMerchant();
        ServerState.Message first = server.state().addMessage(m.custId, "您的商户已开通，欢迎使用。");
        MainActivity main = LoginTest.logInToMain(m);
        // a message that comes after the home screen opened: the list asks the server itself
        ServerState.Message second = server.state().addMessage(m.custId, "今日收款已结算到尾号0077的银行卡。");

        // The double-tap guard is reset so that the click on the icon is not dropped as a repeat
        // of an earlier tap.
        DoubleClickedUtils.clearViewOnClickedTimes();
        main.findViewById(R.id.iv_message).performClick();
        MessageActivity messages = (MessageActivity) follow(main);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for the later message's body to appear
        // before reading the rows.
        waitFor("two messages", () -> text(list).contains(second.body));

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)).trim());
        assertEquals(2, rows.size());
        // The eight-character date is split as 4-2-2 with dashes, so a value 12345678 would show
        // as 1234-56-78; the time keeps its first four characters as HH:MM.
        String day = first.date.substring(0, 4) + "-" + first.date.substring(4, 6) + "-" + first.date.substring(6);
        assertTrue(rows.toString(), rows.contains(day + "\n" + first.time.substring(0, 2) + ":" + first.time.substring(2, 4) + "\n" + first.body));

        NewsResultDao dao = App.getInstance().getDaoSession().getNewsResultDao();
        // Only this merchant's rows are counted, so the 2 covers the pre-login message and the one
        // fetched later.
        List<NewsResult> kept = dao.queryBuilder().where(NewsResultDao.Properties.CUSTID.eq(m.custId)).list();
        assertEquals(2, kept.size());
        // The stored sequence id is a string, so the server's numeric seqId is compared through
        // String.valueOf.
        assertTrue(kept.stream().anyMatch(n -> n.getMSGBODY().equals(second.body) && n.getMSGSEQID().equals(String.valueOf(second.seqId))));
    }
}
