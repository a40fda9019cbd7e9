// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.emv;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.PresentedCard;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.emv.data.AppInitData;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.CardLogInfo;
import com.landicorp.android.eptapi.emv.data.CardTypeInfo;
import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;
import com.landicorp.android.eptapi.emv.data.StartAppData;
import com.landicorp.android.eptapi.emv.data.TerminalFixData;
import com.landicorp.android.eptapi.emv.data.TransData;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The terminal's EMV level-2 kernel, with the chip of the card that the person inserts or taps
 * (PresentedCard) behind it. The card holds one debit application (the system property "a8.aid",
 * default A000000333010101) whose data come from the card's track 2, and keeps its own application
 * transaction counter, electronic cash balance ("a8.ecbalance" in cents at first, default 0) and
 * transaction log. The kernel selects it against the terminal's AID list, reads it, asks for an
 * online PIN, and has it answer the first GENERATE AC with an ARQC; the host's reply (8A "00")
 * turns the second into a TC, anything else into an AAC, and issuer scripts (71/72) are run. The
 * cryptograms are a 3DES MAC over the transaction data under a key of the card's own. A contactless
 * qPBOC sale goes online, or is approved offline from the EC balance when allowed and enough.
 * Tags the card doesn't hold are answered with CARD_NO_DATA.
 */
public class EMVL2 {

    public static final int CARD_NO_DATA = 0x6A88;
    public static final int ERROR_NO_CARD = 68;
    public static final int ERROR_NO_APP = 0x6A82;
    private static final int ERROR_TIMEOUT = 167;
    /** The PBOC card log: date, time, amount, other amount, country, currency, merchant, type, ATC. */
    private static final String LOG_FORMAT = "9A039F21039F02069F03069F1A025F2A029F4E149C019F3602";

    private static final EMVL2 instance = new EMVL2();
    /** Per card (PAN): ATC, EC balance, log records (newest first). */
    private static final Map<String, Chip> chips = new HashMap<String, Chip>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Byte> aids = new LinkedHashMap<String, Byte>();
    private final List<PublicKeyInfo> caKeys = new ArrayList<PublicKeyInfo>();
    private TerminalFixData fixData = new TerminalFixData();
    private AppInitData appInit = new AppInitData();
    /** Data of the current transaction, by tag. */
    private final Map<String, byte[]> trans = new HashMap<String, byte[]>();
    private List<CandidateAppInfo> candidates = new ArrayList<CandidateAppInfo>();
    private Runnable pendingQPBOC;

    private static class Chip {
        int atc;
        long ecBalance;
        final List<byte[]> log = new ArrayList<byte[]>();
    }

    public static EMVL2 getInstance() {
        return instance;
    }

    public static class ProcessRestrict {
    }

    public static class RiskResult {
    }

    /** Result of a qPBOC sale. */
    public static class QPBOCResultData {
        private String balance;
        private int appIndex;
        private CandidateAppInfo candidateAppInfo;
        private String pan;
        private String track2;
        private String expiredDate;
        private Date dateTime;
        private String cardSn;

        public String getBalance() {
            return balance;
        }

        public int getAppIndex() {
            return appIndex;
        }

        public CandidateAppInfo getCandidateAppInfo() {
            return candidateAppInfo;
        }

        public String getPan() {
            return pan;
        }

        public String getTrack2() {
            return track2;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public Date getDateTime() {
            return dateTime;
        }

        public String getCardSn() {
            return cardSn;
        }
    }

    public interface QPBOCProcessListener {
        void onCrash();

        void onFinish(int reason, QPBOCResultData data);

        void onTransactionInitFail(int reason, RFCpuCardDriver cardDriver);

        void onOfflineAuthFail(int reason, RFCpuCardDriver cardDriver);

        void onCardPassFail(int reason, RFCpuCardDriver cardDriver);

        void onAppStartFail(int reason, RFCpuCardDriver cardDriver);

        void onAppSelectFail(int reason, RFCpuCardDriver cardDriver);

