/*
 * A singleton command front end for a payment terminal. Each public command checks and sets the
 * shared busy flag, records currCommand, and then either answers at once or hands the work to a
 * worker thread, the card services or the EMV kernel. Those later call back through the *Completed
 * methods, cardEventOccured or needOnlinePin, which clear busy and report through TradeListener.
 * Static tradeInfo carries amounts, card flag, EMV step, tracks and PAN across those calls. A
 * listener must be set before any command, because every outcome calls mTradeListener, and
 * setContext must run before EMV or parameter commands because it opens the database and starts
 * the kernel.
 */
package com.brarovik.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brarovik.db.AidService;
import com.brarovik.db.CapkDao;
import com.brarovik.db.Capk;
import com.brarovik.db.EmvTerminalConfig;
import com.brarovik.db.DatabaseOpenHelper;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PinPadInterface;
import com.brarovik.service.DeviceService;
import com.brarovik.service.EMVCardService;
import com.brarovik.service.EmvTradeHelper;
import com.brarovik.service.MSRService;
import com.brarovik.service.PinPadService;
import com.brarovik.service.ServiceLocator;
import com.brarovik.settings.TerminalSettings;
import com.brarovik.trade.TradeData;
import com.brarovik.util.BcdCodec;
import com.brarovik.util.DigitParser;
import com.brarovik.util.HexUtils;
import com.brarovik.util.NumberUtils;
import com.brarovik.util.TlvData;

import java.util.ArrayList;

/**
 * The instance field that getInstance reads and fills is not declared here, so it comes from
 * DeviceService or above; static fields below are shared by that one instance and by the static
 * closeAllCards.
 */
public class BrarovikApi extends DeviceService {
    public static TerminalSettings appConfig;
    public static SharedPreferences appPref;
    /**
     * Single in-flight guard for every command: entry methods reject with Busy while it is set,
     * and completion callbacks and error() clear it.
     */
    public static boolean busy;
    /**
     * Command that asynchronous callbacks report against, so it must be set before any worker
     * thread or kernel step that later calls back.
     */
    public static EnumCommand currCommand;
    private static MSRService msrService;
    private static EMVCardService emvCardService;
    /**
     * Per-trade state created once in getInstance and reset in openReader and initTrans rather
     * than replaced.
     */
    public static TradeData tradeInfo;
    public AidService aidService;
    public CapkDao capkService;
    /**
     * Read by calcMacCompleted and encryptSensDataCompleted; a null value is reported as
     * PinpadError, so whatever fills it must leave it null on failure.
     */
    byte[] cryptoResult;
    /**
     * Copy of the caller's MAC kept by verifyMAC until calcMacCompleted compares it with
     * cryptoResult.
     */
    private byte[] expectedMac;
    final String tag = getClass().getSimpleName();
    public TradeListener mTradeListener = null;
    protected Context context = null;
    /**
     * Set when a swipe answers OpenReader; card events that arrive afterwards check it and drop
     * out, so only one reader answers per openReader.
     */
    private boolean msrReadDone = false;
    public DatabaseOpenHelper dbOpenHelper = null;
    public SQLiteDatabase db = null;
    public Capk capkTable = new Capk();
    public EmvTerminalConfig aidTable = new EmvTerminalConfig();
    /**
     * Seconds and PIN length bounds stored by getPin before it starts ReadPinThread; the defaults
     * apply until the first getPin call.
     */
    public int pinTimeout = 60;
    public int pinMin = 0;
    public int pinMax = 6;

    /**
     * Uses the static services that only getInstance creates, so calling this before getInstance
     * throws NullPointerException; it uses the non-Sync close calls, unlike endPBOC and reset.
     */
    public static void closeAllCards() {
        msrService.stopReading();
        emvCardService.closeContactCard();
        emvCardService.closeContactlessCard();
    }

    /**
     * Lazily creates the instance together with tradeInfo and both card services, so those four
     * exist only after the first call; later calls return the same object and keep earlier state.
     */
    public static BrarovikApi getInstance() {
        if (instance == null) {
            instance = new BrarovikApi();
            tradeInfo = new TradeData();
            msrService = new MSRService();
            emvCardService = new EMVCardService();
        }
        return instance;
    }

