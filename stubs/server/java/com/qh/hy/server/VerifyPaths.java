// Local replacement for the merchant server (CTP/MTP back end), which can't be had here: the paths of
// merchant verification (identity, settlement card, store info, onboarding record and its photos,
// limits). Installed by MerchantServer; its state is kept here per merchant.
package com.qh.hy.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qh.hy.server.MerchantServer.Call;
import com.qh.hy.server.MerchantServer.Fail;
import com.qh.hy.server.ServerState.Merchant;
import com.qh.hy.server.ServerState.Operator;

import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static com.qh.hy.server.MerchantServer.E_AUTHCODE;
import static com.qh.hy.server.MerchantServer.E_DENIED;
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

public class VerifyPaths {

    /** No onboarding record (queryMerJinJianInfoWS). */
    public static final String E_NO_RECORD = "156";
    /** The cities the server knows: PROVID, PROVNAME, AREA, AREANAME (as the app's city table). */
    static final String[][] CITIES = {{"110000", "北京市", "110100", "北京市"}, {"310000", "上海市", "310100", "上海市"},
            {"440000", "广东省", "440100", "广州市"}, {"440000", "广东省", "440300", "深圳市"},
            {"440000", "广东省", "440600", "佛山市"}, {"330000", "浙江省", "330100", "杭州市"},
            {"330000", "浙江省", "330200", "宁波市"}, {"320000", "江苏省", "320100", "南京市"},
            {"320000", "江苏省", "320500", "苏州市"}, {"510000", "四川省", "510100", "成都市"}};
    /** Identity photo parts, in IMAGEBM order (front, back, hand-held). */
    static final String[] CERT_PARTS = {"CERTPICPROS", "CERTPICCONS", "PERPHOTO"};
    /** Certificate photo keys by their MERSETTLEDBM position. */
    static final String[] SETTLE_PHOTOS = {null, null, null, "BUSIREG", "INSTU", "TAXREG", "PLACEINNERPHOTO",
            "PLACEOUTPHOTO", "MERDEALPHOTO1", "MERDEALPHOTO2"};

    /** What verification keeps for a merchant. */
    public static class Verify {
        /** Identity: real name and ID number; the CERT record ("" none, P in review, R returned, S passed). */
        public String staffName = "", certId = "", photoStat = "", imageBm = "11100";
        /** Settlement card details beside Merchant.cardId/cardSeqId. */
        public String cardName = "", cardProvId = "", cardAreaId = "", cardPhone = "";
        /** Onboarding record (null until settleInfoReg): MERSETTLEDBM positions 0-9 and 14, REVIEWSTAT I/R/S. */
        public char[] settled;
        public String reviewStat = "", reviewDesc = "", licenceNo = "", orgNo = "", regCode = "";
        /** Uploaded photos by part name. */
        public final Map<String, byte[]> photos = new HashMap<>();
        /** Limits in yuan: debit card, credit card, POS; per payment and per day. */
        public String dcOne = "50000", dcDay = "200000", fcOne = "20000", fcDay = "100000", posOne = "50000", posDay = "500000";
    }

    public final Map<String, Verify> verifies = new HashMap<>();
    private final MerchantServer s;
    private int nextCardSeq = 1001;

    VerifyPaths(MerchantServer s) {
        this.s = s;
    }

    public static VerifyPaths install(MerchantServer s) {
        VerifyPaths p = new VerifyPaths(s);
        s.busi("QUERYUSRCSAUTHLOG", true, p::queryAuthLog);
        s.busi("ADDUSRAUTH", false, p::addAuth);
        s.route("/ctp/mer/updateUsrInfoWS", true, p::updateUsrInfo);
        s.route("/ctp/mer/queryMerJinJianInfoWS", true, p::queryJinJian);
        s.route("/ctp/mer/queryWbMerInfoByPK", true, p::queryLimits);
        s.route("/ctp/reg/addCardInfo", true, p::addCard);
        s.route("/ctp/reg/updateCardInfo", true, p::updateCard);
        s.route("/mtp/cloud/photoCollect.do", true, p::photoCollect);
        s.route("/ctp/reg/queryMerStoreInfo", false, p::queryStore);
        s.route("/ctp/reg/updateMerStoreInfo", false, p::updateStore);
        s.route("/ctp/reg/settleInfoReg", false, p::settleInfoReg);
        s.route("/ctp/reg/settlePhotoReg", true, p::settlePhoto);
        s.route("/ctp/reg/queryMerPhoto", true, p::queryPhoto);
        s.route("/ctp/mer/updateMerJinJianInfoWS", false, p::updateJinJian);
        s.route("/ctp/register/getBranchBank.do", false, p::branchBanks);
        Merchant demo = s.state().merchantByBusrId("hzgdemo");
        p.of(demo.custId).staffName = "张老板";
        p.of(demo.custId).certId = "11010519491231002X";
        RegisterPaths.Shop shop = p.shop(demo.custId);
        shop.address = "人民路1号";
        shop.provId = "330000";
        shop.areaId = "330100";
        shop.mccCode = "5812";
        return p;
    }

