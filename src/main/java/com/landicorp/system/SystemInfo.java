package com.landicorp.system;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the device: build values, CPU, screen, memory and addresses.
 */
public class SystemInfo {

    private static final String TAG = "landi_tag_andcomlib_SystemInfo";
    private static final String CPU_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The API level, as a decimal string. */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** Lowest CPU clock in kHz, or "" if it can't be read. */
    public static String getMinCpuFreq() {
        return readLine(CPU_FREQ + "cpuinfo_min_freq");
    }

    /** Highest CPU clock in kHz, or "" if it can't be read. */
    public static String getMaxCpuFreq() {
        return readLine(CPU_FREQ + "cpuinfo_max_freq");
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getKernelVersion() {
        return System.getProperty("os.version");
    }

    public static String getBluetoothAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? "" : adapter.getAddress();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthPixels(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeightPixels(Context context) {
        return getScreenHeight(context);
    }

    /** Total RAM in MB. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    /** The Wi-Fi MAC address. */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    public static void printSystemInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Log.i(TAG, "device=" + getDevice() + " brand=" + getBrand() + " manufacturer=" + getManufacturer()
                + " product=" + getProduct() + " model=" + getModel() + " release=" + getReleaseVersion()
                + " sdk=" + getSdkVersion() + " abi=" + getCpuAbi() + " cpus=" + getCpuCount()
                + " screen=" + dm.widthPixels + "x" + dm.heightPixels + " density=" + dm.density
                + " ram=" + getTotalMemory(context) + "MB kernel=" + getKernelVersion());
    }

    private static String readLine(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
