/*
 * Holds the hashing rules used to sign requests and verify responses, along with input checks,
 * money and order-number formatting, and error dialogs. Every signature is lowercase hex MD5 of
 * the content with a salt appended. The daily variant also appends today's date, so both sides
 * must compute it for the same day. dealResponseResult removes the jsonStr=...&macStr=... wrapper
 * and checks the mac with that daily rule.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;
import android.text.TextUtils;

import com.qh.hy.hgj.base.Config;
import com.qh.hy.lib.utils.DialogUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * 字符串工具：请求校验串、密码、响应处理、金额、错误提示等
 */
public class StringUtil {

    private static final String JSON_PREFIX = "jsonStr=";
    private static final String MAC_PREFIX = "&macStr=";

    /**
     * 小写十六进制MD5
     */
    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Each byte becomes two lowercase hex digits, giving 32 characters. On any exception
            // an empty string is returned.
            byte[] bytes = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 请求校验串：MD5(内容 + 盐值 + 当天日期yyyyMMdd)
     */
    public static String getMd5SaltStr(String s) {
        // The date comes from the device clock in the default time zone and is computed on each
        // call, so the result changes at local midnight.
        return md5(s + Config.MAC_SALT + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }

    /**
     * 请求校验串（不含日期）：MD5(内容 + 盐值)
     */
    public static String getMd5SaltStrNoDate(String s) {
        return md5(s + Config.MAC_SALT);
    }

    /**
     * 密钥下载校验串：MD5(内容 + 终端资料码)
     */
    public static String getJYMd5Salt(String s, String fileCode) {
        return md5(s + fileCode);
    }

    /**
     * @param mode 0 登录密码，1 客户号校验串
     */
    public static String getPassWord(String s, int mode) {
        // Mode 0 uses the password salt; any other mode uses the request salt.
        return md5(s + (mode == 0 ? Config.PWD_SALT : Config.MAC_SALT));
    }

    /**
     * 处理服务器响应 "jsonStr=...&macStr=..."：去掉前缀并核对校验串，
     * 校验不符返回 "hasChanged"，纯JSON原样返回
     */
    public static String dealResponseResult(String result) {
        if (result == null) return null;
        // The prefix is optional; text without it still goes through the mac split.
        if (result.startsWith(JSON_PREFIX)) {
            result = result.substring(JSON_PREFIX.length());
        }
        // lastIndexOf splits at the final &macStr=, so that text appearing earlier, inside the
        // JSON, does not break the split.
        int idx = result.lastIndexOf(MAC_PREFIX);
        // With no mac part the text is treated as plain JSON and returned without a check.
        if (idx < 0) {
            return result;
        }
        String json = result.substring(0, idx);
        String mac = result.substring(idx + MAC_PREFIX.length());
        // The mac is compared ignoring case. On a mismatch the method returns the marker
        // hasChanged instead of data, so callers must test for it before parsing.
        if (!getMd5SaltStr(json).equalsIgnoreCase(mac)) {
            return "hasChanged";
        }
        return json;
    }

    /**
     * 校验18位（含校验位）或15位身份证号
     */
    public static boolean checkIdNum(String id) {
        if (id == null) return false;
        // 15-digit numbers are accepted on format alone, with no check digit.
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[0-9Xx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits; sum mod 11 indexes the check table. For
            // example, remainder 0 expects '1' and remainder 2 expects 'X'.
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // A lowercase x is accepted for the X check character.
        return Character.toUpperCase(id.charAt(17)) == checks[sum % 11];
    }

    /**
     * 金额转为两位小数形式，如 "12.5" → "12.50"；无法解析时为 "0.00"
     */
    public static String changeMoney(String money) {
        try {
            // Rounds half up, so 12.345 becomes 12.35. trim allows surrounding spaces. Null or
            // non-numeric input reaches the catch and gives 0.00.
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * 新订单号：yyyyMMddHHmmssSSS + 3位随机数
     */
    public static String getOrderId() {
        // 17 timestamp digits plus a zero-padded random 0–999 give a 20-digit id. Two ids made in
        // the same millisecond are equal only if their random parts match.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + String.format(Locale.CHINA, "%03d", new Random().nextInt(1000));
    }

    /**
     * CTP错误提示
     */
    public static void getCtpErrMsg(Context context, JSONObject json) {
        // The CTP, MTP and MPS helpers all show their message through the same routine.
        showErr(context, json);
    }

    /**
     * MTP错误提示
     */
    public static void getMtpMsg(Context context, JSONObject json) {
        showErr(context, json);
    }

    /**
     * MPS错误提示
     */
    public static void getErrorMsg(Context context, JSONObject json) {
        showErr(context, json);
    }

    private static void showErr(Context context, JSONObject json) {
        // RESPDESC is preferred over ERRDESC. If both are missing or empty, a generic
        // network-error message is shown.
        String msg = json.optString("RESPDESC");
        if (TextUtils.isEmpty(msg)) msg = json.optString("ERRDESC");
        if (TextUtils.isEmpty(msg)) msg = "访问网络异常！";
        DialogUtils.showCustomTip(context, msg);
    }
}