        void onAppDataReadFail(int reason, RFCpuCardDriver cardDriver);

        void onActivateFail(int reason, RFCpuCardDriver cardDriver);
    }

    // ---- the card ----

    private static String aid() {
        return System.getProperty("a8.aid", "A000000333010101");
    }

    private static Chip chip() {
        String pan = PresentedCard.pan();
        Chip c = chips.get(pan);
        if (c == null) {
            c = new Chip();
            c.ecBalance = Long.parseLong(System.getProperty("a8.ecbalance", "0"));
            chips.put(pan, c);
        }
        return c;
    }

    private static boolean present(int cardType) {
        if (PresentedCard.track(2) == null) return false;
        if (cardType == 1) {
            String t = PresentedCard.rfType();
            return PresentedCard.is(PresentedCard.TAP) && ("PRO".equals(t) || "TYPEB".equals(t));
        }
        return PresentedCard.is(PresentedCard.INSERT);
    }

    private static boolean present() {
        return present(0) || present(1);
    }

    private static byte[] bcd(String digits, int length) {
        StringBuilder b = new StringBuilder(digits);
        while (b.length() < length * 2) b.insert(0, '0');
        return BytesUtil.hexString2Bytes(b.toString());
    }

    private static byte[] padF(String digits) {
        return BytesUtil.hexString2Bytes(digits.length() % 2 == 0 ? digits : digits + "F");
    }

    private static byte[] gbk(String s) {
        return s.getBytes(Charset.forName("GBK"));
    }

    /** What the card holds, by tag. */
    private static Map<String, byte[]> cardData() {
        Map<String, byte[]> d = new HashMap<String, byte[]>();
        String t2 = PresentedCard.track(2).replace('=', 'D');
        d.put("57", padF(t2));
        d.put("5A", padF(PresentedCard.pan()));
        d.put("5F24", BytesUtil.hexString2Bytes(PresentedCard.expiry() + "31"));
        d.put("5F34", bcd(PresentedCard.panSequence(), 1));
        d.put("4F", BytesUtil.hexString2Bytes(aid()));
        d.put("84", BytesUtil.hexString2Bytes(aid()));
        d.put("50", gbk("PBOC DEBIT"));
        d.put("9F12", gbk("银联借记卡"));
        d.put("82", BytesUtil.hexString2Bytes("7C00"));
        d.put("9F08", BytesUtil.hexString2Bytes("0030"));
        d.put("9F4D", BytesUtil.hexString2Bytes("0B0A"));
        d.put("9F4F", BytesUtil.hexString2Bytes(LOG_FORMAT));
        Chip c = chip();
        d.put("9F36", new byte[]{(byte) (c.atc >> 8), (byte) c.atc});
        d.put("9F79", bcd(Long.toString(c.ecBalance), 6));
        d.put("9F77", bcd("100000", 6));
        d.put("9F51", BytesUtil.hexString2Bytes("0156"));
        return d;
    }

    /** The card's own key for its cryptograms, made from its PAN and sequence number. */
    private static byte[] cardKey() {
        try {
            byte[] h = MessageDigest.getInstance("SHA-1").digest((PresentedCard.pan() + PresentedCard.panSequence()).getBytes());
            return Arrays.copyOf(h, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] des3(byte[] key, int mode, byte[] block) {
        try {
            byte[] k = Arrays.copyOf(key, 24);
            System.arraycopy(key, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A cryptogram: CBC-MAC (3DES) over the data, zero padded. */
    private static byte[] cryptogram(byte[] data) {
        byte[] d = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        byte[] block = new byte[8];
        for (int i = 0; i < d.length; i += 8) {
            for (int j = 0; j < 8; j++) block[j] ^= d[i + j];
            block = des3(cardKey(), Cipher.ENCRYPT_MODE, block);
        }
        return block;
    }

    private static byte[] tlv(String tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] t = BytesUtil.hexString2Bytes(tag);
        out.write(t, 0, t.length);
        if (value.length > 127) out.write(0x81);
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    /** Parses BER-TLV; the values of constructed templates 71/72 are kept whole. */
    private static List<String[]> parse(byte[] data) {
        List<String[]> items = new ArrayList<String[]>();
        int i = 0;
        while (i < data.length) {
            int start = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i] & 0x80) != 0) i++;
                i++;
            }
            if (i >= data.length) break;
            String tag = BytesUtil.bytes2HexString(BytesUtil.subBytes(data, start, i - start));
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                while (n-- > 0) len = (len << 8) | (data[i++] & 0xFF);
            }
            if (i + len > data.length) break;
            items.add(new String[]{tag, BytesUtil.bytes2HexString(BytesUtil.subBytes(data, i, len))});
            i += len;
        }
        return items;
    }

