// Local replacement for the merchant server (part of MerchantServer), which can't be had here: the
// revenue books. A merchant's entries of income (TRANSMODE 1) and expense (0) in categories of the
// server's own list, with an optional picture; an edit or a deletion reverses the entry (3 or 2, then
// read-only and out of the totals) and an edit adds its new version.
package com.qh.hy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.qh.hy.server.MerchantServer.Call;

import static com.qh.hy.server.MerchantServer.E_NOTFOUND;
import static com.qh.hy.server.MerchantServer.E_PARAM;
import static com.qh.hy.server.MerchantServer.E_STATE;
import static com.qh.hy.server.MerchantServer.fail;
import static com.qh.hy.server.MerchantServer.opt;
import static com.qh.hy.server.MerchantServer.req;

public class BooksPaths {

    /** A category: transMode 1 = income, 0 = expense. */
    public static class Mode {
        public String modeId, name, transMode, itemNo;
    }

    public static class Entry {
        public String seqId, custId, transDate, transMode, modeId, ordId, remark, updateDesc = "", picture = "";
        public BigDecimal amt;
    }

    final MerchantServer server;
    public final List<Mode> modes = new ArrayList<>();
    public final List<Entry> entries = new ArrayList<>();
    private int nextEntry = 1;

    BooksPaths(MerchantServer s) {
        server = s;
        String[][] seed = {{"S01", "营业收入", "1"}, {"S02", "其他收入", "1"}, {"Z01", "进货", "0"}, {"Z02", "房租", "0"},
                {"Z03", "水电", "0"}, {"Z04", "工资", "0"}, {"Z05", "其他支出", "0"}};
        for (String[] x : seed) {
            Mode m = new Mode();
            m.modeId = x[0];
            m.name = x[1];
            m.transMode = x[2];
            m.itemNo = x[0].substring(1);
            modes.add(m);
        }
    }

    public static BooksPaths install(MerchantServer s) {
        BooksPaths p = new BooksPaths(s);
        s.route("/mps/cloud/queryModeByItem.do", false, p::categories);
        s.route("/mps/cloud/collectRevenueAcctLog.do", true, p::totals);
        s.route("/mps/cloud/queryRevenueAcctLog.do", true, p::flow);
        s.route("/mps/cloud/inputRevenueAcctLog.do", true, p::input);
        return p;
    }

    /** Adds an entry: transMode 1 income (modeId of an income category) or 0 expense; amount in yuan. */
    public synchronized Entry addEntry(String custId, String transDate, String transMode, String modeId, String amount) {
        Entry e = new Entry();
        e.seqId = String.valueOf(nextEntry++);
        e.custId = custId;
        e.transDate = transDate;
        e.transMode = transMode;
        e.modeId = modeId;
        e.amt = new BigDecimal(amount).setScale(2);
        e.ordId = "";
        e.remark = "";
        entries.add(e);
        return e;
    }

    static JSONObject ok(Call c) {
        JSONObject r = MerchantServer.ok(c);
        r.put("RESPCODE", MerchantServer.OK);
        return r;
    }

    /** The direction of a TRANSMODE: a reversed expense (2) is an expense, a reversed income (3) an income. */
    static String direction(String transMode) {
        return "1".equals(transMode) || "3".equals(transMode) ? "1" : "0";
    }

    Mode mode(String modeId, String direction) {
        for (Mode m : modes) if (m.modeId.equals(modeId) && m.transMode.equals(direction)) return m;
        throw fail(E_PARAM, "分类不存在");
    }

