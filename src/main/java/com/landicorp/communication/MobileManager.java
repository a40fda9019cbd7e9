/*
 * Controls and observes the cellular radio. Airplane mode is written to Settings and announced
 * with a broadcast. Mobile data is toggled through hidden ConnectivityManager methods called by
 * reflection. Signal and service status arrive through an inner PhoneStateListener. The wait
 * methods poll a condition every 100 or 500 ms for up to TIMEOUT_MS (120 s), and two of them
 * refuse to run on a thread named main. getIconLevel combines getSimType with the last dBm value
 * from the listener and a per-technology threshold table to produce a level from 0 to 4.
 */
package com.landicorp.communication;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.landicorp.device.ModemController;
import com.landicorp.log.Logger;
import com.landicorp.service.SystemServiceProxy;
import com.landicorp.system.SystemInfo;
import com.landicorp.util.SleepUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Wraps TelephonyManager for mobile data, airplane mode, service state and signal. serviceState
 * and signalDbm change only after registerServiceState installs the listener.
 */
public class MobileManager {

    private static final int TIMEOUT_MS = 120000;
    private static final String TAG = "comm_tag_andcomlib_Mobile";

    /**
     * Written by the listener callback and read by polling loops, hence volatile. It starts as
     * STATE_IN_SERVICE, so waitSimRegistered succeeds on its first check if no callback has
     * arrived yet.
     */
    public volatile int serviceState = ServiceState.STATE_IN_SERVICE;

    /**
     * Static, so it is shared by every instance and the latest signal callback from any listener
     * wins. It stays 0 until the first callback.
     */
    public static int signalDbm;

    TelephonyManager telephonyManager;

    /**
     * Created once by registerServiceState; a non-null value prevents a second registration.
     */
    MobileStateListener stateListener = null;

    /**
     * Parsed with Integer.parseInt at construction, so a non-numeric SDK string makes the
     * constructor throw.
     */
    int sdkVersion = Integer.parseInt(SystemInfo.getSdkVersion());

    public  enum NetworkType {
        GSM_OR_WCDMA,
        CDMA,
        EVDO,
        UNKNOWN
    }

    Context context;

    public MobileManager(Context context) {
        this.context = context;
        telephonyManager = getTelephonyManager();
    }

    private TelephonyManager getTelephonyManager() {
        return ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
    }


    public void setAirplaneMode(boolean enabled) {

        Logger.debug(TAG, "versionLev = " + sdkVersion);
        // Below API 17 the setting is written through Settings.System. From 17 on, the global
        // setting is written directly only with system permission; otherwise the request goes to
        // SystemServiceProxy.
        if (sdkVersion < 17) {
            setAirplaneModeLegacy(enabled);
        } else {

            Logger.debug(TAG, "isSystemPermission:" + ModemController.hasSystemPermission());

            if (ModemController.hasSystemPermission()) {
                setAirplaneModeNew(enabled);

            } else {
                SystemServiceProxy.getInstance().setAirplaneMode(enabled);
            }
        }

    }

    public boolean isAirplaneModeOn() {
        boolean mode;

        if (sdkVersion < 17) {
            // The legacy path reads a string and treats only "1" as on. The newer path defaults to
            // 0 (off) when the setting is unset and treats any nonzero value as on.
            mode = Settings.System.getString(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON).equals("1");
        } else {
            mode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return mode;

    }


    private void setAirplaneModeNew(boolean enabled) {
        boolean airplanePhone = isAirplaneModeOn();
        // Writes and broadcasts only when the state differs, so repeating the same request sends
        // no extra ACTION_AIRPLANE_MODE_CHANGED.
        if (airplanePhone != enabled) {
            Settings.Global.putInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, enabled ? 1 : 0);

            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            // The "state" extra carries the new mode to receivers of the broadcast.
            intent.putExtra("state", enabled);
            context.sendBroadcast(intent);
        }
    }

    private void setAirplaneModeLegacy(boolean enabled) {
        // Encodes the request as "1" or "0", both to compare with the stored string and to store
        // it.
        String checkAir = Integer.toString(enabled ? 1 : 0);
        ContentResolver localContentResolver = context.getContentResolver();
        String phoneString = Settings.System.getString(localContentResolver,
                Settings.Global.AIRPLANE_MODE_ON);
        Logger.debug(TAG, "aire value:" + phoneString);
        if (!phoneString.equals(checkAir)) {
            Logger.debug(TAG, "setAirPhone " + enabled);
            Settings.System.putString(localContentResolver,
                    Settings.Global.AIRPLANE_MODE_ON, checkAir);
            Intent localIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            localIntent.putExtra("state", enabled);
            context.sendBroadcast(localIntent);
        } else {
            Logger.debug(TAG, "the air state is " + enabled + ".");

        }
    }