    private byte[] value(String tag) {
        if (trans.containsKey(tag)) return trans.get(tag);
        return present() ? cardData().get(tag) : null;
    }

    private void newTransaction() {
        trans.clear();
        trans.put("95", new byte[5]);
        trans.put("9B", new byte[2]);
        trans.put("9F34", BytesUtil.hexString2Bytes("3F0000"));
        byte[] un = new byte[4];
        new java.security.SecureRandom().nextBytes(un);
        trans.put("9F37", un);
        if (fixData.getCountryCode() != null) trans.put("9F1A", fixData.getCountryCode());
        if (fixData.getTransactionCurrency() != null) trans.put("5F2A", fixData.getTransactionCurrency());
    }

    private void setBit(String tag, int index, int bit) {
        trans.get(tag)[index] |= (byte) bit;
    }

    // ---- terminal set-up ----

    public int delAllTerminalAIDList() {
        aids.clear();
        return 0;
    }

    public int setAidListItem(byte[] aid, byte partSelect) {
        aids.put(BytesUtil.bytes2HexString(aid), partSelect);
        return 0;
    }

    public int delAllCAPKey() {
        caKeys.clear();
        return 0;
    }

    public int setCAPKey(PublicKeyInfo key) {
        caKeys.add(key);
        return 0;
    }

    public int setKernKind(int kind) {
        return 0;
    }

    public int setKernelOption(int option, int value) {
        return 0;
    }

    public int setDebugShow(int show) {
        return 0;
    }

    public String getKernelLog() {
        return "";
    }

    public int initTerminalFixData(TerminalFixData data) {
        fixData = data;
        return 0;
    }

    public int initApplicationInfo(AppInitData data) {
        appInit = data;
        return 0;
    }

    /** Sets terminal data objects given as TLV; an empty list sets nothing. */
    public int setData(byte[] tlv) {
        for (String[] item : parse(tlv)) trans.put(item[0], BytesUtil.hexString2Bytes(item[1]));
        return 0;
    }

    public int getEMVDeviceSn(StringBuffer sn) {
        sn.append(com.landicorp.android.eptapi.utils.SystemInfomation.getDeviceInfo().getSerialNo());
        return 0;
    }

    // ---- contact (and contactless) transaction flow ----

    private boolean matches(String cardAid) {
        for (Map.Entry<String, Byte> e : aids.entrySet()) {
            if (cardAid.equals(e.getKey()) || e.getValue() == 1 && cardAid.startsWith(e.getKey())) return true;
        }
        return false;
    }

    public int startAppSelection(CardTypeInfo card, int transType, List<CandidateAppInfo> apps) {
        if (!present(card.getCardType())) return ERROR_NO_CARD;
        newTransaction();
        candidates = new ArrayList<CandidateAppInfo>();
        if (matches(aid())) {
            CandidateAppInfo app = new CandidateAppInfo();
            app.setAID(BytesUtil.hexString2Bytes(aid()));
            app.setAppLabel(cardData().get("50"));
            app.setAPN(cardData().get("9F12"));
            app.setIssCTIndexFlag((byte) 1);
            candidates.add(app);
        }
        apps.addAll(candidates);
        return 0;
    }

