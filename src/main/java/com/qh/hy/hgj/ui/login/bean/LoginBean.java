/*
 * Keeps a set of values under upper-case names as a LitePal DataSupport record and derives yes/no
 * answers from some of them. Most members are plain getters and setters. The rest compare a string
 * field with fixed codes: "Y" for three flags, a stage code mapped to 1, 2, 3 or -1, "S" for
 * SIGNSTAT ignoring case, and single characters of ROLEBM, MKTOPENBM and MEZKOPENBM read at fixed
 * positions, where '1' means set. The position readers need their string set and long enough
 * before they are called.
 */
package com.qh.hy.hgj.ui.login.bean;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets LitePal store these fields as columns and read them back into this
 * class.
 */
public class LoginBean extends DataSupport {
    private String SIGNBATCHID;

    private String CARDSEQID; // 卡序列号
    private String CARDID;
    private String SYSVER; // 系统版本

    private String ISAUTHCERT; // 是否签名认证成功
    private String ISUPCARD;
    private String ISSETTLED; // 入网是否完成
    private String MERSETTLEDSTAGE; // 商户入网完成情况

    private String BUSRID;
    private String OPERID;
    private String LOGINPWD;
    private String CASHTERMID;
    /**
     * Numeric fields such as this one hold 0 until set, unlike the string fields, which stay null.
     */
    private int DEVSEQID;
    private String DEVSN;
    private String CUSTID;
    private String USRNAME;
    private String SHORTNAME;
    private String OPERSEQID;
    private String OPERMP;
    private String LASTLOGINTIME;
    private String LOGINACTION;
    private String SESSIONID;
    /**
     * Each int field from here to ULEVELVERSEQ starts at 0 if the record never had it set.
     */
    private int APPIMGVERSEQ;
    private int LOGOVERSEQ;
    private int NODEVERSEQ;
    private int ITEMVERSEQ;
    private int PRTVERSEQ;
    private int ZKVERSEQ;
    private int JFHGVERSEQ;
    private int MESVERSEQ;
    private int ZHYHVERSEQ;
    private int MUSRVERSEQ;
    private int ULEVELVERSEQ;
    private String QCITEMID;
    /**
     * Read only by hasODDWIPEBM, which looks for a '1' anywhere in the string.
     */
    private String ODDWIPEBM;
    private String MUSRCHKBM;
    private String JFPRESENTMODE;
    /**
     * Read one character at a time by the hasMKT methods at indexes 0 to 3 and 5 to 9; no method
     * here reads index 4, and the string needs at least 10 characters for hasMKTOpenZHYH.
     */
    private String MKTOPENBM;
    /**
     * The two long fields and the two doubles below also default to 0 when never set.
     */
    private long MINPAYJF;
    private long JFBALRATIO;
    /**
     * Read by isAdmin, isCasher, isShopAdmin and isStorekeeper at indexes 0 to 3, so it needs at
     * least four characters.
     */
    private String ROLEBM;
    private double MINDISCRATE;
    private double MAXDISCAMT;
    private String LASTSIGDATE;
    private String LASTSIGNTIME;
    /**
     * Read by the hasMEZK methods at indexes 0 to 4, so it needs at least five characters.
     */
    private String MEZKOPENBM;
    /**
     * Compared with "S" ignoring case by hasSign.
     */
    private String SIGNSTAT;
    private String USRTYPE;
    private String STAFFNAME;
    private String USRMP;

    public String getSIGNBATCHID() {
        return SIGNBATCHID;
    }

    public void setSIGNBATCHID(String SIGNBATCHID) {
        this.SIGNBATCHID = SIGNBATCHID;
    }

    public String getBUSRID() {
        return BUSRID;
    }

    public void setBUSRID(String BUSRID) {
        this.BUSRID = BUSRID;
    }

    public String getOPERID() {
        return OPERID;
    }

    public void setOPERID(String OPERID) {
        this.OPERID = OPERID;
    }

    public String getLOGINPWD() {
        return LOGINPWD;
    }

    public void setLOGINPWD(String LOGINPWD) {
        this.LOGINPWD = LOGINPWD;
    }

    public String getCASHTERMID() {
        return CASHTERMID;
    }

    public void setCASHTERMID(String CASHTERMID) {
        this.CASHTERMID = CASHTERMID;
    }

    public int getDEVSEQID() {
        return DEVSEQID;
    }

    public void setDEVSEQID(int DEVSEQID) {
        this.DEVSEQID = DEVSEQID;
    }