    public boolean setMobileDataAndWait(boolean enable) {

        boolean mobileDataEnabled = getMobileDataEnabled();
        // Toggles only when the current flag is the opposite of the request. It then polls every
        // 500 ms until the flag matches or 120 s pass; if data is already on and enable is true,
        // the first poll returns true.
        if (mobileDataEnabled == !enable) {
            setMobileData(enable);
        }
        long startTime = System.currentTimeMillis();
        boolean result = false;
        while (System.currentTimeMillis() - startTime < TIMEOUT_MS) {
            if (enable == getMobileDataEnabled()) {
                result = true;
                break;
            }
            SleepUtil.sleep(500);
        }
        Logger.debug(TAG, "set mobile " + (enable ? "Enable:" : "Disable:") + result);

        return result;
    }


    /**
     * @return true if mobile data is currently enabled
     */
    public boolean getMobileDataEnabled() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean after = false;
        // Calls the hidden no-argument getMobileDataEnabled by reflection; the null class and
        // argument arrays mean no parameters. Any reflection failure is printed and reported as
        // false.
        Class cmClass = cm.getClass();
        Class[] argClasses = null;
        Object[] argObject = null;

        try {
            Method method = cmClass.getMethod("getMobileDataEnabled",
                    argClasses);
            after = ((Boolean) method.invoke(cm, argObject)).booleanValue();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return after;
    }


    private void setMobileData(boolean enabled) {
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Invokes the hidden setMobileDataEnabled(boolean) by reflection. Failures are only
        // printed, so callers learn the outcome by polling, as setMobileDataAndWait does.
        Class<?> conManagerClass = conManager.getClass();
        Class<?>[] paramClasses = {Boolean.TYPE};
        Method setMobileDataEnabled;
        try {
            Logger.debug(TAG,
                    "set mobile " + (enabled ? "Enable" : "Disable"));


            setMobileDataEnabled = conManagerClass.getMethod(
                    "setMobileDataEnabled", paramClasses);
            setMobileDataEnabled.invoke(conManager, enabled);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDataState() {
        int mobileDataState = telephonyManager.getDataState();
        Logger.debug(TAG, "getMobileDataState = " + mobileDataState);
        return mobileDataState;
    }

    public boolean waitDataState(final int targetState) {

        // Polls getDataState every 100 ms, and the upper bound of 120 s is inclusive.
        long startTime = System.currentTimeMillis();
        boolean result = false;
        while (System.currentTimeMillis() - startTime <= TIMEOUT_MS) {
            if (getDataState() == targetState) {
                result = true;
                break;
            }
            SleepUtil.sleep(100);
        }

        return result;
    }

    public int getSignalDbm() {
        return signalDbm;
    }

    public int getServiceState() {
        return serviceState;
    }

    private void setServiceState(final int serviceState) {

        // Called from MobileStateListener.onServiceStateChanged.
        this.serviceState = serviceState;
    }

    public boolean waitFlightModeOn() {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        // Gives up at once on the main thread. Otherwise it waits for STATE_POWER_OFF, which only
        // reaches serviceState after registerServiceState has installed the listener.
        if (Thread.currentThread().getName().equals("main")) {
            Logger.debug(TAG, "can not excuse this cmd in main thread,you need to new a children thread");
            return result;
        }

        while (System.currentTimeMillis() - startTime <= TIMEOUT_MS) {
            if (serviceState == ServiceState.STATE_POWER_OFF) {
                result = true;
                break;
            }
            SleepUtil.sleep(100);
        }
        Logger.debug(TAG, "飞行模式打开：" + result);

        return result;
    }

    public boolean waitSimRegistered() {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        // On the main thread the loop is skipped and false is logged and returned.
        if (Thread.currentThread().getName().equals("main")) {
            Logger.debug(TAG, "can not excuse this cmd in main thread,you need to new a children thread");
        } else {
            while (System.currentTimeMillis() - startTime <= TIMEOUT_MS) {
                if (serviceState == ServiceState.STATE_IN_SERVICE) {
                    result = true;
                    break;
                }
                SleepUtil.sleep(100);
            }
        }


        Logger.debug(TAG, "SIM注册：" + result);

        return result;
    }


    /**
     * @return elapsed milliseconds until the data state matched, 0 on timeout
     */
    public long waitForDataState(final int targetState) {
        long startTime = System.currentTimeMillis();
        while (true) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > TIMEOUT_MS) {
                return 0;
            }
            int mobileDataState = getDataState();
            if (mobileDataState == targetState) {
                // Returns at least 1 on success, so a match found at elapsed 0 is not confused
                // with the 0 that means timeout.
                return Math.max(elapsed, 1);
            }
            SleepUtil.sleep(100);
        }
    }


