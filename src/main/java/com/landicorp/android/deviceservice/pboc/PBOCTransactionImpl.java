/*
 * Drives one EMV/PBOC card transaction through the EMVL2 kernel singleton, in one of two ways. In
 * the step-chain path, start posts transTemplate to a HandlerThread, and each step passes control
 * to the next by calling a NextOperation. Steps that need the user post a handler callback through
 * uiHandler, and the answer posts the next step back to the work thread. In the inner qPBOC path,
 * startQPBOCSaleInBackground packs every parameter into one QPBOCData and gets the outcome through
 * a listener. Both paths share transType, transCategory, aidParam, candidateAppInfo, appNo, pan,
 * track2 and the icTransactionData map, and both end through a notify* method that calls abort
 * before posting the result.
 */
package com.landicorp.android.deviceservice.pboc;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.landicorp.android.deviceservice.aidl.OutputECBalance;
import com.landicorp.android.deviceservice.utils.FieldTypeUtil;
import com.landicorp.android.deviceservice.utils.FilePath;
import com.landicorp.android.deviceservice.utils.TLVData;
import com.landicorp.android.deviceservice.utils.TLVDataList;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.emv.data.AppInitData;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.CardTypeInfo;
import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;
import com.landicorp.android.eptapi.emv.data.StartAppData;
import com.landicorp.android.eptapi.emv.data.TransData;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.Log;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * EMV完全流程实现类
 * 
 */
public class PBOCTransactionImpl implements PBOCTransaction {
    private final static String TAG = PBOCTransactionImpl.class.getSimpleName();

    /**
     * Transaction type codes given to setTransType, which derives transCategory from each one; for
     * example EC_BALANCE, CHECK_BALANCE, Q_QUERY and SIMPLE_PROCESS all end in category 3.
     */
    protected static final int EC_BALANCE = 1;

    protected static final int TRANSFER = 2;

    protected static final int EC_LOAD = 3;

    protected static final int EC_LOAD_U = 4;

    protected static final int EC_LOAD_CASH = 5;

    protected static final int EC_LOAD_CASH_VOID = 6;

    protected static final int PURCHASE = 7;

    protected static final int Q_PURCHASE = 8;

    protected static final int CHECK_BALANCE = 9;

    protected static final int PRE_AUTH = 10;

    protected static final int SALE_VOID = 11;

    protected static final int SIMPLE_PROCESS = 12;

    protected static final int Q_QUERY = 13;

    /**
     * Compared as a whole against the selected application's AID by isPurelyEC; a match triggers
     * the EC limit checks in startApplication and the special error choice in actionAnalysis.
     */
    private final static byte[] PURELY_EC_AID = new byte[] { (byte) 0xa0, 0x00, 0x00, 0x03, 0x33, 0x01,
            0x01, 0x06 };