    public String getDEVSN() {
        return DEVSN;
    }

    public void setDEVSN(String DEVSN) {
        this.DEVSN = DEVSN;
    }

    public String getCUSTID() {
        return CUSTID;
    }

    public void setCUSTID(String CUSTID) {
        this.CUSTID = CUSTID;
    }

    public String getUSRNAME() {
        return USRNAME;
    }

    public void setUSRNAME(String USRNAME) {
        this.USRNAME = USRNAME;
    }

    public String getSHORTNAME() {
        return SHORTNAME;
    }

    public void setSHORTNAME(String SHORTNAME) {
        this.SHORTNAME = SHORTNAME;
    }

    public String getOPERSEQID() {
        return OPERSEQID;
    }

    public void setOPERSEQID(String OPERSEQID) {
        this.OPERSEQID = OPERSEQID;
    }

    public String getOPERMP() {
        return OPERMP;
    }

    public void setOPERMP(String OPERMP) {
        this.OPERMP = OPERMP;
    }

    public String getLASTLOGINTIME() {
        return LASTLOGINTIME;
    }

    public void setLASTLOGINTIME(String LASTLOGINTIME) {
        this.LASTLOGINTIME = LASTLOGINTIME;
    }

    public String getLOGINACTION() {
        return LOGINACTION;
    }

    public void setLOGINACTION(String LOGINACTION) {
        this.LOGINACTION = LOGINACTION;
    }

    public String getSESSIONID() {
        return SESSIONID;
    }

    public void setSESSIONID(String SESSIONID) {
        this.SESSIONID = SESSIONID;
    }

    public int getAPPIMGVERSEQ() {
        return APPIMGVERSEQ;
    }

    public void setAPPIMGVERSEQ(int APPIMGVERSEQ) {
        this.APPIMGVERSEQ = APPIMGVERSEQ;
    }

    public int getLOGOVERSEQ() {
        return LOGOVERSEQ;
    }

    public void setLOGOVERSEQ(int LOGOVERSEQ) {
        this.LOGOVERSEQ = LOGOVERSEQ;
    }

    public int getNODEVERSEQ() {
        return NODEVERSEQ;
    }

    public void setNODEVERSEQ(int NODEVERSEQ) {
        this.NODEVERSEQ = NODEVERSEQ;
    }

    public int getITEMVERSEQ() {
        return ITEMVERSEQ;
    }

    public void setITEMVERSEQ(int ITEMVERSEQ) {
        this.ITEMVERSEQ = ITEMVERSEQ;
    }

    public int getPRTVERSEQ() {
        return PRTVERSEQ;
    }

    public void setPRTVERSEQ(int PRTVERSEQ) {
        this.PRTVERSEQ = PRTVERSEQ;
    }

    public int getZKVERSEQ() {
        return ZKVERSEQ;
    }

    public void setZKVERSEQ(int ZKVERSEQ) {
        this.ZKVERSEQ = ZKVERSEQ;
    }

    public int getJFHGVERSEQ() {
        return JFHGVERSEQ;
    }

    public void setJFHGVERSEQ(int JFHGVERSEQ) {
        this.JFHGVERSEQ = JFHGVERSEQ;
    }

    public int getMESVERSEQ() {
        return MESVERSEQ;
    }

    public void setMESVERSEQ(int MESVERSEQ) {
        this.MESVERSEQ = MESVERSEQ;
    }

    public int getZHYHVERSEQ() {
        return ZHYHVERSEQ;
    }

    public void setZHYHVERSEQ(int ZHYHVERSEQ) {
        this.ZHYHVERSEQ = ZHYHVERSEQ;
    }

    public int getMUSRVERSEQ() {
        return MUSRVERSEQ;
    }

    public void setMUSRVERSEQ(int MUSRVERSEQ) {
        this.MUSRVERSEQ = MUSRVERSEQ;
    }

    public int getULEVELVERSEQ() {
        return ULEVELVERSEQ;
    }

    public void setULEVELVERSEQ(int ULEVELVERSEQ) {
        this.ULEVELVERSEQ = ULEVELVERSEQ;
    }

    public String getQCITEMID() {
        return QCITEMID;
    }

    public void setQCITEMID(String QCITEMID) {
        this.QCITEMID = QCITEMID;
    }

    public String getODDWIPEBM() {
        return ODDWIPEBM;
    }

    public void setODDWIPEBM(String ODDWIPEBM) {
        this.ODDWIPEBM = ODDWIPEBM;
    }

