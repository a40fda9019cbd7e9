/*
 * Exercises the trading screens reached from TraddingActivity's menu. Orders are seeded in
 * server.state() with a payment type, a state code and a day relative to today, and the merchant
 * logs in. fromMenu then opens a screen whose list, totals or chart are compared with figures
 * worked out from those orders. The static helpers read the list adapter, turn the pickers of
 * YearMonthDayPickerDialog, reach the filter popup's content and pull the chart's data by
 * reflection.
 */
package com.qh.hy.hgj;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.qh.hy.hgj.event.QueryCashListEvent;
import com.qh.hy.hgj.net.NetResponseSecrty;
import com.qh.hy.hgj.ui.main.MainActivity;
import com.qh.hy.hgj.ui.trading.TraddingActivity;
import com.qh.hy.hgj.ui.trading.data.DailyTrans;
import com.qh.hy.hgj.ui.trading.order.OrderListActivity;
import com.qh.hy.hgj.ui.trading.order.TransDetailActivity;
import com.qh.hy.hgj.ui.trading.statistics.TransStatisticsActivity;
import com.qh.hy.hgj.widget.SelfChartView;
import com.qh.hy.server.ServerState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trading menu (TraddingActivity, which nothing in the app starts), the order and settlement lists
 * (OrderListActivity) with the order detail, and the transaction statistics.
 */
public class TradingTest extends AppTest {

    static String day(int daysAgo) {
        // Formats the day daysAgo before today with ServerState.DAY, the format the seeded orders
        // use, so day(0) is today and day(1) yesterday.
        return LocalDate.now().minusDays(daysAgo).format(ServerState.DAY);
    }

    /** Opens one of the trading menu's screens by its entry. */
    static Activity fromMenu(int entry) {
        // The menu is started afresh on each call, and follow returns the screen its entry
        // started.
        TraddingActivity menu = start(TraddingActivity.class);
        // Clearing DoubleClickedUtils' stored click times first keeps a click from an earlier step
        // from affecting this performClick.
        com.qh.hy.hgj.tools.DoubleClickedUtils.clearViewOnClickedTimes();
        menu.findViewById(entry).performClick();
        return follow(menu);
    }

