// Part of the local replacement for the merchant server: the card-payment terminals. Key download
// (three factors, steps, main key, confirm, bind, sign-in with work keys) with keys that it makes and
// keeps per terminal, and the card transactions of the terminals (query, e-signatures).
package com.qh.hy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.qh.hy.server.MerchantServer.Call;
import com.qh.hy.server.ServerState.Device;
import com.qh.hy.server.ServerState.Merchant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.qh.hy.server.MerchantServer.E_NOTFOUND;
import static com.qh.hy.server.MerchantServer.E_PARAM;
import static com.qh.hy.server.MerchantServer.E_STATE;
import static com.qh.hy.server.MerchantServer.fail;
import static com.qh.hy.server.MerchantServer.ok;
import static com.qh.hy.server.MerchantServer.opt;
import static com.qh.hy.server.MerchantServer.req;

public class PosPaths {

    /**
     * A card terminal: an authorised device (MACHINENO = its serial, DEVSN) with the key system's
     * POSDEVID, POSID and FILLCODE (the salt of its key-download MACs), the next key-download step
     * (PR 9006 main key, 9007 confirm, 9008 bind, 9009 sign-in) and its keys.
     */
    public static class Terminal {
        public String machineNo, custId, factory = "", posDevId, posId, fillCode, step = "9006", batchId = "";
        public byte[] tmk, pinKey, macKey, trackKey;
    }

    private final MerchantServer server;
    private final SecureRandom random = new SecureRandom();
    public final List<Terminal> terminals = new ArrayList<>();
    private int nextTerminal = 1;

    /** A bank card as its issuer knows it: PIN ("" = none asked), balance, blocked (lost or stolen). */
    public static class Card {
        public String pan, pin = "";
        public BigDecimal balance;
        public boolean blocked;
    }

    /** A card payment that reached the bank, as /mtp/cloud/queryTrans.do lists it. */
    public static class CardTrans {
        public String custId, ordId, transSeqId, transDate, sysTime, pan, exp = "", posSeq, posId, ref = "", auth = "",
                stat, statDesc, merName;
        public BigDecimal amt;
    }

    public final Map<String, Card> cards = new HashMap<>();
    /** custId|ORDID -> the cardholder's e-signature (JPEG), sent before the order is paid. */
    public final Map<String, byte[]> signs = new HashMap<>();
    public final List<CardTrans> trans = new ArrayList<>();
    private int nextTrans = 1;

    private PosPaths(MerchantServer server) {
        this.server = server;
    }

    static PosPaths install(MerchantServer s) {
        PosPaths p = new PosPaths(s);
        s.route("/mtp/cloud/getThreeFactors.do", false, p::threeFactors);
        s.route("/mtp/cloud/getPRStepForWb.do", false, p::step);
        s.route("/mtp/keyload.do", p::fillCode, p::keyLoad);
        s.route("/mtp/keyloadnotify.do", p::fillCode, p::keyLoadNotify);
        s.route("/mtp/termbind.do", p::fillCode, p::termBind);
        s.route("/mtp/signin.do", p::fillCode, p::signIn);
        s.route("/mtp/cloud/queryTrans.do", true, p::queryTrans);
        s.route("/mtp/cloud/elecSignSend.do", true, p::elecSignSend);
        s.route("/mtp/cloud/getElecSign.do", true, p::getElecSign);
        s.orders.payers.put("POS", p::payPos);
        p.addCard("6222021234567890123", "123456", "10000.00");
        return p;
    }

    ServerState state() {
        return server.state();
    }

    // ------------------------------------------------------------------ terminals

    public synchronized Terminal terminal(String key, String value) {
        for (Terminal t : terminals) {
            String v = "MACHINENO".equals(key) ? t.machineNo : "POSDEVID".equals(key) ? t.posDevId : t.posId;
            if (!value.isEmpty() && v.equals(value)) return t;
        }
        return null;
    }