    /**
     * filterEPAppInfo drops any candidate whose AID equals this exactly, before the candidate
     * lists are shown or indexed.
     */
    private final static byte[] EP_AID = new byte[] { (byte) 0xd1, 0x56, 0x00, 0x00, 0x01, 0x45, 0x44, 0x2f,
            0x45, 0x50, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * isUnionPayAid tests this five-byte prefix; loadCAPKey and getCardOrg also take the first
     * five AID bytes.
     */
    public final static byte[] UNIONPAY_AID_HEAD = new byte[] { (byte) 0xa0, 0x00, 0x00, 0x03, 0x33 };

    protected final static EmvConfig EMVConfig = null;

    /**
     * Kernel instance used by every step; all card and kernel calls in the step chain go through
     * this field.
     */
    private EMVL2 emvLevel2 = EMVL2.getInstance();

    /**
     * Written only through setTransType, including when handleQPBOCResult switches a qPBOC result
     * to PURCHASE.
     */
    private int transType;

    /**
     * Derived in setTransType: 1 for TRANSFER, PURCHASE and Q_PURCHASE; 2 for the four EC load
     * types; 3 for queries and SIMPLE_PROCESS; 4 for SALE_VOID; 5 for PRE_AUTH. Many steps branch
     * on it.
     */
    private int transCategory = 1;

    /**
     * Compared directly with the limits from convertAmount and bytesToInt; zero makes
     * requireAmount ask the handler unless the category is 3 or the flow is simple.
     */
    private int transAmount;

    private int otherAmount;

    /**
     * A preset value must have at least 14 characters, because startApplication takes characters 2
     * to 7 as the date and 8 to 13 as the time; it then stores date plus time back here.
     */
    private String transTime;

    /**
     * One-based position of the chosen application in the kernel's unfiltered candidate list; it
     * is passed to finalSelect and getProcOption, and the qPBOC listener sets it to the kernel's
     * index plus one.
     */
    private int appNo;

    /**
     * Named result strings (DATE, TRACK2, BALANCE, CARD_SN and others) filled in as the flow runs
     * and read back through getTransData; entries persist until overwritten.
     */
    private ICTransactionData icTransactionData = new ICTransactionData();

    /**
     * Hex text whose first byte becomes the StartAppData transaction type, and which the inner
     * qPBOC path parses as a decimal number.
     */
    private String procCode;

    private boolean isSupportEC;

    /**
     * setTransType recomputes it, and startApplication recomputes it again from the card's FCI,
     * the category and the EC settings.
     */
    private boolean isECTransaction;

    /**
     * getARQCTLV requests these tags from the kernel with mode 2, and the M list below with mode
     * 1; assignTagO and assignTagM replace them.
     */
    private List<String> tagOList = new ArrayList<String>();

    private List<String> tagMList = new ArrayList<String>();

    /**
     * When true, the inner qPBOC setup and initApplication each add one extra flag to what they
     * send the kernel.
     */
    private boolean isNeedCDCVM = false;

    /**
     * Set in startApplication when the FCI has no 9F66 but contains 9F7A; initTransaction resets
     * it for each run.
     */
    private boolean isECCard;

    private PBOCTransactionHandler handler;

    private AppInitData appInitData;

    /**
     * The selected application's stored AID parameters; the selection handlers store a clone,
     * while the qPBOC listener stores the manager's object as returned.
     */
    private AidParameter aidParam;

    /**
     * Value 1 selects protocol 1 in startAppSelection and the Rf limit checks in initApplication;
     * value 0 gives kernel kind 0 in initTransaction, and any other value gives 0x44.
     */
    private int cardType;

    private CandidateAppInfo candidateAppInfo;

    private String pan;

    private String track2;

    private String expiredDate;

    private String merchantName;

    private String merchantId;

    private String terminalId;

    /**
     * Every handler callback is posted here; getUIHandler exposes it so callers can pause
     * delivery.
     */
    private PausableHandler uiHandler = new PausableHandler();

    /**
     * Bound to workThread's looper; it stays null until the first start, so runOnWorkThread cannot
     * be used before then.
     */
    private Handler threadHandler;

    /**
     * setTransType turns this on for Q_QUERY and Q_PURCHASE, but no transaction type turns it off;
     * only setUseQPBOC does.
     */
    private boolean useQPBOC;

    private boolean isSupportPBOCFirst;

    private boolean needDDAForSimpleProcess;

    /**
     * True while the kernel runs the whole qPBOC flow. It changes what abort cancels and where
     * readQPBOCPin runs its continuation; start clears it.
     */
    private boolean useInnerQPBOC;

    /**
     * Set in startApplication when the FCI contains 9F66; a card marked here is not also tested
     * for the EC marker.
     */
    private boolean isQPBOCCard;

    /**
     * Cloned into currentTmCap for each transaction, so the per-AID capability change in
     * startApplication does not alter this default.
     */
    private byte[] defaultTmCap = new byte[] {};

    private byte[] currentTmCap;

    /**
     * Used as the DDOL for any AID parameter that has none.
     */
    private byte[] defaultDDOL = new byte[] {};

    private boolean isStartedBefore;

    /**
     * Written only in abort, as the negation of abortQPBOC's result; while true,
     * startQPBOCSaleInBackground(int) returns at once.
     */
    private boolean isQPBOCStarted = false;

    private String icDeviceName = "USERCARD";

    /**
     * Created on the first start and reused afterwards; abort quits its looper.
     */
    private HandlerThread workThread;

    /**
     * Set by abort after it quits a live work thread.
     */
    private boolean isAbort;

    /**
     * Card driver handed over by the qPBOC failure callbacks; getCardDriver returns it.
     */
    private RFCpuCardDriver cardDriver;

    private boolean hasScriptResult;

    private String scriptResult;

    /**
     * Set in onlineDataProcess when the TVR shows bit 0x10 or 0x20 in byte 4 after an approval.
     */
    private boolean isScriptError;

    /**
     * Value of one TLV from the host response, cached by onlineDataProcess; getResultTLV uses its
     * first 16 hex characters when forwarding is flagged.
     */
    private String arpcErrTAG91;

    /**
     * Value of one tag found in getARQCTLV's output; getResultTLV appends it when it is present.
     */
    private byte[] arqc;

    /**
     * Balance parsed by reading the card's hex digits as a decimal number; actionAnalysis compares
     * the amount with it for purely EC purchases.
     */
    private int ecBalance;

    /**
     * When true, startApplication checks that an EC load stays within the card's balance limit;
     * EC_LOAD_CASH_VOID is excluded from that check.
     */
    private boolean checkBalanceLimitEnabled;

    private boolean isQPBOCForceOnline = false;

    /**
     * Gates outputKernLog; when false, no kernel log is read or written.
     */
    private boolean isDebug = false;

    /**
     * Card item read by readQPBOCPin, exposed through getData9F6C; it stays null until that read
     * succeeds.
     */
    private byte[] data_9F6C = null;

    private boolean isSupportSM = false;

    /**
     * Posted with a delay by startQPBOCSaleInBackground(int); abort removes it if it has not run
     * yet.
     */
    private Runnable innerQPBOCRunable = new Runnable() {

        @Override
        public void run() {
            startQPBOCSaleInBackground();
        }
    };

    /**
     * 默认交易流程：应用选择、金额输入、应用初始化、读应用数据、脱机数据认证、处理限制与终端风险管理、持卡人验证、行为分析
     */
    private Runnable transTemplate = new Runnable() {

        // Runs the contact step chain; initTransaction has to come first because it reloads the
        // kernel AID list and resets the card flags. Each step calls its continuation only on
        // success, ends the flow itself through a notify* method on failure, and resumes on the
        // work thread after any handler prompt. actionAnalysis never calls the empty final
        // continuation, because it reports the outcome itself.
        @Override
        public void run() {
            initTransaction();
            startAppSelection(new NextOperation() {
                @Override
                public void run() {
                    requireAmount(new NextOperation() {
                        @Override
                        public void run() {
                            startApplication(null, new NextOperation() {
                                @Override
                                public void run() {
                                    readAppData(new NextOperation() {
                                        @Override
                                        public void run() {
                                            offlineDataAuth(new NextOperation() {
                                                @Override
                                                public void run() {
                                                    processRestrictAndTerminalRisk(new NextOperation() {
                                                        @Override
                                                        public void run() {
                                                            cardHolderValidate(new NextOperation() {
                                                                @Override
                                                                public void run() {
                                                                    actionAnalysis(new NextOperation() {
                                                                        @Override
                                                                        public void run() {
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    };

    /**
     * Starts with nineteen entries in the O tag list and an empty M list; assignTagO and
     * assignTagM can replace either.
     */
    public PBOCTransactionImpl() {
        assignTagO("", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "");
    }

    @Override
    public boolean isECTransaction() {
        return isECTransaction;
    }

    @Override
    public CandidateAppInfo getCandidateAppInfo() {
        return candidateAppInfo;
    }

    @Override
    public void setTransactionHandler(PBOCTransaction.PBOCTransactionHandler handler) {
        this.handler = handler;
    }

    /**
     * Only the first five bytes are compared; an AID shorter than the prefix returns false instead
     * of reaching subBytes.
     */
    public boolean isUnionPayAid(byte[] aid) {
        if (UNIONPAY_AID_HEAD.length > aid.length) {
            return false;
        } else {
            return Arrays.equals(BytesUtil.subBytes(aid, 0, UNIONPAY_AID_HEAD.length), UNIONPAY_AID_HEAD);
        }

    }

    /**
     * Clears the list first, so a null entry throws IllegalArgumentException with the list already
     * emptied and only partly refilled.
     */
    public void assignTagO(String... tags) {
        tagOList.clear();
        for (String tag : tags) {
            if (tag == null) {
                throw new IllegalArgumentException();
            }
            tagOList.add(tag);
        }
    }

    public void assignTagM(String... tags) {
        tagMList.clear();
        for (String tag : tags) {
            if (tag == null) {
                throw new IllegalArgumentException();
            }
            tagMList.add(tag);
        }
    }

    @Override
    public void setTransAmount(int transAmount) {
        this.transAmount = transAmount;
    }

    public int getTransAmount() {
        return transAmount;
    }

    /**
     * 应用选择的序号
     */
    public void setSelectAPPNo(int appNo) {
        this.appNo = appNo;
    }

    public int getSelectAPPNo() {
        return this.appNo;
    }

    /**
     * Always returns 0; the string is not checked here, although startApplication later needs at
     * least 14 characters.
     */
    public int setTransactionTime(String date) {
        this.transTime = date;
        return 0;
    }

    public String getTransactionTime() {
        return this.transTime;
    }

    public int getTransType() {
        return transType;
    }

    /**
     * setTransType resets isECTransaction to false, so this must be called after the transaction
     * type is set for the flag to last.
     */
    @Override
    public void setOnlySupportEC() {
        isECTransaction = true;
        setSupportEC(true);
    }

    /**
     * True for SALE_VOID (category 4) as well as SIMPLE_PROCESS; requireAmount then skips the
     * amount prompt.
     */
    @Override
    public boolean isSimpleProcess() {
        return getTransCategory() == 4 || getTransType() == SIMPLE_PROCESS;
    }

    /**
     * 根据交易类型决定交易流程及内部IC交易数据
     */
    public void setTransType(int type) {
        transType = type;
        // Only the EC load types and Q_PURCHASE set this flag again below; startApplication can
        // still change it later.
        isECTransaction = false;
        switch (transType) {
            // Q_QUERY 与 EC_BALANCE 依次落入下一分支
            case Q_QUERY:
                setUseQPBOC(true);
            case EC_BALANCE:
                setProcCode("");
            case CHECK_BALANCE:
                transCategory = 3;
                break;
            case TRANSFER:
            case PURCHASE:
                transCategory = 1;
                break;
            case EC_LOAD:
            case EC_LOAD_U:
            case EC_LOAD_CASH:
            case EC_LOAD_CASH_VOID:
                isECTransaction = true;
                transCategory = 2;
                break;
            case Q_PURCHASE:
                setUseQPBOC(true);
                isECTransaction = true;
                transCategory = 1;
                break;
            case PRE_AUTH:
                transCategory = 5;
                break;
            case SALE_VOID:
                transCategory = 4;
                break;
            case SIMPLE_PROCESS:
                transCategory = 3;
                setProcCode("");
                break;
            // An unknown type keeps the previous transCategory and qPBOC setting, and only clears
            // isECTransaction.
            default:
                break;
        }
    }

    /**
     * 持卡人证件验证回调
     * 
     * @param data
     * @param handler
     */
    protected void cardHolderValidateCert(BytesBuffer data, final PBOCTransaction.CertInfoConfirmHandler handler) {
        // Byte 0 of the kernel buffer is the certificate type; subBytes(2, 40) reads the number as
        // offset and length, as readAppData does, and decodes it as GBK. validData is 256 bytes
        // when cardHolderValidate first fills it.
        byte certType = data.getData()[0];
        String certName;

        switch (certType) {
            case 0:
                certName = "";
                break;
            case 1:
                certName = "";
                break;
            case 2:
                certName = "";
                break;
            case 3:
                certName = "";
                break;
            case 4:
                certName = "";
                break;
            default:
                certName = "";
                break;
        }
        String certNumber;
        certNumber = StringUtil.fromGBK(data.subBytes(2, 40).getData());
        // Passes the caller's answer handler straight on; its confirm, cancel or notmatch call
        // resumes the kernel CVM in handleCardHolderValidateResult.
        this.handler.confirmCertInfo(certName, certNumber, handler);
        return;
    }

    protected void loadAllAIDInfo() {
        // Clears the kernel's terminal AID list before adding every stored AID with its
        // partial-selection flag, so the kernel sees only the stored entries.
        emvLevel2.delAllTerminalAIDList();
        AidParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<AidParameter>() {
            @Override
            public boolean handle(AidParameter param) {
                emvLevel2.setAidListItem(param.getAID(), param.getPartSelect());
                return true;
            }
        });
    }

    /**
     * setCardType has to run before this, because the kernel kind is chosen from the card type;
     * start does that. A failure from initTerminalFixData is only logged, and the method always
     * returns 0.
     */
    public int initTransaction() {
        EmvConfig.init();
        int ret = emvLevel2.initTerminalFixData(EmvConfig.getTerminalFixData());
        if (ret != 0) {
            Log.e("Transaciton", "initTerminalFixData Ret=" + ret);
        }
        if (getCardType() == 0) {
            emvLevel2.setKernKind(0);
        } else {
            emvLevel2.setKernKind(0x44);
        }
        emvLevel2.setDebugShow(0x20);
        isECCard = false;
        isQPBOCCard = false;
        loadAllAIDInfo();
        return 0;
    }

    @Override
    public boolean isStartBefore() {
        return this.isStartedBefore || this.useInnerQPBOC;
    }

    /**
     * Runs the step chain as Q_PURCHASE with card type 1, after allowing EC.
     */
    @Override
    public void startQPBOCSale() {
        setSupportEC(true);
        setTransType(Q_PURCHASE);
        start(1);
    }

    @Override
    public void startQPBOCSaleInBackground(int delay) {
        if (isQPBOCStarted) {
            return;
        }
        useInnerQPBOC = true;
        setSupportEC(true);
        runOnUi(innerQPBOCRunable, delay);
    }

    public boolean isUseInnerQPBOC() {
        return this.useInnerQPBOC;
    }

    private byte[] getDDOL(AidParameter param) {
        return param.getDDOL() == null ? defaultDDOL : param.getDDOL();
    }

    /**
     * Runs the whole contactless flow inside the kernel instead of the step chain, and forces card
     * type 1. It packs the amount, terminal data, each stored AID's parameters and each stored CA
     * public key into one QPBOCData; startQPBOC then reports through the listener below.
     * getTransAmount, procCode and the merchant fields must be set beforehand.
     */
    @Override
    public void startQPBOCSaleInBackground() {
        useInnerQPBOC = true;
        this.setSupportEC(true);
        this.cardType = 1;
        // EmvConfig.init must run before the terminal fix data and terminal type are read from it.
        EmvConfig.init();
        final EMVL2.QPBOCData qpbocData = new EMVL2.QPBOCData();
        qpbocData.setAmount(getTransAmount());
        qpbocData.setKernKind(0x44);
        qpbocData.setLogMode(0x20);
        qpbocData.setTerminalFixData(EmvConfig.getTerminalFixData());
        qpbocData.setMerchantId(this.merchantId);
        qpbocData.setMerchantName(this.merchantName);
        qpbocData.setTerminalId(this.terminalId);
        AidParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<AidParameter>() {
            @Override
            public boolean handle(AidParameter param) {
                EMVL2.QPBOCData.AppParam appParam = new EMVL2.QPBOCData.AppParam();
                appParam.setAid(param.getAID());
                appParam.setPartSelect(param.getPartSelect());
                appParam.setDdol(getDDOL(param));
                appParam.setAppVerNo(param.getAppVerNo());
                appParam.setPercent(param.getPercent());
                // Lmt and FloorLmt are binary integers read with bytesToInt, while the Rf and EC
                // limits are GBK digit text that convertAmount parses and caps at
                // Integer.MAX_VALUE, so the int casts keep that cap.
                appParam.setLmt(BytesUtil.bytesToInt(param.getLmt()));
                appParam.setMaxPercent(param.getMaxPercent());
                appParam.setTac_Default(param.getTACDefault());
                appParam.setTac_Denial(param.getTACDenial());
                appParam.setTac_Online(param.getTACOnline());
                appParam.setTdol(BytesUtil.hexString2Bytes(""));
                appParam.setTmType(EmvConfig.getTerminalConfig().getTmType());
                appParam.setRfLimt((int) convertAmount(param.getRfLimt()));
                appParam.setRfCVMLimt((int) convertAmount(param.getRfCVMLimt()));
                appParam.setRfFloorLmt((int) convertAmount(param.getRfFloorLmt()));
                appParam.setFloorLmt(BytesUtil.bytesToInt(param.getFloorLmt()));
                appParam.setEcflag(param.getEcflag());
                appParam.setEcLimt((int) convertAmount(param.getEcLimt()));
                // Only the first byte of the stored terminal capability is passed per application.
                if (param.getTmCap() != null) {
                    appParam.setTmCap(param.getTmCap()[0]);
                }
                if (param.getTmCapAd() != null) {
                    appParam.setTmCapAd(param.getTmCapAd());
                }
                // Each application is forced online when the force flag is set or the terminal
                // does not allow EC.
                appParam.setForceOnline(isQPBOCForceOnline || !isSupportEC());
                if (isNeedCDCVM) {
                    appParam.setFlagFor9F66(BytesUtil.hexString2Bytes(""));
                }
                qpbocData.addAppParam(appParam);
                return true;
            }
        });

        // Replaces the values set above so that a null merchant or terminal field reaches the
        // kernel as an empty string.
        if (getMerchantId() != null) {
            qpbocData.setMerchantId(getMerchantId());
        } else {
            qpbocData.setMerchantId("");
        }

        if (getMerchantName() != null) {
            qpbocData.setMerchantName(getMerchantName());
        } else {
            qpbocData.setMerchantName("");
        }

        if (getTerminalId() != null) {
            qpbocData.setTerminalId(getTerminalId());
        } else {
            qpbocData.setTerminalId("");
        }

        // procCode must hold decimal digits here, or Integer.parseInt throws NumberFormatException
        // before the kernel is started.
        qpbocData.setProcCode(Integer.parseInt(this.procCode));
        // 82 is the decimal form of the 0x52 category code that initApplication sets, and risk
        // flag 2 matches its 0x02.
        qpbocData.setTerminalTransactionCategoryCode(82);
        qpbocData.setRiskManageCheckFlag(2);
        qpbocData.setSupportEC(this.isSupportEC);

        PublicKeyParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<PublicKeyInfo>() {
            @Override
            public boolean handle(PublicKeyInfo keyInfo) {
                qpbocData.addKeyInfo(keyInfo);
                return true;
            }
        });

        qpbocData.setTerminalCap(this.defaultTmCap);

        EMVL2.getInstance().startQPBOC(qpbocData, new EMVL2.QPBOCProcessListener() {

            // Every listener callback first restores Q_PURCHASE, so later calls see category 1
            // with qPBOC and EC turned on.
            @Override
            public void onCrash() {
                setTransType(Q_PURCHASE);
                notifyError(65282, "DEVICE SERVICE CRASH");
            }

            @Override
            public void onTransactionInitFail(int reason, RFCpuCardDriver cardDriver) {
                setTransType(Q_PURCHASE);
                // Keeps the failing card driver for getCardDriver before the reason is mapped to a
                // service code.
                PBOCTransactionImpl.this.cardDriver = cardDriver;
                notifyError(convertResult(reason));
            }

            @Override
            public void onOfflineAuthFail(int reason, RFCpuCardDriver cardDriver) {
                setTransType(Q_PURCHASE);
                PBOCTransactionImpl.this.cardDriver = cardDriver;
                notifyError(convertResult(reason));
            }

            @Override
            public void onCardPassFail(int reason, RFCpuCardDriver cardDriver) {
                setTransType(Q_PURCHASE);
                PBOCTransactionImpl.this.cardDriver = cardDriver;
                notifyError(convertResult(reason));
            }

            @Override
            public void onAppStartFail(int reason, RFCpuCardDriver cardDriver) {
                setTransType(Q_PURCHASE);
                PBOCTransactionImpl.this.cardDriver = cardDriver;
                notifyError(convertResult(reason));
            }

            @Override
            public void onAppSelectFail(int reason, RFCpuCardDriver cardDriver) {
                setTransType(Q_PURCHASE);
                PBOCTransactionImpl.this.cardDriver = cardDriver;
                notifyError(convertResult(reason));
            }

            @Override
            public void onAppDataReadFail(int reason, RFCpuCardDriver cardDriver) {
                setTransType(Q_PURCHASE);
                PBOCTransactionImpl.this.cardDriver = cardDriver;
                notifyError(convertResult(reason));
            }

            @Override
            public void onActivateFail(int reason, RFCpuCardDriver cardDriver) {
                setTransType(Q_PURCHASE);
                PBOCTransactionImpl.this.cardDriver = cardDriver;
                notifyError(convertResult(reason));
            }

            // Stores the card data before the reason is examined, so fields are filled in even
            // when the reason is then reported as an error.
            @Override
            public void onFinish(int reason, EMVL2.QPBOCResultData data) {
                setTransType(Q_PURCHASE);
                if (data != null) {
                    icTransactionData.put("BALANCE", data.getBalance());
                    // The kernel index is zero-based; an index of -1 gives appNo 0 and leaves
                    // aidParam as it was.
                    appNo = data.getAppIndex() + 1;
                    if (appNo > 0) {
                        aidParam = AidParameterManager.getInstance().get(data.getAppIndex());
                    }
                    candidateAppInfo = data.getCandidateAppInfo();
                    pan = data.getPan();
                    track2 = data.getTrack2();
                    expiredDate = data.getExpiredDate();
                    currentTmCap = defaultTmCap.clone();
                    // An empty track 2 is read again from the card, which also refreshes pan,
                    // expiredDate and the stored card fields.
                    if (track2.isEmpty()) {
                        readCardInfoForQPBOC();
                    }
                    // The kernel's PAN must match the digits of track 2 before the first
                    // non-digit. A track with no such character gives null and code 65282; a
                    // different number gives 65289; an empty kernel PAN takes the track 2 value.
                    String pan2 = getPanFromTrack2();
                    if (pan2 == null) {
                        notifyError(65282);
                        return;
                    }
                    if (pan.isEmpty()) {
                        pan = pan2;
                    } else if (!pan2.equals(pan)) {
                        notifyError(65289);
                        return;
                    }
                    // A PAN found by CardBinManager ends the transaction with code 65294 before
                    // any data is stored.
                    if (CardBinManager.getInstance().hasCard(pan)) {
                        notifyError(65294);
                        return;
                    }
                    icTransactionData.put("DATE", new SimpleDateFormat("").format(data.getDateTime()));
                    icTransactionData.put("TIME", new SimpleDateFormat("").format(data.getDateTime()));
                    icTransactionData.put("CARD_SN", data.getCardSn());
                    icTransactionData.put("", pan);
                    icTransactionData.put("EXPIRED_DATE", expiredDate);
                    icTransactionData.put("TRACK2", track2);
                    checkCandidateAppInfo();
                    icTransactionData.put("APP_LABEL", BytesUtil.bytes2HexString(candidateAppInfo.getAppLabel()));
                    icTransactionData.put("", BytesUtil.bytes2HexString(candidateAppInfo.getAPN()));
                }
                // Reasons 96 to 99 go through handleQPBOCResult, which ends the flow for each of
                // them; any other reason, 0 included, is mapped by convertResult and reported
                // through notifyError.
                switch (reason) {
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        handleQPBOCResult(reason);
                        return;
                    default:
                        notifyError(convertResult(reason));
                }
            }

            // Maps kernel reasons to this service's codes and passes unknown ones through
            // unchanged; for 65291 it reads the EC balance first, so BALANCE is stored along with
            // the returned 64259.
            private int convertResult(int reason) {
                switch (reason) {
                    case 67:
                        return 65295;
                    case 68:
                        return 65284;
                    case 143:
                        return 65282;
                    case 164:
                        return 65296;
                    case 65281:
                        return 64263;
                    case 65282:
                        return 65282;
                    case 65283:
                        return 64262;
                    case 65284:
                        return 65293;
                    case 65289:
                        return 65292;
                    case 65290:
                        return 65283;
                    case 65291:
                        readECBalance();
                        return 64259;
                    default:
                        return reason;
                }
            }
        });
    }

    @Override
    public void startQPBOCQuery() {
        setTransType(Q_QUERY);
        start(1);
    }

    /**
     * Runs the step chain as SIMPLE_PROCESS with qPBOC turned on and card type 1.
     */
    @Override
    public void startQPBOCSimple() {
        setTransType(SIMPLE_PROCESS);
        setUseQPBOC(true);
        setProcCode("");
        start(1);
    }

    @Override
    public void start(int cardType) {
        useInnerQPBOC = false;
        if (workThread != null) {
            // Locking on the thread object keeps this post and abort's quit from interleaving.
            synchronized (workThread) {
                setCardType(cardType);
                runOnWorkThread(transTemplate);
            }
        } else {
            // This return happens only when abort ran while no work thread existed.
            if (isAbort) {
                return;
            }
            isStartedBefore = true;
            setCardType(cardType);
            workThread = new HandlerThread("pboc-thread");
            workThread.start();
            threadHandler = new Handler(workThread.getLooper());
            runOnWorkThread(transTemplate);
        }
    }

    /**
     * start posts whatever runnable is set here at the moment it is called, so subclasses can
     * replace the step chain.
     */
    protected void setTransTemplate(Runnable runnable) {
        transTemplate = runnable;
    }

    @Override
    public boolean abort() {
        if (useInnerQPBOC) {
            uiHandler.removeCallbacks(innerQPBOCRunable);
            isQPBOCStarted = !EMVL2.getInstance().abortQPBOC();
            return !isQPBOCStarted;
        }
        if (workThread != null && workThread.isAlive()) {
            synchronized (workThread) {
                workThread.quit();
                isAbort = true;
            }
        }
        return true;
    }

    /**
     * Writes the kernel log first, then reports the code with the text from getDescription, which
     * is null for codes it does not list.
     */
    protected void notifyError(final int errorCode) {
        abort();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                outputKernLog();
                handler.onPBOCTransactionFinish(errorCode, getDescription(errorCode));
            }
        });
    }

    protected void notifyError(final int errorCode, final String errMsg) {
        abort();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                outputKernLog();
                handler.onPBOCTransactionFinish(errorCode, errMsg);
            }
        });
    }

    /**
     * Used with the ARQC TLV text when action analysis asks for online authorisation.
     */
    protected void notifyAAResult(final int arc, final String data) {
        abort();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                outputKernLog();
                handler.onActionAnalysisResult(arc, data);
            }
        });
    }

    protected void notifyAAResult(final int arc) {
        abort();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                outputKernLog();
                handler.onActionAnalysisResult(arc, null);
            }
        });
    }

    /**
     * Reports code 0 with no message, and unlike the error paths it writes no kernel log.
     */
    protected void notifyFinish() {
        abort();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                handler.onPBOCTransactionFinish(0, null);
            }
        });
    }

    /**
     * Ends a balance query; startApplication calls it before any processing options are requested.
     */
    private void notifyECBalance(final OutputECBalance intent) {
        abort();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                handler.onReadECBalance(intent);
            }
        });
    }

    /**
     * Loads the selected application's CA key and then runs kernel offline authentication; 78
     * always ends with code 65283. For SIMPLE_PROCESS without qPBOC any nonzero result fails.
     * Otherwise results 96 to 99 end the flow in handleQPBOCResult, and every other value, nonzero
     * ones included, continues.
     */
    protected void offlineDataAuth(final NextOperation next) {
        Log.d(TAG, "-------------------offlineDataAuth-----------------------");
        loadCAPKey();
        int ret = emvLevel2.offlineDataAuth();
        if (ret == 78) {
            this.notifyError(65283);
            return;
        }
        if (getTransType() == SIMPLE_PROCESS && !isUseQPBOC()) {
            if (ret != 0) {
                notifyError(65283);
            } else {
                next.run();
            }
            return;
        }
        if (handleQPBOCResult(ret)) {
            return;
        } else {
            next.run();
        }
    }

    protected void startAppSelection(final NextOperation next) {
        Log.d(TAG, "-------------------startAppSelection-----------------------");
        final List<CandidateAppInfo> candAppList = new ArrayList<CandidateAppInfo>();

        CardTypeInfo typeInfo = new CardTypeInfo();
        typeInfo.setCardType(getCardType());
        // Card type 1 uses protocol 1; every other type uses protocol 0.
        typeInfo.setProtocol(getCardType() == 1 ? 1 : 0);
        typeInfo.setDeviceName(this.icDeviceName);
        int ret = emvLevel2.startAppSelection(typeInfo, isUseQPBOC() ? 1 : 0, candAppList);
        // 68 and 67 are mapped before the empty-list check, so they take priority over it.
        if (ret == 68) {
            notifyError(65284);
            return;
        } else if (ret == 67) {
            notifyError(65295);
            return;
        }
        // For Q_PURCHASE an empty candidate list is reported as 64262, even when the kernel
        // returned 0.
        if (getTransType() == Q_PURCHASE && candAppList.isEmpty()) {
            notifyError(64262);
            return;
        }
        // Other nonzero kernel results are passed to the handler unchanged.
        if (ret != 0) {
            Log.e(TAG, "StartAppSelection Ret=" + ret);
            notifyError(ret);
            return;
        }

        final List<CandidateAppInfo> candAppListWithoutEP = filterEPAppInfo(candAppList);
        Log.i("aidlist num>>>", candAppList.size() + "");

        // appIndex is one-based into the EP-filtered list, while appNo is the position in the
        // kernel's unfiltered list. For example, with candidates [EP, X] the filtered list is [X],
        // and select(1) picks X with appNo 2.
        final ApplicationSelectionHandler selectionHandler = new ApplicationSelectionHandler() {
            @Override
            public void select(final int appIndex) {
                // The choice may come from the handler on another thread, so the selection is
                // applied on the work thread before the chain continues.
                runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        candidateAppInfo = candAppListWithoutEP.get(appIndex - 1);
                        appNo = indexOfCandidateAppList(candidateAppInfo, candAppList);
                        aidParam = AidParameterManager.getInstance()
                                .find(candidateAppInfo.getAID()).clone();
                        next.run();
                    }
                });
            }
        };

        // With several non-EP applications and qPBOC off, a lone UnionPay AID is picked
        // automatically, and otherwise the user chooses. A single application, or qPBOC with any
        // number of them, takes index 1 without asking.
        if (candAppListWithoutEP.size() > 1 && !isUseQPBOC()) {
            if (!selectUnionPayAppDefault(candAppList, candAppListWithoutEP, selectionHandler)) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSelectApplication(candAppListWithoutEP, selectionHandler);
                    }
                });
            }
        } else if (candAppListWithoutEP.isEmpty()) {
            notifyError(65281, "无对应的AID列表!");
        } else {
            selectionHandler.select(1);
        }
    }

    /**
     * 首先查找只有一个支持的银联AID
     */
    protected boolean selectUnionPayAppDefault(final List<CandidateAppInfo> candAppList,
            final List<CandidateAppInfo> candAppListWithoutEP, final ApplicationSelectionHandler handler) {
        // Auto-selects only when exactly one candidate has the UnionPay prefix; none, or two or
        // more, return false, and the user then chooses.
        if (getUnionPayAidCount(candAppListWithoutEP) == 1) {
            for (CandidateAppInfo appInfo : candAppListWithoutEP) {
                if (isUnionPayAid(appInfo.getAID())) {
                    handler.select(candAppListWithoutEP.indexOf(appInfo) + 1);
                    return true;
                }
            }
        }
        return false;
    }

    protected int getUnionPayAidCount(final List<CandidateAppInfo> candAppList) {
        int unionPayAidCount = 0;
        for (CandidateAppInfo candidateAppInfo : candAppList) {
            if (isUnionPayAid(candidateAppInfo.getAID())) {
                unionPayAidCount++;
            }
        }
        return unionPayAidCount;
    }

    protected int getNotUnionPayAidCount(final List<CandidateAppInfo> candAppList) {
        int otherApCount = 0;
        for (CandidateAppInfo candidateAppInfo : candAppList) {
            if (!isUnionPayAid(candidateAppInfo.getAID())) {
                otherApCount++;
            }
        }
        return otherApCount;
    }

    /**
     * A preset non-zero amount skips the prompt, and category 3 or simple flows go on with zero.
     * Otherwise the handler is asked, and its finish call posts the next step to the work thread.
     */
    protected void requireAmount(final NextOperation next) {
        Log.d(TAG, "-------------------requireAmount-----------------------");
        if (getTransAmount() == 0) {
            if (getTransCategory() == 3 || isSimpleProcess()) {
                next.run();
            } else {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        handler.requireAmount(new AmountInputHandler() {
                            @Override
                            public void finish() {
                                runOnWorkThread(next);
                            }
                        });
                    }
                });
            }
        } else {
            next.run();
        }
    }

    protected void runOnUi(final Runnable runnable) {
        uiHandler.post(runnable);
    }

    protected void runOnUi(Runnable runnable, int delay) {
        uiHandler.postDelayed(runnable, delay);
    }

    protected void runOnWorkThread(final Runnable runnable) {
        threadHandler.post(runnable);
    }

    /**
     * Copies the selected AID's parameters into the kernel init data and returns 65282 if no AID
     * is selected. For card type 1, PURCHASE or Q_PURCHASE with an amount at or over the Rf limit
     * returns 65293 before the kernel is called; otherwise it sets kernel flags from the amount
     * compared with the Rf limits.
     */
    protected int initApplication(AppInitData param) {
        if (this.aidParam == null) {
            return 65282;
        }
        param.setDDOL(getDDOL(this.aidParam));
        param.setAppVersion(this.aidParam.getAppVerNo());
        param.setPercent(this.aidParam.getPercent());
        // The binary limit from bytesToInt is written to the kernel as its decimal text.
        param.setLmt(gbk(BytesUtil.bytesToInt(this.aidParam.getLmt()) + ""));
        param.setMaxPercent(this.aidParam.getMaxPercent());
        param.setTACDefault(this.aidParam.getTACDefault());
        param.setTACDenial(this.aidParam.getTACDenial());
        param.setTACOnline(this.aidParam.getTACOnline());
        param.setTDOL(BytesUtil.hexString2Bytes(""));
        // Same category and risk-check codes as the 82 and 2 used in the inner qPBOC path.
        param.setTransactionCategoryCode((byte) 0x52);
        param.setRiskManageCheckFlag((byte) 0x02);
        if (getMerchantId() != null)
            param.setMerchantID(gbk(getMerchantId()));
        if (getMerchantName() != null)
            param.setMerchantNameAndLocation(gbk(getMerchantName()));
        if (getTerminalId() != null)
            param.setTerminalID(gbk(getTerminalId()));
        if (getCardType() == 1) {
            if ((getTransType() == PURCHASE || getTransType() == Q_PURCHASE)
                    && convertAmount(this.aidParam.getRfLimt()) <= getTransAmount())
                return 65293;
            else {
                if (!isUseQPBOC()) {
                    // The CVM flag is set when the amount reaches the limit, but the floor flag
                    // only when it exceeds it. For example, with both limits at 10000 and an
                    // amount of 10000, only the CVM bit 0x40 is set.
                    boolean rfCVMLmt = convertAmount(this.aidParam.getRfCVMLimt()) <= getTransAmount();
                    boolean rfFloorLmt = convertAmount(this.aidParam.getRfFloorLmt()) < getTransAmount();

                    byte[] defaultAIP = BytesUtil.hexString2Bytes("");
                    if (rfCVMLmt) {
                        defaultAIP[4] |= (byte) 0x40;
                    }
                    if (rfFloorLmt) {
                        defaultAIP[4] |= (byte) 0x80;
                    }
                    emvLevel2.setData(defaultAIP);
                } else {
                    // qPBOC queries and simple flows set no amount-based flags; only the
                    // isNeedCDCVM flag can be added.
                    if (this.getTransType() == Q_QUERY || this.getTransType() == SIMPLE_PROCESS) {
                        byte[] defaultAIP = BytesUtil.hexString2Bytes("");
                        if (isNeedCDCVM) {
                            defaultAIP[5] |= (byte) 0x40;
                        }
                        emvLevel2.setData(defaultAIP);
                    } else {
                        boolean rfCVMLmt = convertAmount(this.aidParam.getRfCVMLimt()) <= getTransAmount();
                        boolean rfFloorLmt = convertAmount(this.aidParam.getRfFloorLmt()) < getTransAmount();

                        byte[] defaultAIP = BytesUtil.hexString2Bytes("");
                        if (rfCVMLmt) {
                            defaultAIP[4] |= (byte) 0x40;
                        }
                        if (rfFloorLmt) {
                            defaultAIP[4] |= (byte) 0x80;
                        }
                        if (isNeedCDCVM) {
                            defaultAIP[5] |= (byte) 0x40;
                        }
                        emvLevel2.setData(defaultAIP);
                    }
                }
                if (this.aidParam.getFloorLmt() != null) {
                    int floorLmt = BytesUtil.bytesToInt(this.aidParam.getFloorLmt());
                    param.setFloorLimit(gbk(floorLmt + ""));
                }
            }
        } else {
            // Card types other than 1 get only the floor limit, and no Rf limit checks.
            if (this.aidParam.getFloorLmt() != null) {
                int floorLmt = BytesUtil.bytesToInt(this.aidParam.getFloorLmt());
                param.setFloorLimit(gbk(floorLmt + ""));
            }
        }

        int ret = emvLevel2.initApplicationInfo(param);

        if (ret != 0) {
            Log.e("Transaciton", "initApplicationInfo Ret=" + ret);
        }
        return ret;
    }

    /**
     * Returns null when the encoding name is not supported, and the init-data setters then receive
     * null.
     */
    private byte[] gbk(String data) {
        byte[] dataBytes = null;
        try {
            dataBytes = data.getBytes("");
        } catch (UnsupportedEncodingException e) {
        }
        return dataBytes;
    }

    private void resetAppInitData() {
        appInitData = new AppInitData();
    }

    /**
     * Runs application init, final selection and processing options (GPO), and calls itself again
     * whenever the kernel returns a new candidate list. A null param is a fresh start, which
     * writes the terminal type, capabilities and processing code to the kernel. A non-null param
     * comes from a re-selection after GPO, which skips those writes and reuses the earlier
     * StartAppData.
     */
    protected void startApplication(StartAppData param, final NextOperation next) {
        Log.d(TAG, "-------------------startApplication-----------------------");
        resetAppInitData();
        int ret = initApplication(getAppInitData());
        // Only the 65293 result from the Rf limit check reaches the handler unchanged; every other
        // init failure becomes 65282.
        if (ret != 0) {
            if (65293 == ret)
                notifyError(ret);
            else
                notifyError(65282);
            return;
        }

        if (this.aidParam == null) {
            notifyError(65281);
            return;
        }

        if (isSupportSM) {
            int errCode = EMVL2.getInstance().setData(BytesUtil.hexString2Bytes(""));
            if (errCode != 0) {
                Log.w(TAG, String.format("set support sm fail ret=%02X", errCode));
            }
        }

        final List<CandidateAppInfo> candAppList = new ArrayList<CandidateAppInfo>();
        BytesBuffer fciBuffer = new BytesBuffer();
        // The kernel returns either a new candidate list, which requires a fresh choice, or the
        // FCI of the selected application in fciBuffer.
        ret = emvLevel2.finalSelect(getSelectAPPNo(), candAppList, fciBuffer);
        final List<CandidateAppInfo> candAppListWithoutEP = filterEPAppInfo(candAppList);

        if (ret == 68) {
            notifyError(65284);
            return;
        }
        // The chosen application restarts from initApplication because this recursion passes a
        // null param; qPBOC picks the first candidate without asking.
        if (!candAppListWithoutEP.isEmpty()) {// 需要重新最终的选择
            final ApplicationSelectionHandler selectionHandler = new ApplicationSelectionHandler() {
                @Override
                public void select(final int appIndex) {
                    runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            candidateAppInfo = candAppListWithoutEP.get(appIndex - 1);
                            appNo = indexOfCandidateAppList(candidateAppInfo, candAppList);
                            aidParam = AidParameterManager.getInstance().find(
                                    candidateAppInfo.getAID()).clone();
                            startApplication(null, next);
                        }
                    });
                }
            };
            if (isUseQPBOC()) {
                selectionHandler.select(1);
            } else {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSelectApplication(candAppListWithoutEP, selectionHandler);
                    }
                });
            }
        } else if (ret != 0) {
            // A simple qPBOC flow whose final selection returned no FCI gives 65282; any other
            // final-selection failure gives 65281.
            if (getTransType() == SIMPLE_PROCESS && isUseQPBOC()
                    && (fciBuffer.getData() == null || fciBuffer.getData().length == 0)) {
                notifyError(65282);
            } else {
                notifyError(65281);
            }
        } else {// 最终选择成功或只有一个App
            // A balance query stops here, before GPO, and reports the primary balance and currency
            // along with a second balance, which is 0 when SEC_BALANCE was not stored.
            if (getTransType() == EC_BALANCE) {
                if (privateReadECBalance() == 0) {
                    OutputECBalance output = new OutputECBalance()
                            .setECBalance(icTransactionData.get("CURRENCY"), ecBalance);
                    if (TextUtils.isEmpty(icTransactionData.get("SEC_BALANCE"))) {
                        output.setSecondECBalance(icTransactionData.get("CURRENCY"), 0);
                    } else {
                        output.setSecondECBalance(icTransactionData.get("CURRENCY"), Integer
                                .valueOf(icTransactionData.get("SEC_BALANCE")));
                    }
                    notifyECBalance(output);
                } else {
                    notifyError(65282);
                }
                return;
            }
            if (fciBuffer.getData() != null) {
                // 9F66 in the FCI marks a qPBOC card; only a card without it is tested for 9F7A,
                // which marks an EC card.
                this.isQPBOCCard = fciBuffer.contains(new byte[] { (byte) 0x9F, (byte) 0x66 });
                if (!this.isQPBOCCard)
                    this.isECCard = fciBuffer.contains(new byte[] { (byte) 0x9F, (byte) 0x7A });

                if (isUseQPBOC() && getTransType() == SIMPLE_PROCESS && !this.isQPBOCCard) {
                    notifyError(65282);
                    return;
                }
                // This check is repeated below because the category rules that follow can switch
                // isECTransaction on.
                if (isECTransaction && !this.isECCard && !this.isQPBOCCard) {
                    notifyError(65285);
                    return;
                }
                if (getTransCategory() != 2 && isPurelyEC() && !isSupportEC()) {
                    /*
                     * 不支持纯电子现金时，AID中包含纯电子现金应用则交易异常
                     */
                    notifyError(65286);
                    return;
                }
                // 应用AID选择成功后，确定交易内容数据
                if (getTransCategory() == 1) {
                    // 纯电子现金消费或转帐，金额大于等于纯电子现金交易限额时，交易终止
                    if (isECCard && isPurelyEC()
                            && convertAmount(this.aidParam.getEcLimt()) <= getTransAmount()) {
                        notifyError(65287);
                        return;
                    }

                    // In category 1, a qPBOC card always makes the transaction EC; any other EC
                    // card does so only when the terminal allows EC.
                    if (isQPBOCCard) {
                        this.isECTransaction = true;
                    } else {
                        if (isSupportEC() && isECCard) {
                            this.isECTransaction = true;
                        }
                    }
                }

                // Rejects a load with 65299 when the amount plus the current balance exceeds the
                // card limit, whose hex text is read as decimal digits. For example, with limit
                // 100000 and balance 95000, an amount of 6000 fails and 5000 passes. If the limit
                // read fails, the check is skipped.
                if (getTransCategory() == 2 && checkBalanceLimitEnabled
                        && getTransType() != EC_LOAD_CASH_VOID) {
                    // 检测余额及余额上限
                    BytesBuffer balanceLimitBuffer = new BytesBuffer();
                    int errCode = emvLevel2.getDataFromCard("", balanceLimitBuffer);
                    if(errCode == 0) {
                        String balanceLimit = balanceLimitBuffer.toHexString();
                        icTransactionData.put("BALANCE_LIMIT", balanceLimit);
                        if (!readECBalance()) {
                            notifyError(65282);
                            return;
                        }
                        int ecBalance =  Integer.parseInt(icTransactionData.get("BALANCE"));
                        if (getTransAmount() + ecBalance > Integer.parseInt(balanceLimit)) {
                            notifyError(65299);
                            return;
                        }
                        
                    }
                }
                
                // 设置电子现金交易相关限制
                if (getTransCategory() == 1 || getTransCategory() == 2) {
                    // EC limits are written for purely EC applications, when PBOC is not
                    // preferred, or for Q_PURCHASE; otherwise EC is turned off. A false return
                    // from setECParam has already reported the error.
                    if (isPurelyEC() || !isSupportPBOCFirst() || getTransType() == Q_PURCHASE) {
                        if (!setECParam())
                            return;
                    } else {
                        this.isECTransaction = false;
                    }
                } else {
                    this.isECTransaction = false;
                }
                
            } else {
                // A simple qPBOC flow needs an FCI from final selection; without one it ends with
                // 65282.
                if (isUseQPBOC() && getTransType() == SIMPLE_PROCESS) {
                    notifyError(65282);
                    return;
                }
            }

            if (isECTransaction && !this.isECCard && !this.isQPBOCCard) {
                notifyError(65285);
                return;
            }

            // A non-null param means this call is a re-selection after GPO, so the terminal writes
            // below have already been done.
            boolean isDefault = param != null;
            if (param == null) {
                param = new StartAppData();
            }
            if (!isDefault) {
                ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + String.format("",
                        EmvConfig.getTerminalConfig().getTmType())));
                if (ret != 0) {
                    Log.e("Transaciton", ret + "");
                    notifyError(65282);
                    return;
                }
                // Starts from the default capabilities for each transaction; an AID whose stored
                // capability byte is 0 clears bit 0x40 in byte 1 of the copy.
                currentTmCap = defaultTmCap.clone();
                if (aidParam.getTmCap() != null) {
                    if (aidParam.getTmCap()[0] == 0) {
                        currentTmCap[1] &= (byte) 0xbf;
                    }
                }
                String tmcap = "" + BytesUtil.bytes2HexString(currentTmCap);

                ret = emvLevel2.setData(BytesUtil.hexString2Bytes(tmcap));
                if (ret != 0) {
                    Log.e("Transaciton", ret + "");
                    notifyError(65282);
                    return;
                }

                String procCode = "" + getProcCode();
                ret = emvLevel2.setData(BytesUtil.hexString2Bytes(procCode));
                if (ret != 0) {
                    Log.e("Transaciton", ret + "");
                    notifyError(65282);
                    return;
                }
                // The first byte of the hex processing code becomes the StartAppData transaction
                // type.
                param.setTransType(BytesUtil.hexString2Bytes(getProcCode())[0]);
                param.setAuthAmount(getTransAmount());
                param.setOtherAmount(getOtherAmount());
            }

            // Without a preset time the current clock is formatted; with one, characters 2 to 7
            // and 8 to 13 are used. Either way transTime is rewritten as date plus time.
            if (getTransactionTime() == null) {
                Date currentTime = new Date();
                String date = new SimpleDateFormat("").format(currentTime);
                String time = new SimpleDateFormat("").format(currentTime);
                icTransactionData.put("DATE", date);
                param.setDate(BytesUtil.hexString2Bytes(date));
                param.setTime(BytesUtil.hexString2Bytes(time));
                setTransactionTime(date + time);
            } else {
                icTransactionData.put("DATE", getTransactionTime().substring(2, 8));
                String date = getTransactionTime().substring(2, 8);
                String time = getTransactionTime().substring(8, 14);
                param.setDate(BytesUtil.hexString2Bytes(date));
                param.setTime(BytesUtil.hexString2Bytes(time));
                setTransactionTime(date + time);
            }

            // The same list object is reused to collect any candidates that GPO returns.
            candAppList.clear();

            ret = emvLevel2.getProcOption(appNo, param, candAppList);
            final List<CandidateAppInfo> candAppListWithoutEP2 = filterEPAppInfo(candAppList);
            final StartAppData appData = param;
            // GPO asked for another choice; the re-entry passes appData so that the terminal
            // writes are not repeated.
            if (!candAppListWithoutEP2.isEmpty()) {// 提示持卡人进行最终选择
                final ApplicationSelectionHandler selectionHandler = new ApplicationSelectionHandler() {
                    @Override
                    public void select(final int appIndex) {
                        runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                candidateAppInfo = candAppListWithoutEP2.get(appIndex - 1);
                                appNo = indexOfCandidateAppList(candidateAppInfo, candAppList);
                                aidParam = AidParameterManager.getInstance()
                                        .find(candidateAppInfo.getAID()).clone();
                                startApplication(appData, next);
                            }
                        });
                    }
                };
                if (isUseQPBOC()) {
                    selectionHandler.select(1);
                } else {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSelectApplication(candAppListWithoutEP2, selectionHandler);
                        }
                    });
                }
            } else if (ret == 0 || ret == 97) {
                BytesBuffer out = new BytesBuffer();
                ret = emvLevel2.getAppData("", out);
                if (ret == 0) {
                    this.candidateAppInfo.setAPN(out.getData());
                }
                ret = emvLevel2.getAppData("", out);
                if (ret == 0) {
                    this.candidateAppInfo.setAppLabel(out.getData());
                }
                if (getTransCategory() == 2 && this.getCardType() == 1) {
                    emvLevel2.setKernKind(0x40);
                }
                next.run();
            } else {
                // 96 outside simple qPBOC reads the balance and ends with 64259. Other results go
                // to handleQPBOCResult, and any it does not handle become 65282.
                if (ret == 96 && (getTransType() != SIMPLE_PROCESS || !isUseQPBOC())) {
                    readECBalance();
                    notifyError(64259);
                } else if (!handleQPBOCResult(ret)) {
                    notifyError(65282);
                }
            }
        }
    }

    private boolean quitOnCheckECBalance() {
        if (getTransType() == EC_BALANCE) {
            readECBalance();
            if (readTrack2()) {
                icTransactionData.put("", getPanFromTrack2());
                icTransactionData.put("EXPIRED_DATE", expiredDate);
                icTransactionData.put("TRACK2", track2);
            }
            notifyFinish();
            return true;
        }
        return false;
    }

    /**
     * Only category 1 with EC allowed and chosen writes the EC limit data; other categories with
     * EC just clear the flag. When EC is not allowed or not chosen, one kernel item is written,
     * and failed writes end with 65288.
     */
    protected boolean setECParam() {
        boolean result = true;
        if (isSupportEC() && this.isECTransaction) {
            if (getTransCategory() == 1) {
                String ecLimit = StringUtil.fromGBK(this.aidParam.getEcLimt());
                // ecEN is true only when the amount is strictly below the EC limit text read as a
                // decimal number.
                boolean ecEN = (Integer.parseInt(ecLimit) > getTransAmount());
                result = emvLevel2.setData(BytesUtil
                        .hexString2Bytes("" + ((this.isECTransaction && ecEN) ? ""
                                : ""))) == 0;

                if (result == false) {
                    notifyError(65288);
                    return false;
                }

                if (this.aidParam.getEcLimt() != null) {

                    // Left-pads the limit text with zeros to exactly 12 digits, so 50000 becomes
                    // 000000050000; longer text keeps its last 12 characters.
                    result = (emvLevel2.setData(BytesUtil.hexString2Bytes(""
                            + ("000000000000" + ecLimit).substring(("000000000000" + ecLimit)
                                .length() - 12))) == 0);
                    if (result == false) {
                        notifyError(65288);
                        return false;
                    }
                    // Contact cards (type 0) whose amount is at or over the EC limit end with
                    // 65298.
                    if (this.isECTransaction && getCardType() == 0) {
                        if (convertAmount(this.aidParam.getEcLimt()) <= getTransAmount()) {
                            notifyError(65298);
                            return false;
                        }
                    }
                } else {
                    Log.w(TAG, "");
                    // Without an EC limit, the binary floor limit takes its place in the
                    // contact-card check.
                    if (this.isECTransaction && getCardType() == 0) {
                        if (BytesUtil.bytesToInt(this.aidParam.getFloorLmt()) <= getTransAmount()) {
                            notifyError(65298);
                            return false;
                        }
                    }
                }
            } else {
                this.isECTransaction = false;
            }

        } else {
            this.isECTransaction = false;
            result = emvLevel2.setData(BytesUtil.hexString2Bytes("")) == 0;
            if (result == false) {
                notifyError(65288);
                return false;
            }
        }
        return result;
    }

    /**
     * Returns true when it has ended the flow for a qPBOC result from 96 to 99, and false for any
     * other value, so the caller goes on. Q_QUERY turns 97 into 98, and simple qPBOC turns both 96
     * and 97 into 98.
     */
    protected boolean handleQPBOCResult(int ret) {
        if (getTransType() == Q_QUERY && ret == 97) {
            ret = 98;
        }
        if (getTransType() == SIMPLE_PROCESS && isUseQPBOC()
                && (ret == 96 || ret == 97)) {
            ret = 98;
        }
        switch (ret) {
            // Reads the balance and card data, then reports 64258.
            case 96:
                readECBalance();
                readCardInfoForQPBOC();
                notifyError(64258);
                return true;
            case 97:
                readECBalance();
                notifyError(64260);
                return true;
            // A purely EC application in an EC transaction ends with 65292. Missing card data or a
            // missing ARQC TLV ends with 64259. Otherwise the ARQC TLV gets a one-byte 0x80 item
            // and a four-zero-byte item appended, is stored, and is reported with 64257.
            case 98:
                readECBalance();
                if(isECTransaction && this.isPurelyEC()) {
                    notifyError(65292);
                    return true;
                }

                if (!readCardInfoForQPBOC()) {
                    notifyError(64259);
                    return true;
                }
                final String arqc = getARQCTLV();
                if (arqc == null) {
                    notifyError(64259);
                    return true;
                }

                String tlv;
                tlv = arqc + TLVData.fromData("", new byte[] { (byte) 0x80 });
                tlv += TLVData.fromData("", new byte[4]);
                icTransactionData.put("", tlv);

                // Simple flows report at once; others first read one card item through
                // readQPBOCPin and then report.
                if (getTransType() == SIMPLE_PROCESS) {
                    notifyError(64257, tlv);
                } else {
                    final String tlvTmp = tlv;
                    readQPBOCPin(new NextOperation() {
                        @Override
                        public void run() {
                            notifyError(64257, tlvTmp);
                        }
                    });
                }
                return true;
            case 99:
                // Switches the type to PURCHASE, which sets category 1 and leaves the qPBOC flag
                // unchanged, then reports 64261.
                setTransType(PURCHASE);
                notifyError(64261);
                return true;
        }
        return false;
    }

    /**
     * Reads the card item, track 2, PAN and expiry in that order and stops at the first failure,
     * returning false while keeping the fields already stored.
     */
    protected boolean readCardInfoForQPBOC() {
        BytesBuffer out = new BytesBuffer();
        int ret = emvLevel2.getAppData("", out);
        if (ret != 0) {
            return false;
        }
        icTransactionData.put("CARD_SN", out.toHexString());

        if (!readTrack2()) {
            return false;
        } else {
            icTransactionData.put("TRACK2", this.track2);
        }
        this.pan = getPanFromTrack2();
        if (pan == null) {
            return false;
        } else {
            icTransactionData.put("", pan);
        }

        expiredDate = getExpiredDateFromTrack2();
        if (expiredDate == null) {
            return false;
        } else {
            icTransactionData.put("EXPIRED_DATE", expiredDate);
        }

        checkCandidateAppInfo();
        icTransactionData.put("APP_LABEL", BytesUtil.bytes2HexString(candidateAppInfo.getAppLabel()));
        icTransactionData.put("", BytesUtil.bytes2HexString(candidateAppInfo.getAPN()));
        return true;
    }

    /**
     * Fills in APN and label only when they are empty; the same buffer serves both reads.
     */
    private void checkCandidateAppInfo() {
        BytesBuffer out = new BytesBuffer();
        if (candidateAppInfo.getAPN().length == 0) {
            int ret = emvLevel2.getAppData("", out);
            if (ret == 0) {
                this.candidateAppInfo.setAPN(out.getData());
            }
        }
        if (candidateAppInfo.getAppLabel().length == 0) {
            int ret = emvLevel2.getAppData("", out);
            if (ret == 0) {
                this.candidateAppInfo.setAppLabel(out.getData());
            }
        }
    }

    /**
     * Always returns true. If the card item cannot be read, next runs at once on the current
     * thread. Otherwise the item is kept for getData9F6C, and next is posted to the UI handler in
     * inner mode, or through the UI handler back to the work thread.
     */
    protected boolean readQPBOCPin(final NextOperation next) {
        BytesBuffer out = new BytesBuffer();
        int ret = emvLevel2.getAppData("", out);
        if (ret != 0) {
            next.run();
            return true;
        }
        data_9F6C = out.getData();
        if (useInnerQPBOC) {
            runOnUi(next);
        } else {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    runOnWorkThread(next);
                }
            });
        }
        return true;
    }

    /**
     * Parses GBK digit text, and null gives 0. A value outside int range returns
     * Integer.MAX_VALUE: 3000000000 parses as a long but not as an int, so the result is
     * 2147483647. Non-numeric text throws NumberFormatException from Long.parseLong.
     */
    protected long convertAmount(byte[] data) {
        if (data == null) {
            return 0;
        }
        long value = Long.parseLong(StringUtil.fromGBK(data));
        int intValue = 0;
        try {
            intValue = Integer.parseInt(StringUtil.fromGBK(data));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (value == intValue) {
            return value;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 是否为纯电子现金消费
     */
    protected boolean isPurelyECPurchase() {
        return getTransCategory() == 1 && isPurelyEC() && isECCard;
    }

    /**
     * 当前应用是否为纯电子现金应用
     */
    protected boolean isPurelyEC() {
        // candidateAppInfo must be set, which happens once an application has been selected.
        return Arrays.equals(PURELY_EC_AID, candidateAppInfo.getAID());
    }

    /**
     * Returns -1 when the read fails or is empty. Otherwise the first byte is returned as a signed
     * value, so 0x90 gives -112, and loadCAPKey masks it back with 0xff.
     */
    protected int getPublicKeyIndex() {
        BytesBuffer data = new BytesBuffer();
        int result = emvLevel2.getAppData("", data);
        if (result != 0 || data.getData() == null || data.getData().length == 0) {
            return -1;
        }
        return data.getData()[0];
    }

    /**
     * For EC_BALANCE it tries the two-balance read first. Otherwise it reads the balance from card
     * data in qPBOC mode or from the kernel's EC balance, and reads hex digits as decimal, so
     * 000000012345 becomes 12345. It returns the kernel code, where 0 means success.
     */
    private int privateReadECBalance() {
        if (getTransType() == EC_BALANCE && readDoubleBalance()) {
            return 0;
        }
        BytesBuffer ecBalanceBuffer = new BytesBuffer();
        int ret;
        if (isUseQPBOC()) {
            ret = emvLevel2.getAppData("", ecBalanceBuffer);
        } else {
            ret = emvLevel2.getECBalance(ecBalanceBuffer);
        }

        if (ret != 0) {
            Log.e(TAG, "---- read ec balance error ----");
        } else {
            ecBalance = Integer.parseInt(BytesUtil.bytes2HexString(ecBalanceBuffer.getData()));
            icTransactionData.put("BALANCE", ecBalance + "");
        }
        return ret;
    }
    
    /**
     * 读取电子现金余额
     * @return
     */
    public boolean readECBalance() {
        return privateReadECBalance() == 0;
    }

    /**
     * 读取2片电子现金余额
     * @return
     */
    public boolean readDoubleBalance() {
        BytesBuffer ecBalanceBuffer = new BytesBuffer();
        BytesBuffer ecSecBalanceBuffer = new BytesBuffer();
        BytesBuffer ecCurrencyBuffer = new BytesBuffer();
        BytesBuffer ecSecCurrencyBuffer = new BytesBuffer();
        // Each pair counts only when both its currency and its balance reads succeed; a failed
        // pair leaves the earlier map entries in place.
        if (emvLevel2.getDataFromCard("", ecCurrencyBuffer) == 0
                && emvLevel2.getDataFromCard("", ecBalanceBuffer) == 0) {
            int balance = Integer.parseInt(BytesUtil.bytes2HexString(ecBalanceBuffer.getData()));
            icTransactionData.put("CURRENCY", "" + BytesUtil.bytes2HexString(ecCurrencyBuffer.getData()));
            icTransactionData.put("BALANCE", balance + "");
            ecBalance = balance;
        }

        int secBalance = 0;
        if (emvLevel2.getDataFromCard("", ecSecCurrencyBuffer) == 0
                && emvLevel2.getDataFromCard("", ecSecBalanceBuffer) == 0) {
            secBalance = Integer.parseInt(BytesUtil.bytes2HexString(ecSecBalanceBuffer.getData()));
            icTransactionData.put("SEC_CURRENCY", "" + BytesUtil.bytes2HexString(ecSecCurrencyBuffer.getData()));
            icTransactionData.put("SEC_BALANCE", secBalance + "");
        }

        // Returns false only when no currency is stored for either pair. If only the second pair
        // has one, it is copied into the primary BALANCE, CURRENCY and ecBalance.
        if (icTransactionData.get("CURRENCY") == null && icTransactionData.get("SEC_CURRENCY") == null) {
            return false;
        } else {
            if (icTransactionData.get("CURRENCY") == null) {
                icTransactionData.put("BALANCE", secBalance + "");
                icTransactionData.put("CURRENCY", BytesUtil.bytes2HexString(ecSecCurrencyBuffer.getData()) + "");
                ecBalance = secBalance;
            }

            return true;
        }
    }

    /**
     * Stores the kernel's track 2 as hex text; on failure it returns false and keeps the previous
     * value.
     */
    protected boolean readTrack2() {
        BytesBuffer out = new BytesBuffer();
        int ret = emvLevel2.getAppData("", out);
        if (ret != 0) {
            Log.d(TAG, "---- read track2 error ----");
            return false;
        } else {
            track2 = out.toHexString();
            if (track2.endsWith(""))
                track2 = track2.substring(0, track2.length() - 1);
            return true;
        }
    }

    /**
     * Returns the digits before the first non-digit character, so 1234D2512 gives 1234. A track
     * with no non-digit gives null, and a leading non-digit gives an empty string.
     */
    protected String getPanFromTrack2() {
        if (track2 != null) {
            for (int i = 0; i < track2.length(); i++) {
                char c = track2.charAt(i);
                if (c < '0' || c > '9') {
                    return track2.substring(0, i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the four characters after the first non-digit, so 1234D2512 gives 2512; fewer than
     * four characters after it throws StringIndexOutOfBoundsException.
     */
    protected String getExpiredDateFromTrack2() {
        if (track2 != null) {
            for (int i = 0; i < track2.length(); i++) {
                char c = track2.charAt(i);
                if (c < '0' || c > '9') {
                    return track2.substring(i + 1, i + 5);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    protected boolean readExpiredDate() {
        BytesBuffer out = new BytesBuffer();
        int ret = emvLevel2.getAppData("", out);
        if (ret != 0) {
            Log.d(TAG, "---- read expired date error ----");
            return false;
        } else {
            expiredDate = out.toHexString();
            return true;
        }
    }

    /**
     * 为当前选定应用加载公钥
     */
    protected boolean loadCAPKey() {
        // Always clears the kernel CA keys first. With no key index it returns false. The key id
        // is built from the first five AID bytes plus the index; a key that is not stored returns
        // true with no key loaded.
        int index = getPublicKeyIndex();
        if (index == -1) {
            emvLevel2.delAllCAPKey();
            return false;
        }
        byte[] id = PublicKeyParameterManager.makeParameterId(BytesUtil.subBytes(candidateAppInfo.getAID(), 0,
                5), (byte) (index & 0xff));
        icTransactionData.put("CAP_INDEX", String.valueOf(index));
        icTransactionData.put("", BytesUtil.bytes2HexString(BytesUtil.subBytes(candidateAppInfo.getAID(), 0, 5)));
        PublicKeyInfo keyInfo = PublicKeyParameterManager.getInstance().find(id);
        emvLevel2.delAllCAPKey();
        if (keyInfo == null) {
            return true;
        }
        return emvLevel2.setCAPKey(keyInfo) == 0;
    }

    /**
     * Kernel output holds three length-prefixed fields in a row: PAN, card sequence number and
     * expiry. For example, 02 12 34 01 00 02 25 12 gives PAN 1234 and an sn length at index 3,
     * whose field is followed by the expiry length at index 5, giving 2512. hasLengthField checks
     * each field before it is read.
     */
    protected void readAppData(final NextOperation next) {
        Log.d(TAG, "-------------------readAppData-----------------------");
        BytesBuffer out = new BytesBuffer();
        int ret = emvLevel2.readAppData(out);
        boolean isAcFailAfterDDA = false;
        // For Q_PURCHASE, kernel result 0x71 is handled as qPBOC result 96.
        if (getTransType() == Q_PURCHASE && ret == 0x71)
            isAcFailAfterDDA = true;
        if (isAcFailAfterDDA) {
            handleQPBOCResult(96);
            return;
        }
        if (ret != 0) {
            Log.e("Transaciton", "readAppData Ret=" + ret);
            notifyError(65282);
            return;
        }
        String pan;
        byte[] appData = out.getData();
        int panIndex = 0;
        if (!hasLengthField(appData, panIndex)) {
            notifyError(65282);
            return;
        }
        int panLen = appData[panIndex];
        int snIndex = panIndex + 1 + panLen;
        if (!hasLengthField(appData, snIndex)) {
            notifyError(65282);
            return;
        }
        int snLen = appData[snIndex];
        int expiredIndex = snIndex + 1 + snLen;
        if (!hasLengthField(appData, expiredIndex)) {
            notifyError(65282);
            return;
        }
        int expiredLen = appData[expiredIndex];
        if (panLen == 0) {
            pan = null;
        } else {
            pan = out.subBytes(panIndex + 1, panLen).toHexString();
        }
        if (pan != null && pan.endsWith("")) {
            pan = pan.substring(0, pan.length() - 1);
        }
        // In EC transactions a PAN listed by CardBinManager ends the flow with 65294.
        if (isECTransaction) {
            if (CardBinManager.getInstance().hasCard(pan)) {
                notifyError(65294);
                return;
            }
        }

        final String cardNum = pan;
        final String cardSn = out.subBytes(snIndex + 1, snLen).toHexString();
        final String expiredDate = out.subBytes(expiredIndex + 1, expiredLen).toHexString();

        icTransactionData.put("", cardNum);
        icTransactionData.put("EXPIRED_DATE", expiredDate);
        icTransactionData.put("CARD_SN", cardSn);

        // EC cards read their balance here unless the transaction is a load; the read must
        // succeed.
        if (isECCard && getTransCategory() != 2) {
            if (!readECBalance()) {
                notifyError(65282);
                return;
            }
        }
        if (!readTrack2()) {
            notifyError(65282);
            return;
        }
        // This overwrites the field expiredDate, while the confirmation below uses the expiry read
        // from appData.
        if (!readExpiredDate()) {
            notifyError(65282);
            return;
        }
        String pTrack2 = getPanFromTrack2();
        if (pTrack2 == null) {
            notifyError(65282);
            return;
        }
        // A PAN from the kernel must equal the track 2 digits, or the flow ends with 65289;
        // without one, the track 2 value is used.
        if (pan != null) {
            if (!pTrack2.equals(pan)) {
                notifyError(65289);
                return;
            } else {
                pTrack2 = pan;
            }
        }

        icTransactionData.put("TRACK2", track2);

        final String cardNumFinal = pTrack2;
        this.pan = pTrack2;

        // qPBOC flows skip the card confirmation prompt.
        if (isUseQPBOC()) {
            next.run();
            return;
        }

        final NextOperation operation = new NextOperation() {
            @Override
            public void run() {
                handler.confirmCardInfo(cardNumFinal, cardSn, expiredDate, new CardInfoConfirmHandler() {
                    @Override
                    public void confirm() {
                        // Voids (category 4) and SIMPLE_PROCESS end with notifyFinish after
                        // confirmation; every other flow resumes on the work thread.
                        if (getTransCategory() != 4 && getTransType() != SIMPLE_PROCESS) {
                            runOnWorkThread(next);
                        } else {
                            notifyFinish();
                        }
                    }
                });
            }
        };

        // A simple flow with DDA enabled runs offline authentication before the confirmation
        // prompt.
        if (getTransType() == SIMPLE_PROCESS && needDDAForSimpleProcess) {
            offlineDataAuth(new NextOperation() {
                @Override
                public void run() {
                    runOnUi(operation);
                }
            });
        } else {
            runOnUi(operation);
        }
    }

    /**
     * True when index lies inside data, its length byte is non-negative, and the field ends within
     * the array. For a 5-byte array, index 3 with length 2 needs 6 bytes and fails; a length byte
     * of 0x80 or more is negative in Java and is rejected.
     */
    private static boolean hasLengthField(byte[] data, int index) {
        return data != null && index >= 0 && index < data.length && data[index] >= 0
                && index + 1 + data[index] <= data.length;
    }

    /**
     * Voids end here. Cash load and cash load void skip cardholder verification. EC_LOAD and
     * EC_LOAD_U call the kernel but ignore its result and always ask for an online PIN; every
     * other type goes through handleCardHolderValidateResult.
     */
    protected void cardHolderValidate(final NextOperation next) {
        Log.d(TAG, "-------------------cardHolderValidate-----------------------");
        if (getTransCategory() == 4) {
            notifyFinish();
            return;
        }
        if(getTransType() == EC_LOAD_CASH || getTransType() == EC_LOAD_CASH_VOID) {
            next.run();
            return;
        }
        emvLevel2.setKernelOption(2, 1);
        BytesBuffer validData = new BytesBuffer();
        // A fresh 256-byte buffer gives the kernel room for its prompt data.
        validData.setData(new byte[256]);
        int ret = emvLevel2.cardHolderValidate(0, 0, validData);
        if (getTransType() == EC_LOAD_U) {
            forcedCardHolderValidate(next);
            return;
        }
        if (getTransType() == EC_LOAD) {
            forcedCardHolderValidate(next);
            return;
        }
        handleCardHolderValidateResult(ret, validData, next);

    }

    /**
     * Confirm and cancel both continue the chain, and the entered PIN is not passed to the kernel
     * here.
     */
    protected void forcedCardHolderValidate(final NextOperation next) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                handler.cardHolderValidateOnlinePin(new PinConfirmHandler() {

                    @Override
                    public void confirm(byte[] password) {
                        runOnWorkThread(next);
                    }

                    @Override
                    public void cancel() {
                        runOnWorkThread(next);
                    }
                });
            }
        });
    }

    /**
     * Loops until the kernel returns 0 or an unknown value. Each answer calls cardHolderValidate
     * again with this round's ret, passing 1 for confirm, 0 for cancel and 2 for not-match, and
     * feeds the new result back in. Cancel answers reset the buffer to 256 bytes, and unknown
     * results end with 65290.
     */
    protected void handleCardHolderValidateResult(final int ret, final BytesBuffer validData,
            final NextOperation next) {

        switch (ret) {
            case 0:
                next.run();
                break;
            case 1:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        handler.cardHolderValidateOnlinePin(new PinConfirmHandler() {

                            @Override
                            public void confirm(byte[] password) {
                                runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleCardHolderValidateResult(emvLevel2.cardHolderValidate(ret,
                                                1, null), validData, next);
                                    }
                                });
                            }

                            @Override
                            public void cancel() {
                                runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        validData.setData(new byte[256]);
                                        handleCardHolderValidateResult(emvLevel2.cardHolderValidate(ret,
                                                0, validData), validData, next);
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case 5:

                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        cardHolderValidateCert(validData, new CertInfoConfirmHandler() {
                            @Override
                            public void confirm() {
                                runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleCardHolderValidateResult(emvLevel2.cardHolderValidate(ret,
                                                1, null), validData, next);
                                    }
                                });
                            }

                            @Override
                            public void cancel() {
                                runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        validData.setData(new byte[256]);
                                        handleCardHolderValidateResult(emvLevel2.cardHolderValidate(ret,
                                                0, validData), validData, next);
                                    }
                                });
                            }

                            @Override
                            public void notmatch() {
                                runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        validData.setData(new byte[256]);
                                        handleCardHolderValidateResult(emvLevel2.cardHolderValidate(ret,
                                                2, validData), validData, next);
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case 2:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Byte 0 of the kernel buffer is the number of remaining tries shown to
                        // the user.
                        byte leaveTimes = validData.getData()[0];
                        handler.cardHolderValidateOfflinePin(leaveTimes, new PinConfirmHandler() {

                            @Override
                            public void confirm(final byte[] password) {
                                runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The entered offline PIN replaces the buffer contents
                                        // before it is passed to the kernel.
                                        validData.setData(password);
                                        handleCardHolderValidateResult(emvLevel2.cardHolderValidate(ret,
                                                1, validData), validData, next);
                                    }
                                });
                            }

                            @Override
                            public void cancel() {
                                runOnWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        validData.setData(new byte[256]);
                                        handleCardHolderValidateResult(emvLevel2.cardHolderValidate(ret,
                                                0, validData), validData, next);
                                    }
                                });
                            }
                        });
                    }
                });
                break;

            default:
                Log.e(TAG, "CardHolderValidate Ret=" + ret);
                notifyError(65290);
        }
    }

    /**
     * Both processing restrictions and terminal risk management must return 0, or the flow ends
     * with 65282; their result objects are not read here.
     */
    protected void processRestrictAndTerminalRisk(NextOperation next) {
        Log.d(TAG, "-------------------processRestrictAndTerminalRisk-----------------------");
        EMVL2.ProcessRestrict processRestrict = new EMVL2.ProcessRestrict();
        int ret = emvLevel2.processRestrict(processRestrict);
        if (ret != 0) {
            notifyError(65282);
            return;
        }
        EMVL2.RiskResult riskResult = new EMVL2.RiskResult();
        ret = emvLevel2.terminalRiskManage(false, 0, riskResult);
        if (ret != 0) {
            notifyError(65282);
            return;
        }
        next.run();
    }

    protected void actionAnalysis(final NextOperation next) {
        Log.d(TAG, "-------------------actionAnalysis-----------------------");
        // Categories other than 1 pass 1 to the kernel, and for them result 3 becomes 2.
        boolean think = getTransCategory() != 1;
        TransData transData = new TransData();
        int ret = emvLevel2.actionAnalysis(think ? 1 : 0, transData);
        if (ret == 70) {
            notifyError(65282);
            return;
        } else if (think && ret == 3) {
            ret = 2;
        }

        // A purely EC purchase with any nonzero result fails with 65292 when the amount exceeds
        // the balance, and 65291 otherwise; for example, amount 5000 and balance 3000 give 65292.
        if (isPurelyECPurchase() && ret != 0) {
            if (getTransAmount() > ecBalance) {
                notifyError(65292);
            } else {
                notifyError(65291);
            }
            return;
        }

        // Outside loads, result 33 ends with 65292 and result 34 is handled as 2.
        if (getTransCategory() != 2) {
            if (ret == 33) {
                notifyError(65292);
                return;
            } else if (ret == 34) {
                ret = 2;
            }
        }

        // saveTransactionData receives the kernel's data before the card items are read.
        emvLevel2.getTransactionData(transData);
        saveTransactionData(transData);
        BytesBuffer cardSnBuffer = new BytesBuffer();
        if (emvLevel2.getAppData("", cardSnBuffer) == 0) {
            icTransactionData.put("", cardSnBuffer.toHexString());
        } else if (isPurelyECPurchase()) {
            Log.w(TAG, "---------- ec transaction 9f74 not found -----------");
            if (getTransAmount() > ecBalance) {
                notifyError(65292);
            } else {
                notifyError(65291);
            }
            return;
        }

        readCardProduct();
        readIssAppData();
        switch (ret) {
            case 0:
                notifyAAResult(0);
                break;
            case 1:
                notifyAAResult(1);
                break;
            case 2:
                // getARQCTLV is called twice here, and each call reads the tags from the kernel
                // again and refreshes the cached arqc.
                if (getARQCTLV() == null) {
                    notifyError(65282);
                } else {
                    notifyAAResult(2, getARQCTLV());
                }
                break;
            // Result 3 reaches this case only in category 1. It feeds arc 0x04 with an empty TLV
            // to onlineDataProcess and reports 1 whatever that call returns.
            case 3:
            case 4:
                onlineDataProcess((byte) 0x04, (byte) 0x00, "", new StringBuilder());
                notifyAAResult(1);
                break;
            default:
                notifyError(65282);
                break;
        }
    }

    /**
     * Appends the kernel's TLV output for the O list (mode 2) and then the M list (mode 1), plus
     * get9F1E's TLV when a list holds the tag checked, and finally whatever onARQCTLVGenerated
     * adds. A failed kernel read for either list returns null.
     */
    @Override
    public String getARQCTLV() {
        BytesBuffer out = new BytesBuffer();
        StringBuilder tlv = new StringBuilder();
        int ret;
        if (!this.tagOList.isEmpty()) {
            ret = emvLevel2.getVISAEMVTag(this.tagOList, 2, out);
            if (ret != 0) {
                Log.w(TAG, ret + "");
                return null;
            }
            // The first two hex characters, one byte, of the kernel output are dropped before the
            // text is appended.
            tlv.append(out.toHexString().substring(2));
            if (tagOList.contains("")) {
                tlv.append(get9F1E().toString());
            }

        }
        if (!this.tagMList.isEmpty()) {
            ret = emvLevel2.getVISAEMVTag(this.tagMList, 1, out);
            if (ret != 0) {
                Log.w(TAG, ret + "");
                return null;
            }
            tlv.append(out.toHexString().substring(2));
            if (tagMList.contains("")) {
                tlv.append(get9F1E().toString());
            }
        }

        onARQCTLVGenerated(tlv);

        String arqc = tlv.toString();
        // Caches one tag's value from the combined text in arqc, where getResultTLV picks it up.
        if (arqc != null && !arqc.isEmpty() && TLVDataList.fromBinary(arqc).getTLV("") != null) {
            this.arqc = TLVDataList.fromBinary(arqc).getTLV("").getBytesValue();
        }

        return tlv.toString();
    }

    /**
     * Hook for subclasses to append more TLV text; the default appends a fixed string.
     */
    protected void onARQCTLVGenerated(StringBuilder tlvs) {
        tlvs.append("");
    }

    protected boolean readCardProduct() {
        BytesBuffer buffer = new BytesBuffer();
        int ret = emvLevel2.getAppData("", buffer);
        if (ret == 0) {
            icTransactionData.put("CARD_PRODUCT", buffer.toHexString());
            return true;
        } else {
            return false;
        }
    }

    protected boolean readIssAppData() {
        BytesBuffer buffer = new BytesBuffer();
        int ret = emvLevel2.getAppData("", buffer);
        if (ret == 0) {
            String issAppData = buffer.toHexString();
            icTransactionData.put("ISS_APP_DATA", issAppData);
            // When the issuer data has at least 30 hex characters, characters 20 to 29, which are
            // bytes 10 to 14, are stored as BALANCE.
            if (issAppData.length() >= 30) {
                icTransactionData.put("BALANCE", "" + issAppData.substring(20, 30));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a new list in the original order and leaves the input untouched.
     */
    protected List<CandidateAppInfo> filterEPAppInfo(List<CandidateAppInfo> candAppList) {
        List<CandidateAppInfo> result = new ArrayList<CandidateAppInfo>();
        for (CandidateAppInfo appInfo : candAppList) {
            if (!Arrays.equals(appInfo.getAID(), EP_AID)) {
                result.add(appInfo);
            }
        }
        return result;
    }

    /**
     * Returns a one-based position; an object not in the list gives 0.
     */
    protected int indexOfCandidateAppList(CandidateAppInfo info, List<CandidateAppInfo> candAppList) {
        return candAppList.indexOf(info) + 1;
    }

    /**
     * Runs only in debug mode. Each call overwrites the log file with the current kernel log and
     * syncs it before closing; I/O errors are printed and not passed on.
     */
    public void outputKernLog() {
        if (!isDebug()) {
            return;
        }
        String log = emvLevel2.getKernelLog();
        Log.i("L2 kern log", log + "");
        FileOutputStream fis = null;
        try {
            fis = new FileOutputStream(FilePath.getEMVLogFileName());
            fis.write(log.getBytes(""));
            fis.getFD().sync();
            fis.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For an approval (arc 0) in category 2, exactly one of the two tags checked must be present,
     * or it returns 64773 or 64772 with a message. The kernel input is built from arc, srpt and
     * the TLV text, in that order. Results other than 0, 1 and 0x8F become 65282, and 0x8F is
     * returned unchanged.
     */
    @Override
    public int onlineDataProcess(byte arc, byte srpt, String tlv, StringBuilder tlvBuilder) {
        TransData transData = new TransData();
        StringBuilder sb = new StringBuilder();
        if (arc == 0x00 && getTransCategory() == 2) {
            BytesBuffer out = new BytesBuffer();
            TLVDataList tlvDataList = TLVDataList.fromBinary(tlv);
            boolean tag8A = tlvDataList.contains("");
            boolean tag71 = tlvDataList.contains("");

            if (tag8A && tag71) {
                Log.w(TAG, "下送多个脚本");
                tlvBuilder.append("下送多个脚本");
                return 64773;
            } else if (!tag8A && !tag71) {
                Log.w(TAG, "");
                tlvBuilder.append("");
                return 64772;
            }
        }

        StringBuilder sb2 = sb.append(String.format("", arc))
                .append(String.format("", srpt)).append(tlv);

        int ret;

        // Caches one TLV value from the host response for getResultTLV's forwarding branch, which
        // needs at least 16 hex characters of it.
        if (tlv != null) {
            if (!tlv.isEmpty()) {
                Log.d(TAG, "onlineDataProcess## data = " + tlv);
                TLVData data = TLVDataList.fromBinary(tlv).getTLV("");
                if (data != null && (data.isValid())) {
                    this.arpcErrTAG91 = data.getValue();
                }
            }
        }
        ret = emvLevel2.onlineDataProcess(BytesUtil.hexString2Bytes(sb2.toString()), transData);

        Log.i(TAG, "onlineDataProcess Ret = " + ret);

        if (ret != 0 && ret != 1 && ret != 0x8F) {
            outputKernLog();
            Log.w(TAG, "onlineDataProcess Ret = " + ret);
            return 65282;
        } else if (ret == 0x8F) {
            outputKernLog();
            Log.w(TAG, "onlineDataProcess Ret = " + ret);
            return ret;
        }
        boolean containFiftyOne = true;

        // After an approval, TSI byte 0 bit 0x04 decides whether a script result exists; without
        // it, category 2 returns 64769. Category 2 then re-reads the balance, and TVR byte 4 bit
        // 0x10 or 0x20 marks a script error, which category 2 returns as 64770.
        if (arc == 0) {
            containFiftyOne = (transData.getTSI()[0] & 0x04) == 0x04;
            if (!containFiftyOne) {
                if (getTransCategory() == 2) {
                    outputKernLog();
                    return 64769;
                }
            }

            if (getTransCategory() == 2) {
                readECBalance();
            }

            hasScriptResult = containFiftyOne;
            if (hasScriptResult) {
                scriptResult = TLVData.fromData("", transData.getIssSrptRslt()).toString();
            }

            if ((transData.getTVR()[4] & (byte) 0x10) == 0x10
                    || (transData.getTVR()[4] & (byte) 0x20) == 0x20) {
                isScriptError = true;
                if (getTransCategory() == 2) {
                    outputKernLog();
                    return 64770;
                }
            }
        }

        int result = ret;
        // A kernel result of 0 with an empty ARC gives 64771 in category 1; otherwise the kernel
        // result is returned, and the result TLV is appended to tlvBuilder.
        if (ret == 0) {
            if (!Arrays.equals(transData.getARC(), new byte[] {})) {
                outputKernLog();
            } else {
                if (getTransCategory() == 1) {
                    outputKernLog();
                    result = 64771;
                }
            }
        }

        Log.i("Transaciton", "onlineDataProcess num = " + transData.getNumIssSrptRslt());

        tlvBuilder.append(getResultTLV());
        outputKernLog();
        return result;
    }

    @Override
    public String getResultTLV() {
        TransData data = new TransData();
        int ret = emvLevel2.getTransactionData(data);
        if (ret != 0) {
            return null;
        }
        return getResultTLV(data);
    }

    /**
     * 根据交易数据对象获取批上送结果数据
     */
    protected String getResultTLV(TransData data) {
        // TVR byte 4 bit 0x40 selects forwarding. The first 16 hex characters of the cached host
        // value replace the card's AC, and the AC and a 0x01 item are added further down.
        boolean forwardingAECommand = (data.getTVR()[4] & 0x40) == 0x40;
        TLVDataList output = new TLVDataList();
        if (data.getNumIssSrptRslt() >= 1) {
            output.addTLV(TLVData.fromData("", data.getIssSrptRslt()));
        }

        if (forwardingAECommand) {
            output.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes(arpcErrTAG91.substring(0, 16))));
        } else {
            output.addTLV(TLVData.fromData("", data.getAC()));
        }

        // In qPBOC mode a one-byte value is derived from bits 4 and 5 of issuer data byte 4,
        // giving 00, 40, 80 or 00 for 0 to 3. The mask also handles sign extension: 0xA5 shifts to
        // 0xFA, and masked with 3 gives 2, so 0x80.
        if (isUseQPBOC() && data.getIssAppDt() != null) {
            byte tag9F5A = data.getIssAppDt()[4];
            byte[] tag9F5D = new byte[1];
            switch ((tag9F5A >> 4) & 0x03) {
                case 0x00:
                    tag9F5D[0] = 0x00;
                    break;
                case 0x01:
                    tag9F5D[0] = 0x40;
                    break;
                case 0x02:
                    tag9F5D[0] = ((byte) 0x80);
                    break;
                case 0x03:
                    tag9F5D[0] = 0x00;
                    break;
            }
            output.addTLV(TLVData.fromData("", tag9F5D));
        } else if (data.getCIDFlag() != 0) {
            output.addTLV(TLVData.fromData("", new byte[] { data.getCID() }));
        }

        output.addTLV(TLVData.fromData("", data.getIssAppDt()));
        output.addTLV(TLVData.fromData("", data.getUnpreNumber()));
        output.addTLV(TLVData.fromData("", data.getATC()));
        // In qPBOC mode, five zero bytes replace the TVR.
        if (isUseQPBOC()) {
            output.addTLV(TLVData.fromData("", new byte[5]));

        } else {
            output.addTLV(TLVData.fromData("", data.getTVR()));
        }

        if (forwardingAECommand) {
            output.addTLV(TLVData.fromData("", data.getAC()));
            output.addTLV(TLVData.fromData("", new byte[] { 0x01 }));
        }
        output.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes(icTransactionData.get("DATE"))));
        output.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes(getProcCode())));
        output.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes(String.format("",
                getTransAmount()))));
        output.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes("")));
        output.addTLV(TLVData.fromData("", data.getAIP()));
        output.addTLV(TLVData
                .fromData("", BytesUtil
                        .hexString2Bytes(pan.length() % 2 == 0 ? pan : pan + "")));
        output.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes("")));
        output.addTLV(TLVData.fromData("", data.getCVMR()));
        output.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes(String.format("",
                getOtherAmount()))));
        output.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes(icTransactionData.get("CARD_SN"))));
        output.addTLV(TLVData.fromData("", data.getTSI()));
        output.addTLV(TLVData.fromData("", candidateAppInfo.getAppLabel()));
        output.addTLV(TLVData.fromData("", candidateAppInfo.getAID()));
        output.addTLV(TLVData.fromData("", candidateAppInfo.getAPN()));
        output.addTLV(TLVData.fromData("", currentTmCap));
        output.addTLV(TLVData.fromData("", new byte[] { EmvConfig.getTerminalConfig().getTmType() }));
        output.addTLV(get9F1E());
        output.addTLV(TLVData.fromData("", aidParam.getAppVerNo()));

        // A qPBOC ARC of 00 00 is sent as an empty value.
        if (isUseQPBOC() && Arrays.equals(data.getARC(), new byte[] { 0, 0 })) {
            output.addTLV(TLVData.fromData("", new byte[] {}));
        } else {
            output.addTLV(TLVData.fromData("", data.getARC()));
        }

        // The same buffer is reused for three reads. The last one stores BALANCE as raw hex text
        // with leading zeros, while privateReadECBalance stores the decimal reading of the same
        // digits.
        BytesBuffer ecBalanceBuffer = new BytesBuffer();
        int ret = emvLevel2.getAppData("", ecBalanceBuffer);
        if (ret == 0 && isECTransaction()) {
            output.addTLV(TLVData.fromData("", ecBalanceBuffer.getData()));
        }
        ret = emvLevel2.getAppData("", ecBalanceBuffer);
        if (ret == 0) {
            output.addTLV(TLVData.fromData("", ecBalanceBuffer.getData()));
        }
        if (this.arqc != null) {
            output.addTLV(TLVData.fromData("", this.arqc));
        }

        ret = emvLevel2.getAppData("", ecBalanceBuffer);
        if (ret == 0) {
            icTransactionData.put("BALANCE", ecBalanceBuffer.toHexString());
        }
        return output.toString();
    }

    @Override
    public int getTransCategory() {
        return transCategory;
    }

    public boolean isSupportEC() {
        return isSupportEC;
    }

    @Override
    public void setSupportEC(boolean isSupportEC) {
        this.isSupportEC = isSupportEC;
    }

    @Override
    public int getCardType() {
        return cardType;
    }

    /**
     * 当前所读取的卡类型
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * 设置卡设备名称
     */
    public void setICDeviceName(String deviceName) {
        this.icDeviceName = deviceName;
    }

    /**
     * 获取卡设备名称
     */
    public String getICDeviceName() {
        return this.icDeviceName;
    }

    public int getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(int otherAmount) {
        this.otherAmount = otherAmount;
    }

    @Override
    public String getTransData(String tagName) {
        return this.icTransactionData.get(tagName);
    }

    @Override
    public boolean isUseQPBOC() {
        return useQPBOC;
    }

    @Override
    public void setUseQPBOC(boolean useQPBOC) {
        this.useQPBOC = useQPBOC;
    }

    public String getProcCode() {
        return procCode;
    }

    @Override
    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public AppInitData getAppInitData() {
        return appInitData;
    }

    @Override
    public String getReversalTLV() {
        return getAppTLVList(getReversalTLVTags());
    }

    @Override
    public String getUploadScriptTLV() {
        return getAppTLVList(getUploadScriptTLVTags());
    }

    /**
     * Reads each tag from the kernel and skips empty values. For the one specially handled tag, a
     * failed read is replaced by get9F1E's TLV. When that tag is absent, any stored scriptResult
     * text is appended; an empty list returns null even then.
     */
    @Override
    public String getAppTLVList(String[] tags) {
        BytesBuffer buffer = new BytesBuffer();
        TLVDataList dataList = new TLVDataList();

        for (String tag : tags) {
            int ret = emvLevel2.getAppData(tag, buffer);
            if (ret == 0) {
                if (buffer.getData().length > 0) {
                    dataList.addTLV(TLVData.fromData(tag, buffer.getData()));
                }
            } else if (tag.equals("")) {
                dataList.addTLV(get9F1E());
            }
        }

        if (!dataList.contains("") && scriptResult != null) {
            return dataList.size() != 0 ? dataList.toString() + scriptResult : null;
        } else {
            return dataList.size() != 0 ? dataList.toString() : null;
        }
    }

    /**
     * Pads the kernel's device serial with '0' to 8 characters through FieldTypeUtil.addPadding.
     */
    private TLVData get9F1E() {
        StringBuffer snBuffer = new StringBuffer();
        emvLevel2.getEMVDeviceSn(snBuffer);
        return TLVData.fromData("", FieldTypeUtil.addPadding(snBuffer.toString(), true, '0', 8)
                .getBytes());
    }

    /**
     * Returns null until an AID parameter has been selected; otherwise it compares the first five
     * AID bytes as hex text.
     */
    @Override
    public String getCardOrg() {
        if (aidParam != null) {
            String cardOrg = BytesUtil.bytes2HexString(BytesUtil.subBytes(candidateAppInfo.getAID(), 0, 5));
            if (cardOrg.equals("")) {
                return "";
            } else if (cardOrg.equals("")) {
                return "";
            } else if (cardOrg.equals("")) {
                return "";
            } else if (cardOrg.equals("")) {
                return "";
            } else if (cardOrg.equals("")) {
                return "";
            } else if (cardOrg.equals("")) {
                return "";
            } else if (cardOrg.equals("")) {
                return "";
            } else
                return "";
        }
        return null;
    }

    public String getMerchantName() {
        return merchantName;
    }

    @Override
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    @Override
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    @Override
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public boolean isSupportPBOCFirst() {
        return isSupportPBOCFirst;
    }

    @Override
    public void setSupportPBOCFirst(boolean isSupportPBOCFirst) {
        this.isSupportPBOCFirst = isSupportPBOCFirst;
    }

    public boolean isNeedDDA() {
        return needDDAForSimpleProcess;
    }

    public void setNeedDDA(boolean needDDAForSimpleProcess) {
        this.needDDAForSimpleProcess = needDDAForSimpleProcess;
    }

    @Override
    public boolean hasScriptResult() {
        return hasScriptResult;
    }

    @Override
    public boolean isScriptError() {
        return isScriptError;
    }

    @Override
    public RFCpuCardDriver getCardDriver() {
        return cardDriver;
    }

    @Override
    public void setSkipSriptErrorCheck(boolean skipSriptErrorCheck) {
    }

    @Override
    public PausableHandler getUIHandler() {
        return uiHandler;
    }

    /**
     * Turns on the load balance-limit check in startApplication.
     */
    public void setCheckBalanceLimitEnabled(boolean checkBalanceEnabled) {
        
        this.checkBalanceLimitEnabled = checkBalanceEnabled;
    }
    
    public boolean isQPBOCForceOnline() {
        return isQPBOCForceOnline;
    }

    public void setQPBOCForceOnline(boolean isQPBOCForceOnline) {
        this.isQPBOCForceOnline = isQPBOCForceOnline;
    }
    
    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public byte[] getData9F6C() {
        return data_9F6C;
    }

    public boolean isSupportSM() {
        return isSupportSM;
    }

    public void setSupportSM(boolean support) {
        this.isSupportSM = support;
    }

    /**
     * Adds nothing to Runnable, so a continuation can be posted directly with runOnWorkThread, as
     * requireAmount does.
     */
    protected interface NextOperation extends Runnable {
    }

    /**
     * Plain string map keyed by field name; getTransData reads it.
     */
    class ICTransactionData extends HashMap<String, String> {
        private static final long serialVersionUID = 6175819656193234998L;
    }

    /**
     * Texts for some service codes; any other code, such as 65294 or 64257, gives null.
     */
    protected String getDescription(int errorCode) {
        switch (errorCode) {
            case 65282:
                return "";
            case 65283:
                return "";
            case 65284:
                return "";
            case 65285:
                return "\u975e\u7535\u5b50\u73b0\u91d1\u5361";
            case 65286:
                return "\u8be5\u4ea4\u6613\u4e0d\u652f\u6301\u7eaf\u7535\u5b50\u73b0\u91d1\u5361\n\u8bf7\u4f7f\u7528\u5176\u4ed6\u754c\u9762";
            case 65287:
                return "\u8be5\u5361\u4e3a\u7eaf\u7535\u5b50\u73b0\u91d1\u5361\n\u4ea4\u6613\u91d1\u989d\u5927\u4e8e\u7b49\u4e8e\n\u7535\u5b50\u73b0\u91d1\u4ea4\u6613\u9650\u989d";
            case 65289:
                return "\u5361\u5185\u8d26\u53f7\u4e0d\u4e00\u81f4";
            case 65290:
                return "\u6301\u5361\u4eba\u9a8c\u8bc1\u5931\u8d25";
            case 65291:
                return "\u7eaf\u7535\u5b50\u73b0\u91d1\u5361";
            case 65292:
                return "";
            case 65293:
                return "\u8d85\u8fc7\u975e\u63a5\u4ea4\u6613\u9650\u989d";
            case 65295:
                return "";
            default:
                return null;
        }
    }

    /**
     * Five tags read by getReversalTLV; subclasses may override the list.
     */
    protected String[] getReversalTLVTags() {
        return new String[] { "", "", "", "", "" };
    }

    /**
     * Eleven tags read by getUploadScriptTLV; subclasses may override the list.
     */
    protected String[] getUploadScriptTLVTags() {
        return new String[] { "", "", "", "", "", "", "", "",
                "", "", "", };
    }

    /**
     * Hook called from actionAnalysis with the kernel's transaction data; the default does
     * nothing.
     */
    protected void saveTransactionData(TransData transData) {
    }
}