    /** The session merchant's entries dated BEGINDATE..ENDDATE. */
    List<Entry> inRange(Call c) {
        List<LocalDate> days = OrderPaths.days(req(c.json, "BEGINDATE"), req(c.json, "ENDDATE"));
        String from = days.get(0).format(ServerState.DAY), to = days.get(days.size() - 1).format(ServerState.DAY);
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries)
            if (e.custId.equals(c.session.custId) && e.transDate.compareTo(from) >= 0 && e.transDate.compareTo(to) <= 0) list.add(e);
        return list;
    }

    static BigDecimal sum(List<Entry> list, String transMode) {
        BigDecimal s = BigDecimal.ZERO;
        for (Entry e : list) if (e.transMode.equals(transMode)) s = s.add(e.amt);
        return s;
    }

    /** /mps/cloud/queryModeByItem.do: the categories of TRANSMODE's direction. */
    JSONObject categories(Call c) {
        String direction = direction(req(c.json, "TRANSMODE"));
        JSONArray list = new JSONArray();
        for (Mode m : modes) {
            if (!m.transMode.equals(direction)) continue;
            JSONObject i = new JSONObject(true);
            i.put("MODEID", m.modeId);
            i.put("MODENAME", m.name);
            i.put("TRANSMODE", m.transMode);
            i.put("ITEMNO", m.itemNo);
            list.add(i);
        }
        JSONObject r = ok(c);
        r.put("MODELIST", list);
        return r;
    }

    /** /mps/cloud/collectRevenueAcctLog.do: income and expense totals of the range, per day with ISNEEDDETAIL Y. */
    JSONObject totals(Call c) {
        List<Entry> list = inRange(c);
        JSONObject r = ok(c);
        r.put("SRTOTALAMT", OrderPaths.money(sum(list, "1")));
        r.put("ZCTOTALAMT", OrderPaths.money(sum(list, "0")));
        if ("Y".equals(opt(c.json, "ISNEEDDETAIL"))) {
            JSONArray days = new JSONArray();
            for (LocalDate d : OrderPaths.days(req(c.json, "BEGINDATE"), req(c.json, "ENDDATE"))) {
                List<Entry> day = new ArrayList<>();
                for (Entry e : list) if (e.transDate.equals(d.format(ServerState.DAY))) day.add(e);
                JSONObject i = new JSONObject(true);
                i.put("TRANSDATE", d.format(ServerState.DAY));
                i.put("SRTRANSAMT", OrderPaths.money(sum(day, "1")));
                i.put("ZCTRANSAMT", OrderPaths.money(sum(day, "0")));
                days.add(i);
            }
            r.put("COLLREVENLIST", days);
        }
        return r;
    }

    /** /mps/cloud/queryRevenueAcctLog.do: the entries of the range (TRANSMODE 1 incomes, 0 expenses, "" all), newest first, paged. */
    JSONObject flow(Call c) {
        List<Entry> list = inRange(c);
        String want = opt(c.json, "TRANSMODE");
        int in = 0, out = 0;
        List<Entry> found = new ArrayList<>();
        for (Entry e : list) {
            if ("1".equals(direction(e.transMode))) in++;
            else out++;
            if (want.isEmpty() || want.equals(direction(e.transMode))) found.add(e);
        }
        found.sort(Comparator.comparing((Entry e) -> e.transDate).thenComparing(e -> Integer.parseInt(e.seqId)).reversed());
        JSONArray rows = new JSONArray();
        for (Entry e : OrderPaths.page(found, c.json)) {
            Mode m = mode(e.modeId, direction(e.transMode));
            boolean income = "1".equals(m.transMode);
            JSONObject i = new JSONObject(true);
            i.put("TRANSDATE", e.transDate);
            i.put("TRANSSEQID", e.seqId);
            i.put("TRANSMODE", e.transMode);
            i.put("TRANSMODEDESC", new String[]{"支出", "收入", "冲正支出", "冲正收入"}[Integer.parseInt(e.transMode)]);
            i.put("ORDID", e.ordId);
            i.put("TRANSSOURCE", income ? e.modeId : "");
            i.put("TRANSTARGET", income ? "" : e.modeId);
            i.put("TRANSAMT", OrderPaths.money(e.amt));
            i.put("REMARK", e.remark);
            i.put("UPDATEDESC", e.updateDesc);
            i.put("REVENUEPICURL", e.picture.isEmpty() ? "" : "http://" + c.host + MerchantServer.DOWNLOAD + e.picture);
            i.put("MODENAME", m.name);
            rows.add(i);
        }
        JSONObject r = ok(c);
        r.put("SRTOTALCNT", String.valueOf(in));
        r.put("ZCTOTALCNT", String.valueOf(out));
        r.put("SRTOTALAMT", OrderPaths.money(sum(list, "1")));
        r.put("ZCTOTALAMT", OrderPaths.money(sum(list, "0")));
        r.put("REVENLOGLIST", rows);
        return r;
    }

    /**
     * /mps/cloud/inputRevenueAcctLog.do: STAT N adds an entry (TRANSMODE 0/1); U (TRANSMODE 2/3 = the new
     * direction) reverses entry ORISEQID and adds its new version on the same day; C reverses ORISEQID.
     */
    JSONObject input(Call c) {
        String stat = req(c.json, "STAT"), transMode = req(c.json, "TRANSMODE");
        Entry old = null;
        if (!"N".equals(stat)) {
            for (Entry e : entries) if (e.seqId.equals(req(c.json, "ORISEQID")) && e.custId.equals(c.session.custId)) old = e;
            if (old == null) throw fail(E_NOTFOUND, "记录不存在");
            if (!"0".equals(old.transMode) && !"1".equals(old.transMode)) throw fail(E_STATE, "该记录已冲正，不可修改");
        }
        Entry e = null;
        if (!"C".equals(stat)) {
            if (!("N".equals(stat) ? "01" : "23").contains(transMode) || transMode.length() != 1) throw fail(E_PARAM, "收支类型有误");
            String dir = direction(transMode);
            String date = old != null ? old.transDate : OrderPaths.days(req(c.json, "TRANSDATE"), req(c.json, "TRANSDATE")).get(0).format(ServerState.DAY);
            String modeId = mode(req(c.json, "1".equals(dir) ? "TRANSSOURCE" : "TRANSTARGET"), dir).modeId;
            BigDecimal amt = OrderPaths.amount(c.json, "TRANSAMT", true);
            if (amt.signum() <= 0) throw fail(E_PARAM, "金额须大于0");
            e = addEntry(c.session.custId, date, dir, modeId, amt.toPlainString());
            e.ordId = opt(c.json, "ORDID");
            e.remark = opt(c.json, "REMARK");
            byte[] pic = c.files.get("REVENUEPIC");
            if (pic != null && pic.length > 0) {
                e.picture = "revenue_" + e.seqId + ".jpg";
                server.state().files.put(e.picture, pic);
            }
        }
        if (old != null) {
            old.transMode = "1".equals(old.transMode) ? "3" : "2";
            old.updateDesc = "C".equals(stat) ? "已删除" : "已修改";
        }
        JSONObject r = ok(c);
        r.put("TRANSSEQID", e != null ? e.seqId : old.seqId);
        return r;
    }
}