    /** Selects the application; fci gets its FCI (with a PDOL asking for 9F66 on a contactless card). */
    public int finalSelect(int appNo, List<CandidateAppInfo> apps, BytesBuffer fci) {
        if (!present()) return ERROR_NO_CARD;
        if (appNo < 1 || appNo > candidates.size()) return ERROR_NO_APP;
        Map<String, byte[]> d = cardData();
        ByteArrayOutputStream a5 = new ByteArrayOutputStream();
        for (byte[] b : new byte[][]{tlv("50", d.get("50")), tlv("87", new byte[]{1}), tlv("9F12", d.get("9F12"))}) {
            a5.write(b, 0, b.length);
        }
        if (present(1)) {
            byte[] pdol = tlv("9F38", BytesUtil.hexString2Bytes("9F66049F02069F03069F1A0295055F2A029A039C019F3704"));
            a5.write(pdol, 0, pdol.length);
        }
        ByteArrayOutputStream fo = new ByteArrayOutputStream();
        byte[] df = tlv("84", d.get("84"));
        fo.write(df, 0, df.length);
        byte[] prop = tlv("A5", a5.toByteArray());
        fo.write(prop, 0, prop.length);
        fci.setData(tlv("6F", fo.toByteArray()));
        trans.put("9F06", d.get("84"));
        return 0;
    }

    public int getProcOption(int appNo, StartAppData data, List<CandidateAppInfo> apps) {
        if (!present()) return ERROR_NO_CARD;
        trans.put("9F02", bcd(Integer.toString(data.getAuthAmount()), 6));
        trans.put("9F03", bcd(Integer.toString(data.getOtherAmount()), 6));
        trans.put("9C", new byte[]{data.getTransType()});
        Date now = new Date();
        trans.put("9A", data.getDate() != null && data.getDate().length == 3 ? data.getDate()
                : BytesUtil.hexString2Bytes(new SimpleDateFormat("yyMMdd").format(now)));
        trans.put("9F21", data.getTime() != null && data.getTime().length == 3 ? data.getTime()
                : BytesUtil.hexString2Bytes(new SimpleDateFormat("HHmmss").format(now)));
        Chip c = chip();
        c.atc++;
        return 0;
    }

    /** The card's PAN, sequence number and expiry date, each behind its length. */
    public int readAppData(BytesBuffer data) {
        if (!present()) return ERROR_NO_CARD;
        Map<String, byte[]> d = cardData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String tag : new String[]{"5A", "5F34", "5F24"}) {
            out.write(d.get(tag).length);
            out.write(d.get(tag), 0, d.get(tag).length);
        }
        data.setData(out.toByteArray());
        setBit("9B", 0, 0x20);
        return 0;
    }

    public int getAppData(String tag, BytesBuffer value) {
        byte[] v = value(tag.toUpperCase());
        if (v == null) return CARD_NO_DATA;
        value.setData(v);
        return 0;
    }

    /** GET DATA: the card's own data objects. */
    public int getDataFromCard(String tag, BytesBuffer value) {
        if (!present()) return ERROR_NO_CARD;
        byte[] v = cardData().get(tag.toUpperCase());
        if (v == null) return CARD_NO_DATA;
        value.setData(v);
        return 0;
    }

    public int getECBalance(BytesBuffer balance) {
        return getDataFromCard("9F79", balance);
    }

    /** Offline data authentication is done when the CA key that the card names is loaded. */
    public int offlineDataAuth() {
        if (!present()) return ERROR_NO_CARD;
        byte[] rid = BytesUtil.subBytes(BytesUtil.hexString2Bytes(aid()), 0, 5);
        boolean keyLoaded = false;
        for (PublicKeyInfo k : caKeys) keyLoaded |= Arrays.equals(k.getRid(), rid);
        if (keyLoaded) {
            setBit("9B", 0, 0x80);
        } else {
            setBit("95", 0, 0x80);
        }
        return 0;
    }