    /** The verification record of a merchant (made on first use). */
    public synchronized Verify of(String custId) {
        return verifies.computeIfAbsent(custId, k -> new Verify());
    }

    /** The store's details, kept with what registration gave (made empty for merchants not registered here). */
    public synchronized RegisterPaths.Shop shop(String custId) {
        return s.register.shops.computeIfAbsent(custId, k -> {
            RegisterPaths.Shop shop = new RegisterPaths.Shop();
            shop.custId = custId;
            shop.address = shop.provId = shop.areaId = shop.mccCode = "";
            return shop;
        });
    }

    Merchant merchant(String custId) {
        Merchant m = s.state().merchant(custId);
        if (m == null) throw fail(E_NOTFOUND, "商户不存在");
        return m;
    }

    static void own(Call c, Merchant m) {
        if (c.session != null && !m.custId.equals(c.session.custId)) throw new Fail(E_DENIED, "无权访问该商户数据", true);
    }

    static String[] city(String areaId) {
        for (String[] c : CITIES) if (c[2].equals(areaId)) return c;
        return null;
    }

    /** The onboarding code: stored positions, identity photos from the CERT record, card from the merchant. */
    static String settledBm(Merchant m, Verify v) {
        StringBuilder bm = new StringBuilder(new String(v.settled, 0, 10));
        for (int i = 0; i < 3; i++) {
            char want = v.imageBm.length() > i ? v.imageBm.charAt(i) : '0';
            bm.append(v.photoStat.isEmpty() ? '2' : "P".equals(v.photoStat) ? '3'
                    : "R".equals(v.photoStat) && want == '1' ? '1' : '0');
        }
        bm.append(m.cardId.isEmpty() ? '2' : '0');
        return bm.append(v.settled[10]).toString();
    }

    /** GB 11643 ID number: 17 digits and a check character. */
    static boolean validCertId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ------------------------------------------------------------------ identity

    /** The merchant's CERT record (none before its photos were sent). */
    JSONObject queryAuthLog(Call b) {
        Merchant m = merchant(req(b.json, "CUSTID"));
        own(b, m);
        Verify v = of(m.custId);
        JSONArray list = new JSONArray();
        String type = opt(b.json, "AUTHTYPE");
        if (!v.photoStat.isEmpty() && (type.isEmpty() || "CERT".equals(type))) {
            JSONObject o = new JSONObject(true);
            o.put("CUSTID", m.custId);
            o.put("AUTHTYPE", "CERT");
            o.put("PHOTOSTAT", v.photoStat);
            o.put("IMAGEBM", v.imageBm);
            list.add(o);
        }
        JSONObject r = inner();
        r.put("BASEAUTHLOGDTOLIST", list);
        return r;
    }

    /** Real name and ID number of the merchant's admin. */
    JSONObject updateUsrInfo(Call c) {
        JSONObject f = forwardRequest(c);
        Merchant m = merchant(req(f, "CUSTID"));
        own(c, m);
        String name = req(f, "STAFFNAME"), certId = req(f, "STAFFCERTID").toUpperCase();
        if (!validCertId(certId)) throw fail(E_PARAM, "身份证号码有误");
        Verify v = of(m.custId);
        if ("S".equals(v.photoStat) || "P".equals(v.photoStat)) throw fail(E_STATE, "身份信息已提交审核，不能修改");
        v.staffName = name;
        v.certId = certId;
        Operator admin = m.operator("admin");
        if (admin != null) {
            admin.name = name;
            admin.certId = certId;
        }
        return forward(c, inner());
    }

