/*
 * Maps device manufacturer names to the codes used for card-reader selection and for server
 * requests.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;
import android.os.Build;

import com.qh.hy.lib.utils.AppDevUtils;

/**
 * 设备厂商
 */
public class ManufacturerUtils {

    /**
     * 本机厂商：联迪A8为"LDWIZAR"，慧银Q1为"HY"，其他为系统厂商名
     */
    public static String getManufacturer() {
        String m = Build.MANUFACTURER;
        // Two system names are remapped to the codes used elsewhere in the app. Any other name is
        // returned unchanged.
        if ("LANDI".equals(m)) {
            return "LDWIZAR";
        } else if ("braroVik".equals(m)) {
            return "HY";
        }
        return m;
    }

    /**
     * 刷卡设备厂商：POS机为本机厂商，手机为所选外接设备厂商（"LD"/"LDWIZAR"）
     */
    public static String getNonPhoneManufacturer(Context context) {
        if (AppDevUtils.isPos()) {
            return getManufacturer();
        }
        // On a phone, the code comes from the externalManufacturer key in QH_SP, or an empty
        // string if none was saved.
        return context.getSharedPreferences("QH_SP", Context.MODE_PRIVATE)
                .getString("externalManufacturer", "");
    }

    /**
     * 上送服务器的厂商代码
     */
    public static String getNetManufacturer(String manufacturer) {
        // null becomes an empty string; otherwise the value is uppercased, so "ld" becomes "LD".
        return manufacturer == null ? "" : manufacturer.toUpperCase();
    }
}
