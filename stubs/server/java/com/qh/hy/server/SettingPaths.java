// Local replacement for the merchant server (CTP/MTP back end), which can't be had here: the paths of the
// settings screens (login password, bound phone) and of the card readers bound to operators.
package com.qh.hy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qh.hy.server.MerchantServer.Call;
import com.qh.hy.server.MerchantServer.Fail;
import com.qh.hy.server.ServerState.Merchant;
import com.qh.hy.server.ServerState.Operator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.qh.hy.server.MerchantServer.E_AUTHCODE;
import static com.qh.hy.server.MerchantServer.E_DENIED;
import static com.qh.hy.server.MerchantServer.E_LOGIN;
import static com.qh.hy.server.MerchantServer.E_NOTFOUND;
import static com.qh.hy.server.MerchantServer.E_PARAM;
import static com.qh.hy.server.MerchantServer.E_STATE;
import static com.qh.hy.server.MerchantServer.fail;
import static com.qh.hy.server.MerchantServer.forward;
import static com.qh.hy.server.MerchantServer.forwardRequest;
import static com.qh.hy.server.MerchantServer.inner;
import static com.qh.hy.server.MerchantServer.ok;
import static com.qh.hy.server.MerchantServer.opt;
import static com.qh.hy.server.MerchantServer.req;

public class SettingPaths {

    /** A card reader bound to an operator. */
    public static class Bind {
        public String custId, operSeqId, operId, machineNo, machineType = "", factory = "", termDesc = "";
        public String cashTermId = "", stat = "N", inDate, bindDate, bindTime;
    }

    public final List<Bind> binds = new ArrayList<>();
    /** Session id -> the phone and ID number that verifyIdentity.do accepted for it. */
    final Map<String, String[]> verified = new HashMap<>();
    private final MerchantServer s;

    SettingPaths(MerchantServer s) {
        this.s = s;
    }

    public static SettingPaths install(MerchantServer s) {
        SettingPaths p = new SettingPaths(s);
        s.route("/ctp/mer/updatePwd", true, p::updatePwd);
        s.route("/mtp/cloud/verifyIdentity.do", true, p::verifyIdentity);
        s.route("/mtp/cloud/changePhoneNumber.do", true, p::changePhoneNumber);
        s.route("/ctp/mer/queryOperTermBind", true, p::queryOperTermBind);
        s.route("/ctp/mer/addTermBindInfo", true, p::addTermBindInfo);
        return p;
    }

    /** The merchant of CUSTID, which must be the session's. */
    Merchant own(Call c, String custId) {
        if (!custId.equals(c.session.custId)) throw new Fail(E_DENIED, "无权访问该商户数据", true);
        return s.merchant(custId);
    }

    /** New login password (PWDTYPE L) of an operator: the operator himself, or an admin for him; ORGPWD is his old one. */
    JSONObject updatePwd(Call c) {
        JSONObject f = forwardRequest(c);
        Merchant m = own(c, req(f, "CUSTID"));
        Operator me = m.operatorBySeq(c.session.operSeqId), o = m.operator(req(f, "OPERLOGINID"));
        if (me == null || !me.operSeqId.equals(req(f, "ADMINOPERSEQID"))) throw fail(E_DENIED, "管理员信息不符");
        if (o == null) throw fail(E_NOTFOUND, "操作员不存在");
        if (o != me && !me.isAdmin()) throw fail(E_DENIED, "无权修改该操作员的密码");
        if (!"L".equals(req(f, "PWDTYPE"))) throw fail(E_PARAM, "不支持的密码类型");
        if (!o.pwdHash.equalsIgnoreCase(req(f, "ORGPWD"))) throw fail(E_LOGIN, "原密码错误");
        o.pwdHash = req(f, "NEWPWD").toLowerCase();
        s.state().endSessions(m.custId, o.operSeqId);
        return forward(c, inner());
    }

    /** Checks the session operator's phone and ID number before a phone change. */
    JSONObject verifyIdentity(Call c) {
        Merchant m = s.merchant(c.session.custId);
        Operator o = m.operatorBySeq(c.session.operSeqId);
        if (!m.busrId.equals(req(c.json, "BUSRID"))) throw new Fail(E_DENIED, "无权访问该商户数据", true);
        String phone = req(c.json, "USRMP"), certId = req(c.json, "CERTID");
        if (!o.phone.equals(phone) || !o.certId.equalsIgnoreCase(certId)) throw fail(E_DENIED, "手机号码或身份证号与登记信息不符");
        verified.put(c.session.id, new String[]{phone, certId});
        return ok(c);
    }

