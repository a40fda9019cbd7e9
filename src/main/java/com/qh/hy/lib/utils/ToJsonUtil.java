/*
 * Serialises request maps to JSON with fastjson. It can add a "VER" entry, or wrap a business
 * payload with customer and business-type fields.
 */
package com.qh.hy.lib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qh.hy.lib.R;
import com.qh.hy.lib.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class ToJsonUtil {
	/**
	 * 转化json,不要VER码
	 */
	public static String toJsonNoVer(Map object) {
		return JSON.toJSONString(object);
	}

	/**
	 * 转化json，需要VER码，直接将VER作为key和map装到一起
	 */
	public static String toJson(Map object) {
		// Writes into the caller's map, so after the call the map itself also holds "VER".
		object.put("VER", "66");
		return JSON.toJSONString(object);
	}

	/**
	 * 不带VER的统一接口变长json
	 */
	public static String toUnifiedJsonWithoutVer(Map object, String busiType, String custId) {
		// custId is checked before busiType, so when both are empty only the custId toast appears.
		// Either failure returns null instead of JSON.
		if (TextUtils.isEmpty(custId) || "".equals(custId)) {
			ToastUtils.showToast(MyApplication.getInstance(), R.string.custId_is_null);
			return null;
		}
		if (TextUtils.isEmpty(busiType) || "".equals(busiType)) {
			ToastUtils.showToast(MyApplication.getInstance(), R.string.busiType_is_null);
			return null;
		}

		Map map = new HashMap();
		map.put("CUSTID", custId);
		map.put("BUSITYPE", busiType);
		map.put("BUSIREQUEST", object);

		// Passes through toJson, so "VER" is added at the top level next to CUSTID, while the
		// BUSIREQUEST payload is left without it.
		return toJson(map);
	}

}