    /** The identity photos that the CERT record asks for (all three at first); the record goes to review. */
    JSONObject addAuth(Call b) {
        Merchant m = merchant(req(b.json, "CUSTID"));
        if (!"CERT".equals(req(b.json, "AUTHTYPE"))) throw fail(E_PARAM, "不支持的认证类型");
        Verify v = of(m.custId);
        if (v.certId.isEmpty()) throw fail(E_STATE, "请先录入身份信息");
        if ("P".equals(v.photoStat) || "S".equals(v.photoStat)) throw fail(E_STATE, "身份证照片已提交");
        String want = v.photoStat.isEmpty() ? "11100" : v.imageBm;
        for (int i = 0; i < CERT_PARTS.length; i++) {
            byte[] photo = b.files.get(CERT_PARTS[i]);
            if (want.charAt(i) == '1' && (photo == null || photo.length == 0)) throw fail(E_PARAM, "缺少照片" + CERT_PARTS[i]);
            if (want.charAt(i) == '1') v.photos.put(CERT_PARTS[i], photo);
        }
        v.photoStat = "P";
        v.imageBm = "00000";
        return inner();
    }

    // ------------------------------------------------------------------ onboarding record

    JSONObject queryJinJian(Call c) {
        Merchant m = merchant(req(forwardRequest(c), "CUSTID"));
        own(c, m);
        Verify v = of(m.custId);
        if (v.settled == null) throw fail(E_NO_RECORD, "无进件信息");
        JSONObject o = new JSONObject(true);
        o.put("CUSTID", m.custId);
        o.put("MERSETTLEDBM", settledBm(m, v));
        o.put("REVIEWSTAT", v.reviewStat);
        o.put("REVIEWDESC", v.reviewDesc);
        o.put("MERLICENCENO", v.licenceNo);
        o.put("MERORGNO", v.orgNo);
        o.put("MERREGCODE", v.regCode);
        JSONArray list = new JSONArray();
        list.add(o);
        JSONObject r = inner();
        r.put("MERJINJIANINFODTOS", list);
        return forward(c, r);
    }

    /** Opens the onboarding record: nothing sent yet, the registered category awaiting review. */
    JSONObject settleInfoReg(Call c) {
        Merchant m = merchant(req(c.json, "CUSTID"));
        Verify v = of(m.custId);
        if (v.settled != null) throw fail(E_STATE, "进件信息已存在");
        v.settled = "22222222223".toCharArray();
        v.licenceNo = opt(c.json, "BUSIREGCODE");
        return ok(c);
    }

    /** One certificate photo per call, under its key; it goes to review. */
    JSONObject settlePhoto(Call c) {
        Merchant m = merchant(req(c.json, "CUSTID"));
        own(c, m);
        Verify v = of(m.custId);
        if (v.settled == null) throw fail(E_STATE, "请先提交进件信息");
        if (!"UPDSETTLED".equals(req(c.json, "EDITPICTYPE"))) throw fail(E_PARAM, "不支持的照片类型");
        int sent = 0;
        for (int i = 3; i < SETTLE_PHOTOS.length; i++) {
            byte[] photo = c.files.get(SETTLE_PHOTOS[i]);
            if (photo == null || photo.length == 0) continue;
            if (v.settled[i] == '0') throw fail(E_STATE, "该照片已审核通过");
            v.photos.put(SETTLE_PHOTOS[i], photo);
            v.settled[i] = '3';
            sent++;
        }
        if (sent == 0) throw fail(E_PARAM, "缺少照片");
        v.reviewStat = "I";
        return ok(c);
    }

    /** The stored photos whose keys the request names (KEY=KEY), in Base64. */
    JSONObject queryPhoto(Call c) {
        Merchant m = merchant(req(c.json, "CUSTID"));
        own(c, m);
        Verify v = of(m.custId);
        JSONObject r = ok(c);
        int found = 0;
        for (String key : c.json.keySet()) {
            byte[] photo = v.photos.get(key);
            if (photo == null) continue;
            r.put(key, Base64.getEncoder().encodeToString(photo));
            found++;
        }
        if (found == 0) throw fail(E_NOTFOUND, "照片不存在");
        return r;
    }