    /** The new phone, with its CHANGEPHONE code, after verifyIdentity.do accepted the old one in this session. */
    JSONObject changePhoneNumber(Call c) {
        Operator o = s.merchant(c.session.custId).operatorBySeq(c.session.operSeqId);
        String[] v = verified.get(c.session.id);
        if (v == null || !v[0].equals(req(c.json, "OLDUSRMP")) || !v[1].equalsIgnoreCase(req(c.json, "CERTID"))
                || !o.phone.equals(v[0])) throw fail(E_DENIED, "请先验证原手机号码");
        String phone = req(c.json, "NEWUSRMP");
        if (!phone.matches("1\\d{10}")) throw fail(E_PARAM, "手机号码格式不正确");
        if (phone.equals(o.phone)) throw fail(E_PARAM, "新手机号码不能与原手机号码相同");
        if (!s.state().checkAuthCode(phone, "CHANGEPHONE", req(c.json, "AUTHCODE")))
            throw fail(E_AUTHCODE, "验证码错误或已失效");
        o.phone = phone;
        s.state().consumeAuthCode(phone, "CHANGEPHONE");
        verified.remove(c.session.id);
        return ok(c);
    }

    /** The card readers bound to the merchant's operators. */
    JSONObject queryOperTermBind(Call c) {
        Merchant m = own(c, req(forwardRequest(c), "CUSTID"));
        JSONArray list = new JSONArray();
        for (Bind b : binds) {
            if (!b.custId.equals(m.custId)) continue;
            JSONObject o = new JSONObject(true);
            o.put("FACTORY", b.factory);
            o.put("MACHINENO", b.machineNo);
            o.put("TERMDESC", b.termDesc);
            o.put("MACHINETYPE", b.machineType);
            o.put("STAT", b.stat);
            o.put("INDATE", b.inDate);
            o.put("BINDDATE", b.bindDate);
            o.put("BINDTIME", b.bindTime);
            o.put("CUSTID", b.custId);
            o.put("OPERSEQID", b.operSeqId);
            o.put("OPERID", b.operId);
            o.put("CASHTERMID", b.cashTermId);
            list.add(o);
        }
        JSONObject r = inner();
        r.put("TOERMBINDINFODTOS", list);
        return forward(c, r);
    }

    /** Binds a reader (MACHINENO) to an operator: one reader per operator, one operator per reader. */
    JSONObject addTermBindInfo(Call c) {
        JSONObject f = forwardRequest(c);
        Merchant m = own(c, req(f, "CUSTID"));
        Operator o = m.operatorBySeq(req(f, "OPERSEQID"));
        if (o == null || !o.operId.equals(req(f, "OPERID"))) throw fail(E_NOTFOUND, "操作员不存在");
        String machineNo = req(f, "MACHINENO");
        if (!machineNo.matches("[A-Za-z0-9-]{6,32}")) throw fail(E_PARAM, "签购器序列号格式不正确");
        for (Bind b : binds) {
            if (b.machineNo.equalsIgnoreCase(machineNo)) throw fail(E_STATE, "该签购器已被绑定");
            if (b.custId.equals(m.custId) && b.operSeqId.equals(o.operSeqId)) throw fail(E_STATE, "该操作员已绑定签购器");
        }
        Bind b = new Bind();
        b.custId = m.custId;
        b.operSeqId = o.operSeqId;
        b.operId = o.operId;
        b.machineNo = machineNo.toUpperCase();
        b.machineType = opt(f, "MACHINETYPE");
        b.factory = opt(f, "FACTORY");
        b.cashTermId = opt(f, "CASHTERMID");
        b.inDate = b.bindDate = ServerState.today();
        b.bindTime = ServerState.now("HHmmss");
        binds.add(b);
        for (ServerState.Device d : s.state().devices)   // the operator now works at this terminal
            if (d.custId.equals(m.custId) && d.cashTermId.equals(b.cashTermId) && !b.cashTermId.isEmpty()) o.terminal = d;
        return forward(c, inner());
    }
}