    public String getMUSRCHKBM() {
        return MUSRCHKBM;
    }

    public void setMUSRCHKBM(String MUSRCHKBM) {
        this.MUSRCHKBM = MUSRCHKBM;
    }

    public String getJFPRESENTMODE() {
        return JFPRESENTMODE;
    }

    public void setJFPRESENTMODE(String JFPRESENTMODE) {
        this.JFPRESENTMODE = JFPRESENTMODE;
    }

    public String getMKTOPENBM() {
        return MKTOPENBM;
    }

    public void setMKTOPENBM(String MKTOPENBM) {
        this.MKTOPENBM = MKTOPENBM;
    }

    public long getMINPAYJF() {
        return MINPAYJF;
    }

    public void setMINPAYJF(long MINPAYJF) {
        this.MINPAYJF = MINPAYJF;
    }

    public long getJFBALRATIO() {
        return JFBALRATIO;
    }

    public void setJFBALRATIO(long JFBALRATIO) {
        this.JFBALRATIO = JFBALRATIO;
    }

    public String getROLEBM() {
        return ROLEBM;
    }

    public void setROLEBM(String ROLEBM) {
        this.ROLEBM = ROLEBM;
    }

    public double getMINDISCRATE() {
        return MINDISCRATE;
    }

    public void setMINDISCRATE(double MINDISCRATE) {
        this.MINDISCRATE = MINDISCRATE;
    }

    public double getMAXDISCAMT() {
        return MAXDISCAMT;
    }

    public void setMAXDISCAMT(double MAXDISCAMT) {
        this.MAXDISCAMT = MAXDISCAMT;
    }

    public String getLASTSIGDATE() {
        return LASTSIGDATE;
    }

    public void setLASTSIGDATE(String LASTSIGDATE) {
        this.LASTSIGDATE = LASTSIGDATE;
    }

    public String getLASTSIGNTIME() {
        return LASTSIGNTIME;
    }

    public void setLASTSIGNTIME(String LASTSIGNTIME) {
        this.LASTSIGNTIME = LASTSIGNTIME;
    }

    public String getMEZKOPENBM() {
        return MEZKOPENBM;
    }

    public void setMEZKOPENBM(String MEZKOPENBM) {
        this.MEZKOPENBM = MEZKOPENBM;
    }

    public String getSIGNSTAT() {
        return SIGNSTAT;
    }

    public void setSIGNSTAT(String SIGNSTAT) {
        this.SIGNSTAT = SIGNSTAT;
    }

    public String getUSRTYPE() {
        return USRTYPE;
    }

    public void setUSRTYPE(String USRTYPE) {
        this.USRTYPE = USRTYPE;
    }

    public String getSTAFFNAME() {
        return STAFFNAME;
    }

    public void setSTAFFNAME(String STAFFNAME) {
        this.STAFFNAME = STAFFNAME;
    }

    public String getUSRMP() {
        return USRMP;
    }

    public void setUSRMP(String USRMP) {
        this.USRMP = USRMP;
    }

    public String getISAUTHCERT() {
        return ISAUTHCERT;
    }

    public void setISAUTHCERT(String ISAUTHCERT) {
        this.ISAUTHCERT = ISAUTHCERT;
    }

    public String getISUPCARD() {
        return ISUPCARD;
    }

    public void setISUPCARD(String ISUPCARD) {
        this.ISUPCARD = ISUPCARD;
    }

    public String getISSETTLED() {
        return ISSETTLED;
    }

    public void setISSETTLED(String ISSETTLED) {
        this.ISSETTLED = ISSETTLED;
    }

    public String getMERSETTLEDSTAGE() {
        return MERSETTLEDSTAGE;
    }

    public String getCARDID() {
        return CARDID;
    }

    public void setCARDID(String CARDID) {
        this.CARDID = CARDID;
    }

    public String getSYSVER() {
        return SYSVER;
    }

    public void setSYSVER(String SYSVER) {
        this.SYSVER = SYSVER;
    }

    public String getCARDSEQID() {
        return CARDSEQID;
    }

    public void setCARDSEQID(String CARDSEQID) {
        this.CARDSEQID = CARDSEQID;
    }

    public boolean getIsCertAuthed() {
        // Putting the literal first makes a null field give false instead of throwing; the match
        // is exact, so "y" or "N" also give false.
        if ("Y".equals(ISAUTHCERT)) {
            return true;
        }
        return false;
    }

