/*
 * Checks the revenue books screens against entries placed straight on the test server. Each test
 * creates a merchant, adds entries with a day, a mode ("1" for income, "0" for expense), a
 * category id and an amount, logs in, and opens a screen. It then compares the screen's totals,
 * chart points or flow rows with values worked out from those entries. Touch input for the
 * calendar and for loading more is made from computed coordinates, and a chart's private point
 * list is read by reflection. Editing or deleting an entry leaves the old server entry with mode
 * "3", and the tests check both the server and the screens.
 */
package com.qh.hy.hgj;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qh.hy.hgj.ui.revenueBooks.ActBooksRecord;
import com.qh.hy.hgj.ui.revenueBooks.ActChart;
import com.qh.hy.hgj.ui.revenueBooks.ActDatePick;
import com.qh.hy.hgj.ui.revenueBooks.ActRevenueBooks;
import com.qh.hy.hgj.ui.revenueBooks.ActTransactionFlow;
import com.qh.hy.hgj.ui.revenueBooks.bean.ChartValueBean;
import com.qh.hy.hgj.widget.BooksChartView;
import com.qh.hy.hgj.widget.datepick.DayPickerView;
import com.qh.hy.server.BooksPaths;
import com.qh.hy.server.ServerState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The revenue books: overview (ActRevenueBooks), chart over a picked range (ActChart, ActDatePick), the
 * flow list (ActTransactionFlow) and adding, editing and deleting an entry (ActBooksRecord).
 */
public class RevenueBooksTest extends AppTest {

    static String day(LocalDate d) {
        // The day strings use the server's own DAY format, so they compare equal to the transDate
        // of the server's entries.
        return d.format(ServerState.DAY);
    }

    /**
     * Adds the entries of one mode dated from the given day through today, comparing the day
     * strings as text, which relies on DAY text sorting in date order. In the overview test,
     * today's income is "100.00", and the entry from 40 days ago never counts.
     */
    static String sum(List<BooksPaths.Entry> es, String mode, LocalDate from) {
        double s = 0;
        for (BooksPaths.Entry e : es)
            if (e.transMode.equals(mode) && e.transDate.compareTo(day(from)) >= 0 && e.transDate.compareTo(day(LocalDate.now())) <= 0)
                s += e.amt.doubleValue();
        // Two decimals, matching the screen's amount text.
        return String.format("%.2f", s);
    }

    static String shown(Activity a, int id) {
        return text(a.findViewById(id)).trim();
    }

    @Test
    public void overviewShowsTodaysThisWeeksAndThisMonthsIncomeAndExpense() {
        ServerState.Merchant m = LoginTest.newMerchant();
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY), first = today.withDayOfMonth(1);
        List<BooksPaths.Entry> es = new ArrayList<>();
        es.add(server.books.addEntry(m.custId, day(today), "1", "S01", "100.00"));
        es.add(server.books.addEntry(m.custId, day(today), "0", "Z01", "30.00"));
        es.add(server.books.addEntry(m.custId, day(monday), "1", "S02", "7.00"));
        es.add(server.books.addEntry(m.custId, day(first), "0", "Z02", "1500.00"));
        es.add(server.books.addEntry(m.custId, day(today.minusDays(40)), "1", "S01", "999.00"));
        LoginTest.logInToMain(m);

