// Local replacement for the merchant server (part of MerchantServer), which can't be had here: the
// order paths. An order is submitted (onos), paid (ooap) and its payment looked up (oprq); the paid
// orders are listed (odiq), totalled per day and settled to the merchant's card the next day. WeChat and
// Alipay pay codes are settled against the customers' wallets kept here, which stand in for those
// payment networks: a known code of the paid kind pays from its balance; above the wallet's
// no-password limit the customer must confirm on the phone first, which the replacement takes as
// done by the second status query.
package com.qh.hy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.qh.hy.server.MerchantServer.Call;
import com.qh.hy.server.MerchantServer.Fail;
import com.qh.hy.server.ServerState.Device;
import com.qh.hy.server.ServerState.Merchant;
import com.qh.hy.server.ServerState.Operator;
import com.qh.hy.server.ServerState.Order;

import static com.qh.hy.server.MerchantServer.E_DENIED;
import static com.qh.hy.server.MerchantServer.E_NOTFOUND;
import static com.qh.hy.server.MerchantServer.E_PARAM;
import static com.qh.hy.server.MerchantServer.E_STATE;
import static com.qh.hy.server.MerchantServer.fail;
import static com.qh.hy.server.MerchantServer.forward;
import static com.qh.hy.server.MerchantServer.inner;
import static com.qh.hy.server.MerchantServer.opt;
import static com.qh.hy.server.MerchantServer.req;

public class OrderPaths {

    public static final String E_DECLINED = "90000009";
    /** The discounts that an order's ORDAMT is ITEMYSAMT less. */
    static final String[] DISCOUNTS = {"CUPNKJAMT", "ZHYHKJAMT", "MEZKKJAMT", "YJZKKJAMT", "MESKJAMT", "ODDWIPEAMT"};
    static final int CONFIRMED_AT_QUERY = 2;

    /** A customer's wallet behind a pay code; channel WECHAT or ALIPAY. */
    public static class Wallet {
        public String code, channel;
        public BigDecimal balance, noPwdLimit;
    }

    /** One item of an order's RECVTYPEITEMS; recvStat S, F or P (waiting for the customer). */
    public static class Payment {
        public String seqId, recvType, recvStat, recvDesc = "", recvExt = "", addInfo, longitude, latitude;
        public BigDecimal amt;
        public int queries;
        Wallet wallet;
    }

    /** Settles one payment item of an order; RECVTYPE -> its way of paying. */
    public interface Payer {
        void pay(Order o, Payment p, JSONObject item);
    }

    final MerchantServer server;
    final ServerState state;
    public final Map<String, Wallet> wallets = new HashMap<>();
    /** ORDID -> its last payment (RECVTYPEITEMS of the last ooap); a declined one may be tried again. */
    public final Map<String, List<Payment>> payments = new HashMap<>();
    public final Map<String, Payer> payers = new HashMap<>();
    /** CUSTID -> the token of the merchant's receipt QR code. */
    public final Map<String, String> receiptCodes = new HashMap<>();
    private int nextPayment = 1;

    OrderPaths(MerchantServer s) {
        server = s;
        state = s.state();
        payers.put("WECHAT", this::payByCode);
        payers.put("ALIPAY", this::payByCode);
        addWallet("134567890123456789", "WECHAT", "5000.00", "1000.00");
        addWallet("281234567890123456", "ALIPAY", "80.00", "1000.00");
    }

    public static OrderPaths install(MerchantServer s) {
        OrderPaths p = new OrderPaths(s);
        s.route("/ctp/order/onos", false, p::submit);
        s.route("/ctp/order/ooap", false, p::pay);
        s.route("/ctp/order/oprq", false, p::query);
        s.route("/mps/regist/registCode", false, p::receiptCode);
        s.route("/ctp/order/odiq", true, p::list);
        s.route("/mtp/cloud/collectTrans.do", false, p::dailyTotals);
        s.route("/mtp/cloud/queryCashLog.do", true, p::settlements);
        return p;
    }

