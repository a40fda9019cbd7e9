/*
 * Unwraps server replies of the form jsonStr=...&macStr=... and checks their MD5 mac. It also
 * pulls out the inner FORWARDRESPONSE when both response codes are 000, and turns error
 * descriptions into tip dialogs. The rest checks or formats ID numbers, login names, phone
 * numbers, amounts, serial numbers, dates and times. The text "hasChanged" signals a failed mac
 * check: checkMac returns it, and both getDesc and getInner recognise it. The mac salt is loaded
 * once from assets and kept in a static field.
 */
package com.qh.hy.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qh.hy.lib.R;
import com.qh.hy.lib.base.MyApplication;

import java.io.InputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串、服务器应答和输入校验的工具。
 * 服务器应答的格式为 jsonStr=<json>&macStr=<mac>；已去掉外壳的 JSON 原样返回。
 */
public class StringUtil {

	private static final String JSON_PREFIX = "jsonStr=";
	private static final String MAC_SEPARATOR = "&macStr=";

	/**
	 * Filled the first time the asset file is read; the system property is checked on every call
	 * before this cache is used.
	 */
	private static String macSalt;

	/**
	 * 去掉应答外壳并校验 mac（json + 盐值 + 当天日期 yyyyMMdd 的 MD5）。校验不通过返回 "hasChanged"。
	 */
	public static String dealResponseResult(String result) {
		// Replies without the prefix come back unchanged, and so does null.
		if (result == null || !result.startsWith(JSON_PREFIX)) {
			return result;
		}
		// The mac input includes today's date in the device's default time zone.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return checkMac(result, getMacSalt() + today);
	}

	/**
	 * 同 dealResponseResult，mac 为 json + fileCode 的 MD5。
	 */
	public static String dealResponseResultOkNet(String result, String fileCode) {
		if (result == null || !result.startsWith(JSON_PREFIX)) {
			return result;
		}
		return checkMac(result, fileCode);
	}

	private static String checkMac(String result, String suffix) {
		// lastIndexOf splits at the last separator, so a JSON body that contains "&macStr=" stays
		// whole.
		int index = result.lastIndexOf(MAC_SEPARATOR);
		if (index < 0) {
			return "hasChanged";
		}
		// For example "jsonStr={"A":1}&macStr=ab12" gives the JSON {"A":1} and the mac ab12.
		String json = result.substring(JSON_PREFIX.length(), index);
		String mac = result.substring(index + MAC_SEPARATOR.length());
		// The comparison ignores case; md5 produces lowercase hex.
		if (!mac.equalsIgnoreCase(md5(json + suffix))) {
			return "hasChanged";
		}
		return json;
	}

	/**
	 * 应答包在 BODY 对象里时取出 BODY，否则原样返回。
	 */
	public static String removeBody(String result) {
		try {
			// A reply that does not parse as a JSON object is caught and returned as it is.
			JSONObject body = new JSONObject(result).optJSONObject("BODY");
			return body == null ? result : body.toString();
		} catch (JSONException e) {
			return result;
		}
	}