        ActRevenueBooks books = start(ActRevenueBooks.class);
        // The month income field is filled asynchronously, so the test waits until it is not
        // empty.
        waitFor("this month's totals", () -> !shown(books, R.id.tv_month_trans_in).isEmpty());
        assertEquals(sum(es, "1", today), shown(books, R.id.tv_today_trans_in));
        assertEquals(sum(es, "0", today), shown(books, R.id.tv_today_trans_out));
        // Week income is 100 + 7 = "107.00", since the Monday entry falls between Monday and today
        // even when today is Monday.
        assertEquals(sum(es, "1", monday), shown(books, R.id.tv_week_trans_in));
        assertEquals(sum(es, "0", monday), shown(books, R.id.tv_week_trans_out));
        assertEquals(sum(es, "1", first), shown(books, R.id.tv_month_trans_in));
        assertEquals(sum(es, "0", first), shown(books, R.id.tv_month_trans_out));
    }

    /** Taps a day in the month view of the date picker that shows its month. */
    static void tapDay(DayPickerView picker, LocalDate d) {
        // The last child of the picker is taken as the month that holds the day.
        View month = picker.getChildAt(picker.getChildCount() - 1);
        float density = month.getResources().getDisplayMetrics().density;
        // Day 1's weekday (Monday 1 … Sunday 7) mod 7 puts Sunday in column 0; adding day - 1
        // gives the cell, so in a month starting on Wednesday day 10 is cell 12: column 5, row 1.
        int cell = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1;
        // x is the centre of the column; y is 72 dp plus 44 dp per row to the row's centre, scaled
        // by density, so row 1 lies at 138 dp.
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f), y = density * (44 + 28 + 44 * (cell / 7 + 0.5f));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at that point is dispatched, with no preceding down event.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @SuppressWarnings("unchecked")
    static List<ChartValueBean> points(Activity chart, int id) throws Exception {
        // mValues is private in BooksChartView, so it is made accessible before reading.
        Field f = BooksChartView.class.getDeclaredField("mValues");
        f.setAccessible(true);
        return (List<ChartValueBean>) f.get(chart.findViewById(id));
    }

    @Test
    public void chartShowsTheDailyIncomeAndExpenseOfAPickedRange() throws Exception {
        ServerState.Merchant m = LoginTest.newMerchant();
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        server.books.addEntry(m.custId, day(first), "1", "S01", "40.00");
        server.books.addEntry(m.custId, day(today), "0", "Z03", "12.30");
        LoginTest.logInToMain(m);

        ActChart chart = start(ActChart.class);
        chart.findViewById(R.id.ll_date_pick).performClick();
        ActDatePick pick = (ActDatePick) follow(chart);
        DayPickerView picker = pick.findViewById(R.id.pickerView);
        // tapDay divides the month view's width, so the test waits until the month is laid out
        // with a non-zero width.
        waitFor("this month's calendar", () -> picker.getChildCount() > 0 && picker.getChildAt(picker.getChildCount() - 1).getWidth() > 0);
        tapDay(picker, first);
        tapDay(picker, today);
        // Tapping the first day and then today must bring up a dialog naming the start and end of
        // the range.
        assertTrue(dialogText(), dialogText().contains("开始日期" + first + "\n结束日期" + today));
        tapInDialog("确定");
        ActChart picked = (ActChart) follow(pick);

        waitFor("the totals", () -> "40.00".equals(shown(picked, R.id.tv_trans_in_amt)));
        assertEquals("12.30", shown(picked, R.id.tv_trans_out_amt));
        List<ChartValueBean> in = points(picked, R.id.trans_in_books_chart_view), out = points(picked, R.id.trans_out_books_chart_view);
        // There is one income point per day of the range, so the count equals today's day of
        // month, starting with the 40.00 on day 1.
        assertEquals(today.getDayOfMonth(), in.size());
        assertEquals("40.00", in.get(0).getTRANSAMT());
        // The last expense point is today's 12.30.
        assertEquals("12.30", out.get(out.size() - 1).getTRANSAMT());
    }

    static ActTransactionFlow flow() {
        ActTransactionFlow flow = start(ActTransactionFlow.class);
        return flow;
    }

    static int rows(ActTransactionFlow flow) {
        // The count comes from the adapter rather than from the laid-out children, so rows off
        // screen count as well.
        return ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter<?>) ((RecyclerView) flow.findViewById(R.id.recyclerView)).getAdapter()).getAdapterItemCount();
    }

    /** Drags the list up past its end and lets go, as to load more. */
    static void pullUp(View refresh) {
        // The drag runs from 90% of the view's height up to 10% over 30 ms and is then released.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f, h = refresh.getHeight();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.9f, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, h * 0.7f, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, h * 0.1f, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, h * 0.1f, 0));
    }

    @Test
    public void flowListsAllIncomesOrExpensesAndLoadsMoreUntilTheEnd() {
        ServerState.Merchant m = LoginTest.newMerchant();
        String today = day(LocalDate.now());
        // Nine incomes of 1.00 to 9.00 sum to 45.00 and three expenses of 100.00 to 300.00, 12
        // entries in all: a first page of 10 and then 2 more.
        for (int i = 1; i <= 9; i++) server.books.addEntry(m.custId, today, "1", "S01", i + ".00");
        for (int i = 1; i <= 3; i++) server.books.addEntry(m.custId, today, "0", "Z04", "100.00");
        LoginTest.logInToMain(m);

        ActTransactionFlow flow = flow();
        waitFor("the first page", () -> rows(flow) == 10);
        assertEquals("45.00", shown(flow, R.id.tv_trans_in_amt));
        assertEquals("300.00", shown(flow, R.id.tv_trans_out_amt));
        RecyclerView list = flow.findViewById(R.id.recyclerView);
        // The list is scrolled to its end first, so the pull that follows counts as a request to
        // load more.
        list.scrollBy(0, 10000);
        pullUp(flow.findViewById(R.id.xrefresh_view));
        waitFor("the second page", () -> rows(flow) == 12);
        // all twelve shown: pulling again asks for nothing more
        list.scrollBy(0, 10000);
        pullUp(flow.findViewById(R.id.xrefresh_view));
        idleFor(1);
        // A pull with all 12 shown only shows the no-more-data toast, and the count stays 12.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(flow));

        // Switching to expenses leaves only the three expense rows.
        flow.findViewById(R.id.rb_trans_out_mode).performClick();
        waitFor("the expenses", () -> rows(flow) == 3);
        list.scrollToPosition(0);
        waitFor("the first expense", () -> list.getChildAt(0) != null);
        assertEquals("支出(元)", text(list.getChildAt(0).findViewById(R.id.tv_trans_mode)).trim());
    }

    /** Picks the category of this name in the showing ObjectPickerDialog. */
    static void pickCategory(String name) {
        Dialog d = dialog();
        NumberPicker np = d.findViewById(R.id.np_value);
        String[] names = np.getDisplayedValues();
        // The picker is moved to the matching index with TradingTest.turn, then the confirm icon
        // is tapped.
        for (int i = 0; i < names.length; i++) if (names[i].equals(name)) TradingTest.turn(np, i);
        d.findViewById(R.id.iv_picker_sure).performClick();
    }

    @Test
    public void newExpenseWithAPhotoIsSavedAndShowsInTheTotalsAndTheFlow() throws Exception {
        ServerState.Merchant m = LoginTest.newMerchant();
        LoginTest.logInToMain(m);
        ActRevenueBooks books = start(ActRevenueBooks.class);
        waitFor("this month's totals", () -> !shown(books, R.id.tv_month_trans_out).isEmpty());
        books.findViewById(R.id.iv_record).performClick();
        ActBooksRecord record = (ActBooksRecord) follow(books);

        record.findViewById(R.id.rb_trans_out).performClick();
        ((TextView) record.findViewById(R.id.et_trans_amt)).setText("88.50");
        record.findViewById(R.id.ll_category).performClick();
        waitFor("the expense categories", () -> dialog() != null && dialog().findViewById(R.id.np_value) != null);
        // The expense category picked here must be saved as modeId Z03, as the server checks below
        // show.
        pickCategory("水电");
        ((TextView) record.findViewById(R.id.et_order_id)).setText("20261201000001");
        ((TextView) record.findViewById(R.id.et_remark)).setText("十二月电费");
        record.findViewById(R.id.iv_take_photo).performClick();
        tapInDialog("拍照");
        // The photo is supplied through HostCamera, so the saved entry's picture file must be
        // non-empty.
        HostCamera.showCode("电费单");
        HostCamera.takePhoto(record);
        record.findViewById(R.id.btn_save).performClick();
        waitFor("the saved tip", () -> dialogText().contains("操作成功"));

        // The newest server entry is the one just saved.
        BooksPaths.Entry e = server.books.entries.get(server.books.entries.size() - 1);
        assertEquals(m.custId, e.custId);
        assertEquals("0", e.transMode);
        assertEquals("Z03", e.modeId);
        assertEquals("88.50", e.amt.toPlainString());
        assertEquals(day(LocalDate.now()), e.transDate);
        assertEquals("20261201000001", e.ordId);
        assertEquals("十二月电费", e.remark);
        assertTrue(server.state().files.get(e.picture).length > 0);

        ActRevenueBooks again = start(ActRevenueBooks.class);
        // Opening the overview again must show the 88.50 as today's expense, and the flow must
        // then hold one row.
        waitFor("today's expense", () -> "88.50".equals(shown(again, R.id.tv_today_trans_out)));
        ActTransactionFlow flow = flow();
        waitFor("the entry in the flow", () -> rows(flow) == 1);
    }

    @Test
    public void editReversesTheEntryWhichIsThenReadOnlyAndDeleteReversesTheNewOne() {
        ServerState.Merchant m = LoginTest.newMerchant();
        BooksPaths.Entry e = server.books.addEntry(m.custId, day(LocalDate.now()), "1", "S01", "60.00");
        // The entry gets a picture name and a small non-empty file on the server, so the edit
        // screen has a picture to download.
        e.picture = "receipt_" + e.seqId + ".jpg";
        server.state().files.put(e.picture, new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        LoginTest.logInToMain(m);

        ActTransactionFlow flow = flow();
        RecyclerView list = flow.findViewById(R.id.recyclerView);
        waitFor("the entry", () -> list.getChildAt(0) != null);
        list.getChildAt(0).performClick();
        ActBooksRecord edit = (ActBooksRecord) follow(flow);
        assertEquals("60.00", shown(edit, R.id.et_trans_amt));
        assertEquals("营业收入", shown(edit, R.id.tv_category));
        // its picture is downloaded before it can be opened
        waitFor("the picture", () -> edit.findViewById(R.id.iv_take_photo).isEnabled());
        ((TextView) edit.findViewById(R.id.et_trans_amt)).setText("65.00");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor("the saved tip", () -> dialogText().contains("操作成功"));
        // Saving an edit changes the old entry's mode to "3" and adds a new income entry with the
        // new amount and a picture.
        assertEquals("3", e.transMode);
        BooksPaths.Entry now = server.books.entries.get(server.books.entries.size() - 1);
        assertEquals("1", now.transMode);
        assertEquals("65.00", now.amt.toPlainString());
        assertTrue(server.state().files.get(now.picture).length > 0);

        // the reversed entry opens read-only
        ActTransactionFlow again = flow();
        RecyclerView rows = again.findViewById(R.id.recyclerView);
        // The test waits for both adapter items and both laid-out children, as it clicks children
        // by position.
        waitFor("both entries", () -> rows(again) == 2 && rows.getChildCount() == 2);
        // The second row is the reversed original; it opens with a toast and a hidden save button.
        rows.getChildAt(1).performClick();
        ActBooksRecord reversed = (ActBooksRecord) follow(again);
        assertEquals("冲正记录不能修改", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, reversed.findViewById(R.id.btn_save).getVisibility());

        rows.getChildAt(0).performClick();
        ActBooksRecord current = (ActBooksRecord) follow(again);
        // Deleting the current entry also sets its mode to "3" and its update note to the deleted
        // text.
        current.findViewById(R.id.btn_delete).performClick();
        waitFor("the deleted tip", () -> dialogText().contains("操作成功"));
        assertEquals("3", now.transMode);
        assertEquals("已删除", now.updateDesc);
    }
}