    public synchronized Wallet addWallet(String code, String channel, String balance, String noPwdLimit) {
        Wallet w = new Wallet();
        w.code = code;
        w.channel = channel;
        w.balance = new BigDecimal(balance);
        w.noPwdLimit = new BigDecimal(noPwdLimit);
        wallets.put(code, w);
        return w;
    }

    static BigDecimal amount(JSONObject j, String key, boolean required) {
        String v = required ? req(j, key) : opt(j, key);
        try {
            return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v).setScale(2, RoundingMode.UNNECESSARY);
        } catch (ArithmeticException | NumberFormatException e) {
            throw fail(E_PARAM, "金额格式有误" + key);
        }
    }

    /** The merchant's order ORDID. */
    Order order(Merchant m, String ordId) {
        for (Order o : state.orders) if (o.ordId.equals(ordId) && o.custId.equals(m.custId)) return o;
        throw fail(E_NOTFOUND, "订单不存在");
    }

    Merchant merchantOf(Call c, JSONObject f) {
        Merchant m = server.merchant(req(f, "MERCUSTID"));
        if (!m.custId.equals(req(c.json, "CUSTID"))) throw new Fail(E_DENIED, "无权访问该商户数据", true);
        return m;
    }

    /** /ctp/order/onos: records the order (TRANSSTAT I) of an operator at an authorised terminal. */
    JSONObject submit(Call c) {
        JSONObject f = MerchantServer.forwardRequest(c);
        Merchant m = merchantOf(c, f);
        Operator op = m.operatorBySeq(req(f, "OPERSEQID"));
        if (op == null || !op.operId.equals(req(f, "OPERID"))) throw fail(E_NOTFOUND, "操作员不存在");
        String termId = req(f, "CASHTERMID");
        boolean authorised = false;
        for (Device d : state.devices) authorised |= d.custId.equals(m.custId) && termId.equals(d.cashTermId) && "N".equals(d.stat);
        if (!authorised) throw fail(E_DENIED, "收银终端未授权");
        String ordId = req(f, "ORDID");
        for (Order o : state.orders) if (o.ordId.equals(ordId)) throw fail(E_STATE, "订单号重复");
        BigDecimal items = BigDecimal.ZERO;
        JSONArray list = f.getJSONArray("ITEMLIST");
        if (list == null || list.isEmpty()) throw fail(E_PARAM, "缺少参数ITEMLIST");
        for (int i = 0; i < list.size(); i++) items = items.add(amount(list.getJSONObject(i), "YSAMT", true));
        BigDecimal ysAmt = amount(f, "ITEMYSAMT", true), ordAmt = amount(f, "ORDAMT", true), due = ysAmt;
        for (String d : DISCOUNTS) due = due.subtract(amount(f, d, false));
        if (items.compareTo(ysAmt) != 0 || due.compareTo(ordAmt) != 0 || ordAmt.signum() <= 0)
            throw fail(E_PARAM, "订单金额有误");
        Order o = state.addOrder(m.custId, op.operSeqId, "", "I", ServerState.today(), ordAmt.toPlainString());
        o.ordId = ordId;
        o.cashTermId = termId;
        o.usrCustId = opt(f, "USRCUSTID");
        o.signBatchId = opt(f, "SIGNBATCHID");
        o.transType = req(f, "TRANSTYPE");
        JSONObject r = inner();
        r.put("ORDID", ordId);
        r.put("ORDAMT", ordAmt.toPlainString());
        return forward(c, r);
    }

    /** /ctp/order/ooap: pays an unpaid order with its RECVTYPEITEMS, which add up to ORDAMT. */
    JSONObject pay(Call c) {
        JSONObject f = MerchantServer.forwardRequest(c);
        Order o = order(merchantOf(c, f), req(f, "ORDID"));
        List<Payment> last = payments.getOrDefault(o.ordId, new ArrayList<>());
        for (Payment p : last) if (!"F".equals(p.recvStat)) throw fail(E_STATE, "S".equals(p.recvStat) ? "订单已支付" : "订单正在支付");
        JSONArray items = f.getJSONArray("RECVTYPEITEMS");
        if (items == null || items.isEmpty()) throw fail(E_PARAM, "缺少参数RECVTYPEITEMS");
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!payers.containsKey(req(item, "RECVTYPE"))) throw fail(E_PARAM, "不支持的收款方式" + req(item, "RECVTYPE"));
            sum = sum.add(amount(item, "RECVAMT", true));
        }
        if (sum.compareTo(o.ordAmt) != 0) throw fail(E_PARAM, "收款金额与订单金额不符");
        List<Payment> made = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            Payment p = new Payment();
            p.seqId = String.valueOf(nextPayment++);
            p.recvType = req(item, "RECVTYPE");
            p.amt = amount(item, "RECVAMT", true);
            p.addInfo = opt(item, "ADDINFO");
            p.longitude = opt(f, "LONGITUDE");
            p.latitude = opt(f, "LATITUDE");
            payers.get(p.recvType).pay(o, p, item);
            made.add(p);
        }
        payments.put(o.ordId, made);
        settle(o, made);
        return reply(c, o, made);
    }

    /** WECHAT/ALIPAY: the customer's code of that kind pays at once, or after confirming above the limit. */
    void payByCode(Order o, Payment p, JSONObject item) {
        p.wallet = wallets.get(p.addInfo);
        if (p.wallet == null || !p.wallet.channel.equals(p.recvType)) {
            p.recvStat = "F";
            p.recvDesc = "付款码无效或已过期";
        } else if (p.amt.compareTo(p.wallet.noPwdLimit) > 0) {
            p.recvStat = "P";
            p.recvDesc = "等待用户输入支付密码";
        } else {
            debit(p);
        }
    }

    static void debit(Payment p) {
        if (p.wallet.balance.compareTo(p.amt) < 0) {
            p.recvStat = "F";
            p.recvDesc = "用户余额不足";
        } else {
            p.wallet.balance = p.wallet.balance.subtract(p.amt);
            p.recvStat = "S";
            p.recvDesc = "支付成功";
        }
    }

    /** The order follows its payments: S when all are paid, F when one failed, else still I. */
    static void settle(Order o, List<Payment> ps) {
        boolean failed = false, waiting = false;
        for (Payment p : ps) {
            failed |= "F".equals(p.recvStat);
            waiting |= "P".equals(p.recvStat);
        }
        o.transStat = failed ? "F" : waiting ? "I" : "S";
        o.recvType = ps.get(0).recvType;
        o.sysTime = ServerState.now("HHmmss");
    }

    JSONObject reply(Call c, Order o, List<Payment> ps) {
        JSONObject r = inner();
        Payment declined = null;
        JSONArray list = new JSONArray();
        for (Payment p : ps) {
            if ("F".equals(p.recvStat) && declined == null) declined = p;
            JSONObject i = new JSONObject(true);
            i.put("RECVSEQID", p.seqId);
            i.put("RECVTYPE", p.recvType);
            i.put("RECVAMT", p.amt.toPlainString());
            i.put("RECVSTAT", p.recvStat);
            i.put("RECVDESC", p.recvDesc);
            i.put("RECVEXT", p.recvExt);
            list.add(i);
        }
        if (declined != null && c.path.endsWith("ooap")) {
            r.put("RESPCODE", E_DECLINED);
            r.put("RESPDESC", declined.recvDesc);
        }
        r.put("ORDID", o.ordId);
        r.put("TRANSSTAT", o.transStat);
        r.put("RECVRETITEMS", list);
        return forward(c, r);
    }

    /** /ctp/order/oprq: the order's last payment; one waiting for the customer is settled at the second query. */
    JSONObject query(Call c) {
        JSONObject f = MerchantServer.forwardRequest(c);
        Order o = order(merchantOf(c, f), req(f, "ORDID"));
        List<Payment> ps = payments.get(o.ordId);
        if (ps == null || ps.isEmpty()) throw fail(E_STATE, "订单未支付");
        for (Payment p : ps) if ("P".equals(p.recvStat) && ++p.queries >= CONFIRMED_AT_QUERY) debit(p);
        settle(o, ps);
        return reply(c, o, ps);
    }

    /** /mps/regist/registCode: the URL of the merchant's receipt QR code (made at the first request, then kept). */
    JSONObject receiptCode(Call c) {
        Merchant m = server.merchant(req(c.json, "CUSTID"));
        if (m.operator(req(c.json, "OPERID")) == null) throw fail(E_NOTFOUND, "操作员不存在");
        String token = receiptCodes.computeIfAbsent(m.custId, k -> UUID.randomUUID().toString().replace("-", ""));
        JSONObject r = MerchantServer.ok(c);
        r.put("RESPCODE", MerchantServer.OK);
        r.put("CODEURL", "http://" + c.host + "/mps/pay/code/" + token);
        return r;
    }

    /** The days from..to (yyyyMMdd), at most 31 apart; refused otherwise. */
    static List<LocalDate> days(String from, String to) {
        LocalDate begin, end;
        try {
            begin = LocalDate.parse(from, ServerState.DAY);
            end = LocalDate.parse(to, ServerState.DAY);
        } catch (DateTimeParseException e) {
            throw fail(E_PARAM, "日期格式有误");
        }
        if (end.isBefore(begin) || begin.plusDays(31).isBefore(end)) throw fail(E_PARAM, "查询日期范围有误");
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate d = begin; !d.isAfter(end); d = d.plusDays(1)) list.add(d);
        return list;
    }

    /** The rows of page PAGENUM (from 1) of PAGESIZE rows. */
    static <T> List<T> page(List<T> all, JSONObject j) {
        int size = Math.max(1, MerchantServer.parseInt(opt(j, "PAGESIZE"))), num = Math.max(1, MerchantServer.parseInt(opt(j, "PAGENUM")));
        return all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size));
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** /ctp/order/odiq: the paid orders (the operator's own unless an administrator), newest first, paged; totals of the successful ones. */
    JSONObject list(Call c) {
        JSONObject f = MerchantServer.forwardRequest(c);
        Merchant m = merchantOf(c, f);
        if (!m.custId.equals(c.session.custId)) throw new Fail(E_DENIED, "无权访问该商户数据", true);
        List<LocalDate> range = days(req(f, "BEGINTRANSDATE"), req(f, "ENDTRANSDATE"));
        String from = range.get(0).format(ServerState.DAY), to = range.get(range.size() - 1).format(ServerState.DAY);
        Operator me = m.operatorBySeq(c.session.operSeqId);
        String type = "ALL".equals(opt(f, "RECVTYPE")) ? "" : opt(f, "RECVTYPE");
        List<Order> found = new ArrayList<>();
        int cnt = 0;
        BigDecimal amt = BigDecimal.ZERO;
        for (Order o : state.orders) {
            if (!o.custId.equals(m.custId) || o.recvType.isEmpty() || o.transDate.compareTo(from) < 0 || o.transDate.compareTo(to) > 0
                    || (!type.isEmpty() && !type.equals(o.recvType)) || !MerchantServer.matches(f, "TRANSSTAT", o.transStat)
                    || (!(me != null && me.isAdmin()) && !o.operSeqId.equals(c.session.operSeqId))) continue;
            found.add(o);
            if ("S".equals(o.transStat)) {
                cnt++;
                amt = amt.add(o.ordAmt);
            }
        }
        found.sort(Comparator.comparing((Order o) -> o.transDate + o.sysTime + o.ordId).reversed());
        JSONArray list = new JSONArray();
        for (Order o : page(found, f)) {
            JSONObject i = new JSONObject(true);
            i.put("ORDID", o.ordId);
            i.put("RECVTYPE", o.recvType);
            i.put("ORDAMT", money(o.ordAmt));
            i.put("ORDFEE", money(o.ordFee));
            i.put("TRANSSTAT", o.transStat);
            i.put("TRANSDATE", o.transDate);
            i.put("SYSTIME", o.sysTime);
            list.add(i);
        }
        JSONObject r = inner();
        r.put("TOTALCNT", String.valueOf(cnt));
        r.put("TOTALAMT", money(amt));
        r.put("ORDLIST", list);
        return forward(c, r);
    }

    /** /mtp/cloud/collectTrans.do: per day from BEGINDATE to ENDDATE, the merchant's successful orders. */
    JSONObject dailyTotals(Call c) {
        Merchant m = server.merchant(req(c.json, "CUSTID"));
        JSONArray list = new JSONArray();
        for (LocalDate d : days(req(c.json, "BEGINDATE"), req(c.json, "ENDDATE"))) {
            String day = d.format(ServerState.DAY);
            int cnt = 0;
            BigDecimal amt = BigDecimal.ZERO, fee = BigDecimal.ZERO;
            for (Order o : state.orders)
                if (o.custId.equals(m.custId) && o.transDate.equals(day) && "S".equals(o.transStat)) {
                    cnt++;
                    amt = amt.add(o.ordAmt);
                    fee = fee.add(o.ordFee);
                }
            JSONObject i = new JSONObject(true);
            i.put("TRANSDATE", day);
            i.put("TOTALCNT", String.valueOf(cnt));
            i.put("TOTALAMT", money(amt));
            i.put("TOTALFEE", money(fee));
            list.add(i);
        }
        JSONObject r = MerchantServer.ok(c);
        r.put("COLLTRANSLIST", list);
        return r;
    }

    /**
     * /mtp/cloud/queryCashLog.do: the session merchant's settlements, newest first, paged. A day's successful
     * takings less their fees reach the settlement card the next day (T+1).
     */
    JSONObject settlements(Call c) {
        Merchant m = server.merchant(c.session.custId);
        List<LocalDate> range = days(req(c.json, "BEGINDATE"), req(c.json, "ENDDATE"));
        List<JSONObject> found = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int k = range.size() - 1; k >= 0 && !m.cardId.isEmpty(); k--) {
            LocalDate d = range.get(k);
            if (d.isAfter(LocalDate.now())) continue;
            String taken = d.minusDays(1).format(ServerState.DAY);
            BigDecimal amt = BigDecimal.ZERO, fee = BigDecimal.ZERO;
            for (Order o : state.orders)
                if (o.custId.equals(m.custId) && o.transDate.equals(taken) && "S".equals(o.transStat)) {
                    amt = amt.add(o.ordAmt);
                    fee = fee.add(o.ordFee);
                }
            if (amt.signum() == 0) continue;
            JSONObject i = new JSONObject(true);
            i.put("CARDID", m.cardId.substring(0, 4) + "****" + m.cardId.substring(m.cardId.length() - 4));
            i.put("TRANSAMT", money(amt.subtract(fee)));
            i.put("FEEAMT", money(fee));
            i.put("TRANSDATE", d.format(ServerState.DAY));
            i.put("SYSTIME", "090000");
            i.put("TRANSSTATDESC", "成功");
            found.add(i);
            total = total.add(amt.subtract(fee));
        }
        JSONObject r = MerchantServer.ok(c);
        r.put("TOTALNUM", String.valueOf(found.size()));
        r.put("TOTALAMT", money(total));
        r.put("CASHLOGLIST", new JSONArray(new ArrayList<>(page(found, c.json))));
        return r;
    }
}