	private static String md5(String s) {
		try {
			// Hashes the UTF-8 bytes and writes them as 32 lowercase hex digits; any exception
			// makes it return an empty string.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * mac 盐值：系统属性 hgj.mac_salt，否则 assets/server.properties 中的 mac_salt（与应用的 Config 同一来源）。
	 */
	private static String getMacSalt() {
		// The system property overrides the asset file and is never cached.
		String salt = System.getProperty("hgj.mac_salt");
		if (salt != null) {
			return salt;
		}
		if (macSalt == null) {
			Properties properties = new Properties();
			try {
				InputStream in = MyApplication.getInstance().getAssets().open("server.properties");
				properties.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the asset cannot be read, the error is printed and the fallback value is cached,
			// so the file is not read again.
			macSalt = properties.getProperty("mac_salt", "");
		}
		return macSalt;
	}

	/**
	 * 取应答中的错误描述。
	 */
	private static String getDesc(JSONObject json) {
		// Keys are tried in this order; the first value that is not empty and is not the text
		// "null" is returned.
		String[] keys = {"RESPDESC", "ERRDESC", "ERRMSG", "RESPMSG"};
		for (String key : keys) {
			String desc = json.optString(key);
			if (!TextUtils.isEmpty(desc) && !"null".equals(desc)) {
				return desc;
			}
		}
		return null;
	}

	private static String getDesc(Context context, String result, String defaultMsg) {
		// A failed mac check shows the data-changed message and skips parsing.
		if ("hasChanged".equals(result)) {
			return context.getString(R.string.data_has_changed);
		}
		try {
			JSONObject json = new JSONObject(result);
			// A description inside FORWARDRESPONSE takes priority over the outer one.
			JSONObject forward = json.optJSONObject("FORWARDRESPONSE");
			String desc = null;
			if (forward != null) {
				desc = getDesc(forward);
			}
			if (desc == null) {
				desc = getDesc(json);
			}
			return desc == null ? defaultMsg : desc;
		} catch (Exception e) {
			return defaultMsg;
		}
	}

	/**
	 * 提示 CTP 应答的错误信息（外层或 FORWARDRESPONSE 中的描述）。
	 */
	public static void getCtpErrMsg(Context context, String result) {
		DialogUtils.showCustomTip(context, getDesc(context, result, context.getString(R.string.network_request_failure)));
	}

	public static void getCtpErrMsg(Context context, JSONObject json) {
		// A null object becomes a null string, which getDesc turns into the default message.
		getCtpErrMsg(context, json == null ? null : json.toString());
	}

	/**
	 * 提示 MTP 应答（RESP/RESPDESC）的错误信息。
	 */
	public static void getRespDesc(Context context, String result) {
		// Uses the same lookup as getCtpErrMsg, because MTP and CTP replies share getDesc.
		DialogUtils.showCustomTip(context, getDesc(context, result, context.getString(R.string.network_request_failure)));
	}

	public static void getRespMTPDesc(Context context, String result) {
		getRespDesc(context, result);
	}

	public static void getRespDescHzg(Context context, String result, String defaultMsg) {
		DialogUtils.showCustomTip(context, getDesc(context, result, defaultMsg));
	}

	public static void getMtpErrMsg(Context context, JSONObject json) {
		getRespDesc(context, json == null ? null : json.toString());
	}

	/**
	 * 外层 RESPCODE 与 FORWARDRESPONSE.RESPCODE 都为 "000" 时返回 FORWARDRESPONSE，否则提示错误并返回 null。
	 */
	public static JSONObject getMtpJsonObjectFromCtpJsonStr(String result, Context context) throws JSONException {
		// A tip is shown only when no inner object comes back; a JSONException from unparsable
		// text is thrown before any tip appears.
		JSONObject forward = getInner(result);
		if (forward == null) {
			getCtpErrMsg(context, result);
		}
		return forward;
	}

	/**
	 * 同 getMtpJsonObjectFromCtpJsonStr，不提示错误。
	 */
	public static JSONObject getJsonObjectFromCtpNoErr(String result) throws JSONException {
		return getInner(result);
	}

	public static JSONObject getInnerJsonResp000FromOuterCtpNoErrorTip(String result) throws JSONException {
		return getInner(result);
	}

	private static JSONObject getInner(String result) throws JSONException {
		if (result == null || "hasChanged".equals(result)) {
			return null;
		}
		JSONObject json = new JSONObject(result);
		// For example, an outer code of 000 with an inner code of 001 returns null, just as an
		// outer failure does.
		if (!"000".equals(json.optString("RESPCODE"))) {
			return null;
		}
		JSONObject forward = json.optJSONObject("FORWARDRESPONSE");
		if (forward == null || !"000".equals(forward.optString("RESPCODE"))) {
			return null;
		}
		return forward;
	}

	/**
	 * 身份证号校验：15 位数字，或 17 位数字加校验位（0-9 或 X）。
	 */
	public static boolean checkIdNum(String idNum) {
		if (idNum == null) {
			return false;
		}
		// Fifteen-digit numbers pass without any checksum.
		if (idNum.matches("\\d{15}")) {
			return true;
		}
		if (!idNum.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
		int sum = 0;
		// The weighted sum of the first 17 digits, mod 11, picks the expected check character; for
		// example a remainder of 2 requires X.
		for (int i = 0; i < 17; i++) {
			sum += (idNum.charAt(i) - '0') * weight[i];
		}
		return check[sum % 11] == Character.toUpperCase(idNum.charAt(17));
	}

	/**
	 * 登录名校验：6-20 位字母、数字或下划线，以字母开头。正确返回 "OK"，否则返回提示语。
	 */
	public static String validateBuserId(Context context, TextView et) {
		String name = et.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			return context.getString(R.string.login_name_is_not_null);
		}
		// A leading letter plus 5 to 19 more characters gives 6 to 20 in total.
		if (!name.matches("[A-Za-z][A-Za-z0-9_]{5,19}")) {
			return context.getString(R.string.login_name_format_error);
		}
		return "OK";
	}

	/**
	 * 输入框校验。type 1：手机号。正确返回 "OK"，否则返回提示语。
	 */
	public static String validateEt(Context context, TextView et, int type) {
		String text = et.getText().toString().trim();
		// Only type 1 checks the format; any other type only requires the text to be non-empty.
		if (type == 1) {
			if (TextUtils.isEmpty(text)) {
				return context.getString(R.string.please_input_phone_number);
			}
			// Eleven digits, starting with 1.
			if (!text.matches("1\\d{10}")) {
				return context.getString(R.string.phone_number_is_11_positions);
			}
		} else if (TextUtils.isEmpty(text)) {
			return context.getString(R.string.input_is_not_null);
		}
		return "OK";
	}

	/**
	 * 是否为金额：数字，最多两位小数。
	 */
	public static boolean isMoney(String money) {
		// Accepts "12", "12.5" and ".5", and rejects "12." and "1.234".
		return money != null && money.trim().matches("\\d+(\\.\\d{1,2})?|\\.\\d{1,2}");
	}

	/**
	 * 金额保留两位小数，如 "12.5" 得 "12.50"。
	 */
	public static String changeMoney(String money) {
		if (TextUtils.isEmpty(money)) {
			return "0.00";
		}
		try {
			// HALF_UP rounds "1.005" to "1.01"; text that is not a number gives "0.00".
			return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return "0.00";
		}
	}

	/**
	 * 六位流水号加一，如 "000001" 得 "000002"，超过 999999 回到 "000001"。
	 */
	public static String changNum(String num) {
		// Blank or non-numeric input counts as 0 and so yields "000001"; "999999" wraps to
		// "000001", not "000000".
		int n = 0;
		try {
			n = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num.trim());
		} catch (NumberFormatException e) {
			n = 0;
		}
		n++;
		if (n > 999999) {
			n = 1;
		}
		return String.format("%06d", n);
	}

	public static String getStringLast4(String str) {
		// Strings of four characters or fewer come back whole, and null gives an empty string.
		if (str == null || str.length() <= 4) {
			return str == null ? "" : str;
		}
		return str.substring(str.length() - 4);
	}

	/**
	 * "20160105" 得 "2016-01-05"。
	 */
	public static String getYYYY_MM_DDStringFromYYYYMMDDWhit0(String date) {
		// Input shorter than 8 characters is returned unchanged; characters after the day are
		// dropped.
		if (date == null || date.length() < 8) {
			return date == null ? "" : date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/**
	 * "103025" 得 "10:30"。
	 */
	public static String getHHmmFromHHmmMMMMSpace(String time) {
		if (time == null) {
			return "";
		}
		time = time.trim();
		// Seconds and anything after the minutes are dropped.
		if (time.length() < 4) {
			return time;
		}
		return time.substring(0, 2) + ":" + time.substring(2, 4);
	}
}