    public void registerServiceState() {
        Logger.debug(TAG, "registerServiceState");
        int type = telephonyManager.getPhoneType();

        // Must be called before getSignalDbm, getServiceState and the service waits see live
        // values. The listener subscribes to both signal strength and service state.
        if (stateListener == null) {
            stateListener = new MobileStateListener();
            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
        }
    }

    public NetworkType getSimType() {



        NetworkType result = NetworkType.UNKNOWN;
        // Classifies by the current network type, not by the SIM. Types not listed here, such as
        // LTE or unknown, give UNKNOWN.
        int networkType = telephonyManager.getNetworkType();
        Logger.debug(TAG, "getNetworkType :" + networkType);

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                result = NetworkType.GSM_OR_WCDMA;
                break;

            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                result = NetworkType.CDMA;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                result = NetworkType.EVDO;
                break;


        }





        Logger.debug(TAG, "SimType:" + result);

        return result;
    }

    public int getIconLevel() {

        int iconLevel = 0;
        int signalStrength = getSignalDbm();
        NetworkType netType = getSimType();
        Logger.debug(TAG, "SimType = " + netType + " ;signalStrength = " + signalStrength);

        // UNKNOWN keeps level 0. For example, CDMA at -80 dBm maps to level 3 through cdmaLevel.
        if (netType == NetworkType.GSM_OR_WCDMA) {
            iconLevel = gsmLevel(signalStrength);
        } else if (netType == NetworkType.CDMA) {
            iconLevel = cdmaLevel(signalStrength);
        } else if (netType == NetworkType.EVDO) {
            iconLevel = evdoLevel(signalStrength);
        }
        Logger.debug(TAG, "iconLevel = " + iconLevel);
        return iconLevel;
    }



    private int convertSignalStrength(final SignalStrength signalStrength) {
        int dbm = 0;
        int rawStrength = 0;
        // On GSM/WCDMA networks, a GSM reading is converted from ASU to dBm, while any other
        // reading uses the CDMA dBm as is. EVDO networks pick either the GSM ASU or the EVDO dBm,
        // and UNKNOWN yields 0. For example, ASU 20 becomes -113 + 40 = -73 dBm.
        NetworkType netType = getSimType();
        if (netType == NetworkType.GSM_OR_WCDMA) {
            if (signalStrength.isGsm()) {
                rawStrength = signalStrength.getGsmSignalStrength();
            } else {
                rawStrength = signalStrength.getCdmaDbm();
            }
            Logger.debug(TAG, "dbm = " + rawStrength);
            dbm = signalStrength.isGsm() ? gsmToDbm(rawStrength) : rawStrength;
        } else if (netType == NetworkType.CDMA) {
            dbm = signalStrength.getCdmaDbm();

        } else if (netType == NetworkType.EVDO) {
            if (signalStrength.isGsm()) {
                rawStrength = signalStrength.getGsmSignalStrength();
                dbm = gsmToDbm(rawStrength);
                Logger.debug(TAG, "EVDO 2G aus：" + rawStrength);


            } else {
                dbm = signalStrength.getEvdoDbm();
                Logger.debug(TAG, "EVDO 3G strength:" + dbm);
            }
        } else {
            dbm = 0;
        }
        Logger.debug(TAG, "getSignalStrength = " + dbm);

        return dbm;
    }

    private int gsmLevel(int dbm) {
        int level = 0;
        // Inverts gsmToDbm to recover ASU. For example, -73 dBm gives ASU 20 and level 4, and -103
        // dBm gives ASU 5 and level 2. A raw ASU of 99 becomes 85 dBm and then ASU 99 again, so it
        // lands on level 0.
        int asu = (dbm + 113) / 2;
        if (asu <= 2 || asu == 99)
            level = 0;
        else if (asu >= 12)
            level = 4;
        else if (asu >= 8)
            level = 3;
        else if (asu >= 5)
            level = 2;
        else
            level = 1;
        return level;
    }


    public String getLine1Number() {
        return telephonyManager.getLine1Number();
    }

    public String getDeviceId() {
        return telephonyManager.getDeviceId();
    }


    public String getSimCountryIso() {
        return telephonyManager.getSimCountryIso();
    }


    public String getSimSerialNumber() {
        return telephonyManager.getSimSerialNumber();
    }


    public int getSimState() {
        return telephonyManager.getSimState();
    }


    public String getDeviceSoftwareVersion() {
        return telephonyManager.getDeviceSoftwareVersion();
    }


    /**
     * 返回移动网络类型的常量值
     */
    public int getNetworkType() {
        return telephonyManager.getNetworkType();

    }


    /**
     * 获取当前注册网络的运营商代码
     */
    public String getNetworkOperator() {
        return telephonyManager.getNetworkOperator();
    }


    public String getNetworkOperatorName() {
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        Logger.debug(TAG, "networkType:" + networkOperatorName);
        return networkOperatorName;
    }

    public int getPhoneType() {
        return telephonyManager.getPhoneType();

    }

    public void logCellLocation() {
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation instanceof GsmCellLocation) {
            //获取小区信息

            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            int location = gsmCellLocation.getLac();
            int cid = gsmCellLocation.getCid();

        }
    }

    public int getLac() {

        // instanceof is false for null and for non-GSM locations, so both cases return -1.
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            int lac = gsmCellLocation.getLac();
            Logger.debug(TAG, "lac:" + lac);
            Logger.debug(TAG, "小区信号:" + gsmCellLocation.toString());

            return lac;
        } else {

            return -1;

        }

    }

    public int getCid() {

        // As in getLac, -1 is returned whenever the location is not a GsmCellLocation.
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            int cid = gsmCellLocation.getCid();
            Logger.debug(TAG, "cid:" + cid);
            return cid;
        }
        return -1;

    }


    /**
     * 获取总数以及邻区基站的信息
     *
     * @return
     */
    public List<android.telephony.NeighboringCellInfo> getNeighboringCells() {
        Logger.debug(TAG, "getNeighboringCellInfo");
        List<android.telephony.NeighboringCellInfo> infoLists = telephonyManager
                .getNeighboringCellInfo();
        // Logs the count and, for each cell, its LAC, CID and RSSI converted to dBm with the same
        // -113 + 2*asu formula as gsmToDbm. The list itself is returned unchanged.
        StringBuffer buffer = new StringBuffer("总数 : " + infoLists.size() + "\n");
        for (android.telephony.NeighboringCellInfo info : infoLists) {// 如果获取到多个邻区基站信息
            buffer.append(" LAC : " + info.getLac());
            buffer.append(" CID : " + info.getCid());
            buffer.append(" BSSS : " + (-113 + 2 * info.getRssi()) + "\n");

        }
        Logger.debug(TAG, " 获取邻区基站信息:" + buffer.toString());

        return infoLists;
    }

    private int gsmToDbm(int asu) {
        // Linear mapping from ASU to dBm: 0 gives -113 and 31 gives -51.
        int dbm = -113 + 2 * asu;
        return dbm;
    }

    private int cdmaLevel(int dbm) {
        int level = 0;
        // Lower bounds are inclusive: -75 gives level 4, -76 gives level 3, and anything below
        // -100 gives level 0.
        if (dbm >= -75)
            level = 4;
        else if (dbm >= -85)
            level = 3;
        else if (dbm >= -95)
            level = 2;
        else if (dbm >= -100)
            level = 1;
        else
            level = 0;
        return level;
    }

    private int evdoLevel(int dbm) {
        int level = 0;
        // Uses the same inclusive scheme with EVDO bounds, so -70 gives level 3 and -105 gives
        // level 1.
        if (dbm >= -65)
            level = 4;
        else if (dbm >= -75)
            level = 3;
        else if (dbm >= -90)
            level = 2;
        else if (dbm >= -105)
            level = 1;
        else
            level = 0;
        return level;
    }


    /**
     * A non-static inner class, so its callbacks update this instance's serviceState and the
     * shared static signalDbm.
     */
    class MobileStateListener extends PhoneStateListener {


        @Override
        public void onDataConnectionStateChanged(int state) {
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            final int state = serviceState.getState();
            setServiceState(state);
            Logger.debug(TAG, "currentServerState:" + getServiceState());
        }


        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // Converts each reading to dBm once, so getSignalDbm and getIconLevel only read an
            // integer.
            signalDbm = convertSignalStrength(signalStrength);


        }
    }

}
