/*
 * Holds a terminal's identifiers, key material and card-payment configuration in memory, mirrored
 * from an Android SharedPreferences store. The constructor takes one editor from the store and
 * then calls loadSettings, so each loaded field's initializer is replaced by the stored value or
 * by the fallback passed to the get call. Callers then read through plain getters. Only the key
 * index, MAK and TDK have setters, and each updates its field and commits through the shared
 * editor at once, so memory and storage agree for those three values.
 */
package com.brarovik.settings;

import android.content.SharedPreferences;

import com.brarovik.util.SyncTrigger;

public class TerminalSettings {
    // region Configuration Constants
    private final int configVersion = 1;
    /**
     * Serves both as the initializer of ifd and as loadSettings' fallback for the IFD preference,
     * so the two defaults come from one place.
     */
    private final String defaultIfd = "64662990";
    // endregion
    
    // region Preference Keys
    private final String midKey = "mid";
    /**
     * Each name is the string under which loadSettings or a setter finds its value; renaming one
     * leaves earlier stored values unread, and loadSettings then falls back to its default.
     */
    private final String tidKey = "tid";
    private final String merchantNameKey = "merchantName";
    private final String traceKey = "trace";
    private final String keyIndexKey = "keyIndex";
    private final String makKey = "MAK";
    private final String tdkKey = "TDK";
    private final String batchStatusKey = "batchStatus";
    private final String settleFlagKey = "settleFlag";
    private final String uploadTotalKey = "uploadTotal";
    private final String uploadCurrentKey = "uploadCurrent";
    private final String lastSettleDateKey = "lastSettleDate";
    private final String forceOnlineKey = "forceOnline";
    private final String countryCodeKey = "countryCode";
    private final String ifdKey = "IFD";
    private final String currencyCodeKey = "currencyCode";
    private final String currencyExponentKey = "currencyExponent";
    private final String tcKey = "TC";
    private final String terminalTypeKey = "terminalType";
    private final String atcKey = "ATC";
    private final String ttqKey = "TTQ";
    private final String contactlessLimitKey = "contactlessLimit";
    private final String cvmLimitKey = "CVMLimit";
    private final String contactlessFloorLimitKey = "contactlessFloorLimit";
    private final String statusCheckSupportKey = "statusCheckSupport";
    private final String lastTvrKey = "lastTVR";
    private final String lastTsiKey = "lastTSI";
    private final String eSignKey = "eSign";
    private final String mobilePhoneKey = "mobilePhone";
    private final String currThirdTotalKey = "currThirdTotal";
    private final String versionKey = "version";
    private final String merchantCategoryCodeKey = "merchantCategoryCode";
    private final String terminalAttributeKey = "terminalAttribute";
    private final String terminalOptionKey = "terminalOption";
    // endregion
    
    // region State Fields
    private String terminalMid = "";
    private String terminalId = "";
    private String merchantName = "";
    private int traceNumber = 1;
    private int keyIndex = 0;
    private String macKey = "";
    private String tdkValue = "";
    /**
     * loadSettings neither reads nor writes the reserved fields, so they keep these initial
     * values.
     */
    private byte reservedByte1 = 0;
    private byte reservedByte2 = 0;
    private int reservedInt1 = 0;
    private int reservedInt2 = 0;
    private String reservedString = "";
    // endregion
    
    // region Configuration Fields
    private int forceOnline = 1;
    private String countryCode = "0156";
    private String ifd = defaultIfd;
    private String currencyCode = "0156";
    private String tc = "E0E9C8";
    private String atc = "6000D01001";
    private byte terminalType = 0x22;
    private byte currencyExponent = 2;
    private byte ttq = 0x36;
    private int contactlessLimit = 20000;
    private int cvmLimit = 15000;
    private int contactlessFloorLimit = 10000;
    private byte statusCheckSupport = 0;
    private String lastTvr = "";
    private String lastTsi = "";
    private byte eSign = 0;
    private byte mobilePhone = 0;
    private int currThirdTotal = 0;
    private String version = "";
    private String merchantCategoryCode = "0000";
    private byte terminalAttribute = 0;
    private byte terminalOption = 0;
    // endregion
    
    // region Fields
    private SharedPreferences preferences;
    /**
     * One editor, obtained once in the constructor and reused by every setter; each put is
     * followed by commit, so no change stays pending in it between calls.
     */
    private SharedPreferences.Editor preferencesEditor;
    // endregion

    // region Constructors
    public TerminalSettings(SharedPreferences preferences) {
        this.preferences = preferences;
        this.preferencesEditor = preferences.edit();
        // Must come after the assignments above, since loadSettings reads through
        // this.preferences; getters therefore return stored values as soon as the object exists.
        loadSettings();
    }
    // endregion

