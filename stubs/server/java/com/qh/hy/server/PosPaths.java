// Part of the local replacement for the merchant server: the card-payment terminals. Key download
// (three factors, steps, main key, confirm, bind, sign-in with work keys) with keys that it makes and
// keeps per terminal, and the card transactions of the terminals (query, e-signatures).
package com.qh.hy.server;

import com.alibaba.fastjson.JSONObject;

import com.qh.hy.server.MerchantServer.Call;
import com.qh.hy.server.ServerState.Device;
import com.qh.hy.server.ServerState.Merchant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        return p;
    }

    ServerState state() {
        return server.state();
    }

    // ------------------------------------------------------------------ terminals

    public synchronized Terminal terminal(String key, String value) {
        for (Terminal t : terminals) {
            String v = "MACHINENO".equals(key) ? t.machineNo : "POSDEVID".equals(key) ? t.posDevId : t.posId;
            if (v.equals(value)) return t;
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

    /** Step 0/6: the three factors of an authorised device; its terminal is made on the first call. */
    JSONObject threeFactors(Call c) {
        String machineNo = req(c.json, "MACHINENO");
        Device device = null;
        for (Device d : state().devices)
            if (d.devSn.equals(machineNo) && "N".equals(d.stat)) device = d;
        if (device == null) throw fail(E_NOTFOUND, "该设备未授权，请先绑定设备");
        if (opt(c.json, "MERCUSTID").length() > 0 && !device.custId.equals(opt(c.json, "MERCUSTID")))
            throw fail(E_STATE, "该设备不属于该商户");
        Terminal t = terminal("MACHINENO", machineNo);
        if (t == null || !t.custId.equals(device.custId)) {
            t = new Terminal();
            t.machineNo = machineNo;
            t.custId = device.custId;
            t.posDevId = String.format("D%07d", nextTerminal);
            t.posId = String.format("%08d", 20000000 + nextTerminal++);
            t.fillCode = hex(bytes(8));
            synchronized (this) {
                terminals.removeIf(o -> o.machineNo.equals(machineNo));
                terminals.add(t);
            }
        }
        t.factory = opt(c.json, "FACTORY");
        JSONObject r = ok(c);
        r.put("POSDEVID", t.posDevId);
        r.put("POSID", t.posId);
        r.put("FILLCODE", t.fillCode);
        r.put("MERNAME", merchant(t).shortName);
        return r;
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
        r.put("KVC", kcv(t.tmk));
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
