// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.emv;

import android.os.Handler;
import android.os.Looper;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The terminal's EMV level-2 kernel. It runs in the terminal's device service, which isn't here:
 * every call answers ERROR_NO_SERVICE and a qPBOC sale reports onCrash.
 */
public class EMVL2 {

    public static final int ERROR_NO_SERVICE = 0xFF;

    private static final EMVL2 instance = new EMVL2();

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

    public void startQPBOC(QPBOCData data, final QPBOCProcessListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCrash();
            }
        });
    }

    public boolean abortQPBOC() {
        return true;
    }

    public int delAllTerminalAIDList() {
        return ERROR_NO_SERVICE;
    }

    public int setAidListItem(byte[] aid, byte partSelect) {
        return ERROR_NO_SERVICE;
    }

    public int delAllCAPKey() {
        return ERROR_NO_SERVICE;
    }

    public int setCAPKey(PublicKeyInfo key) {
        return ERROR_NO_SERVICE;
    }

    public int setKernKind(int kind) {
        return ERROR_NO_SERVICE;
    }

    public int setKernelOption(int option, int value) {
        return ERROR_NO_SERVICE;
    }

    public int setDebugShow(int show) {
        return ERROR_NO_SERVICE;
    }

    public String getKernelLog() {
        return "";
    }

    public int initTerminalFixData(TerminalFixData data) {
        return ERROR_NO_SERVICE;
    }

    public int initApplicationInfo(AppInitData data) {
        return ERROR_NO_SERVICE;
    }

    public int setData(byte[] tlv) {
        return ERROR_NO_SERVICE;
    }

    public int getEMVDeviceSn(StringBuffer sn) {
        return ERROR_NO_SERVICE;
    }

    public int startAppSelection(CardTypeInfo card, int transType, List<CandidateAppInfo> apps) {
        return ERROR_NO_SERVICE;
    }

    public int finalSelect(int appNo, List<CandidateAppInfo> apps, BytesBuffer fci) {
        return ERROR_NO_SERVICE;
    }

    public int getProcOption(int appNo, StartAppData data, List<CandidateAppInfo> apps) {
        return ERROR_NO_SERVICE;
    }

    public int readAppData(BytesBuffer data) {
        return ERROR_NO_SERVICE;
    }

    public int getAppData(String tag, BytesBuffer value) {
        return ERROR_NO_SERVICE;
    }

    public int getDataFromCard(String tag, BytesBuffer value) {
        return ERROR_NO_SERVICE;
    }

    public int getECBalance(BytesBuffer balance) {
        return ERROR_NO_SERVICE;
    }

    public int offlineDataAuth() {
        return ERROR_NO_SERVICE;
    }

    public int cardHolderValidate(int cvm, int pinResult, BytesBuffer data) {
        return ERROR_NO_SERVICE;
    }

    public int processRestrict(ProcessRestrict result) {
        return ERROR_NO_SERVICE;
    }

    public int terminalRiskManage(boolean forceOnline, int amount, RiskResult result) {
        return ERROR_NO_SERVICE;
    }

    public int actionAnalysis(int action, TransData data) {
        return ERROR_NO_SERVICE;
    }

    public int getTransactionData(TransData data) {
        return ERROR_NO_SERVICE;
    }

    public int getVISAEMVTag(List<String> tags, int flag, BytesBuffer data) {
        return ERROR_NO_SERVICE;
    }

    public int onlineDataProcess(byte[] onlineData, TransData data) {
        return ERROR_NO_SERVICE;
    }

    public int startCardLogAppSelection(CardTypeInfo card, int transType, List<CardLogInfo> logs) {
        return ERROR_NO_SERVICE;
    }

    public int getCardLogFormat(BytesBuffer format) {
        return ERROR_NO_SERVICE;
    }

    public int getRecordData(int recordNo, byte sfi, BytesBuffer data) {
        return ERROR_NO_SERVICE;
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
