// Local replacement for the merchant server (CTP back end), which can't be had here: the paths of
// registration (login-name check, merchant categories, simple registration). Installed by MerchantServer.
package com.qh.hy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qh.hy.server.MerchantServer.Call;
import com.qh.hy.server.ServerState.Merchant;

import java.util.HashMap;
import java.util.Map;

import static com.qh.hy.server.MerchantServer.E_AUTHCODE;
import static com.qh.hy.server.MerchantServer.E_NOTFOUND;
import static com.qh.hy.server.MerchantServer.E_PARAM;
import static com.qh.hy.server.MerchantServer.E_STATE;
import static com.qh.hy.server.MerchantServer.fail;
import static com.qh.hy.server.MerchantServer.ok;
import static com.qh.hy.server.MerchantServer.opt;
import static com.qh.hy.server.MerchantServer.req;

public class RegisterPaths {

    /** The server's merchant categories: ITEMNO, ITEMNAME, parent ITEMNO ("" = top level). */
    static final String[][] MCC = {
            {"10", "餐饮", ""}, {"1001", "中式餐饮", "10"}, {"5812", "正餐", "1001"}, {"5814", "快餐", "1001"},
            {"1002", "饮品店", "10"},
            {"20", "零售", ""}, {"2001", "便利店", "20"}, {"5411", "超市", "2001"}, {"5499", "便利店", "2001"},
            {"2002", "服装鞋帽", "20"}, {"5651", "服装店", "2002"}, {"5661", "鞋店", "2002"},
            {"30", "生活服务", ""}, {"7230", "美容美发", "30"}, {"7210", "洗衣", "30"}};

    /** What registration keeps beside the merchant record: shop details and the terminal's three factors. */
    public static class Shop {
        public String custId, phone, address, provId, areaId, mccCode, machineNo, factory;
        public String posDevId, posId, fillCode;
    }

    /** custId -> what its registration gave. */
    public final Map<String, Shop> shops = new HashMap<>();
    private final MerchantServer s;

    RegisterPaths(MerchantServer s) {
        this.s = s;
    }

    public static RegisterPaths install(MerchantServer s) {
        RegisterPaths p = new RegisterPaths(s);
        s.route("/ctp/register/registValidate.do", false, p::registValidate);
        s.route("/ctp/register/getMerMccCode", false, RegisterPaths::getMerMccCode);
        s.route("/ctp/register/simpleReg", false, p::simpleReg);
        return p;
    }

    /** A login name is free when no merchant uses it; phone numbers and 6-20 letters/digits/_ are names. */
    JSONObject registValidate(Call c) {
        String busrId = req(c.json, "BUSRID");
        if (!busrId.matches("1\\d{10}|[A-Za-z][A-Za-z0-9_]{5,19}")) throw fail(E_PARAM, "登录名格式不正确");
        if (s.state().merchantByBusrId(busrId) != null) throw fail(E_STATE, "该登录名已被使用");
        return ok(c);
    }

    static String[] mcc(String itemNo) {
        for (String[] i : MCC) if (i[0].equals(itemNo)) return i;
        return null;
    }

    /** ITEMLEVEL 1 = the top level; else the children of ITEMNO. UP1ITEM = parent, UP2ITEM = grandparent. */
    static JSONObject getMerMccCode(Call c) {
        String parent = "1".equals(opt(c.json, "ITEMLEVEL")) ? "" : req(c.json, "ITEMNO");
        if (!parent.isEmpty() && mcc(parent) == null) throw fail(E_NOTFOUND, "行业类别不存在");
        JSONArray list = new JSONArray();
        for (String[] i : MCC) {
            if (!i[2].equals(parent)) continue;
            JSONObject o = new JSONObject(true);
            o.put("ITEMNO", i[0]);
            o.put("ITEMNAME", i[1]);
            o.put("ITEMLEVEL", String.valueOf(level(i)));
            o.put("UP1ITEM", i[2]);
            o.put("UP2ITEM", i[2].isEmpty() ? "" : mcc(i[2])[2]);
            list.add(o);
        }
        JSONObject r = ok(c);
        r.put("BUSINESSITEMDTOS", list);
        return r;
    }

    static int level(String[] item) {
        return item[2].isEmpty() ? 1 : 1 + level(mcc(item[2]));
    }

    static boolean hasChildren(String itemNo) {
        for (String[] i : MCC) if (i[2].equals(itemNo)) return true;
        return false;
    }

    /**
     * Opens a merchant (type W) with its admin operator, after the REGIST code sent to USRMP; answers the
     * three factors (POSDEVID, POSID, FILLCODE) of the key-download terminal that it makes for MACHINENO
     * (PosPaths), and MERNAME, that the app writes to the terminal.
     */
    JSONObject simpleReg(Call c) {
        String busrId = req(c.json, "BUSRID"), phone = req(c.json, "USRMP"), name = req(c.json, "USRNAME");
        String mccCode = req(c.json, "MERMCCCODE"), pwd = req(c.json, "LOGINPWD");
        if (!"W".equals(req(c.json, "MERTYPE"))) throw fail(E_PARAM, "不支持的商户类型");
        if (!s.state().checkAuthCode(phone, "REGIST", req(c.json, "AUTHCODE")))
            throw fail(E_AUTHCODE, "验证码错误或已失效");
        if (!busrId.matches("1\\d{10}|[A-Za-z][A-Za-z0-9_]{5,19}")) throw fail(E_PARAM, "登录名格式不正确");
        if (s.state().merchantByBusrId(busrId) != null) throw fail(E_STATE, "该登录名已被使用");
        if (mcc(mccCode) == null || hasChildren(mccCode)) throw fail(E_PARAM, "请选择具体的行业类别");
        Shop shop = new Shop();
        shop.phone = phone;
        shop.address = req(c.json, "BUSIADDR");
        shop.provId = req(c.json, "USRPROVID");
        shop.areaId = req(c.json, "USRAREAID");
        shop.mccCode = mccCode;
        shop.machineNo = opt(c.json, "MACHINENO");
        shop.factory = opt(c.json, "FACTORY");
        Merchant m = s.state().addMerchant(busrId, name, name);
        m.isAuthCert = "N";
        m.isUpCard = "N";
        m.isSettled = "N";
        ServerState.Operator admin = s.state().addOperator(m, "admin", name, "", phone, "", "1000");
        admin.pwdHash = pwd.toLowerCase();
        s.state().consumeAuthCode(phone, "REGIST");
        shop.custId = m.custId;
        PosPaths.Terminal t = s.pos.newTerminal(shop.machineNo, m.custId);
        shop.posDevId = t.posDevId;
        shop.posId = t.posId;
        shop.fillCode = t.fillCode;
        shops.put(m.custId, shop);
        JSONObject r = ok(c);
        r.put("CUSTID", m.custId);
        r.put("BUSRID", m.busrId);
        r.put("POSDEVID", shop.posDevId);
        r.put("POSID", shop.posId);
        r.put("FILLCODE", shop.fillCode);
        r.put("MERNAME", m.usrName);
        return r;
    }
}