    static BaseRecyclerAdapter<?> rows(Activity list) {
        return (BaseRecyclerAdapter<?>) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Turns the pickers of the showing YearMonthDayPickerDialog to this day and confirms. */
    static void pick(LocalDate d) {
        Dialog dlg = dialog();
        // Picker values are offsets: the year picker counts from 2015, and month and day are
        // zero-based, so 2024-03-05 turns the pickers to 9, 2 and 4.
        turn(dlg.findViewById(R.id.np_year), d.getYear() - 2015);
        turn(dlg.findViewById(R.id.np_month), d.getMonthValue() - 1);
        turn(dlg.findViewById(R.id.np_day), d.getDayOfMonth() - 1);
        dlg.findViewById(R.id.iv_picker_sure).performClick();
    }

    static void turn(NumberPicker np, int value) {
        int old = np.getValue();
        // NumberPicker.setValue does not notify the value-change listener, so the listener the
        // dialog registered is called by hand with the old and the new value.
        np.setValue(value);
        shadowOf(np).getOnValueChangeListener().onValueChange(np, old, value);
    }

    static View popup() {
        // The filter and date controls live in the application's latest PopupWindow, so its
        // content view is fetched anew on each call.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void orderListPagesByTenFiltersAndOpensTheDetail() {
        ServerState.Merchant m = LoginTest.newMerchant();
        String admin = m.operator("admin").operSeqId;
        // Eleven successful orders today with amounts 1.00 to 11.00: the odd ones are WECHAT
        // (1+3+5+7+9+11 = 36.00, six orders), the even ones ALIPAY (30.00), 66.00 in all.
        for (int i = 1; i <= 11; i++) server.state().addOrder(m.custId, admin, i % 2 == 0 ? "ALIPAY" : "WECHAT", "S", day(0), i + ".00");
        server.state().addOrder(m.custId, admin, "WECHAT", "S", day(40), "99.00");
        server.state().addOrder(m.custId, admin, "", "I", day(0), "5.00");
        ServerState.Order declined = server.state().addOrder(m.custId, admin, "ALIPAY", "F", day(0), "7.50");
        LoginTest.logInToMain(m);

        OrderListActivity list = (OrderListActivity) fromMenu(R.id.tv_order_query);
        // The first page holds ten rows; scrolling past its end loads the next page, bringing the
        // count to twelve.
        waitFor("the first page", () -> rows(list).getAdapterItemCount() == 10);
        assertEquals("成功交易共11笔", text(list.findViewById(R.id.tv_count)).trim());
        assertEquals("66.00元", text(list.findViewById(R.id.tv_totle_money)).trim());
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The declined order is the first row, the one opened below.
        assertEquals(declined.ordId, text(recycler.getChildAt(0).findViewById(R.id.tv_content)).trim());
        recycler.scrollBy(0, 10000);
        waitFor("the next page", () -> rows(list).getAdapterItemCount() == 12);

        // Scrolling back and waiting for the row's view ensures a laid-out child exists before it
        // is clicked.
        recycler.scrollToPosition(0);
        waitFor("the top row", () -> recycler.getChildAt(0) != null && recycler.getChildAt(0).findViewById(R.id.tv_content) != null);
        recycler.getChildAt(0).performClick();
        Activity detail = follow(list);
        assertTrue(detail instanceof TransDetailActivity);
        assertEquals("7.50", text(detail.findViewById(R.id.tv_transMoney)).trim());
        assertEquals("失败", text(detail.findViewById(R.id.tv_transstate)).trim());
        assertEquals(declined.ordId, text(detail.findViewById(R.id.tv_order)).trim());

        // the filter: WeChat payments that succeeded
        list.findViewById(R.id.tv_rightButton).performClick();
        popup().findViewById(R.id.rb_type_wx).performClick();
        popup().findViewById(R.id.rb_state_succ).performClick();
        popup().findViewById(R.id.tv_confirm).performClick();
        // Six WeChat successes totalling 36.00 match the odd orders seeded above.
        waitFor("the WeChat payments", () -> rows(list).getAdapterItemCount() == 6);
        assertEquals("成功交易共6笔", text(list.findViewById(R.id.tv_count)).trim());
        assertEquals("36.00元", text(list.findViewById(R.id.tv_totle_money)).trim());
    }

    @Test
    public void dateRangeOfMoreThanThirtyDaysIsRefused() {
        ServerState.Merchant m = LoginTest.newMerchant();
        // The only order is 35 days old, outside today's list.
        server.state().addOrder(m.custId, m.operator("admin").operSeqId, "WECHAT", "S", day(35), "20.00");
        LoginTest.logInToMain(m);
        OrderListActivity list = (OrderListActivity) fromMenu(R.id.tv_order_query);
        // Waiting until no dialog is showing ensures the dialog checked below can only be the
        // refusal.
        waitFor("today's (empty) list", () -> text(list.findViewById(R.id.tv_count)).trim().equals("成功交易共0笔") && dialog() == null);

        list.findViewById(R.id.tv_rightButton).performClick();
        popup().findViewById(R.id.tv_startTime).performClick();
        // A start 35 days before today spans more than 30 days, so confirming shows the refusal
        // and loads nothing: a second later the list is still empty, though the 35-day-old order
        // lies in that range.
        pick(LocalDate.now().minusDays(35));
        popup().findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialogText(), dialogText().contains("时间间隔不能大于30天！"));
        idleFor(1);
        assertEquals(0, rows(list).getAdapterItemCount());
    }

