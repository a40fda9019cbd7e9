// Local replacement for the merchant server (CTP/MTP back end), which can't be had here:
// the data it keeps (merchants, operators, sessions, devices, orders, notices, messages,
// function rights, SMS codes, the app release on offer) and its seed data.
package com.qh.hy.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ServerState {

    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final long SESSION_IDLE_MS = 30 * 60 * 1000L;
    static final long AUTHCODE_VALID_MS = 10 * 60 * 1000L;

    /** Every function the HZG_B app knows, as group id -> its items (FUNCID, NAME). */
    static final String[][] CONTENT_FUNCS = {{"010100", "POS收款"}, {"010200", "扫码收款"}, {"010300", "店铺收款码"},
            {"010400", "信用卡办理"}, {"010500", "签购器管理"}, {"020100", "交易查询"}, {"020500", "营收账本"}};
    static final String[][] BOTTOM_FUNCS = {{"020100", "交易查询"}, {"020200", "会员"}, {"020300", "商户"},
            {"020400", "管理"}, {"020500", "营收账本"}};

    public static class Merchant {
        public String custId, busrId, usrName, shortName, usrType = "W";
        public String cardId = "", cardSeqId = "", qcItemId = "";
        public String isAuthCert = "Y", isUpCard = "Y", isSettled = "Y", settledStage = "TS";
        public Set<String> funcRights = new LinkedHashSet<>();
        public int funcVer = 1;
        public String liqDir = "", liqType = "", liqStat = "", liqInfo1 = "";
        public final List<Operator> operators = new ArrayList<>();

        public Operator operator(String operId) {
            for (Operator o : operators) if (o.operId.equals(operId)) return o;
            return null;
        }

        public Operator operatorBySeq(String operSeqId) {
            for (Operator o : operators) if (o.operSeqId.equals(operSeqId)) return o;
            return null;
        }
    }

    public static class Operator {
        public String operSeqId, operId, name, phone, certId, pwdHash, roleBm;
        public String signDate = "", signBatchId = "", lastLoginTime = "";
        public BigDecimal initBal = BigDecimal.ZERO;
        public int batchSeq;
        /** The cash terminal the operator works at (null = none); log-in hands it to the app. */
        public Device terminal;

        public boolean isAdmin() {
            return roleBm.charAt(0) == '1';
        }
    }

    public static class Session {
        public String id, custId, operSeqId, cashTermId = "";
        public int devSeqId;
        public long lastUsed;
    }

    public static class Device {
        public int devSeqId;
        public String custId, devSn, cashFactory = "", applyDesc = "", stat, cashTermId = "", termName = "", termDesc = "";
    }

    public static class Order {
        public String ordId, custId, operSeqId, operId, cashTermId = "", usrCustId = "", signBatchId = "";
        public String recvType, transType = "1001", transStat, transDate, sysTime;
        public BigDecimal ordAmt, ordFee;
    }

    public static class Notice {
        public String noticeId, custId, title, desc, date, stat = "N";
    }

    public static class Message {
        public long seqId;
        public String custId, operId = "", date, time, stat = "N", dirct = "D", format = "T", body, source = "SYS";
    }

    public static class AuthCode {
        public String code;
        public long time;
        public boolean verified;
    }

    public static class Release {
        public String softType = "ANDROID", version, fileName = "HZG_BASE.apk";
        public boolean forced;
        public byte[] data;
    }

    private final String pwdSalt;
    private final SecureRandom random = new SecureRandom();
    public final List<Merchant> merchants = new ArrayList<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final List<Device> devices = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    /** phone + "|" + SMSTYPE -> the last code sent. */
    public final Map<String, AuthCode> authCodes = new HashMap<>();
    public final List<Release> releases = new ArrayList<>();
    /** Uploaded files (e.g. pictures), served by name under MerchantServer.DOWNLOAD. */
    public final Map<String, byte[]> files = new HashMap<>();
    private long nextCust = 6000000001L, nextOperSeq = 100001, nextMsg = 1, nextOrder = 1, nextTerm = 10000001, nextNotice = 1;
    private int nextDev = 1;

    /** Creates the state with its seed data; pwdSalt is the app's pwd_salt (see getPassWord(pwd,0)). */
    public ServerState(String pwdSalt) {
        this.pwdSalt = pwdSalt == null ? "" : pwdSalt;
        seed();
    }

    private void seed() {
        Merchant m = addMerchant("hzgdemo", "演示商户", "演示商户");
        m.cardId = "6222021234567890123";
        m.cardSeqId = "1";
        m.qcItemId = "QC000001";
        Operator admin = addOperator(m, "admin", "张老板", "abc123", "13800138000", "11010519491231002X", "1000");
        Operator cashier = addOperator(m, "0001", "收银员小王", "123456", "13900139000", "440304199001011233", "0100");
        LocalDate today = LocalDate.now();
        String t = today.format(DAY), y = today.minusDays(1).format(DAY), b = today.minusDays(2).format(DAY);
        addOrder(m.custId, admin.operSeqId, "POS", "S", y, "120.00");
        addOrder(m.custId, cashier.operSeqId, "WECHAT", "S", y, "35.50");
        addOrder(m.custId, admin.operSeqId, "ALIPAY", "F", y, "50.00");
        addOrder(m.custId, admin.operSeqId, "POS", "S", t, "88.00");
        addOrder(m.custId, admin.operSeqId, "POS", "S", b, "10.00");
        addNotice("", "系统公告", "欢迎使用！本地演示环境，交易数据仅供测试。");
        addMessage(m.custId, "您的商户已开通，欢迎使用。");
        addMessage(m.custId, "结算卡已绑定，收款将自动结算到尾号0123的银行卡。");
        setRelease("2.0.1", false);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password as the app sends it: getPassWord(pwd, 0) = MD5(pwd + pwd_salt). */
    public String pwdHash(String plain) {
        return md5(plain + pwdSalt);
    }

    public static String today() {
        return LocalDate.now().format(DAY);
    }

    public static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    // ---- merchants and operators

    public synchronized Merchant addMerchant(String busrId, String usrName, String shortName) {
        Merchant m = new Merchant();
        m.custId = String.valueOf(nextCust++);
        m.busrId = busrId;
        m.usrName = usrName;
        m.shortName = shortName;
        for (String[] f : CONTENT_FUNCS) m.funcRights.add(f[0]);
        for (String[] f : BOTTOM_FUNCS) m.funcRights.add(f[0]);
        merchants.add(m);
        return m;
    }

    /** roleBm: 4 flags (admin, cashier, shop admin, storekeeper), e.g. "1000". */
    public synchronized Operator addOperator(Merchant m, String operId, String name, String plainPwd,
                                             String phone, String certId, String roleBm) {
        Operator o = new Operator();
        o.operSeqId = String.valueOf(nextOperSeq++);
        o.operId = operId;
        o.name = name;
        o.pwdHash = pwdHash(plainPwd);
        o.phone = phone;
        o.certId = certId;
        o.roleBm = roleBm;
        m.operators.add(o);
        return o;
    }

    public synchronized Merchant merchant(String custId) {
        for (Merchant m : merchants) if (m.custId.equals(custId)) return m;
        return null;
    }

    public synchronized Merchant merchantByBusrId(String busrId) {
        for (Merchant m : merchants) if (m.busrId.equals(busrId)) return m;
        return null;
    }

    public synchronized List<Merchant> merchantsByPhone(String phone) {
        List<Merchant> list = new ArrayList<>();
        for (Merchant m : merchants)
            for (Operator o : m.operators)
                if (o.phone.equals(phone) && !list.contains(m)) list.add(m);
        return list;
    }

    // ---- sessions

    public synchronized Session newSession(String custId, String operSeqId) {
        Session s = new Session();
        s.id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        s.custId = custId;
        s.operSeqId = operSeqId;
        s.lastUsed = System.currentTimeMillis();
        sessions.put(s.id, s);
        return s;
    }

    /** The live session with this id (its idle time restarts), or null when unknown or expired. */
    public synchronized Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        long now = System.currentTimeMillis();
        if (s != null && now - s.lastUsed > SESSION_IDLE_MS) {
            sessions.remove(id);
            s = null;
        }
        if (s != null) s.lastUsed = now;
        return s;
    }

    public synchronized boolean hasSession(String custId, String operSeqId) {
        for (Session s : new ArrayList<>(sessions.values()))
            if (s.custId.equals(custId) && s.operSeqId.equals(operSeqId) && session(s.id) != null) return true;
        return false;
    }

    /** Ends the sessions of a merchant, or of one operator of it when operSeqId isn't null. */
    /** Ends the merchant's sessions opened on this terminal ("" and 0: on none). */
    public synchronized void endTerminalSessions(String custId, String cashTermId, int devSeqId) {
        sessions.values().removeIf(s -> s.custId.equals(custId) && s.cashTermId.equals(cashTermId) && s.devSeqId == devSeqId);
    }

    public synchronized void endSessions(String custId, String operSeqId) {
        sessions.values().removeIf(s -> s.custId.equals(custId) && (operSeqId == null || s.operSeqId.equals(operSeqId)));
    }

    // ---- SMS codes (no SMS gateway: the server logs them)

    public synchronized String newAuthCode(String phone, String smsType) {
        AuthCode a = new AuthCode();
        a.code = String.format("%06d", random.nextInt(1000000));
        a.time = System.currentTimeMillis();
        authCodes.put(phone + "|" + smsType, a);
        System.out.println("[merchant-server] SMS to " + phone + " (" + smsType + "): verification code " + a.code);
        return a.code;
    }

    /** The last code sent to a phone for an SMS type, or null (for tests). */
    public synchronized String authCode(String phone, String smsType) {
        AuthCode a = authCodes.get(phone + "|" + smsType);
        return a == null ? null : a.code;
    }

    /** Checks a code; a match marks the phone as verified for this SMS type. */
    public synchronized boolean checkAuthCode(String phone, String smsType, String code) {
        AuthCode a = authCodes.get(phone + "|" + smsType);
        if (a == null || System.currentTimeMillis() - a.time > AUTHCODE_VALID_MS || !a.code.equals(code)) return false;
        a.verified = true;
        return true;
    }

    public synchronized boolean isVerified(String phone, String smsType) {
        AuthCode a = authCodes.get(phone + "|" + smsType);
        return a != null && a.verified && System.currentTimeMillis() - a.time <= AUTHCODE_VALID_MS;
    }

    public synchronized void consumeAuthCode(String phone, String smsType) {
        authCodes.remove(phone + "|" + smsType);
    }

    // ---- devices and terminals

    public synchronized Device device(String custId, String devSn) {
        for (Device d : devices) if (d.custId.equals(custId) && d.devSn.equals(devSn)) return d;
        return null;
    }

    public synchronized Device addDevice(String custId, String devSn) {
        Device d = new Device();
        d.devSeqId = nextDev++;
        d.custId = custId;
        d.devSn = devSn;
        d.stat = "I";
        devices.add(d);
        return d;
    }

    public synchronized String newCashTermId() {
        return String.valueOf(nextTerm++);
    }

    // ---- orders

    /** Adds an order; transStat S = success, F = failed; amount in yuan ("12.50"); fee 0.6%. */
    public synchronized Order addOrder(String custId, String operSeqId, String recvType, String transStat,
                                       String transDate, String amount) {
        Order o = new Order();
        o.ordId = transDate + String.format("%08d", nextOrder++);
        o.custId = custId;
        o.operSeqId = operSeqId;
        Merchant m = merchant(custId);
        Operator op = m == null ? null : m.operatorBySeq(operSeqId);
        o.operId = op == null ? "" : op.operId;
        o.recvType = recvType;
        o.transStat = transStat;
        o.transDate = transDate;
        o.sysTime = now("HHmmss");
        o.ordAmt = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
        o.ordFee = o.ordAmt.multiply(new BigDecimal("0.006")).setScale(2, RoundingMode.HALF_UP);
        orders.add(o);
        return o;
    }

    // ---- notices and messages

    /** custId "" = a notice for every merchant. */
    public synchronized Notice addNotice(String custId, String title, String desc) {
        Notice n = new Notice();
        n.noticeId = String.valueOf(nextNotice++);
        n.custId = custId;
        n.title = title;
        n.desc = desc;
        n.date = today();
        notices.add(n);
        return n;
    }

    public synchronized Message addMessage(String custId, String body) {
        Message msg = new Message();
        msg.seqId = nextMsg++;
        msg.custId = custId;
        msg.date = today();
        msg.time = now("HHmmss");
        msg.body = body;
        messages.add(msg);
        return msg;
    }

    // ---- the app release on offer

    /** Offers this version (replacing any other Android release); its package is made here. */
    public synchronized Release setRelease(String version, boolean forced) {
        Release r = new Release();
        r.version = version;
        r.forced = forced;
        r.data = makePackage(version);
        releases.removeIf(x -> x.softType.equals(r.softType));
        releases.add(r);
        return r;
    }

    public synchronized Release release(String softType) {
        for (Release r : releases) if (r.softType.equalsIgnoreCase(softType)) return r;
        return null;
    }

    public synchronized Release releaseByFile(String fileName) {
        for (Release r : releases) if (r.fileName.equals(fileName)) return r;
        return null;
    }

    /** The update file: a small zip (an APK is a zip) naming the version it carries. */
    private static byte[] makePackage(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("HuiGuanJia " + version + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