    // region Setting Load
    public void loadSettings() {
        // Load identifier keys
        this.terminalMid = preferences.getString(midKey, "");
        this.terminalId = preferences.getString(tidKey, "");
        this.merchantName = preferences.getString(merchantNameKey, "");
        this.traceNumber = preferences.getInt(traceKey, 1);
        
        // Load security keys
        this.keyIndex = preferences.getInt(keyIndexKey, 1);
        this.macKey = preferences.getString(makKey, "");
        this.tdkValue = preferences.getString(tdkKey, "");
        
        // Load configuration
        this.forceOnline = preferences.getInt(forceOnlineKey, 1);
        this.countryCode = preferences.getString(countryCodeKey, "0156");
        this.ifd = preferences.getString(ifdKey, defaultIfd);
        this.currencyCode = preferences.getString(currencyCodeKey, "0156");
        this.tc = preferences.getString(tcKey, "E0F1C8");
        this.atc = preferences.getString(atcKey, "6000D01001");
        // Byte settings are kept as ints and cast down, so only the low 8 bits survive: a stored
        // 200 loads as -56. The fallbacks 34 and 54 equal the 0x22 and 0x36 initializers.
        this.terminalType = (byte) preferences.getInt(terminalTypeKey, 34);
        this.currencyExponent = (byte) preferences.getInt(currencyExponentKey, 2);
        this.ttq = (byte) preferences.getInt(ttqKey, 54);
        // Limits are plain ints with no range check; the defaults run contactless 20000 above CVM
        // 15000 above floor 10000, but nothing here enforces that order.
        this.contactlessLimit = preferences.getInt(contactlessLimitKey, 20000);
        this.cvmLimit = preferences.getInt(cvmLimitKey, 15000);
        this.contactlessFloorLimit = preferences.getInt(contactlessFloorLimitKey, 10000);
        this.statusCheckSupport = (byte) preferences.getInt(statusCheckSupportKey, 0);
        this.lastTvr = preferences.getString(lastTvrKey, "");
        this.lastTsi = preferences.getString(lastTsiKey, "");
        this.eSign = (byte) preferences.getInt(eSignKey, 0);
        this.mobilePhone = (byte) preferences.getInt(mobilePhoneKey, 0);
        this.currThirdTotal = preferences.getInt(currThirdTotalKey, 0);
        this.version = preferences.getString(versionKey, "");
        this.merchantCategoryCode = preferences.getString(merchantCategoryCodeKey, "0000");
        this.terminalAttribute = (byte) preferences.getInt(terminalAttributeKey, 0);
        this.terminalOption = (byte) preferences.getInt(terminalOptionKey, 0);
    }
    // endregion

    // region Key Management Setters
    public void setKeyIndex(int keyIndex) {
        // The field changes before the write, so getKeyIndex sees the new index at once; commit
        // writes synchronously on the calling thread and its boolean result is not checked here.
        this.keyIndex = keyIndex;
        preferencesEditor.putInt(keyIndexKey, keyIndex);
        preferencesEditor.commit();
    }

    public void setMak(String mak) {
        this.macKey = mak;
        preferencesEditor.putString(makKey, macKey);
        preferencesEditor.commit();
    }
    
    public void setTdk(String tdk) {
        // Same pattern as the other key setters: memory first, then a synchronous commit that
        // carries only this key, since the shared editor holds nothing else.
        this.tdkValue = tdk;
        preferencesEditor.putString(tdkKey, tdkValue);
        preferencesEditor.commit();
    }
    
    // endregion

    // region Key Management Getters
    public String getMerchantName() {
        // Merchant name and terminal ID have no setters, so a change in the store only shows up
        // here after loadSettings runs again.
        return this.merchantName;
    }
    
    public String getTerminalId() {
        return this.terminalId;
    }

    public int getKeyIndex() {
        return this.keyIndex;
    }

    public String getMak() {
        return this.macKey;
    }
    
    public String getTdk() {
        return this.tdkValue;
    }
    
    // endregion

    // region Configuration Getters
    public String getCountryCode() {
        return countryCode;
    }

    public String getIfd() {
        return ifd;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTc() {
        return tc;
    }

    public String getAtc() {
        return atc;
    }

    public byte getTerminalType() {
        return terminalType;
    }

    public byte getCurrencyExponent() {
        return currencyExponent;
    }

    public byte getTtq() {
        return ttq;
    }

    /**
     * Four digits, packed into 2 BCD bytes of the kernel's terminal parameters.
     */
    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public byte getTerminalAttribute() {
        return terminalAttribute;
    }

    public byte getTerminalOption() {
        return terminalOption;
    }
    // endregion

    // region Utility Methods
    public void requestSync() {
        // Passes the "sync" name and false to SyncTrigger; no setting held here is read or
        // changed.
        SyncTrigger.setFlag("sync", false);
    }
    // endregion
    
}