    /** The terminal that a key-download request names (by MACHINENO, POSDEVID or POSID). */
    Terminal terminalOf(JSONObject j) {
        for (String key : new String[]{"MACHINENO", "POSDEVID", "POSID"}) {
            Terminal t = terminal(key, opt(j, key));
            if (t != null) return t;
        }
        return null;
    }

    String fillCode(JSONObject j) {
        Terminal t = terminalOf(j);
        return t == null ? null : t.fillCode;
    }

    Terminal known(Call c) {
        Terminal t = terminalOf(c.json);
        if (t == null) throw fail(E_NOTFOUND, "终端不存在");
        return t;
    }

    /** Step 0/6: the three factors of an authorised device; its terminal is made on the first call (or by registration). */
    JSONObject threeFactors(Call c) {
        String machineNo = req(c.json, "MACHINENO");
        Device device = null;
        for (Device d : state().devices)
            if (d.devSn.equals(machineNo) && "N".equals(d.stat)) device = d;
        if (device == null) throw fail(E_NOTFOUND, "该设备未授权，请先绑定设备");
        if (opt(c.json, "MERCUSTID").length() > 0 && !device.custId.equals(opt(c.json, "MERCUSTID")))
            throw fail(E_STATE, "该设备不属于该商户");
        Terminal t = terminal("MACHINENO", machineNo);
        if (t == null || !t.custId.equals(device.custId)) t = newTerminal(machineNo, device.custId);
        t.factory = opt(c.json, "FACTORY");
        JSONObject r = ok(c);
        r.put("POSDEVID", t.posDevId);
        r.put("POSID", t.posId);
        r.put("FILLCODE", t.fillCode);
        r.put("MERNAME", merchant(t).shortName);
        return r;
    }

    /** A new terminal of the merchant for the device (MACHINENO), in place of any that the device had. */
    synchronized Terminal newTerminal(String machineNo, String custId) {
        Terminal t = new Terminal();
        t.machineNo = machineNo;
        t.custId = custId;
        t.posDevId = String.format("D%07d", nextTerminal);
        t.posId = String.format("%08d", 20000000 + nextTerminal++);
        t.fillCode = hex(bytes(8));
        terminals.removeIf(o -> o.machineNo.equals(machineNo));
        terminals.add(t);
        return t;
    }

    Merchant merchant(Terminal t) {
        Merchant m = state().merchant(t.custId);
        if (m == null) throw fail(E_NOTFOUND, "商户不存在");
        return m;
    }

    /** Step 1: where the terminal's key download stands. */
    JSONObject step(Call c) {
        Terminal t = terminal("POSDEVID", req(c.json, "POSDEVID"));
        if (t == null || !t.posId.equals(req(c.json, "POSID")) || !t.custId.equals(req(c.json, "MERCUSTID")))
            throw fail(E_NOTFOUND, "终端不存在");
        JSONObject r = ok(c);
        r.put("PR", t.step);
        return r;
    }

    /**
     * Step 2: a new terminal master key. Readers on a phone (FACTORY LD) take it as it is, checked by
     * its KVC; the A8 (LDWIZAR) and the Q1 (HY) take it under their transport key (key_ld, key_hy).
     */
    JSONObject keyLoad(Call c) {
        Terminal t = known(c);
        expect(c, "9006");
        t.factory = opt(c.json, "FACTORY");
        t.tmk = bytes(16);
        t.step = "9007";
        String transport = server.settings().getProperty("HY".equals(t.factory) ? "key_hy" : "key_ld", "");
        JSONObject r = ok(c);
        r.put("MAINKEY", hex("LD".equals(t.factory) ? t.tmk : des3(unhex(transport), t.tmk, true)));
        // the Q1's SDK takes the master key's check value whole (8 bytes)
        r.put("KVC", "HY".equals(t.factory) ? hex(des3(t.tmk, new byte[8], true)) : kcv(t.tmk));
        return r;
    }

    void expect(Call c, String pr) {
        if (!pr.equals(opt(c.json, "PR"))) throw fail(E_PARAM, "交易码错误");
    }