    public boolean getIsDebitCardUpdated() {
        // Same rule as getIsCertAuthed: only the exact value "Y" gives true, and null gives false.
        if ("Y".equals(ISUPCARD)) {
            return true;
        }
        return false;
    }

    // 商户信息是否已入网
    public boolean getIsMerchantInfoSettled() {
        // Only the exact "Y" counts, e.g. "Y" gives true while null, "N" or "y" give false.
        if ("Y".equals(ISSETTLED)) {
            return true;
        }
        return false;
    }

    public int getMercahntSettledStep() {
        // Maps the stage code to a step number with a case-sensitive match, e.g. "FS" gives 1,
        // "SS" gives 2, "TS" gives 3, and null, "ss" or any other value give -1.
        if ("FS".equals(MERSETTLEDSTAGE)) {
            return 1;
        } else if ("SS".equals(MERSETTLEDSTAGE)) {
            return 2;
        } else if ("TS".equals(MERSETTLEDSTAGE)) {
            return 3;
        } else {
            return -1;
        }
    }

    public void setMERSETTLEDSTAGE(String MERSETTLEDSTAGE) {
        this.MERSETTLEDSTAGE = MERSETTLEDSTAGE;
    }

    // 是否签转
    public boolean hasSign() {
        // Ignores case, so "S" and "s" both give true; null gives false without throwing.
        return "S".equalsIgnoreCase(SIGNSTAT);
    }

    // 是否机构账户
    public boolean isAdmin() {
        // Each role check reads one fixed character, e.g. "0110" makes isAdmin false, isCasher
        // true, isShopAdmin true and isStorekeeper false; a null ROLEBM throws
        // NullPointerException and a string that is too short throws
        // StringIndexOutOfBoundsException.
        return ROLEBM.charAt(0) == '1';
    }

    // 是否收银员
    public boolean isCasher() {
        // Reads index 1, so ROLEBM needs at least two characters.
        return ROLEBM.charAt(1) == '1';
    }

    // 是否门店管理员
    public boolean isShopAdmin() {
        return ROLEBM.charAt(2) == '1';
    }

    // 是否库管员
    public boolean isStorekeeper() {
        // Reads index 3, the highest role position, so ROLEBM needs four characters.
        return ROLEBM.charAt(3) == '1';
    }

    public boolean hasODDWIPEBM() {
        // Looks anywhere in the string rather than at one index, e.g. "0010" gives true and "000"
        // gives false; a null field throws.
        return ODDWIPEBM.contains("1");
    }

    /**
     * Reads index 0, e.g. "1000000000" makes this true and every other hasMKT method false.
     */
    public boolean hasMKTMVIP() {
        return MKTOPENBM.charAt(0) == '1';
    }

    public boolean hasMKTVIPCanPay() {
        return MKTOPENBM.charAt(1) == '1';
    }

    public boolean hasMKTJFCanPay() {
        return MKTOPENBM.charAt(2) == '1';
    }

    public boolean hasMKTJFCanTransfer() {
        return MKTOPENBM.charAt(3) == '1';
    }

    /**
     * Jumps from index 3 to index 5, so for this call the string must be at least six characters
     * long.
     */
    public boolean hasMKTOpenCoupon() {
        return MKTOPENBM.charAt(5) == '1';
    }

    public boolean hasMKTOpenMEZK() {
        return MKTOPENBM.charAt(6) == '1';
    }

    public boolean hasMKTOpenYJ() {
        return MKTOPENBM.charAt(7) == '1';
    }

    public boolean hasMKTOpenMES() {
        return MKTOPENBM.charAt(8) == '1';
    }

    public boolean hasMKTOpenZHYH() {
        // Reads index 9, the last position used, so MKTOPENBM needs ten characters or this throws.
        return MKTOPENBM.charAt(9) == '1';
    }

    public boolean hasMEZKQCZK() {
        // Reads index 0 of MEZKOPENBM, e.g. "10100" makes this and hasMEZKMEKJ true and the other
        // three false.
        return MEZKOPENBM.charAt(0) == '1';
    }

    public boolean hasMEZKMEZK() {
        return MEZKOPENBM.charAt(1) == '1';
    }

    public boolean hasMEZKMEKJ() {
        return MEZKOPENBM.charAt(2) == '1';
    }

    public boolean hasMEZKBFMEZK() {
        return MEZKOPENBM.charAt(3) == '1';
    }

    public boolean hasMEZKBFMEKJ() {
        // Reads index 4, so MEZKOPENBM needs five characters.
        return MEZKOPENBM.charAt(4) == '1';
    }
}