    /**
     * The card's CVM list asks for an online PIN: the first call answers 1 (enter it); the next
     * gives the outcome (pinResult 1 entered, 0 bypassed).
     */
    public int cardHolderValidate(int cvm, int pinResult, BytesBuffer data) {
        if (!present()) return ERROR_NO_CARD;
        if (cvm == 0) return 1;
        if (pinResult == 1) {
            trans.put("9F34", BytesUtil.hexString2Bytes("420300"));
            setBit("95", 2, 0x04);
        } else {
            trans.put("9F34", BytesUtil.hexString2Bytes("420301"));
            setBit("95", 2, 0x08);
        }
        setBit("9B", 0, 0x40);
        return 0;
    }

    /** Expired card: TVR "expired application". */
    public int processRestrict(ProcessRestrict result) {
        if (!present()) return ERROR_NO_CARD;
        String today = new SimpleDateFormat("yyMMdd").format(new Date());
        if (BytesUtil.bytes2HexString(cardData().get("5F24")).compareTo(today) < 0) setBit("95", 1, 0x40);
        return 0;
    }

    /** Floor limit check on the amount. */
    public int terminalRiskManage(boolean forceOnline, int amount, RiskResult result) {
        if (!present()) return ERROR_NO_CARD;
        byte[] floor = appInit.getFloorLimit();
        long limit = floor == null ? 0 : Long.parseLong(new String(floor).trim());
        long amt = Long.parseLong(BytesUtil.bytes2HexString(value("9F02")));
        if (amt > limit) setBit("95", 3, 0x80);
        setBit("9B", 0, 0x08);
        return 0;
    }