    /** Step 3: the terminal confirms that it holds the master key. */
    JSONObject keyLoadNotify(Call c) {
        Terminal t = known(c);
        expect(c, "9007");
        if (t.tmk == null) throw fail(E_STATE, "请先下载主密钥");
        if ("9007".equals(t.step)) t.step = "9008";
        return ok(c);
    }

    /** Step 4: binds POSDEVID and POSID. */
    JSONObject termBind(Call c) {
        Terminal t = known(c);
        expect(c, "9008");
        if (!t.posId.equals(req(c.json, "POSID"))) throw fail(E_PARAM, "终端号不符");
        if ("9007".equals(t.step)) throw fail(E_STATE, "请先确认主密钥");
        t.step = "9009";
        return ok(c);
    }

    /** Step 5: sign-in; new PIN, MAC and track keys, each under the master key with its KVC. */
    JSONObject signIn(Call c) {
        Terminal t = known(c);
        expect(c, "9009");
        if (!"9009".equals(t.step)) throw fail(E_STATE, "终端未绑定");
        t.batchId = opt(c.json, "BATCHID");
        t.pinKey = bytes(16);
        t.macKey = bytes(16);
        t.trackKey = bytes(16);
        JSONObject r = ok(c);
        r.put("PINKEY", hex(des3(t.tmk, t.pinKey, true)));
        r.put("PINKVC", kcv(t.pinKey));
        r.put("MACKEY", hex(des3(t.tmk, t.macKey, true)));
        r.put("MACKVC", kcv(t.macKey));
        r.put("PACKKEY", hex(des3(t.tmk, t.trackKey, true)));
        r.put("PACKKVC", kcv(t.trackKey));
        r.put("PRTNAME", merchant(t).shortName);
        return r;
    }

    // ------------------------------------------------------------------ card payments

    public synchronized Card addCard(String pan, String pin, String balance) {
        Card card = new Card();
        card.pan = pan;
        card.pin = pin;
        card.balance = new BigDecimal(balance);
        cards.put(pan, card);
        return card;
    }

    /** A refused card payment: its bank response text. */
    static class Declined extends RuntimeException {
        Declined(String desc) {
            super(desc);
        }
    }