    /** Licence numbers: licence only (three in one) or licence, organisation code and tax registration. */
    JSONObject updateJinJian(Call c) {
        JSONObject f = forwardRequest(c);
        Merchant m = merchant(req(f, "CUSTID"));
        Verify v = of(m.custId);
        if (v.settled == null) throw fail(E_STATE, "请先提交进件信息");
        String licence = req(f, "MERLICENCENO"), org = opt(f, "MERORGNO"), tax = opt(f, "MERREGCODE");
        if (licence.length() > 30 || org.length() > 30 || tax.length() > 30) throw fail(E_PARAM, "证件号码过长");
        v.licenceNo = licence;
        v.settled[0] = '3';
        if (!org.isEmpty()) {
            v.orgNo = org;
            v.settled[1] = '3';
        }
        if (!tax.isEmpty()) {
            v.regCode = tax;
            v.settled[2] = '3';
        }
        v.reviewStat = "I";
        return forward(c, inner());
    }

    // ------------------------------------------------------------------ store info

    JSONObject queryStore(Call c) {
        Merchant m = merchant(req(c.json, "CUSTID"));
        RegisterPaths.Shop shop = shop(m.custId);
        String[] city = city(shop.areaId), item = RegisterPaths.mcc(shop.mccCode);
        JSONObject r = ok(c);
        r.put("USRNAME", m.usrName);
        r.put("SHORTNAME", m.shortName);
        r.put("BUSIADDR", shop.address);
        r.put("USRPROVID", shop.provId);
        r.put("USRAREAID", shop.areaId);
        r.put("PROVNAME", city == null ? "" : city[1]);
        r.put("AREANAME", city == null ? "" : city[3]);
        r.put("ITEMNO", shop.mccCode);
        r.put("ITEMNAME", item == null ? "" : item[1]);
        return r;
    }

    /** Changes the fields sent; a new category goes to review when an onboarding record exists. */
    JSONObject updateStore(Call c) {
        Merchant m = merchant(req(c.json, "CUSTID"));
        Verify v = of(m.custId);
        RegisterPaths.Shop shop = shop(m.custId);
        String name = opt(c.json, "USRNAME"), shortName = opt(c.json, "SHORTNAME"), addr = opt(c.json, "BUSIADDR");
        String prov = opt(c.json, "USRPROVID"), area = opt(c.json, "USRAREAID"), item = opt(c.json, "ITEMNO");
        if (gbk(name) > 52 || gbk(shortName) > 20 || gbk(addr) > 80) throw fail(E_PARAM, "字段长度超出限制");
        if (!area.isEmpty() && (city(area) == null || !city(area)[0].equals(prov.isEmpty() ? shop.provId : prov)))
            throw fail(E_PARAM, "所在城市有误");
        if (!item.isEmpty() && (RegisterPaths.mcc(item) == null || RegisterPaths.hasChildren(item)))
            throw fail(E_PARAM, "请选择具体的行业类别");
        if (name.isEmpty() && shortName.isEmpty() && addr.isEmpty() && area.isEmpty() && item.isEmpty())
            throw fail(E_PARAM, "没有要修改的信息");
        if (!name.isEmpty()) m.usrName = name;
        if (!shortName.isEmpty()) m.shortName = shortName;
        if (!addr.isEmpty()) shop.address = addr;
        if (!area.isEmpty()) {
            shop.areaId = area;
            shop.provId = city(area)[0];
        }
        if (!item.isEmpty()) {
            shop.mccCode = item;
            if (v.settled != null) v.settled[10] = '3';
        }
        return ok(c);
    }

    static int gbk(String s) {
        return s.getBytes(Charset.forName("GBK")).length;
    }

    // ------------------------------------------------------------------ settlement card

    /** Checks a card's fields and the SMS code sent to its phone for this SMS type. */
    void checkCard(Call c, Verify v, String smsType) {
        if (!req(c.json, "CARDID").matches("\\d{12,19}")) throw fail(E_PARAM, "银行卡号有误");
        if (!"P".equals(req(c.json, "CARDACCTTYPE"))) throw fail(E_PARAM, "不支持的账户类型");
        String[] city = city(req(c.json, "CARDAREAID"));
        if (city == null || !city[0].equals(req(c.json, "CARDPROVID"))) throw fail(E_PARAM, "开户城市有误");
        if (v.certId.isEmpty()) throw fail(E_STATE, "请先进行身份信息认证");
        if (!v.staffName.equals(req(c.json, "CARDNAME"))) throw fail(E_PARAM, "持卡人须为商户本人");
        String phone = req(c.json, "USRMP");
        if (!s.state().checkAuthCode(phone, smsType, req(c.json, "AUTHCODE"))) throw fail(E_AUTHCODE, "验证码错误或已失效");
        s.state().consumeAuthCode(phone, smsType);
    }