    private byte[] acData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String tag : new String[]{"9F02", "9F03", "9F1A", "95", "5F2A", "9A", "9C", "9F37", "82", "9F36"}) {
            byte[] v = value(tag);
            if (v != null) out.write(v, 0, v.length);
        }
        return out.toByteArray();
    }

    private void generateAC(int cid) {
        trans.put("9F27", new byte[]{(byte) cid});
        trans.put("9F26", cryptogram(acData()));
        Chip c = chip();
        // issuer application data: length, key index, cryptogram version, card verification results
        trans.put("9F10", BytesUtil.hexString2Bytes("07010103" + (cid == 0x80 ? "A0" : cid == 0x40 ? "60" : "20") + "0000"));
        trans.put("9F36", new byte[]{(byte) (c.atc >> 8), (byte) c.atc});
    }

    private void fill(TransData data) {
        data.setTSI(trans.get("9B"));
        data.setTVR(trans.get("95"));
        data.setARC(trans.containsKey("8A") ? trans.get("8A") : new byte[0]);
        data.setAC(trans.get("9F26"));
        data.setAIP(value("82"));
        data.setATC(value("9F36"));
        data.setCVMR(trans.get("9F34"));
        data.setIssAppDt(trans.get("9F10"));
        data.setUnpreNumber(trans.get("9F37"));
        if (trans.containsKey("9F27")) {
            data.setCID(trans.get("9F27")[0]);
            data.setCIDFlag((byte) 1);
        }
        byte[] scripts = trans.get("DF31");
        data.setIssSrptRslt(scripts == null ? new byte[0] : scripts);
        data.setNumIssSrptRslt(scripts == null ? 0 : scripts.length / 5);
    }

    /** First GENERATE AC: the card wants the issuer's word (ARQC), unless it has expired (AAC). */
    public int actionAnalysis(int action, TransData data) {
        if (!present()) return ERROR_NO_CARD;
        boolean expired = (trans.get("95")[1] & 0x40) != 0;
        generateAC(expired ? 0x00 : 0x80);
        fill(data);
        return expired ? 1 : 2;
    }

    public int getTransactionData(TransData data) {
        fill(data);
        return 0;
    }

    /** The TLVs of the tags asked for that the card or transaction holds, behind a count byte. */
    public int getVISAEMVTag(List<String> tags, int flag, BytesBuffer data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = 0;
        for (String tag : tags) {
            byte[] v = tag.isEmpty() ? null : value(tag.toUpperCase());
            if (v == null) continue;
            byte[] t = tlv(tag.toUpperCase(), v);
            out.write(t, 0, t.length);
            n++;
        }
        byte[] body = out.toByteArray();
        byte[] result = new byte[body.length + 1];
        result[0] = (byte) n;
        System.arraycopy(body, 0, result, 1, body.length);
        data.setData(result);
        return 0;
    }

    /**
     * The host's reply (TLV: 8A, 89, 91, scripts 71/72) for the second GENERATE AC: 8A "00" gives a
     * TC (0) and a log record, any other answer or none an AAC (1). Each script's result is 20 (done)
     * with its 9F18 identifier.
     */
    public int onlineDataProcess(byte[] onlineData, TransData data) {
        if (!present()) return ERROR_NO_CARD;
        ByteArrayOutputStream scripts = new ByteArrayOutputStream();
        byte[] arc = null;
        for (String[] item : parse(onlineData)) {
            if (item[0].equals("8A")) arc = BytesUtil.hexString2Bytes(item[1]);
            if (item[0].equals("89")) trans.put("89", BytesUtil.hexString2Bytes(item[1]));
            if (item[0].equals("71") || item[0].equals("72")) {
                byte[] id = new byte[4];
                for (String[] inner : parse(BytesUtil.hexString2Bytes(item[1]))) {
                    if (inner[0].equals("9F18")) id = BytesUtil.hexString2Bytes(inner[1]);
                }
                scripts.write(0x20);
                scripts.write(id, 0, 4);
                setBit("9B", 0, 0x04);
            }
        }
        if (scripts.size() > 0) trans.put("DF31", scripts.toByteArray());
        boolean approved = arc != null && Arrays.equals(arc, "00".getBytes());
        if (arc != null) trans.put("8A", arc);
        generateAC(approved ? 0x40 : 0x00);
        if (approved) log();
        fill(data);
        return approved ? 0 : 1;
    }

    private void log() {
        ByteArrayOutputStream rec = new ByteArrayOutputStream();
        byte[] name = Arrays.copyOf(appInit.getMerchantNameAndLocation() == null ? new byte[0]
                : appInit.getMerchantNameAndLocation(), 20);
        for (byte[] v : new byte[][]{value("9A"), value("9F21"), value("9F02"), value("9F03"), value("9F1A"),
                value("5F2A"), name, value("9C"), value("9F36")}) {
            byte[] b = v == null ? new byte[0] : v;
            rec.write(b, 0, b.length);
        }
        List<byte[]> log = chip().log;
        log.add(0, rec.toByteArray());
        if (log.size() > 10) log.remove(10);
    }

    // ---- card log ----

    public int startCardLogAppSelection(CardTypeInfo card, int appNo, List<CardLogInfo> logs) {
        if (!present()) return ERROR_NO_CARD;
        if (appNo < 1 || appNo > candidates.size()) return ERROR_NO_APP;
        final int count = chip().log.size();
        final byte[] aid = candidates.get(appNo - 1).getAID();
        logs.add(new CardLogInfo() {
            private static final long serialVersionUID = 1L;

            @Override
            public byte getSFI() {
                return 0x0B;
            }

            @Override
            public int getLogNum() {
                return count;
            }

            @Override
            public byte[] getAID() {
                return aid;
            }
        });
        return 0;
    }

    public int getCardLogFormat(BytesBuffer format) {
        if (!present()) return ERROR_NO_CARD;
        format.setData(BytesUtil.hexString2Bytes(LOG_FORMAT));
        return 0;
    }

    public int getRecordData(int recordNo, byte sfi, BytesBuffer data) {
        if (!present()) return ERROR_NO_CARD;
        List<byte[]> log = chip().log;
        if (sfi != 0x0B || recordNo < 1 || recordNo > log.size()) return CARD_NO_DATA;
        data.setData(log.get(recordNo - 1));
        return 0;
    }

    // ---- contactless qPBOC ----

    /** Runs a contactless sale with the tapped card; reasons: 97 approved offline, 98 online. */
    public void startQPBOC(final QPBOCData data, final QPBOCProcessListener listener) {
        abortQPBOC();
        pendingQPBOC = new Runnable() {
            @Override
            public void run() {
                pendingQPBOC = null;
                if (!present(1)) {
                    listener.onCardPassFail(ERROR_TIMEOUT, null);
                    return;
                }
                RFCpuCardDriver driver = new RFCpuCardDriver("PRO");
                int index = -1;
                for (int i = 0; i < data.appParams.size(); i++) {
                    QPBOCData.AppParam p = data.appParams.get(i);
                    String a = BytesUtil.bytes2HexString(p.aid);
                    if (index < 0 && (aid().equals(a) || p.partSelect == 1 && aid().startsWith(a))) index = i;
                }
                if (index < 0) {
                    listener.onAppSelectFail(65283, driver);
                    return;
                }
                QPBOCData.AppParam app = data.appParams.get(index);
                if (app.rfLimt > 0 && data.amount >= app.rfLimt) {
                    listener.onFinish(65284, null);
                    return;
                }
                newTransaction();
                trans.put("9F02", bcd(Integer.toString(data.amount), 6));
                trans.put("9C", new byte[]{(byte) data.procCode});
                Date now = new Date();
                trans.put("9A", BytesUtil.hexString2Bytes(new SimpleDateFormat("yyMMdd").format(now)));
                trans.put("9F21", BytesUtil.hexString2Bytes(new SimpleDateFormat("HHmmss").format(now)));
                appInit.setMerchantNameAndLocation(data.merchantName == null ? null : gbk(data.merchantName));
                Chip c = chip();
                c.atc++;
                boolean offline = !app.forceOnline && data.supportEC && data.amount <= c.ecBalance
                        && (app.ecLimt <= 0 || data.amount < app.ecLimt);
                if (offline) c.ecBalance -= data.amount;
                generateAC(offline ? 0x40 : 0x80);
                trans.put("9F6C", BytesUtil.hexString2Bytes("0000"));
                if (offline) log();
                QPBOCResultData r = new QPBOCResultData();
                r.balance = Long.toString(c.ecBalance);
                r.appIndex = index;
                r.candidateAppInfo = new CandidateAppInfo();
                r.candidateAppInfo.setAID(BytesUtil.hexString2Bytes(aid()));
                r.candidateAppInfo.setAppLabel(cardData().get("50"));
                r.candidateAppInfo.setAPN(cardData().get("9F12"));
                r.candidateAppInfo.setIssCTIndexFlag((byte) 1);
                r.pan = PresentedCard.pan();
                r.track2 = PresentedCard.track(2);
                r.expiredDate = PresentedCard.expiry();
                r.dateTime = now;
                r.cardSn = PresentedCard.panSequence();
                listener.onFinish(offline ? 97 : 98, r);
            }
        };
        if (present(1)) {
            main.post(pendingQPBOC);
        } else {
            // With no card tapped, the sale waits a fixed 60 seconds in this stub and then reports
            // a card-pass failure (167); a call to abortQPBOC before then cancels it.
            main.postDelayed(pendingQPBOC, 60000);
        }
    }

    public boolean abortQPBOC() {
        if (pendingQPBOC != null) main.removeCallbacks(pendingQPBOC);
        pendingQPBOC = null;
        return true;
    }

    /** Parameters of a qPBOC (contactless) sale: the applications and CA keys it may use. */
    public static class QPBOCData {
        private final List<AppParam> appParams = new ArrayList<AppParam>();
        private final List<PublicKeyInfo> keyInfos = new ArrayList<PublicKeyInfo>();
        private int amount;
        private int kernKind;
        private int logMode;
        private TerminalFixData terminalFixData;
        private String merchantId;
        private String merchantName;
        private String terminalId;
        private int procCode;
        private int terminalTransactionCategoryCode;
        private int riskManageCheckFlag;
        private boolean supportEC;
        private byte[] terminalCap;

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setKernKind(int kernKind) {
            this.kernKind = kernKind;
        }

        public void setLogMode(int logMode) {
            this.logMode = logMode;
        }

        public void setTerminalFixData(TerminalFixData terminalFixData) {
            this.terminalFixData = terminalFixData;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }

        public void setProcCode(int procCode) {
            this.procCode = procCode;
        }

        public void setTerminalTransactionCategoryCode(int code) {
            this.terminalTransactionCategoryCode = code;
        }

        public void setRiskManageCheckFlag(int flag) {
            this.riskManageCheckFlag = flag;
        }

        public void setSupportEC(boolean supportEC) {
            this.supportEC = supportEC;
        }

        public void setTerminalCap(byte[] terminalCap) {
            this.terminalCap = terminalCap;
        }

        public void addAppParam(AppParam param) {
            appParams.add(param);
        }

        public void addKeyInfo(PublicKeyInfo info) {
            keyInfos.add(info);
        }

        /** One application (AID) with its limits and terminal action codes. */
        public static class AppParam {
            private byte[] aid;
            private byte[] appVerNo;
            private byte[] ddol;
            private byte[] percent;
            private byte[] maxPercent;
            private int lmt;
            private int floorLmt;
            private int rfLimt;
            private int rfCVMLimt;
            private int rfFloorLmt;
            private byte[] tacDefault;
            private byte[] tacDenial;
            private byte[] tacOnline;
            private byte partSelect;
            private byte[] tdol;
            private int ecLimt;
            private byte ecflag;
            private byte tmType;
            private byte tmCap;
            private byte[] tmCapAd;
            private boolean forceOnline;
            private byte[] flagFor9F66;

            public void setPartSelect(byte partSelect) {
                this.partSelect = partSelect;
            }

            public void setTdol(byte[] tdol) {
                this.tdol = tdol;
            }

            public void setEcLimt(int ecLimt) {
                this.ecLimt = ecLimt;
            }

            public void setEcflag(byte ecflag) {
                this.ecflag = ecflag;
            }

            public void setTmType(byte tmType) {
                this.tmType = tmType;
            }

            public void setTmCap(byte tmCap) {
                this.tmCap = tmCap;
            }

            public void setTmCapAd(byte[] tmCapAd) {
                this.tmCapAd = tmCapAd;
            }

            public void setForceOnline(boolean forceOnline) {
                this.forceOnline = forceOnline;
            }

            public void setFlagFor9F66(byte[] flag) {
                this.flagFor9F66 = flag;
            }

            public void setAid(byte[] aid) {
                this.aid = aid;
            }

            public void setAppVerNo(byte[] appVerNo) {
                this.appVerNo = appVerNo;
            }

            public void setDdol(byte[] ddol) {
                this.ddol = ddol;
            }

            public void setPercent(byte[] percent) {
                this.percent = percent;
            }

            public void setMaxPercent(byte[] maxPercent) {
                this.maxPercent = maxPercent;
            }

            public void setLmt(int lmt) {
                this.lmt = lmt;
            }

            public void setFloorLmt(int floorLmt) {
                this.floorLmt = floorLmt;
            }

            public void setRfLimt(int rfLimt) {
                this.rfLimt = rfLimt;
            }

            public void setRfCVMLimt(int rfCVMLimt) {
                this.rfCVMLimt = rfCVMLimt;
            }

            public void setRfFloorLmt(int rfFloorLmt) {
                this.rfFloorLmt = rfFloorLmt;
            }

            public void setTac_Default(byte[] tac) {
                this.tacDefault = tac;
            }

            public void setTac_Denial(byte[] tac) {
                this.tacDenial = tac;
            }

            public void setTac_Online(byte[] tac) {
                this.tacOnline = tac;
            }
        }
    }
}