    /**
     * Pays amt of the merchant's order by the POS data that the terminal sent (its JSON and "&" MAC):
     * checks the MAC with the terminal's MAC key, opens SENS with its track key, checks the card, PIN
     * and balance at the issuer, and returns the slip data (RECVEXT). Throws Declined when refused.
     */
    public synchronized JSONObject payByCard(String custId, String ordId, BigDecimal amt, String posInfo) {
        int amp = posInfo.lastIndexOf('&');
        if (amp < 0 || !JSON.isValidObject(posInfo.substring(0, amp))) throw new Declined("POS数据格式错误");
        String json = posInfo.substring(0, amp);
        JSONObject d = JSON.parseObject(json);
        Terminal t = terminal("POSID", opt(d, "POSID"));
        if (t == null || !t.custId.equals(custId) || t.macKey == null) throw new Declined("终端未签到");
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        if (!hex("HY".equals(t.factory) ? Q1Pos.mac(t.macKey, data) : mac(t.macKey, data)).equalsIgnoreCase(posInfo.substring(amp + 1)))
            throw new Declined("MAC校验错");
        if (!ordId.equals(opt(d, "ORDID")) || !custId.equals(opt(d, "CUSTID"))) throw new Declined("订单号不符");
        if (new BigDecimal(opt(d, "AMT")).compareTo(amt) != 0) throw new Declined("交易金额不符");
        List<byte[]> sens = sens(t, opt(d, "SENS"));
        String[] plain = new String(sens.get(0), StandardCharsets.UTF_8).split("\\|");
        boolean ic = opt(d, "SVR").startsWith("05");
        String track2 = "HY".equals(t.factory) || "LDWIZAR".equals(t.factory) ? new String(sens.get(1), StandardCharsets.UTF_8) : ic ? hex(sens.get(1)).replace('D', '=').replace("F", "")
                : new String(des3(t.trackKey, sens.get(1), false), StandardCharsets.UTF_8).trim();
        String pan = track2.split("=")[0];
        if (plain.length != 4 || !plain[0].equals(t.posId) || !plain[1].equals(ordId) || new BigDecimal(plain[2]).compareTo(amt) != 0
                || !plain[3].equals(pan) || !masked(pan).equals(opt(d, "PAN")))
            throw new Declined("交易数据不符");
        String exp = track2.length() >= pan.length() + 5 ? track2.substring(pan.length() + 1, pan.length() + 5) : "";
        String pin = pin(t, new String(sens.get(4), StandardCharsets.UTF_8), pan);
        Card card = cards.get(pan);
        if (card == null) throw new Declined("无效卡号");
        if (card.blocked) throw new Declined("挂失卡，请没收");
        if (exp.compareTo(ServerState.now("yyMM")) < 0) throw new Declined("过期的卡");
        if (!card.pin.isEmpty() && !card.pin.equals(pin)) throw new Declined("密码错误");
        if (card.balance.compareTo(amt) < 0) throw new Declined("余额不足");
        card.balance = card.balance.subtract(amt);
        CardTrans ct = record(custId, ordId, amt, pan, t, opt(d, "PSEQ"), "S", "交易成功");
        ct.exp = exp;
        ct.ref = String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L);
        ct.auth = String.format("%06d", random.nextInt(1000000));
        return slip(ct);
    }

    /** ooap's RECVTYPE POS: ADDINFO carries the terminal's POS data; RECVEXT the slip, or the bank's refusal. */
    void payPos(ServerState.Order o, OrderPaths.Payment pay, JSONObject item) {
        try {
            pay.recvExt = payByCard(o.custId, o.ordId, pay.amt, pay.addInfo).toJSONString();
            pay.recvStat = "S";
            pay.recvDesc = "交易成功";
        } catch (Declined d) {
            declined(o.custId, o.ordId, pay.amt, pay.addInfo, d.getMessage());
            JSONObject ext = new JSONObject(true);
            ext.put("RESP", OrderPaths.E_DECLINED);
            ext.put("RESPDESC", d.getMessage());
            pay.recvExt = ext.toJSONString();
            pay.recvStat = "F";
            pay.recvDesc = d.getMessage();
        }
    }

    /** A declined payment is recorded too (as the bank's log has it). */
    public synchronized void declined(String custId, String ordId, BigDecimal amt, String posInfo, String desc) {
        int amp = posInfo.lastIndexOf('&');
        JSONObject d = amp > 0 && JSON.isValidObject(posInfo.substring(0, amp)) ? JSON.parseObject(posInfo.substring(0, amp)) : new JSONObject();
        Terminal t = terminal("POSID", opt(d, "POSID"));
        if (t != null) record(custId, ordId, amt, opt(d, "PAN"), t, opt(d, "PSEQ"), "F", desc);
    }

    CardTrans record(String custId, String ordId, BigDecimal amt, String pan, Terminal t, String pseq, String stat, String desc) {
        CardTrans ct = new CardTrans();
        ct.custId = custId;
        ct.ordId = ordId;
        ct.amt = amt;
        ct.pan = masked(pan);
        ct.posId = t.posId;
        ct.posSeq = pseq;
        ct.transSeqId = String.format("%010d", nextTrans++);
        ct.transDate = ServerState.today();
        ct.sysTime = ServerState.now("HHmmss");
        ct.stat = stat;
        ct.statDesc = desc;
        ct.merName = merchant(t).shortName;
        trans.add(ct);
        return ct;
    }

    static String masked(String pan) {
        return pan.length() < 10 ? pan : pan.substring(0, 6) + "**************".substring(0, pan.length() - 10) + pan.substring(pan.length() - 4);
    }

    /** The slip data of a card payment (as RECVEXT and as the app rebuilds it from queryTrans). */
    static JSONObject slip(CardTrans ct) {
        JSONObject r = new JSONObject(true);
        r.put("VER", "66");
        r.put("PR", "1001");
        r.put("PAN", ct.pan);
        r.put("AMT", ct.amt.toPlainString());
        r.put("PSEQ", ct.posSeq);
        r.put("TIME", ct.sysTime);
        r.put("DATE", ct.transDate);
        r.put("EXP", ct.exp);
        r.put("REF", ct.ref);
        r.put("BKTERMID", ct.posId);
        r.put("BKMERID", ct.custId);
        r.put("ORDID", ct.ordId);
        r.put("AUTH", ct.auth);
        return r;
    }

    /** SENS: Base64 of the five packed fields (2-byte length, bytes) under the track key. */
    static List<byte[]> sens(Terminal t, String sens) {
        List<byte[]> fields = new ArrayList<>();
        try {
            byte[] packed = des3(t.trackKey, Base64.getDecoder().decode(sens), false);
            if ("LDWIZAR".equals(t.factory) || "HY".equals(t.factory)) {
                // the A8's and the Q1's PIN pads encipher "posId|order|amount|pan|track2|||pin|" as text
                String[] f = new String(packed, StandardCharsets.UTF_8).trim().split("\\|", -1);
                for (String v : new String[]{f[0] + "|" + f[1] + "|" + f[2] + "|" + f[3], f[4], "", "", f[7]}) {
                    fields.add(v.getBytes(StandardCharsets.UTF_8));
                }
                return fields;
            }
            int pos = 0;
            for (int i = 0; i < 5; i++) {
                int len = ((packed[pos] & 0xFF) << 8) | (packed[pos + 1] & 0xFF);
                fields.add(Arrays.copyOfRange(packed, pos + 2, pos + 2 + len));
                pos += 2 + len;
            }
        } catch (RuntimeException e) {
            throw new Declined("敏感数据解密失败");
        }
        return fields;
    }

    /** The PIN of an ISO 9564 format 0 block (hex) under the PIN key; "" for no PIN (all F). */
    static String pin(Terminal t, String blockHex, String pan) {
        if (blockHex.isEmpty() || blockHex.equalsIgnoreCase("ffffffffffffffff")) return "";
        byte[] block = des3(t.pinKey, unhex(blockHex), false), p = unhex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
        for (int i = 0; i < 8; i++) block[i] ^= p[i];
        String clear = hex(block);
        int n = Integer.parseInt(clear.substring(0, 2));
        return n > 12 ? "?" : clear.substring(2, 2 + n);
    }

    /** /mtp/cloud/queryTrans.do: the merchant's card payments of the dates (and order), newest first. */
    JSONObject queryTrans(Call c) {
        String begin = req(c.json, "BEGINDATE"), end = req(c.json, "ENDDATE"), ordId = opt(c.json, "ORDID");
        int page = Math.max(1, MerchantServer.parseInt(opt(c.json, "PAGENUM"))), size = Math.max(1, MerchantServer.parseInt(opt(c.json, "PAGESIZE")));
        List<CardTrans> found = new ArrayList<>();
        synchronized (this) {
            for (int i = trans.size() - 1; i >= 0; i--) {
                CardTrans ct = trans.get(i);
                if (ct.custId.equals(c.session.custId) && ct.transDate.compareTo(begin) >= 0 && ct.transDate.compareTo(end) <= 0
                        && (ordId.isEmpty() || ordId.equals(ct.ordId))) found.add(ct);
            }
        }
        JSONObject r = ok(c);
        if (found.isEmpty()) r.put("RESPDESC", "未找到对应的记录");
        JSONArray list = new JSONArray();
        for (CardTrans ct : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            JSONObject o = new JSONObject(true);
            o.put("TRANSDATE", ct.transDate);
            o.put("TRANSSEQID", ct.transSeqId);
            o.put("TRANSAMT", ct.amt.toPlainString());
            o.put("ORDID", ct.ordId);
            o.put("MERNAME", ct.merName);
            o.put("TRANSTYPE", "1001");
            o.put("TRANSTYPEDESC", "消费");
            o.put("SYSTIME", ct.sysTime);
            o.put("TRANSSTAT", ct.stat);
            o.put("TRANSSTATDESC", ct.statDesc);
            o.put("CARDID", ct.pan);
            o.put("FEEAMT", ct.amt.multiply(new BigDecimal("0.006")).setScale(2, RoundingMode.HALF_UP).toPlainString());
            o.put("BANKMERID", ct.custId);
            o.put("BANKTERMID", ct.posId);
            o.put("POSSEQID", ct.posSeq);
            o.put("EXPDATE", ct.exp);
            o.put("REFNUM", ct.ref);
            o.put("AUTHCODE", ct.auth);
            list.add(o);
        }
        r.put("TOTALNUM", String.valueOf(found.size()));
        r.put("ORDLOGLIST", list);
        return r;
    }

    CardTrans transOf(Call c, String transSeqId) {
        synchronized (this) {
            for (CardTrans ct : trans)
                if (ct.custId.equals(c.session.custId) && transSeqId.equals(ct.transSeqId)) return ct;
        }
        throw fail(E_NOTFOUND, "交易不存在");
    }

    /** /mtp/cloud/elecSignSend.do: the cardholder's signature (file ELECSIGN) for the card payment of an order. */
    JSONObject elecSignSend(Call c) {
        String ordId = req(c.json, "ORDID");
        boolean known = false;
        for (ServerState.Order o : state().orders) known |= o.ordId.equals(ordId) && o.custId.equals(c.session.custId);
        if (!known) throw fail(E_NOTFOUND, "订单不存在");
        byte[] sign = c.files.get("ELECSIGN");
        if (sign == null || sign.length == 0) throw fail(E_PARAM, "缺少签名文件");
        synchronized (this) {
            signs.put(c.session.custId + "|" + ordId, sign);
        }
        return ok(c);
    }

    /** /mtp/cloud/getElecSign.do: whether the payment was signed, and where its image is. */
    JSONObject getElecSign(Call c) {
        CardTrans ct = transOf(c, req(c.json, "TRANSSEQID"));
        JSONObject r = ok(c);
        boolean signed = signs.containsKey(ct.custId + "|" + ct.ordId);
        r.put("HASELSCSIGNIMG", signed ? "Y" : "N");
        r.put("ELSCSIGNIMGURL", signed ? "http://" + c.host + MerchantServer.DOWNLOAD + "sign" + ct.transSeqId + ".jpg" : "");
        return r;
    }

    /** A file that the download path serves: a payment's signature image, else null. */
    public synchronized byte[] download(String name) {
        for (CardTrans ct : trans)
            if (name.equals("sign" + ct.transSeqId + ".jpg")) return signs.get(ct.custId + "|" + ct.ordId);
        return null;
    }

    /** 3DES CBC-MAC, zero IV, data padded with zero bytes (as the readers make it). */
    static byte[] mac(byte[] key, byte[] data) {
        byte[] d = Arrays.copyOf(data, (data.length + 7) / 8 * 8), block = new byte[8];
        for (int i = 0; i < d.length; i += 8) {
            for (int j = 0; j < 8; j++) block[j] ^= d[i + j];
            block = des3(key, block, true);
        }
        return block;
    }

    // ------------------------------------------------------------------ 3DES (16-byte key: K1 K2 K1)

    byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static byte[] des3(byte[] key, byte[] data, boolean encrypt) {
        try {
            byte[] k = Arrays.copyOf(key, 24);
            System.arraycopy(key, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Check value: the first 4 bytes of the key's encryption of 8 zero bytes, in hex. */
    static String kcv(byte[] key) {
        return hex(Arrays.copyOf(des3(key, new byte[8], true), 4));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    static byte[] unhex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