    void saveCard(Call c, Merchant m, Verify v) {
        m.cardId = req(c.json, "CARDID");
        m.cardSeqId = String.valueOf(nextCardSeq++);
        m.isUpCard = "Y";
        v.cardName = req(c.json, "CARDNAME");
        v.cardProvId = req(c.json, "CARDPROVID");
        v.cardAreaId = req(c.json, "CARDAREAID");
        v.cardPhone = req(c.json, "USRMP");
    }

    /** A first settlement card, with its photo. */
    JSONObject addCard(Call c) {
        Merchant m = merchant(req(c.json, "CUSTID"));
        own(c, m);
        Verify v = of(m.custId);
        if (!m.cardId.isEmpty()) throw fail(E_STATE, "已有结算卡，请修改");
        byte[] photo = c.files.get("CLICCERTPHOTO1");
        if (photo == null || photo.length == 0) throw fail(E_PARAM, "缺少银行卡照片");
        checkCard(c, v, "ADDCC");
        saveCard(c, m, v);
        v.photos.put("CLICCERTPHOTO1", photo);
        JSONObject r = ok(c);
        r.put("CARDSEQID", m.cardSeqId);
        return r;
    }

    /** Replaces the settlement card; its photo follows through photoCollect.do. */
    JSONObject updateCard(Call c) {
        Merchant m = merchant(req(c.json, "CUSTID"));
        own(c, m);
        Verify v = of(m.custId);
        if (m.cardId.isEmpty() || !m.cardSeqId.equals(opt(c.json, "CARDSEQID"))) throw fail(E_NOTFOUND, "结算卡不存在");
        if (!v.certId.equalsIgnoreCase(req(c.json, "STAFFCERTID"))) throw fail(E_PARAM, "身份证号码与认证信息不符");
        checkCard(c, v, "UPDATECC");
        saveCard(c, m, v);
        v.photos.remove("CLICCERTPHOTO1");
        JSONObject r = ok(c);
        r.put("CARDSEQID", m.cardSeqId);
        return r;
    }

    JSONObject photoCollect(Call c) {
        Merchant m = merchant(c.session.custId);
        byte[] photo = c.files.get("CLICCERTPHOTO1");
        if (photo == null || photo.length == 0) throw fail(E_PARAM, "缺少银行卡照片");
        of(m.custId).photos.put("CLICCERTPHOTO1", photo);
        return ok(c);
    }

    /** The branches of the card's bank in the city (the bank told by the card number's first six digits). */
    JSONObject branchBanks(Call c) {
        String card = req(c.json, "CARDID"), prov = req(c.json, "CARDPROVID"), area = req(c.json, "CARDAREAID");
        String[] city = city(area);
        if (city == null || !city[0].equals(prov)) throw fail(E_PARAM, "开户城市有误");
        if (card.length() < 6) throw fail(E_PARAM, "银行卡号有误");
        String bankNo = card.startsWith("6222") ? "102" : card.startsWith("6228") ? "103" : "105";
        String bank = card.startsWith("6222") ? "工商银行" : card.startsWith("6228") ? "农业银行" : "建设银行";
        JSONArray list = new JSONArray();
        for (String branch : new String[]{"营业部", city[3].replace("市", "") + "分行"}) {
            JSONObject o = new JSONObject(true);
            o.put("BRANCHID", bankNo + area + list.size());
            o.put("BRANCHNAME", bank + city[3] + branch);
            o.put("BANKNO", bankNo);
            o.put("PROVID", prov);
            o.put("AREAID", area);
            list.add(o);
        }
        JSONObject r = ok(c);
        r.put("BRANCHINFODTOS", list);
        return r;
    }

    // ------------------------------------------------------------------ limits

    JSONObject queryLimits(Call c) {
        Merchant m = merchant(req(c.json, "CUSTID"));
        own(c, m);
        Verify v = of(m.custId);
        JSONObject r = ok(c);
        r.put("CUSTID", m.custId);
        r.put("DCONELIMIT", v.dcOne);
        r.put("DCDAYLIMIT", v.dcDay);
        r.put("FCONELIMIT", v.fcOne);
        r.put("FCDAYLIMIT", v.fcDay);
        r.put("POSONELIMIT", v.posOne);
        r.put("POSDAYLIMIT", v.posDay);
        return r;
    }
}
