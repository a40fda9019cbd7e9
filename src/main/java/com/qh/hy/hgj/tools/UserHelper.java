/*
 * Keeps the logged-in user's profile and status flags in the private "user_info"
 * SharedPreferences, reached through static getters and setters keyed by the string constants
 * below. setUser copies a LoginBean into the file in one commit, getUser rebuilds a LoginBean from
 * it using "" or 0 for absent keys, and clear blanks the same profile fields. Status flags are
 * stored as "Y"/"N" strings and read back as booleans by comparing with "Y", and the merchant
 * settlement stage is stored as "FS", "SS" or "TS" and read back as step 1, 2 or 3. Most writers
 * use commit(), which writes synchronously, while a few use apply(), which writes in the
 * background. Helpers also build the app version string and a device identifier string.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.utils.SPUtils;

public class UserHelper {
    /**
     * Opened once when the class loads, so App.getInstance() must exist before first use; every
     * accessor here shares this single preferences object.
     */
    static SharedPreferences preferences = App.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);


    /**
     * The constants are the preference keys; setUser, getUser and clear must use the same key for
     * each field or values will not round-trip.
     */
    public static final String AUTHENTICATION = "AUTHENTICATION";
    public static final String AUTOLOGINPWD = "autologinpwd";
    public static final String LOGINPWD = "loginpwd";
    public static final String USRNAME = "usrname";
    public static final String SHORTNAME = "shortname";
    public static final String STAFFNAME = "staffname";
    public static final String USRMP = "usrmp";
    public static final String CARDID = "cardid";
    public static final String CARDSEQID = "cardseqid";
    public static final String LASTLOGINTIME = "lastlogintime";
    public static final String DEVSN = "devsn";
    public static final String CUSTID = "custid";
    public static final String CASHTERMID = "cashtermid";
    public static final String QCITEMID = "qcitemid";
    public static final String DEVSEQID = "devseqid";
    public static final String BUSRID = "busrid";
    public static final String USRTYPE = "usrtype";
    public static final String SIGNSTAT = "signstat";
    public static final String SIGNBATCHID = "signbatchid";
    public static final String OPERSEQID = "operseqid";
    public static final String OPERID = "operid";
    public static final String SESSIONID = "sessionid";
    public static final String ISLOGIN = "islogin";
    public static final String INDENTIFYSTATUS = "indentifystatus";
    public static final String ISAUTHCERT = "isauthcert";
    public static final String ISUPCARD = "isupcard";
    public static final String ISSETTLED = "issettled";
    public static final String MERSETTLEDSTAGE = "mersettledstage";
    public static final String isPwdEncrypted = "isPwdEncrypted";
    public static final String AUTOLOGIN = "autoLogin";
    public static final String LOGINACTION = "loginaction";

    public static boolean isAUTOLOGIN() {
        // Defaults to false when the flag has never been written.
        return preferences.getBoolean(AUTOLOGIN, false);
    }

    public static void setAUTOLOGIN(boolean isAUTOLOGIN) {
        preferences.edit().putBoolean(AUTOLOGIN, isAUTOLOGIN).apply();
    }

    public static String getLOGINPWD() {
        // Reads the value that setLOGINPWD stores under the AUTOLOGINPWD key, defaulting to "".
        return preferences.getString(AUTOLOGINPWD, "");
    }

    public static boolean isPwdEncrypted() {
        return preferences.getBoolean(isPwdEncrypted, false);
    }

    public static void setLOGINPWD(String LOGINPWD, boolean pwdEncrypted) {
        // The password and its encrypted flag go into one editor and one commit, so both are
        // written together.
        preferences.edit().putString(AUTOLOGINPWD, LOGINPWD).putBoolean(isPwdEncrypted, pwdEncrypted).commit();
    }

    public static String getUSRNAME() {
        return preferences.getString(USRNAME, "");
    }

    public static void setUSRNAME(String usrName) {
        preferences.edit().putString(USRNAME, usrName).commit();
    }

    public static String getINDENTIFYSTATUS() {
        return preferences.getString(INDENTIFYSTATUS, "");
    }

    public static void setINDENTIFYSTATUS(String indentifyStatus) {
        preferences.edit().putString(INDENTIFYSTATUS, indentifyStatus).commit();
    }

    public static String getSHORTNAME() {
        return preferences.getString(SHORTNAME, "");
    }

    public static void setSHORTNAME(String shortName) {
        preferences.edit().putString(SHORTNAME, shortName).commit();
    }

    public static String getSTAFFNAME() {
        return preferences.getString(STAFFNAME, "");
    }

    public static void setSTAFFNAME(String staffName) {
        preferences.edit().putString(STAFFNAME, staffName).commit();
    }

    public static void setPhone(String phone) {
        preferences.edit().putString(USRMP, phone).commit();
    }

    public static String getAppVersion() {
        PackageManager pManager;
        Context ctx = App.getInstance();
        String appVersion = "";
        pManager = ctx.getPackageManager();
        PackageInfo pInfo;
        try {
            pInfo = pManager.getPackageInfo(ctx.getPackageName(), 0);
            // The integer versionCode is turned into a decimal string, e.g. 12 becomes "12"; if
            // the package lookup throws, "" is returned.
            appVersion = "" + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static String getUniquePsuedoID() {
        // Joins ANDROID_ID, the device model and the OS release with hyphens, e.g.
        // "abc123-ModelX-11"; string concatenation turns a null part into the text "null".
        String m_szDevIDShort = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        String model = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        return m_szDevIDShort + "-" + model + "-" + systemVersion;
    }

    public static String getCustId() {
        return preferences.getString(CUSTID, "");
    }

    public static String getSessionID() {
        return preferences.getString(SESSIONID, "");
    }

    public static String getBusrid() {
        return preferences.getString(BUSRID, "");
    }

    public static void setCustId(String custId) {
        preferences.edit().putString(CUSTID, custId).commit();
    }

    public static void setSessionID(String sessionID) {
        preferences.edit().putString(SESSIONID, sessionID).commit();
    }

    public static void setBusrid(String busrid) {
        preferences.edit().putString(BUSRID, busrid).commit();
    }

    public static String getDebitCardId() {
        return preferences.getString(CARDID, "");
    }

    public static void setDebitCardId(String debitCardId) {
        // Uses apply(), so the write finishes in the background, unlike the commit() calls in most
        // other setters.
        preferences.edit().putString(CARDID, debitCardId).apply();
    }

    public static String getCardSeqId() {
        return preferences.getString(CARDSEQID, "");
    }

    public static void setCardSeqId(String debitCardId) {
        preferences.edit().putString(CARDSEQID, debitCardId).apply();
    }

    public static void setAuthentication(String authentication) {
        preferences.edit().putString(AUTHENTICATION, authentication).apply();
    }

    public static String getAuthentication() {
        return preferences.getString(AUTHENTICATION, "");
    }

    public static void login() {
        // Sets the ISLOGIN flag that logout resets; neither setUser nor clear writes this key.
        preferences.edit().putBoolean(ISLOGIN, true).commit();
    }

    public static void logout() {
        preferences.edit().putBoolean(ISLOGIN, false).commit();
    }

    public static void isLogin() {
        preferences.getBoolean(ISLOGIN, true);
    }

    public static String getUserPhone() {
        return preferences.getString(USRMP, "");
    }

    /**
     * 判断用户是否已经做过认证　
     */
    public static boolean getIsCertAuthed() {
        // Any stored value other than "Y", including a missing key, reads as false.
        return "Y".equals(preferences.getString(ISAUTHCERT, ""));
    }

    /**
     * 设置用户是否已经做过认证
     *
     * @param isCertAuthed 是否已经认证，Y 或 N
     */
    public static void setCertAuthed(String isCertAuthed) {
        // Expects "Y" or "N"; getIsCertAuthed treats only "Y" as authenticated.
        preferences.edit().putString(ISAUTHCERT, isCertAuthed).commit();
    }

    /**
     * 判断借记卡是否认过更新
     */
    public static boolean getIsDebitCardUpdated() {
        // Same rule as getIsCertAuthed: only "Y" counts as updated.
        return "Y".equals(preferences.getString(ISUPCARD, ""));
    }

    /**
     * 设置借记卡是否已经更新
     */
    public static void setDebitCardUpdated(String isUpCard) {
        preferences.edit().putString(ISUPCARD, isUpCard).commit();
    }

    /**
     * 判断商户信息是否已经录入完成
     */
    public static boolean getIsMerchantInfoSettled() {
        // Only "Y" counts as settled; clearOldData writes "N" here.
        return "Y".equals(preferences.getString(ISSETTLED, ""));
    }

    /**
     * 设置商户信息是否录入完成
     */
    public static void setMerchantInfoSettled(String isSettled) {
        preferences.edit().putString(ISSETTLED, isSettled).commit();
    }

    /**
     * 得到商户信息现在录入的阶段
     */
    public static int getMercahntSettledStep() {
        // Maps the stored stage code back to a step number, the inverse of
        // setMercahntSettledWhichStepFinish.
        String merchantSettled = preferences.getString(MERSETTLEDSTAGE, "");
        if ("FS".equals(merchantSettled)) {
            return 1;
        } else if ("SS".equals(merchantSettled)) {
            return 2;
        } else if ("TS".equals(merchantSettled)) {
            return 3;
        }
        // An empty, missing or unknown code returns -1, e.g. a stage of "XS" gives -1.
        return -1;
    }

    /**
     * 设置商户信息现在录入的阶段
     */
    public static void setMercahntSettledWhichStepFinish(int whichSET) {
        // Only steps 1 to 3 are written; any other number leaves the stored stage unchanged.
        switch (whichSET) {
            case 1:
                preferences.edit().putString(MERSETTLEDSTAGE, "FS").commit();
                break;
            case 2:
                preferences.edit().putString(MERSETTLEDSTAGE, "SS").commit();
                break;
            case 3:
                preferences.edit().putString(MERSETTLEDSTAGE, "TS").commit();
                break;
        }
    }

    /**
     * 一般方式存入用户信息
     */
    public static void putUserInfoNormal(String key, String value) {
        // A null or empty key is ignored and nothing is written.
        if (TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 一般方式存入用户信息
     */
    public static void putUserInfoInt(String key, int value) {
        // Like putUserInfoNormal but stores an int, which must be read back with getInt for the
        // same key.
        if (TextUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Writes all profile fields in one editor and one commit, so readers see either the old or the
     * new profile, never a mix.
     */
    public static void setUser(LoginBean loginBean) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USRTYPE, loginBean.getUSRTYPE());
        editor.putString(BUSRID, loginBean.getBUSRID());
        editor.putString(CUSTID, loginBean.getCUSTID());
        editor.putString(OPERID, loginBean.getOPERID());
        editor.putString(CASHTERMID, loginBean.getCASHTERMID());
        // DEVSEQID is the only int field; getUser and clear read and reset it with getInt and
        // putInt.
        editor.putInt(DEVSEQID, loginBean.getDEVSEQID());
        editor.putString(DEVSN, loginBean.getDEVSN());
        editor.putString(USRNAME, loginBean.getUSRNAME());
        editor.putString(SHORTNAME, loginBean.getSHORTNAME());
        editor.putString(OPERSEQID, loginBean.getOPERSEQID());
        editor.putString(LASTLOGINTIME, loginBean.getLASTLOGINTIME());
        editor.putString(LOGINACTION, loginBean.getLOGINACTION());
        editor.putString(SESSIONID, loginBean.getSESSIONID());
        editor.putString(SIGNBATCHID, loginBean.getSIGNBATCHID());
        editor.putString(SIGNSTAT, loginBean.getSIGNSTAT());
        editor.putString(QCITEMID, loginBean.getQCITEMID());
        // A staff name of "admin", "0" or empty is stored as "", so getSTAFFNAME returns "" for
        // these; e.g. "admin" becomes "" while "cashier" is kept unchanged.
        editor.putString(STAFFNAME, ("admin".equals(loginBean.getSTAFFNAME()) || TextUtils.isEmpty(loginBean.getSTAFFNAME()) || "0".equals(loginBean.getSTAFFNAME())) ? "" : loginBean.getSTAFFNAME());
        editor.putString(USRMP, loginBean.getUSRMP());
        editor.putString(ISAUTHCERT, loginBean.getISAUTHCERT());
        editor.putString(ISUPCARD, loginBean.getISUPCARD());
        editor.putString(ISSETTLED, loginBean.getISSETTLED());
        editor.putString(MERSETTLEDSTAGE, loginBean.getMERSETTLEDSTAGE());
        // A card id or card sequence id of "0" is stored as "", so the card getters then return
        // "".
        editor.putString(CARDID, "0".equals(loginBean.getCARDID()) ? "" : loginBean.getCARDID());
        editor.putString(CARDSEQID, "0".equals(loginBean.getCARDSEQID()) ? "" : loginBean.getCARDSEQID());
        editor.commit();
    }

    public static LoginBean getUser() {
        // The stored values are copied back as they are, with "" or 0 for absent keys; the
        // blanking that setUser applies is not undone.
        LoginBean loginBean = new LoginBean();
        loginBean.setUSRTYPE(preferences.getString(USRTYPE, ""));
        loginBean.setBUSRID(preferences.getString(BUSRID, ""));
        loginBean.setCUSTID(preferences.getString(CUSTID, ""));
        loginBean.setOPERID(preferences.getString(OPERID, ""));
        loginBean.setCASHTERMID(preferences.getString(CASHTERMID, ""));
        loginBean.setDEVSEQID(preferences.getInt(DEVSEQID, 0));
        loginBean.setDEVSN(preferences.getString(DEVSN, ""));
        loginBean.setUSRNAME(preferences.getString(USRNAME, ""));
        loginBean.setSHORTNAME(preferences.getString(SHORTNAME, ""));
        loginBean.setOPERSEQID(preferences.getString(OPERSEQID, ""));
        loginBean.setLASTLOGINTIME(preferences.getString(LASTLOGINTIME, ""));
        loginBean.setLOGINACTION(preferences.getString(LOGINACTION, ""));
        loginBean.setSESSIONID(preferences.getString(SESSIONID, ""));
        loginBean.setSIGNBATCHID(preferences.getString(SIGNBATCHID, ""));
        loginBean.setSIGNSTAT(preferences.getString(SIGNSTAT, ""));
        loginBean.setQCITEMID(preferences.getString(QCITEMID, ""));
        loginBean.setSTAFFNAME(preferences.getString(STAFFNAME, ""));
        loginBean.setUSRMP(preferences.getString(USRMP, ""));
        loginBean.setISAUTHCERT(preferences.getString(ISAUTHCERT, ""));
        loginBean.setISUPCARD(preferences.getString(ISUPCARD, ""));
        loginBean.setISSETTLED(preferences.getString(ISSETTLED, ""));
        loginBean.setMERSETTLEDSTAGE(preferences.getString(MERSETTLEDSTAGE, ""));
        loginBean.setCARDID(preferences.getString(CARDID, ""));
        loginBean.setCARDSEQID(preferences.getString(CARDSEQID, ""));
        return loginBean;
    }

    public static boolean isAdmin() {
        LoginBean user = getUser();
        // Compares the operator id, not the staff name, with "admin", using a freshly rebuilt
        // LoginBean.
        return "admin".equals(user.getOPERID());

    }


    public static void clear() {
        // Writes blank values instead of removing keys, so afterwards the getters return "" and
        // DEVSEQID reads 0.
        SharedPreferences.Editor editor = preferences.edit();
        // AUTOLOGIN, ISLOGIN, AUTHENTICATION, INDENTIFYSTATUS, isPwdEncrypted and the AUTOLOGINPWD
        // value are not written here, so they keep their stored values after clear.
        editor.putString(USRTYPE, "");
        editor.putString(BUSRID, "");
        editor.putString(CUSTID, "");
        editor.putString(OPERID, "");
        editor.putString(LOGINPWD, "");
        editor.putString(CASHTERMID, "");
        editor.putInt(DEVSEQID, 0);
        editor.putString(DEVSN, "");
        editor.putString(USRNAME, "");
        editor.putString(SHORTNAME, "");
        editor.putString(OPERSEQID, "");
        editor.putString(LASTLOGINTIME, "");
        editor.putString(LOGINACTION, "");
        editor.putString(SESSIONID, "");
        editor.putString(SIGNBATCHID, "");
        editor.putString(SIGNSTAT, "");
        editor.putString(QCITEMID, "");
        editor.putString(STAFFNAME, "");
        editor.putString(USRMP, "");
        editor.putString(ISAUTHCERT, "");
        editor.putString(ISUPCARD, "");
        editor.putString(ISSETTLED, "");
        editor.putString(MERSETTLEDSTAGE, "");
        editor.putString(CARDID, "");
        editor.putString(CARDSEQID, "");
        editor.commit();
    }

    /**
     * 清除旧的借记卡、商户录入和认证相关数据
     */
    public static void clearOldData() {
        // Resets entries in the separate store returned by SPHZGUtil.getHZGSputils() first, then
        // the matching fields in this file.
        SPUtils hzgSputils = SPHZGUtil.getHZGSputils();
        //借记卡是否提交
        hzgSputils.put("isDebitCardSubmitted", false);
        //借记卡卡号
        hzgSputils.put("debitCardId", "");
        //金检信息保存状态标记
        hzgSputils.put("jinJianInfoStatusBM", "");
        hzgSputils.put("isThreeOne", 3);
        //清空借记卡ID
        setDebitCardId("");

        setCardSeqId("");

        //设置商户信息未录入完成
        setMerchantInfoSettled("N");

        //设置借记卡已经更新过了 Y,还没有Ｎ
        setDebitCardUpdated("N");

        //表示用户没有认证过
        setCertAuthed("N");

        //初始化认证信息
        setINDENTIFYSTATUS("N");
    }

}
