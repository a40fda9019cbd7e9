// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.mpos.reader.BasicReaderListeners.*;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.reader.model.UserData;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosPrintTextLine;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.ByteUtils;
import com.landicorp.mpos.util.TlvUtils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The reader interface of the SDK (getInstance() gives the BasicReaderImpl) and its charset. It acts
 * as the reader would: each reader keeps in its own memory (Reader, one per reader name, kept while
 * the process lives) what was loaded into it: master and work keys, CA public keys, AIDs and the user
 * data. What a person does at the reader comes from system properties:
 * landi.mpos.card (swipe, insert, tap; empty = no card comes), landi.mpos.track2 (e.g.
 * 6222021234567890123=28121010000012345678), landi.mpos.track3, landi.mpos.panseq (a chip card's PAN
 * sequence number), landi.mpos.pin (the digits typed; empty = confirmed without a PIN; "cancel"),
 * landi.mpos.ecbalance (a tapped card's electronic cash, in fen),
 * landi.mpos.battery (LOW for a low battery) and landi.mpos.paper ("out" = no paper in an M36).
 * PIN blocks (ISO 9564 format 0), MACs (3DES CBC) and the packed sensitive data are made with the
 * keys loaded, by 3DES. Answers come on the main thread, as the reader's do; a request with no
 * reader connected is answered with onError(DEVICE_CLOSED).
 */
public class CharsetUtil {

    /** Same code as MPosResultCode.DEVICE_CLOSED. */
    public static final int DEVICE_CLOSED = 0x10;
    static final String DEVICE_CLOSED_TEXT = "设备未打开或已关闭";
    /** A step the reader refuses: missing key, wrong check value, bad data, no card, paper out. */
    public static final int REFUSED = 0x8E01;
    /** The cardholder cancelled the PIN entry. */
    public static final int PIN_CANCELLED = 36355;

    private static BasicReaderImpl instance;

    static final Handler handler = new Handler(Looper.getMainLooper());

    /** A reader's own memory. */
    public static class Reader {
        public final String name, model, sn;
        final byte[][] masterKeys = new byte[16][];
        final Map<Byte, byte[]> pinKeys = new HashMap<>(), macKeys = new HashMap<>(), trackKeys = new HashMap<>(),
                sessionKeys = new HashMap<>();
        public final List<byte[]> publicKeys = new ArrayList<>(), aids = new ArrayList<>();
        String batchNo = "", traceNo = "";
        byte[] taximeterData;
        int atc;
        /** The rows its screen shows, the terminal data set into it (tag to value in hex), its offline trades. */
        public final List<String> screen = new ArrayList<>();
        public Map<String, String> terminalInfo = new HashMap<>();
        public final List<byte[]> offlineFlows = new ArrayList<>();
        /** Text of the slips printed (M36). */
        public final List<String> printed = new ArrayList<>();
        // the trade in progress: the card presented and what the EMV kernel was given
        CardType card;
        String amount = "000000000000", date = "";
        List<String> dol = new ArrayList<>();
        /** In firmware update mode, and the last bundle written into it. */
        boolean updating;
        byte[] firmware;

        Reader(String name) {
            this.name = name;
            int dash = name.indexOf('-');
            model = dash < 0 ? name : name.substring(0, dash);
            sn = dash < 0 ? name : name.substring(dash + 1);
        }
    }

    private static final Map<String, Reader> READERS = new HashMap<>();
    static Reader connected;

    /** The reader of this name, with whatever was loaded into it before. */
    public static synchronized Reader reader(String name) {
        Reader r = READERS.get(name);
        if (r == null) {
            r = new Reader(name);
            READERS.put(name, r);
        }
        return r;
    }

    public static synchronized CharsetUtil getInstance() {
        if (instance == null) {
            instance = new BasicReaderImpl();
        }
        return instance;
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** Charset of the text the reader shows and prints. */
    public static String getCharset() {
        return "GBK";
    }

    static String setting(String key) {
        return System.getProperty("landi.mpos." + key, "").trim();
    }

    static void fail(final ErrorListener listener) {
        fail(listener, DEVICE_CLOSED, DEVICE_CLOSED_TEXT);
    }

    static void fail(final ErrorListener listener, final int code, final String text) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, text);
            }
        });
    }

    /** The connected reader, or null after answering onError(DEVICE_CLOSED). */
    static Reader on(ErrorListener l) {
        if (connected == null) {
            fail(l);
        }
        return connected;
    }

    static void post(Runnable r) {
        handler.post(r);
    }

    // ---- 3DES (a 16-byte key is K1 K2 K1) and the data the reader makes with it

    static byte[] des3(byte[] key, byte[] data, boolean encrypt) {
        try {
            byte[] k = new byte[24];
            System.arraycopy(key, 0, k, 0, 16);
            System.arraycopy(key, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] pad8(byte[] data) {
        return Arrays.copyOf(data, (data.length + 7) / 8 * 8);
    }

    /** First 4 bytes of the key's encryption of 8 zero bytes. */
    static byte[] kcv(byte[] key) {
        return Arrays.copyOf(des3(key, new byte[8], true), 4);
    }

    /** 3DES CBC-MAC, zero IV, data padded with zero bytes. */
    static byte[] mac(byte[] key, byte[] data) {
        byte[] d = pad8(data), block = new byte[8];
        for (int i = 0; i < d.length; i += 8) {
            for (int j = 0; j < 8; j++) block[j] ^= d[i + j];
            block = des3(key, block, true);
        }
        return block;
    }

    /** A work key sent as key (16 bytes, under the master key) and the first 4 bytes of its check value. */
    static byte[] workKey(Reader r, LoadKeyParameter p) {
        byte[] master = r.masterKeys[p.getMasterKeyIndex()];
        byte[] data = p.getKey();
        if (master == null || data == null || data.length < 20) return null;
        byte[] key = des3(master, Arrays.copyOf(data, 16), false);
        return Arrays.equals(kcv(key), Arrays.copyOfRange(data, 16, 20)) ? key : null;
    }

    private void loadWorkKey(final LoadKeyParameter p, final Map<Byte, byte[]> slots, final ErrorListener l, final Runnable succ) {
        Reader r = on(l);
        if (r == null) return;
        byte[] key = workKey(r, p);
        if (key == null) {
            fail(l, REFUSED, "工作密钥校验失败");
            return;
        }
        slots.put(p.getKeyID(), key);
        post(succ);
    }

    static String track2() {
        return setting("track2");
    }

    static String pan() {
        String t2 = track2();
        int sep = t2.indexOf('=');
        return sep < 0 ? t2 : t2.substring(0, sep);
    }

    static String expiry() {
        String t2 = track2();
        int sep = t2.indexOf('=');
        return sep < 0 || t2.length() < sep + 5 ? "" : t2.substring(sep + 1, sep + 5);
    }

    static String hex(byte[] b) {
        return ByteUtils.byteArray2HexString(b);
    }

    static String tlv(String tag, String valueHex) {
        return tag + String.format("%02X", valueHex.length() / 2) + valueHex;
    }

    public void stopAudioAdapter() {
    }

    public void stopSearchDevice() {
    }

    public void breakOpenProcess() {
    }

    public boolean isConnected() {
        return connected != null;
    }

    public void cancelTrade() {
        if (connected != null) {
            connected.card = null;
        }
    }

    /** The reader's clock, yyyyMMddHHmmss. */
    public void getDateTime(final GetDateTimeListener l) {
        if (on(l) == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                l.onGetDateTimeSucc(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
            }
        });
    }

    /** Keeps the merchant and terminal data as the TLVs that MPosTerminalInfo packs. */
    public void setTerminalInfo(MPosTerminalInfo info, final SetTerminalInfoListener l) {
        final Reader r = on(l);
        if (r == null) return;
        final Map<String, String> tags = new HashMap<>();
        try {
            for (BERTLV t : info.toTLVs()) tags.put(t.getTag(), hex(t.getValueBytes()));
        } catch (Exception e) {
            fail(l, REFUSED, "终端信息错误");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                r.terminalInfo = tags;
                l.onSetTerminalInfoSucc();
            }
        });
    }

    public void getDeviceCapability(GetDeviceCapabilityListener l) {
        fail(l);
    }

    public void getDeviceElectricity(final GetDeviceElectricityListener l) {
        if (on(l) == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                l.onGetDeviceElectricitySucc("LOW".equalsIgnoreCase(setting("battery"))
                        ? DeviceElectricity.LOW_BATTERY : DeviceElectricity.FULL_BATTERY);
            }
        });
    }

    /** Its serial number and model come from its name ("M35-30001234"), its firmware from landi.mpos.firmware. */
    public void getDeviceInfo(final GetDeviceInfoListener l, byte type) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                MPosDeviceInfo info = new MPosDeviceInfo();
                info.clientSN = r.sn;
                info.deviceSN = r.sn;
                info.hardwareSN = r.sn;
                info.productModel = r.model;
                info.userSoftVer = setting("firmware");
                l.onGetDeviceInfoSucc(info);
            }
        });
    }

    /** The text's lines go on the screen's rows from startRow (0 = the top one) down; clearAtBegin blanks it first. */
    public void displayLines(final int startRow, int displayMode, final String text, final boolean clearAtBegin, int timeout, final DisplayLinesListener l) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (clearAtBegin) r.screen.clear();
                String[] lines = text.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    while (r.screen.size() <= startRow + i) r.screen.add("");
                    r.screen.set(startRow + i, lines[i]);
                }
                l.onDisplayLinesSucc();
            }
        });
    }

    /** Only the M36 has a printer; the text lines go on its paper. */
    public void print(int printMode, final ArrayList<MPosPrintLine> lines, int timeout, final PrintListener l) {
        final Reader r = on(l);
        if (r == null) return;
        if (!"M36".equalsIgnoreCase(r.model) || "out".equalsIgnoreCase(setting("paper"))) {
            fail(l, REFUSED, "M36".equalsIgnoreCase(r.model) ? "打印机缺纸" : "设备不支持打印");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                StringBuilder slip = new StringBuilder();
                for (MPosPrintLine line : lines) {
                    if (line instanceof MPosPrintTextLine) slip.append(((MPosPrintTextLine) line).getText()).append('\n');
                }
                r.printed.add(slip.toString());
                l.onPrintSucc();
            }
        });
    }

    public void queryKeyInfo(final QuerryKeyInfoListener l) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                Map<Byte, byte[]> checkValues = new HashMap<>();
                for (int i = 0; i < r.masterKeys.length; i++) {
                    if (r.masterKeys[i] != null) checkValues.put((byte) i, kcv(r.masterKeys[i]));
                }
                l.onQuerryKeyInfoSucc(checkValues);
            }
        });
    }

    /** key = the master key (16 bytes) and the first 4 bytes of its check value. */
    public void loadMasterKey(Byte keyIndex, byte[] key, final LoadMasterKeyListener l) {
        Reader r = on(l);
        if (r == null) return;
        if (key == null || key.length < 20 || !Arrays.equals(kcv(key), Arrays.copyOfRange(key, 16, 20))) {
            fail(l, REFUSED, "主密钥校验失败");
            return;
        }
        r.masterKeys[keyIndex] = Arrays.copyOf(key, 16);
        post(new Runnable() {
            @Override
            public void run() {
                l.onLoadMasterKeySucc();
            }
        });
    }

    public void loadMacKey(LoadKeyParameter param, final LoadMacKeyListener l) {
        loadWorkKey(param, connected == null ? null : connected.macKeys, l, new Runnable() {
            @Override
            public void run() {
                l.onLoadMacKeySucc();
            }
        });
    }

    public void loadPinKey(LoadKeyParameter param, final LoadPinKeyListener l) {
        loadWorkKey(param, connected == null ? null : connected.pinKeys, l, new Runnable() {
            @Override
            public void run() {
                l.onLoadPinKeySucc();
            }
        });
    }

    public void loadTrackKey(LoadKeyParameter param, final LoadTrackKeyListener l) {
        loadWorkKey(param, connected == null ? null : connected.trackKeys, l, new Runnable() {
            @Override
            public void run() {
                l.onLoadTrackKeySucc();
            }
        });
    }

    public void loadSessionKey(LoadKeyParameter param, final LoadSessionKeyListener l) {
        loadWorkKey(param, connected == null ? null : connected.sessionKeys, l, new Runnable() {
            @Override
            public void run() {
                l.onLoadSessionKeySucc();
            }
        });
    }

    public void updateMasterKey128(Byte keyIndex, String keyData, String keyCheck, UpdateMasterKeyListener l) {
        fail(l);
    }

    public void createKeyPair(CreateKeyPairListtener l) {
        fail(l);
    }

    /** The card that landi.mpos.card says is swiped, inserted or tapped; none = the wait times out. */
    public void waitingCard(WaitCardType type, String cardNo, String amount, int timeout, final WaitingCardListener l) {
        final Reader r = on(l);
        if (r == null) return;
        String how = setting("card");
        final CardType card = "swipe".equals(how) ? CardType.MAGNETIC_CARD : "insert".equals(how) ? CardType.IC_CARD
                : "tap".equals(how) ? CardType.RF_CARD : null;
        if (card == null || pan().isEmpty()) {
            fail(l, REFUSED, "等待刷卡超时");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                r.card = card;
                l.onWaitingCardSucc(card);
            }
        });
    }

    /** The PIN typed (landi.mpos.pin) as an ISO 9564 format 0 block under the PIN key; FF..FF without a PIN. */
    public void inputPin(final MPosInputPinDataIn param, final InputPinListener l) {
        final Reader r = on(l);
        if (r == null) return;
        final String pin = setting("pin");
        final byte[] key = r.pinKeys.get(param.getPinKeyIndex());
        if ("cancel".equals(pin) || (key == null && !pin.isEmpty())) {
            fail(l, key == null ? REFUSED : PIN_CANCELLED, key == null ? "PIN密钥未装载" : "用户取消输入");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onInputPinSucc(pinBlock(key, pin, param.getCardNo()));
            }
        });
    }

    /** The ISO 9564 format 0 block of the PIN and card number under the PIN key; FF..FF without a PIN. */
    static byte[] pinBlock(byte[] key, String pin, String cardNo) {
        if (pin.isEmpty()) {
            byte[] none = new byte[8];
            Arrays.fill(none, (byte) 0xFF);
            return none;
        }
        String pinField = (String.format("%02d", pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
        String panField = "0000" + cardNo.substring(cardNo.length() - 13, cardNo.length() - 1);
        byte[] block = ByteUtils.hex2byte(pinField), p = ByteUtils.hex2byte(panField);
        for (int i = 0; i < 8; i++) block[i] ^= p[i];
        return des3(key, block, true);
    }

    /** The PIN typed on the phone (a reader without a keypad), as inputPin's block under the PIN key, in hex. */
    public void encryptPin(final EncryptPinData data, final EncryptPinDataListener l) {
        Reader r = on(l);
        if (r == null) return;
        final byte[] key = r.pinKeys.get(data.getPinKeyIndex());
        if (key == null) {
            fail(l, REFUSED, "PIN密钥未装载");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onEncryptPinSucc(hex(pinBlock(key, data.getPin(), data.getCardNo())));
            }
        });
    }

    /** Track 2 and 3 of the swiped card, each 3DES-encrypted under the track key, in hex; the expiry (YYMM) in clear. */
    public void getTrackDataCipher(MPosTrackParameter param, final GetTrackDataCipherListener l) {
        final Reader r = on(l);
        if (r == null) return;
        final byte[] key = r.trackKeys.get(param.getTrackKeyIndex());
        if (r.card != CardType.MAGNETIC_CARD || key == null) {
            fail(l, REFUSED, key == null ? "磁道密钥未装载" : "请刷卡");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                String t3 = setting("track3");
                l.onGetTrackDataCipherSucc("", hex(des3(key, pad8(track2().getBytes()), true)),
                        t3.isEmpty() ? "" : hex(des3(key, pad8(t3.getBytes()), true)), expiry());
            }
        });
    }

    public void getTrackDataPlain(MPosTrackParameter param, GetTrackDataPlainListener l) {
        fail(l);
    }

    public void getPanPlain(PANParameter param, final GetPANListener l) {
        final Reader r = on(l);
        if (r == null) return;
        if (r.card != CardType.MAGNETIC_CARD) {
            fail(l, REFUSED, "请刷卡");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onGetPANSucc(pan());
            }
        });
    }

    public void getPanCipher(PANParameter param, GetPANCipherListener l) {
        fail(l);
    }

    /** An AID parameter record, a TLV list holding the AID (9F06). */
    public void addAid(MPosAID aid, final AddAidListener l) {
        Reader r = on(l);
        if (r == null) return;
        if (!TlvUtils.parseTLV(hex(aid.getAid())).containsKey("9F06")) {
            fail(l, REFUSED, "AID参数错误");
            return;
        }
        r.aids.add(aid.getAid());
        post(new Runnable() {
            @Override
            public void run() {
                l.onAddAidSucc();
            }
        });
    }

    /** A CA public key, a TLV list holding its RID (9F06), index (9F22) and modulus (DF02). */
    public void addPublicKey(MPosAddPublicKeyParameter key, final AddPubKeyListener l) {
        Reader r = on(l);
        if (r == null) return;
        Map<String, ?> tlv = TlvUtils.parseTLV(hex(key.getKey()));
        if (!tlv.containsKey("9F06") || !tlv.containsKey("9F22") || !tlv.containsKey("DF02")) {
            fail(l, REFUSED, "公钥参数错误");
            return;
        }
        r.publicKeys.add(key.getKey());
        post(new Runnable() {
            @Override
            public void run() {
                l.onAddPubKeySucc();
            }
        });
    }

    public void clearAids(final ClearAidsListener l) {
        Reader r = on(l);
        if (r == null) return;
        r.aids.clear();
        post(new Runnable() {
            @Override
            public void run() {
                l.onClearAidsSucc();
            }
        });
    }

    public void clearPublicKeys(byte type, final ClearPubKeysListener l) {
        Reader r = on(l);
        if (r == null) return;
        r.publicKeys.clear();
        post(new Runnable() {
            @Override
            public void run() {
                l.onClearPubKeysSucc();
            }
        });
    }

    /** The tags whose values the chip trade returns. */
    public void configDol(DOLType type, final List<String> tags, final ConfigDolListener l) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                r.dol = new ArrayList<>(tags);
                l.onConfigDolSucc();
            }
        });
    }

    public void getDolData(DOLType type, GetDolDataListener l) {
        fail(l);
    }

    /** Selects the card's application among the AIDs loaded (the first UnionPay debit AID the card offers). */
    public void startEmvTrade(final MPosEMVStartParameter param, final StartEmvTradeListener l) {
        final Reader r = on(l);
        if (r == null) return;
        if (r.card != CardType.IC_CARD && r.card != CardType.RF_CARD || r.aids.isEmpty() || r.publicKeys.isEmpty()) {
            fail(l, REFUSED, r.aids.isEmpty() || r.publicKeys.isEmpty() ? "未装载IC卡参数" : "请插卡");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                r.amount = param.getAuthorizedAmount();
                r.date = param.getDate();
                l.onStartEmvTradeSucc(new MPosSelectApplicationResult());
            }
        });
    }

    /** Reads the card: PAN, track 2 equivalent data (57, in hex), expiry (YYMMDD), PAN sequence number. */
    public void emvProcess(Object param, final EMVProcessListener l) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                String t2 = track2().replace('=', 'D');
                if (t2.length() % 2 != 0) t2 += "F";
                String seq = setting("panseq");
                l.onEMVProcessSucc(new MPosEMVProcessResult(MPosEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH,
                        pan(), t2, expiry() + "31", seq.isEmpty() ? "000" : String.format("%03d", Integer.parseInt(seq))));
            }
        });
    }

    /**
     * After the cardholder check the card asks to go online (forced online): the values of the tags
     * configured, with the ARQC (9F26) made by the card's own key over the trade data.
     */
    public void emvContinueTrade(MPosCardHolderValidResult result, final EMVContinueTradeListener l) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                r.atc++;
                byte[] un = new byte[4];
                new SecureRandom().nextBytes(un);
                Map<String, String> v = new HashMap<>();
                v.put("9F02", r.amount);
                v.put("9F03", "000000000000");
                v.put("9A", r.date);
                v.put("9C", "00");
                v.put("5F2A", "0156");
                v.put("9F1A", "0156");
                v.put("95", "0000000000");
                v.put("82", "7C00");
                v.put("9F36", String.format("%04X", r.atc));
                v.put("9F37", hex(un));
                v.put("9F27", "80");
                v.put("9F10", "07010103A00000010A01000000000000000000");
                v.put("9F33", "E0E1C8");
                v.put("9F34", "420300");
                v.put("9F35", "22");
                v.put("9F1E", hex(pad8(r.sn.getBytes())).substring(0, 16));
                v.put("84", aid(r));
                v.put("9F09", "0030");
                v.put("9F41", String.format("%08d", r.atc));
                String signed = v.get("9F02") + v.get("9F03") + v.get("9F1A") + v.get("95") + v.get("5F2A") + v.get("9A")
                        + v.get("9C") + v.get("9F37") + v.get("82") + v.get("9F36");
                v.put("9F26", hex(mac(cardKey(), ByteUtils.hex2byte(signed))));
                StringBuilder dol = new StringBuilder();
                for (String tag : r.dol) {
                    if (v.containsKey(tag)) dol.append(tlv(tag, v.get(tag)));
                }
                l.onEMVContinueTradeSucc(new MPosEMVContinueTradeResult(MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST,
                        ByteUtils.hex2byte(dol.toString())));
            }
        });
    }

    /** The AID (9F06) of the first application loaded that the card offers: UnionPay's. */
    static String aid(Reader r) {
        for (byte[] a : r.aids) {
            String id = ByteUtils.byteArray2HexString(TlvUtils.parseTLV(hex(a)).get("9F06").getValueBytes());
            if (id.startsWith("A000000333")) return id;
        }
        return "A000000333010101";
    }

    /** The card's application key, its own secret: derived from its PAN and sequence number. */
    static byte[] cardKey() {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(("card:" + pan() + setting("panseq")).getBytes()), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void emvComplete(MPosPBOCOnlineData data, EMVCompleteListener l) {
        fail(l);
    }

    public void emvStop(final EMVStopListener l) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                r.card = null;
                l.onEMVStopSucc();
            }
        });
    }

    /**
     * The tapped card (landi.mpos.card tap) pays offline from its electronic cash balance
     * (landi.mpos.ecbalance, in fen), which goes down by the amount. The reader keeps the trade as an
     * offline flow and answers with it: PAN (5A), amount (9F02), date (9A), ATC (9F36) and the card's
     * TC (9F26) over them. An amount above the balance would have to go online: refused.
     */
    public void qpbocStartTrade(final MPosQPBOCStartTradeParameter param, final QpbocStartListener l) {
        final Reader r = on(l);
        if (r == null) return;
        String balance = setting("ecbalance");
        if (!"tap".equals(setting("card")) || pan().isEmpty()) {
            fail(l, REFUSED, "等待挥卡超时");
            return;
        }
        final long amount = Long.parseLong(param.getAuthorizedAmount());
        if (balance.isEmpty() || amount > Long.parseLong(balance)) {
            fail(l, REFUSED, "余额不足，请联机交易");
            return;
        }
        System.setProperty("landi.mpos.ecbalance", String.valueOf(Long.parseLong(balance) - amount));
        post(new Runnable() {
            @Override
            public void run() {
                r.atc++;
                String pan = pan().length() % 2 == 0 ? pan() : pan() + "F";
                String data = tlv("5A", pan) + tlv("9F02", String.format("%012d", amount))
                        + tlv("9A", new SimpleDateFormat("yyMMdd", Locale.US).format(new Date())) + tlv("9F36", String.format("%04X", r.atc));
                byte[] flow = ByteUtils.hex2byte(data + tlv("9F26", hex(mac(cardKey(), ByteUtils.hex2byte(data)))));
                r.offlineFlows.add(flow);
                l.onQpbocStartSucc(flow);
            }
        });
    }

    /** Whether the reader keeps an offline flow at index (0 = the oldest kept); refuses the request if not. */
    static boolean hasFlow(Reader r, int index, ErrorListener l) {
        if (index >= 0 && index < r.offlineFlows.size()) return true;
        fail(l, REFUSED, "无此脱机流水");
        return false;
    }

    /** The offline flow at index. */
    public void readOfflineFlow(final int index, final ReadOfflineFlowListener l) {
        final Reader r = on(l);
        if (r == null || !hasFlow(r, index, l)) return;
        final byte[] flow = r.offlineFlows.get(index);
        post(new Runnable() {
            @Override
            public void run() {
                l.onReadOfflineFlowSucc(flow);
            }
        });
    }

    public void deleteOfflineFlow(final int index, final DeleteOfflineFlowListener l) {
        final Reader r = on(l);
        if (r == null || !hasFlow(r, index, l)) return;
        r.offlineFlows.remove(index);
        post(new Runnable() {
            @Override
            public void run() {
                l.onDeleteOfflineFlowSucc();
            }
        });
    }

    /** 3DES CBC-MAC of the data under the MAC key. */
    public void calculateMac(final MPocCalculateMacDataIn param, final CalcMacListener l) {
        final Reader r = on(l);
        if (r == null) return;
        final byte[] key = r.macKeys.get(param.getMacKeyIndex());
        if (key == null) {
            fail(l, REFUSED, "MAC密钥未装载");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onCalcMacSucc(mac(key, param.getMacDataIn()));
            }
        });
    }

    public void cipherData(byte keyIndex, byte[] data, byte mode, byte flag, GetCipherDataListener l) {
        fail(l);
    }

    /**
     * Packs the five fields (each as a 2-byte length and its bytes), pads them with zero bytes and
     * encrypts them under the track key.
     */
    public void packAndEncData(byte keyIndex, final byte[] plain, final byte[] algSpec, final byte[] mode, final byte[] encrypt, final byte[] args, final PackAndEncDataListener l) {
        final Reader r = on(l);
        if (r == null) return;
        final byte[] key = r.trackKeys.get(keyIndex);
        if (key == null) {
            fail(l, REFUSED, "磁道密钥未装载");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                for (byte[] field : new byte[][]{plain, algSpec, mode, encrypt, args}) {
                    byte[] f = field == null ? new byte[0] : field;
                    out.write(f.length >> 8);
                    out.write(f.length);
                    out.write(f, 0, f.length);
                }
                l.onPackAndEncData(des3(key, pad8(out.toByteArray()), true));
            }
        });
    }

    public void setUserData(final UserData data, final SetUserDataListener l, int timeout) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (data.getBatchNo() != null) r.batchNo = data.getBatchNo();
                if (data.getTraceNo() != null) r.traceNo = data.getTraceNo();
                if (data.getTaximeterData() != null) r.taximeterData = data.getTaximeterData().clone();
                l.onSetUserDataSucc();
            }
        });
    }

    public void getUserData(int type, GetUserDataListener l, int timeout) {
        fail(l);
    }

    public void getTaximeterData(final GetTaximeterDataListener l, int timeout) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                UserData data = new UserData();
                data.setBatchNo(r.batchNo);
                data.setTraceNo(r.traceNo);
                data.setTaximeterData(r.taximeterData == null ? null : r.taximeterData.clone());
                l.onGetTaximeterDataSucc(data);
            }
        });
    }

    /** The connected reader waits for a firmware bundle (BasicReaderImpl.updateFirmware). */
    public void enterFirmwareUpdateMode(final EnterFirmwareUpdateModeListener l) {
        final Reader r = on(l);
        if (r == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                r.updating = true;
                l.onEnterFirmwareUpdateModeSucc();
            }
        });
    }
}