    @Test
    public void settlementListShowsYesterdaysTakingsLessFeesReachingTheCard() {
        ServerState.Merchant m = LoginTest.newMerchant();
        // A card number is set so the settlement row can show it masked to its first and last four
        // digits.
        m.cardId = "6222021234567890123";
        String admin = m.operator("admin").operSeqId;
        // Yesterday's successful orders sum to 150.00, and the failed 30.00 POS order does not
        // count. The single settlement is 150.00 less the 0.90 fee, which gives 149.10.
        server.state().addOrder(m.custId, admin, "WECHAT", "S", day(1), "100.00");
        server.state().addOrder(m.custId, admin, "POS", "S", day(1), "50.00");
        server.state().addOrder(m.custId, admin, "POS", "F", day(1), "30.00");
        LoginTest.logInToMain(m);

        Activity list = fromMenu(R.id.tv_cash_query);
        waitFor("the settlement", () -> rows(list).getAdapterItemCount() == 1);
        assertEquals("成功交易共1笔", text(list.findViewById(R.id.tv_count)).trim());
        assertEquals("149.10元", text(list.findViewById(R.id.tv_totle_money)).trim());
        View row = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("6222****0123", text(row.findViewById(R.id.tv_cash_cardNo)).trim());
        assertEquals("手续费：0.90", text(row.findViewById(R.id.tv_cash_fee)).trim());
        assertEquals("成功", text(row.findViewById(R.id.tv_cash_state)).trim());

        // a reply whose TOTALNUM and TOTALAMT are JSON null counts none, as the order list does
        QueryCashListEvent none = new QueryCashListEvent();
        // decodeResponse turns the raw JSON into the message the screen reads, and posting the
        // event on the default EventBus feeds it to the open list as if the server had replied.
        none.setMsg(NetResponseSecrty.decodeResponse("{\"RESP\":\"000\",\"TOTALNUM\":null,\"TOTALAMT\":null,\"CASHLOGLIST\":[]}"));
        EventBus.getDefault().post(none);
        idleFor(1);
        assertEquals("成功交易共0笔", text(list.findViewById(R.id.tv_count)).trim());
        // With null totals the count reads 0 and the amount 0元, and the earlier row is gone.
        assertEquals("0元", text(list.findViewById(R.id.tv_totle_money)).trim());
        assertEquals(0, rows(list).getAdapterItemCount());
    }

    @SuppressWarnings("unchecked")
    static List<DailyTrans> chart(Activity stats) {
        try {
            // The chart keeps its bars in the private field selfCharBeanList, read by reflection;
            // a missing field surfaces as an IllegalStateException instead of a checked exception.
            Field f = SelfChartView.class.getDeclaredField("selfCharBeanList");
            f.setAccessible(true);
            return (List<DailyTrans>) f.get(stats.findViewById(R.id.scv_container));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void statisticsChartFiveDaysOfTheServersTotalsAndRefuseAFutureDay() {
        ServerState.Merchant m = LoginTest.newMerchant();
        String admin = m.operator("admin").operSeqId;
        // Seeded days: 12.00 today, 8.00 and 2.50 three days ago, 9.00 six days ago. The five-day
        // chart ending today covers day(4) to day(0), so day(3) shows 2 orders and 10.50, and the
        // 9.00 falls outside.
        server.state().addOrder(m.custId, admin, "WECHAT", "S", day(0), "12.00");
        server.state().addOrder(m.custId, admin, "ALIPAY", "S", day(3), "8.00");
        server.state().addOrder(m.custId, admin, "POS", "S", day(3), "2.50");
        server.state().addOrder(m.custId, admin, "POS", "S", day(6), "9.00");
        MainActivity main = LoginTest.logInToMain(m);
        // Read before the statistics screen opens, for the comparison after the chart has loaded.
        String today = text(main.findViewById(R.id.tv_todayMoney));

        // the main screen, still registered below, gets this screen's replies too and must keep its own
        TransStatisticsActivity stats = (TransStatisticsActivity) fromMenu(R.id.tv_statistics);
        waitFor("the chart", () -> chart(stats).size() == 5);
        List<String> bars = new ArrayList<>();
        for (DailyTrans d : chart(stats)) bars.add(d.getTRANSDATE() + " " + d.getTOTALCNT() + " " + d.getTOTALAMT());
        assertEquals(List.of(day(4) + " 0 0.00", day(3) + " 2 10.50", day(2) + " 0 0.00", day(1) + " 0 0.00", day(0) + " 1 12.00"), bars);
        assertEquals(today, text(main.findViewById(R.id.tv_todayMoney)));

        stats.findViewById(R.id.ll_choose_date).performClick();
        pick(LocalDate.now().minusDays(3));
        // Ending the chart three days ago shifts it to day(7) through day(3), so index 1 is day(6)
        // and shows the 9.00 order.
        waitFor("the chart up to three days ago", () -> chart(stats).size() == 5 && chart(stats).get(4).getTRANSDATE().equals(day(3)));
        assertEquals("9.00", chart(stats).get(1).getTOTALAMT());

        stats.findViewById(R.id.ll_choose_date).performClick();
        // Tomorrow is refused, and the date label keeps the last accepted day in the y年M月d日
        // pattern.
        pick(LocalDate.now().plusDays(1));
        assertTrue(dialogText(), dialogText().contains("所选日期不能晚于今天"));
        assertEquals(LocalDate.now().minusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("y年M月d日")), text(stats.findViewById(R.id.tv_choose_date)).trim());
    }
}