    /**
     * Resumes a paused EMV flow with host-supplied TLV hex; busy is checked first, then the card
     * flag, then the step, each rejection going through error().
     */
    public synchronized void ContinuePBOC(String recvData, boolean onlinePinEntered) {
        if (busy) {
            error(EnumCommand.ContinuePBOC, EnumTransErrCode.Busy.getCode());
            return;
        }

        // Only flags 5 and 7 are accepted, which cardEventOccured sets for contact and contactless
        // cards; a swiped card never gets here.
        if ((tradeInfo.getCardFlag() != 5)
                && (tradeInfo.getCardFlag() != 7)) {
            error(EnumCommand.ContinuePBOC, EnumTransErrCode.NotAccept.getCode());
            return;
        }

        // Accepts steps 1 to 7 only; step 8 belongs to startPBOCAuthor, and 0 or negative means no
        // EMV flow is paused.
        if ((tradeInfo.getEmvStep() < 1)
                || (tradeInfo.getEmvStep() >= 8)) {
            error(EnumCommand.ContinuePBOC, EnumTransErrCode.NotAccept.getCode());
            return;
        }

        // The online-PIN flag is only passed to the kernel when the flow paused at step 6, before
        // the step is overwritten below.
        if (tradeInfo.getEmvStep() == 6) {
            if (onlinePinEntered) {
                EmvTradeHelper.emv_set_online_pin_entered(1);
            } else {
                EmvTradeHelper.emv_set_online_pin_entered(0);
            }
        }

        busy = true;
        currCommand = EnumCommand.ContinuePBOC;

        // Sets step 6 before parsing, so a DF71 entry in recvData can still replace it; for
        // example an entry with tag DF 71 and value 03 leaves the step at 3.
        tradeInfo.setEmvStep(6);

        // recvData must be an even-length hex string; only two-byte tags 9F02 and DF71 are acted
        // on and any other tag is skipped.
        byte[] tlv_data = BcdCodec.hexToBytes(recvData);
        ArrayList<TlvData> array = TlvData.parse(tlv_data);

        for (int i = 0; i < array.size(); i++) {
            TlvData tlvData = array.get(i);
            byte[] tag = tlvData.getTag();
            byte[] data = tlvData.getValue();
            if (tag.length == 2) {
                // tag[0] is masked because Java bytes are signed and 0x9F or 0xDF would otherwise
                // never equal the int literal; tag[1] values below 0x80 compare directly.
                if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x02)) {
                    Log.e(this.tag, "get 9F02");
                    // The amount is stored in tradeInfo and also pushed to the kernel so both
                    // agree for the rest of the flow.
                    tradeInfo.setAmount(NumberUtils.parseDecimalBytes(data));
                    EmvTradeHelper.setTransAmount(tradeInfo.getAmount());
                } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x71)) {
                    Log.e(this.tag, "get DF71");
                    tradeInfo.setEmvStep(data[0]);
                }
            }
        }

        // Hands control back to the kernel; busy stays set until a kernel callback or error clears
        // it.
        EmvTradeHelper.emv_process_next();
    }

    /**
     * Runs after CalcMacThread fills cryptoResult, for both getMac and verifyMAC, telling them
     * apart by currCommand.
     */
    public void calcMacCompleted() {
        busy = false;

        if (cryptoResult == null) {
            error(currCommand, EnumTransErrCode.PinpadError.getCode());
            return;
        }

        // GetMac returns the MAC as hex; VerifyMac returns null on a byte-equal match with the
        // stored copy and MacError otherwise.
        if (currCommand == EnumCommand.GetMac) {
            mTradeListener.onTransSucceed(currCommand, BcdCodec.bytesToHex(cryptoResult, false));
        } else {
            if (HexUtils.compareBytes(expectedMac, cryptoResult) == 0) { //mac 校验成功
                mTradeListener.onTransSucceed(currCommand, null);
            } else {
                error(currCommand, EnumTransErrCode.MacError.getCode());
            }
        }
    }

    /**
     * Dispatches reader events: 0 means a card was found, 1 reports an IC failure during EMV
     * commands, and any other value ends the trade with ICError unless a swipe already answered.
     */
    public void cardEventOccured(int cardEvent) {
        OpenReader openRsp;

        switch (cardEvent) {
            case 0:
                // Card-found events are ignored unless OpenReader is still pending, so late events
                // after another command has started do nothing.
                if (currCommand == EnumCommand.OpenReader) {
                    int card_type = EMVKernelInterface.get_card_type();

                    switch (card_type) {
                        // Type 2 is logged as contactless; if the swipe lands during the 300 ms
                        // wait, msrReadDone is set and this method returns without closing readers
                        // or answering a second time.
                        case 2:

                            Log.d(tag, "Contactless card find, wait msr");
                            // 寻卡可能会先于msr走到这里，延时300ms
                            NumberUtils.sleepFor(300);
                            if (msrReadDone) {
                                return;
                            }

                            Log.d(tag, "Contactless card find, no msr");

                            // Closes the two other readers and keeps the contactless one open so
                            // the EMV flow can use it.
                            msrService.stopReading();
                            emvCardService.closeContactCard();

                            // Answers "07" with an empty service code and records flag 7, which
                            // startPBOC and ContinuePBOC later require.
                            openRsp = new OpenReader("07", "");
                            tradeInfo.setCardFlag((byte) 7);
                            busy = false;
                            Log.d(tag, "OpenReader Success, card is Contactless Card");

                            mTradeListener.onTransSucceed(EnumCommand.OpenReader, openRsp);
                            break;
                        // Type 1 is logged as contact; unlike the contactless case there is no
                        // wait for a swipe, and flag 5 is recorded.
                        case 1:
                            msrService.stopReading();
                            emvCardService.closeContactlessCard();

                            openRsp = new OpenReader("05", "");
                            tradeInfo.setCardFlag((byte) 5);
                            busy = false;
                            Log.d(tag, "OpenReader Success, card is Contact Card");

                            mTradeListener.onTransSucceed(EnumCommand.OpenReader, openRsp);
                            break;
                        // Any other card type sends no answer and leaves busy set, so OpenReader
                        // stays pending until a later event or reset.
                        default:
                            break;
                    }
                }
                break;
            case 1:
                // Outside the three EMV commands an event 1 is ignored; inside them every reader
                // is closed before ICError is reported.
                if ((currCommand == EnumCommand.StartPBOC) || (currCommand == EnumCommand.ContinuePBOC)
                        || (currCommand == EnumCommand.StartPBOCAuthor)) {
                    closeAllCards();
                    busy = false;
                    error(currCommand, EnumTransErrCode.ICError.getCode());
                }
                break;
            default:
                // Waits the same 300 ms as the contactless case so a swipe finishing at the same
                // moment takes priority over the error.
                NumberUtils.sleepFor(300);
                if (msrReadDone) {
                    return;
                }
                closeAllCards();
                busy = false;
                error(currCommand, EnumTransErrCode.ICError.getCode());
                break;
        }
    }

    /**
     * Starts EncryptSensDataThread with both byte arrays; the answer comes later through
     * encryptSensDataCompleted, not from this method.
     */
    public synchronized void encryptSensData(byte[] beforeTrack2, byte[] afterTrack2) {
        if (busy) {
            error(EnumCommand.EncryptSensData, EnumTransErrCode.Busy.getCode());
            return;
        }

        busy = true;
        currCommand = EnumCommand.EncryptSensData;
        Log.e(tag, "Start encryptSensData");

        EncryptSensDataThread thread = new EncryptSensDataThread(this);
        thread.setData(beforeTrack2, afterTrack2);
        thread.start();
    }

    /**
     * Returns cryptoResult as hex under currCommand, or PinpadError when the thread left it null.
     */
    public void encryptSensDataCompleted() {
        Log.d(tag, "encryptSensDataCompleted");

        busy = false;
        if (cryptoResult == null) {
            error(currCommand, EnumTransErrCode.PinpadError.getCode());
            return;
        }
        mTradeListener.onTransSucceed(currCommand, BcdCodec.bytesToHex(cryptoResult, false));
    }

    /**
     * Unlike reset, refuses while busy, so a running command is not cut off; kernel and trade
     * state are cleared before the readers are closed.
     */
    public synchronized void endPBOC() {
        if (busy) {
            error(EnumCommand.EndPBOC, EnumTransErrCode.Busy.getCode());
            return;
        }

        busy = true;
        currCommand = EnumCommand.EndPBOC;
        Log.e(tag, "endPBOC");

        initTrans();

        msrService.stopReading();
        // The Sync close variants are used here, whereas closeAllCards uses the non-Sync calls.
        emvCardService.closeContactCardSync();
        emvCardService.closeContactlessCardSync();

        busy = false;
        mTradeListener.onTransSucceed(EnumCommand.EndPBOC, null);
    }

    /**
     * Clears busy before notifying, so a listener may issue the next command from inside
     * onTransFailed; the message text comes from EnumTransErrCode for the same code.
     */
    public void error(EnumCommand command, int errCode) {
        busy = false;
        mTradeListener.onTransFailed(command, errCode, EnumTransErrCode.getMessage(errCode));
    }

    /**
     * Answers at once without checking or changing busy, so it may run while another command is
     * pending; the serial comes from android.os.Build.SERIAL.
     */
    public synchronized void getDeviceInfo() {
        Log.e(tag, "getDeviceInfo");

        String sn = android.os.Build.SERIAL;

        DeviceInfo devInfo = new DeviceInfo(sn);
        mTradeListener.onTransSucceed(EnumCommand.GetDeviceInfo, devInfo);
    }

    /**
     * flag must be 0, 1 or 2 and data non-null; the result arrives through calcMacCompleted once
     * CalcMacThread finishes.
     */
    public synchronized void getMac(int flag, byte[] data) {
        if (busy) {
            error(EnumCommand.GetMac, EnumTransErrCode.Busy.getCode());
            return;
        }

        if ((data == null) || (flag < 0) || (flag > 2)) {
            error(EnumCommand.GetMac, EnumTransErrCode.ParaError.getCode());
            return;
        }

        busy = true;
        currCommand = EnumCommand.GetMac;

        Log.e(tag, "Start getMac");
        CalcMacThread thread = new CalcMacThread(this);
        thread.setData(flag, data);
        thread.start();
    }

    /**
     * The thread is created first but started only after the amount and PIN bounds are stored, so
     * it sees the new values.
     */
    public synchronized void getPin(byte pinTime, byte minLen, byte maxLen, String money) {
        if (busy) {
            error(EnumCommand.GetPin, EnumTransErrCode.Busy.getCode());
            return;
        }
        busy = true;

        currCommand = EnumCommand.GetPin;

        Log.e(tag, "Start getPin1");
        ReadPinThread thread = new ReadPinThread(this);
        if (!TextUtils.isEmpty(money)) {
            // An empty or null money leaves the previous amount; other text must be decimal
            // digits, as Integer.parseInt throws NumberFormatException otherwise.
            tradeInfo.setAmount(Integer.parseInt(money));
        }
        // Masking turns the signed byte into 0 to 255, so a pinTime of (byte) 0xB4, which is -76,
        // becomes 180 seconds; minLen and maxLen are not masked.
        pinTimeout = pinTime & 0xFF;
        pinMin = minLen;
        pinMax = maxLen;

        Log.e(tag, "Start getPin2");
        thread.start();
    }

    /**
     * 输密之后的处理
     */
    public void getPinCompleted(int status) {
        // Maps the PIN pad result: 8 gives "00" with the PIN block as hex, 0 gives "01", CANCELLED
        // gives "02" and TIMEOUT gives "03".
        busy = false;

        GetPinInfo getPinData = new GetPinInfo();
        if (status == 8) { //有输入
            getPinData.setPinBlock(BcdCodec.bytesToHex(tradeInfo.getPinBlock(), false));
            getPinData.setStatus("00");
        } else if (status == 0) {
            getPinData.setStatus("01");
        } else if (status == PinPadInterface.CANCELLED) {
            getPinData.setStatus("02");
        } else if (status == PinPadInterface.TIMEOUT) {
            getPinData.setStatus("03");
        }

        // Any other status leaves setStatus uncalled, so the outcome then depends on the status
        // GetPinInfo starts with.
        if (getPinData.getStatus().length() > 0) {
            mTradeListener.onTransSucceed(EnumCommand.GetPin, getPinData);
        } else {
            error(EnumCommand.GetPin, EnumTransErrCode.PinpadError.getCode());
        }
    }

    /**
     * 初始化
     */
    public void initTrans() {
        // Shared by endPBOC and reset; openReader does the same reset but calls EMVKernelInterface
        // directly and also clears track data.
        tradeInfo.reset();
        EmvTradeHelper.emv_trans_initialize();
    }

    /**
     * 刷卡后调用
     */
    public void msrReadCompleted(int errCode) {
        // Swipe completion; it only answers while OpenReader is pending, and otherwise the result
        // is dropped without touching busy.
        Log.d(tag, "msrReadCompleted, service Code =" + tradeInfo.getServiceCode());

        if (currCommand == EnumCommand.OpenReader) {
            // Set before closing the readers so a card event waiting in its 300 ms delay sees it
            // and returns instead of answering as well.
            msrReadDone = true;
            closeAllCards();
            busy = false;
            if (errCode != 0) {
                error(EnumCommand.OpenReader, EnumTransErrCode.MSRError.getCode());
            } else {
                // Answers "00" with the service code taken from the swiped track data.
                OpenReader openRsp = new OpenReader("00", tradeInfo.getServiceCode());
                Log.d(tag, "OpenReader Success, card is MSR Card");
                mTradeListener.onTransSucceed(EnumCommand.OpenReader, openRsp);
            }
        }
    }

    /**
     * Called from the EMV flow when an online PIN is needed; reports status "04" under whichever
     * EMV command is current and clears busy so the caller can collect the PIN.
     */
    public void needOnlinePin() {
        StartPBOC startPBOC = EMVCardService.buildStartPBOC("04");
        busy = false;
        instance.mTradeListener.onTransSucceed(currCommand, startPBOC);
    }

    /**
     * support is a bit mask: 0x80 starts the swipe reader, 0x40 the contact reader and 0x20 the
     * contactless reader; with none of them set, busy stays set until reset or endPBOC.
     */
    public synchronized void openReader(byte support, String money) {
        if (busy) {
            error(EnumCommand.OpenReader, EnumTransErrCode.Busy.getCode());
            return;
        }

        busy = true;
        // Cleared per trade so the previous trade's swipe does not suppress this trade's card
        // events.
        msrReadDone = false;

        currCommand = EnumCommand.OpenReader;
        Log.e(tag, "openReader, amount = " + money);

        tradeInfo.reset();
        EMVKernelInterface.emv_trans_initialize();
        tradeInfo.resetTrackData();   // 初始化磁道信息
        // money must be decimal digits that fit in an int, or Integer.parseInt throws after busy
        // has already been set.
        tradeInfo.setAmount(Integer.parseInt(money));

        if ((support & 0x80) != 0) {
            msrService.startReading();
        }

        if ((support & 0x40) != 0) {
            emvCardService.openContactCard();
        }

        if ((support & 0x20) != 0) {
            emvCardService.openContactlessCard();
        }
    }

    /**
     * Returns the PAN already stored in tradeInfo without reading a card; an empty or null PAN
     * gives NoPAN, and busy is checked but never set.
     */
    public synchronized void readCardNo() {
        if (busy) {
            error(EnumCommand.ReadCardNo, EnumTransErrCode.Busy.getCode());
            return;
        }

        Log.e(tag, "readCardNo");
        if (TextUtils.isEmpty(tradeInfo.getPan())) {
            error(EnumCommand.ReadCardNo, EnumTransErrCode.NoPAN.getCode());
        } else {
            ReadCardNo readCardNo = new ReadCardNo();
            readCardNo.setCustEncDisp(tradeInfo.getPan());
            mTradeListener.onTransSucceed(EnumCommand.ReadCardNo, readCardNo);
        }
    }

    /**
     * When the trade asked only for application data (flag 1), the flow stops here and StartPBOC
     * is answered with "00"; otherwise the kernel continues to its next step.
     */
    public void readEmvAppDataCompleted() {
        if (tradeInfo.getReadAppDataFlag() == 1) {
            StartPBOC startPBOC = EMVCardService.buildStartPBOC("00");
            busy = false;
            instance.mTradeListener.onTransSucceed(EnumCommand.StartPBOC, startPBOC);
        } else {
            EmvTradeHelper.emv_process_next();
        }
    }

    /**
     * Requires card flag 2, which the methods here never set, and answers synchronously; busy is
     * set and cleared within this call.
     */
    public synchronized void readMagCard(int flag) {
        if (busy) {
            error(EnumCommand.ReadMagCardNo, EnumTransErrCode.Busy.getCode());
            return;
        }

        Log.e(tag, "readMagCard");
        if (tradeInfo.getCardFlag() != 2) {
            error(EnumCommand.ReadMagCardNo, EnumTransErrCode.MSRError.getCode());
            return;
        }

        busy = true;
        currCommand = EnumCommand.ReadMagCardNo;
        ReadMagCardNo magCardInfo = null;

        // Flag 0 encrypts the tracks with PinPadService.encryptTrackData, flag 1 with
        // encryptTrackDataByTdk, and -1 returns them in plain text; any other flag gives
        // ParaError.
        switch (flag) {
            case 0:
                magCardInfo = PinPadService.encryptTrackData();
                break;
            case 1:
                magCardInfo = PinPadService.encryptTrackDataByTdk();
                break;
            case -1:
                String track2 = tradeInfo.getTrack2();
                String track3 = tradeInfo.getTrack3();
                // Both tracks must be non-null here, because length() is called on them directly.
                int track2Len = tradeInfo.getTrack2().length();
                int track3Len = tradeInfo.getTrack3().length();

                StringBuilder magData = new StringBuilder();
                magCardInfo = new ReadMagCardNo();
                // Track 2 length is written as plain decimal with no padding and track 3 length
                // padded to 3 digits; for example a 37-character track 2 and a 104-character track
                // 3 give "37" + track2 + "104" + track3.
                magData.append(Integer.toString(track2Len)).append(track2).append(BcdCodec.formatNumber(track3Len, 3)).append(track3);
                magCardInfo.setMagData(magData.toString());
                break;
            default:
                error(EnumCommand.ReadMagCardNo, EnumTransErrCode.ParaError.getCode());
                return;
        }

        // A null result from the encryption calls is reported as PinpadError.
        busy = false;
        if (magCardInfo == null) {
            error(EnumCommand.ReadMagCardNo, EnumTransErrCode.PinpadError.getCode());
        } else {
            mTradeListener.onTransSucceed(EnumCommand.ReadMagCardNo, magCardInfo);
        }
    }

    /**
     * No busy check; the PAN is passed through as stored, which may be empty or null.
     */
    public synchronized void readPlainCardNo() {
        Log.e(tag, "readPlainCardNo");

        ReadPlainCardNo cardInfo = new ReadPlainCardNo();
        cardInfo.setCardNo(tradeInfo.getPan());

        mTradeListener.onTransSucceed(EnumCommand.ReadPlainCardNo, cardInfo);
    }

    /**
     * Always runs, even while another command is busy, and clears busy afterwards; a pending
     * command then gets no answer of its own, only this Reset success.
     */
    public synchronized void reset() {
        Log.e(tag, "reset");
        currCommand = EnumCommand.Reset;

        initTrans();

        msrService.stopReading();
        Log.e(tag, "start closeContactCardSync");
        emvCardService.closeContactCardSync();
        Log.e(tag, "end closeContactCardSync, start closeContactlessCardSync");
        emvCardService.closeContactlessCardSync();
        Log.e(tag, "end closeContactlessCardSync");

        busy = false;
        mTradeListener.onTransSucceed(EnumCommand.Reset, null);
    }

    /**
     * A null context returns silently without calling the listener, leaving the database and
     * kernel uninitialised.
     */
    public synchronized void setContext(Context context, String providerName) {
        if (context == null) {
            return;
        }

        this.context = context;
        // Preferences file "appConfig" backs TerminalSettings; both are static, so the last
        // setContext call wins for every user.
        appPref = this.context.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        appConfig = new TerminalSettings(appPref);

        dbOpenHelper = new DatabaseOpenHelper(context);
        db = dbOpenHelper.getWritableDatabase();
        aidService = new AidService(db);
        capkService = new CapkDao(db);

        // The CAPK and AID tables are only seeded when empty, so later calls keep rows added
        // through updateCA and updateAID.
        if (0 == capkService.countCapks()) { // CAPK表是空的 , 插入默认数据
            capkService.seedDefaultCapks();
        }

        if (0 == aidService.getCount()) { // AID表是空的 , 插入默认数据
            aidService.insertDefaults();
        }

        // The DAOs are placed in ServiceLocator before initKernel is called, so they are already
        // set when kernel start-up runs.
        ServiceLocator.capkService = capkService;
        ServiceLocator.aidService = aidService;
        EmvTradeHelper.initKernel(providerName);
    }

    /**
     * 导入明文MK
     */
    public synchronized void setPlainTMK(byte mkIndex, String sMK) {
        // Loads a plain master key; sMK must be exactly 32 hex characters, which is 16 bytes, or
        // ParaError is reported.
        if (busy) {
            error(EnumCommand.SetPlainTMK, EnumTransErrCode.Busy.getCode());
            return;
        }

        Log.e(tag, "setPlainTMK");
        currCommand = EnumCommand.SetPlainTMK;

        if ((sMK != null) && (sMK.length() == 32)) {
            busy = true;

            int resCode = PinPadService.setMasterKey(mkIndex, BcdCodec.hexToBytes(sMK));

            busy = false;
            // Any non-negative code from PinPadService counts as success; a negative one is
            // reported as PinpadError.
            if (resCode >= 0) {
                mTradeListener.onTransSucceed(currCommand, null);
                return;
            }

            error(currCommand, EnumTransErrCode.PinpadError.getCode());
        } else {
            error(currCommand, EnumTransErrCode.ParaError.getCode());
        }
    }

    /**
     * Key strings go to PinPadService.loadKeys unchecked, so format rules live there; success
     * means a non-negative return code.
     */
    public synchronized void setTDK(byte tdkIndex, String trackKey, String trackKvc,
                                    String macKey, String macKvc, String pinKey, String pinKvc) {
        if (busy) {
            error(EnumCommand.SetTDK, EnumTransErrCode.Busy.getCode());
            return;
        }

        busy = true;

        currCommand = EnumCommand.SetTDK;
        Log.e(tag, "setTDK");

        int resCode = PinPadService.loadKeys(tdkIndex, trackKey, trackKvc, macKey, macKvc, pinKey, pinKvc);
        busy = false;
        if (resCode >= 0) {
            mTradeListener.onTransSucceed(EnumCommand.SetTDK, null);
            return;
        }

        error(EnumCommand.SetTDK, EnumTransErrCode.PinpadError.getCode());
    }

    /**
     * Loads an encrypted master key with its check value; sTMK must be 32 hex characters (16
     * bytes) and tmkKvc 16 hex characters (8 bytes).
     */
    public synchronized void setTMK(byte tmkIndex, String sTMK, String tmkKvc) {
        if (busy) {
            error(EnumCommand.SetTMK, EnumTransErrCode.Busy.getCode());
            return;
        }

        Log.e(tag, "setTMK");
        currCommand = EnumCommand.SetTMK;

        if ((sTMK != null) && (sTMK.length() == 32) && (tmkKvc != null) && (tmkKvc.length() == 16)) {
            busy = true;
            byte[] cipTmk = BcdCodec.hexToBytes(sTMK);
            byte[] kvc = BcdCodec.hexToBytes(tmkKvc);

            int resCode = PinPadService.setCipherMasterKey(tmkIndex, cipTmk, kvc);
            busy = false;

            if (resCode >= 0) {
                mTradeListener.onTransSucceed(currCommand, null);
                return;
            }
            error(currCommand, EnumTransErrCode.PinpadError.getCode());
        } else {
            error(currCommand, EnumTransErrCode.ParaError.getCode());
        }
    }

    /**
     * Must be called before any command, since every success and error path calls mTradeListener
     * without a null check.
     */
    public synchronized void setTradeListener(TradeListener listener) {
        mTradeListener = listener;
    }

    /**
     * Begins the EMV flow on a contact or contactless card found by openReader; opCode must be -1,
     * 0 or 1 and is stored in tradeInfo.
     */
    public synchronized void startPBOC(String recvData, int opCode) {
        if (busy) {
            error(EnumCommand.StartPBOC, EnumTransErrCode.Busy.getCode());
            return;
        }

        if ((tradeInfo.getCardFlag() != 5)
                && (tradeInfo.getCardFlag() != 7)) {
            error(EnumCommand.StartPBOC, EnumTransErrCode.NotAccept.getCode());
            return;
        }

        if ((opCode < -1) || (opCode > 1)) {
            error(EnumCommand.StartPBOC, EnumTransErrCode.ParaError.getCode());
            return;
        }

        busy = true;
        currCommand = EnumCommand.StartPBOC;

        tradeInfo.setOpCode(opCode);

        byte[] tlv_data = BcdCodec.hexToBytes(recvData);
        // Both default to -1, which reaches the kernel as the transaction type when neither DF7C
        // nor 9C is present.
        byte kernelType = -1;
        byte transType = -1;

        Log.e(tag, "startPBOC: " + recvData);

        ArrayList<TlvData> array = TlvData.parse(tlv_data);
        for (int i = 0; i < array.size(); i++) {
            TlvData tlvData = array.get(i);
            byte[] tag = tlvData.getTag();
            byte[] data = tlvData.getValue();
            if (tag.length == 2) {
                if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x02)) {
                    Log.e(this.tag, "get 9F02");
                    tradeInfo.setAmount(NumberUtils.parseDecimalBytes(data));
                    EmvTradeHelper.setTransAmount(tradeInfo.getAmount());
                } else if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x03)) {
                    Log.e(this.tag, "get 9F03");
                    tradeInfo.setOtherAmount(NumberUtils.parseDecimalBytes(data));
                    EmvTradeHelper.setOtherAmount(tradeInfo.getOtherAmount());
                } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x7C)) {
                    Log.e(this.tag, "get DF7C");
                    kernelType = data[0];
                } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x71)) {
                    Log.e(this.tag, "get DF71");
                    tradeInfo.setEmvStep(data[0]);
                } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x72)) {
                    Log.e(this.tag, "get DF72");
                    // Force-online is only passed on for values 0 and 1; any other DF72 value is
                    // ignored.
                    if ((data[0] == 0) || (data[0] == 1)) {
                        EmvTradeHelper.emv_set_force_online(data[0]);
                        Log.e(this.tag, "set force online = " + data[0]);
                    }
                } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x73)) {
                    Log.e(this.tag, "get DF73");
                }
            } else if ((tag.length == 1) && ((tag[0] & 0xff) == 0x9C)) {
                Log.e(this.tag, "get 9C");
                transType = data[0];
            }
        }

        // DF7C value 0x23 forces type 11 and 0x24 forces type 10, overriding any 9C value;
        // otherwise the 9C value is used.
        if (kernelType == 0x23) {
            EmvTradeHelper.emv_set_trans_type((byte) 11);
        } else if (kernelType == 0x24) {
            EmvTradeHelper.emv_set_trans_type((byte) 10);
        } else {
            EmvTradeHelper.emv_set_trans_type(transType);
        }

        // DF7C value 2 selects kernel 2 and 0x25 selects kernel 3; every other value, including
        // absent, selects kernel 1.
        if (kernelType == 2) {
            EmvTradeHelper.emv_set_kernel_type((byte) 2);
        } else if (kernelType == 0x25) {
            EmvTradeHelper.emv_set_kernel_type((byte) 3);
        } else {
            EmvTradeHelper.emv_set_kernel_type((byte) 1);
        }

        // Takes the current date and time into tradeInfo so the date and time below come from one
        // instant.
        tradeInfo.setTradeDateTime();
        String transDate = tradeInfo.getYear();
        // getYear must return at least four characters; its last two digits plus the month-day
        // give six digits, which hexToBytes packs into 3 BCD bytes.
        transDate = transDate.substring(2, 4) + tradeInfo.getMonthDay();
        byte[] transDateBcd = BcdCodec.hexToBytes(transDate);

        // The date goes to the kernel under numeric id 154 and the time under id 40737, each as 3
        // bytes.
        EMVKernelInterface.emv_set_tag_data(154, transDateBcd, 3);

        String timeHms = tradeInfo.getTimeHms();
        byte[] transTimeBcd = BcdCodec.hexToBytes(timeHms);
        // timeHms must be six digits to fill the 3 bytes; the kernel is then resumed and answers
        // asynchronously.
        EMVKernelInterface.emv_set_tag_data(40737, transTimeBcd, 3);
        EmvTradeHelper.emv_process_next();
    }

    /**
     * Delivers the host authorisation result; it is only accepted while the EMV step is 8.
     */
    public synchronized void startPBOCAuthor(int authAmountFlag, String recvData) {
        if (busy) {
            error(EnumCommand.StartPBOCAuthor, EnumTransErrCode.Busy.getCode());
            return;
        }

        Log.e(tag, "startPBOCAuthor");

        if (tradeInfo.getEmvStep() != 8) {
            error(EnumCommand.StartPBOCAuthor, EnumTransErrCode.NotAccept.getCode());
            return;
        }

        if ((authAmountFlag < -1) || (authAmountFlag > 1)) {
            error(EnumCommand.StartPBOCAuthor, EnumTransErrCode.ParaError.getCode());
            return;
        }

        byte[] respCode = null;

        // -1 sends no response code; 0 sends the ASCII characters '0' and '5', and 1 sends '0' and
        // '0'.
        switch (authAmountFlag) {
            case -1:
                break;
            case 0:
                respCode = new byte[]{0x30, 0x35};
                break;
            case 1:
                respCode = new byte[]{0x30, 0x30};
                break;
            default:
                break;
        }

        busy = true;
        currCommand = EnumCommand.StartPBOCAuthor;

        byte[] recv_data = null;
        // Empty or null recvData is sent as a null buffer with length 0.
        if (!TextUtils.isEmpty(recvData)) {
            recv_data = BcdCodec.hexToBytes(recvData);
        }

        int recv_len = 0;
        if (recv_data != null) {
            recv_len = recv_data.length;
        }

        // The result is given to the kernel before it is resumed, so the next step sees it.
        EmvTradeHelper.emv_set_online_result(authAmountFlag, respCode, recv_data, recv_len);
        EmvTradeHelper.emv_process_next();
    }

    /**
     * Type 1 clears the AID table and kernel list; type 2 stores the parsed record and passes the
     * raw TLV to the kernel; any other type reports ParaNotSupport through error(), which also
     * clears busy.
     */
    public synchronized void updateAID(byte updateParaType, String TLVData) {
        if (busy) {
            error(EnumCommand.UpdateAID, EnumTransErrCode.Busy.getCode());
            return;
        }

        busy = true;

        Log.e(tag, "updateAID");
        currCommand = EnumCommand.UpdateAID;

        EmvTerminalConfig aidInfo = new EmvTerminalConfig();

        // Type 3 is parsed as well but then falls to the ParaNotSupport branch below.
        if ((updateParaType == 2) || (updateParaType == 3)) {
            byte[] tlv_data = BcdCodec.hexToBytes(TLVData);
            ArrayList<TlvData> array = TlvData.parse(tlv_data);

            for (int i = 0; i < array.size(); i++) {
                TlvData tlvData = array.get(i);
                byte[] tag = tlvData.getTag();
                byte[] data = tlvData.getValue();
                if (tag.length == 2) {
                    if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x06)) {
                        Log.e(this.tag, "get 9F06");
                        aidInfo.setAid(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x09)) {
                        Log.e(this.tag, "get 9F09");
                        aidInfo.setAppVersion(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x1B)) {
                        Log.e(this.tag, "get 9F1B");
                        // Floor limit and threshold use DigitParser, while the contactless and
                        // primary, secondary and tertiary limits use
                        // NumberUtils.parseDecimalBytes.
                        aidInfo.setFloorLimit(DigitParser.parse(data));
                    } else if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x7B)) {
                        Log.e(this.tag, "get 9F7B");
                        aidInfo.setContactlessLimit(NumberUtils.parseDecimalBytes(data));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x01)) {
                        Log.e(this.tag, "get DF01");
                        aidInfo.setFallbackFlag(data[0]);
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x11)) {
                        Log.e(this.tag, "get DF11");
                        aidInfo.setTacDefault(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x12)) {
                        Log.e(this.tag, "get DF12");
                        aidInfo.setTacOnline(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x13)) {
                        Log.e(this.tag, "get DF13");
                        aidInfo.setTacDenial(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x14)) {
                        Log.e(this.tag, "get DF14");
                        aidInfo.setDdolValue(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x15)) {
                        Log.e(this.tag, "get DF15");
                        aidInfo.setThresholdValue(DigitParser.parse(data));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x16)) {
                        Log.e(this.tag, "get DF16");
                        aidInfo.setMaxTargetPercent(data[0]);
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x17)) {
                        Log.e(this.tag, "get DF17");
                        aidInfo.setTargetPercent(data[0]);
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x18)) {
                        Log.e(this.tag, "get DF18");
                        aidInfo.setCdaFlag(data[0]);
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x19)) {
                        Log.e(this.tag, "get DF19");
                        aidInfo.setPrimaryLimit(NumberUtils.parseDecimalBytes(data));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x20)) {
                        Log.e(this.tag, "get DF20");
                        aidInfo.setSecondaryLimit(NumberUtils.parseDecimalBytes(data));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x21)) {
                        Log.e(this.tag, "get DF21");
                        aidInfo.setTertiaryLimit(NumberUtils.parseDecimalBytes(data));
                    }
                }
            }
        }

        switch (updateParaType) {
            case 1:
                dbOpenHelper.clearTable(db, "aid");
                EmvTradeHelper.emv_aidparam_clear();
                break;

            case 2:
                aidService.insertAid(aidInfo);
                // The kernel gets the whole TLV string, not the parsed record; its byte count is
                // half the hex length, for example 40 hex characters give 20 bytes.
                EmvTradeHelper.emv_aidparam_add(BcdCodec.hexToBytes(TLVData), TLVData.length() / 2);
                break;

            default:
                error(EnumCommand.UpdateAID, EnumTransErrCode.ParaNotSupport.getCode());
                return;
        }

        busy = false;
        mTradeListener.onTransSucceed(EnumCommand.UpdateAID, null);
    }

    /**
     * Same flow as updateAID, applied to the CAPK table and the kernel's CAPK list.
     */
    public synchronized void updateCA(byte updateParaType, String TLVData) {
        if (busy) {
            error(EnumCommand.UpdateCA, EnumTransErrCode.Busy.getCode());
            return;
        }

        busy = true;

        Log.e(tag, "updateCA");
        currCommand = EnumCommand.UpdateCA;

        Capk caInfo = new Capk();
        if ((updateParaType == 2) || (updateParaType == 3)) {
            byte[] tlv_data = BcdCodec.hexToBytes(TLVData);
            ArrayList<TlvData> array = TlvData.parse(tlv_data);

            for (int i = 0; i < array.size(); i++) {
                TlvData tlvData = array.get(i);
                byte[] tag = tlvData.getTag();
                byte[] data = tlvData.getValue();
                // Only the first length byte is read, which is the DF05 value length when it fits
                // in one byte.
                byte tagLen = tlvData.getLength()[0];
                if (tag.length == 2) {
                    if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x06)) {
                        Log.e(this.tag, "get 9F06");
                        caInfo.setRid(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0x9F) && (tag[1] == 0x22)) {
                        Log.e(this.tag, "get 9F22");
                        caInfo.setCapki(data[0]);
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x02)) {
                        Log.e(this.tag, "get DF02");
                        caInfo.setModulus(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x03)) {
                        Log.e(this.tag, "get DF03");
                        caInfo.setCheckSum(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x04)) {
                        Log.e(this.tag, "get DF04");
                        caInfo.setExponent(BcdCodec.bytesToHex(data, false));
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x05)) {
                        Log.e(this.tag, "get DF05");
                        String expDate = "";
                        // A 4-byte expiry is stored as hex digits and an 8-byte one as characters
                        // in the platform default charset; any other length leaves the expiry
                        // unset.
                        if (tagLen == 4) {
                            expDate = BcdCodec.bytesToHex(data, false);
                        } else if (tagLen == 8) {
                            expDate = new String(data);
                        }
                        if (!TextUtils.isEmpty(expDate)) {
                            caInfo.setExpiry(expDate);
                        }
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x06)) {
                        Log.e(this.tag, "get DF06");
                        caInfo.setHashIndex(data[0]);
                    } else if (((tag[0] & 0xff) == 0xDF) && (tag[1] == 0x07)) {
                        Log.e(this.tag, "get DF07");
                        caInfo.setArithIndex(data[0]);
                    }
                }
            }
        }

        switch (updateParaType) {
            case 1:
                dbOpenHelper.clearTable(db, "capk");
                EmvTradeHelper.emv_capkparam_clear();
                break;

            case 2:
                capkService.insertCapk(caInfo);
                // As with AIDs, the database row comes from parsed fields and the kernel gets the
                // raw TLV bytes.
                EmvTradeHelper.emv_capkparam_add(BcdCodec.hexToBytes(TLVData), TLVData.length() / 2);
                break;

            default:
                error(EnumCommand.UpdateCA, EnumTransErrCode.ParaNotSupport.getCode());
                return;
        }

        busy = false;
        mTradeListener.onTransSucceed(EnumCommand.UpdateCA, null);
    }

    /**
     * Same checks as getMac plus a non-null oldMac; the comparison happens later in
     * calcMacCompleted.
     */
    public synchronized void verifyMAC(int flag, byte[] oldMac, byte[] data) {
        if (busy) {
            error(EnumCommand.VerifyMac, EnumTransErrCode.Busy.getCode());
            return;
        }

        if ((oldMac == null) || (data == null) || (flag < 0) || (flag > 2)) {
            error(EnumCommand.VerifyMac, EnumTransErrCode.ParaError.getCode());
            return;
        }

        busy = true;
        currCommand = EnumCommand.VerifyMac;

        // 复制一下MAC
        expectedMac = new byte[oldMac.length];
        // CalcMacThread finishes after this method returns, so a copy keeps changes the caller
        // makes to oldMac in the meantime from affecting the comparison.
        System.arraycopy(oldMac, 0, expectedMac, 0, oldMac.length);

        CalcMacThread thread = new CalcMacThread(this);
        thread.setData(flag, data);
        thread.start();
    }
}
