/*
 * Reads and writes one named private SharedPreferences file, picking the typed setter from the
 * value's runtime class.
 */
package com.qh.hy.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的封装。取值时按默认值的类型读取，存值时按值的类型写入。
 */
public class SPUtils {

	private final SharedPreferences sp;

	public SPUtils(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 取值。没有该键时返回默认值；默认值是字符串时，其他类型的存值转成字符串返回。
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key, T defaultObject) {
		// Reads through getAll, so the stored type is kept whatever the default's type is. If T
		// does not match the stored type, the caller gets a ClassCastException.
		Object value = sp.getAll().get(key);
		if (value == null) {
			return defaultObject;
		}
		if (defaultObject instanceof String && !(value instanceof String)) {
			value = String.valueOf(value);
		}
		return (T) value;
	}

	/**
	 * 存值。null 会删除该键。
	 */
	public void put(String key, Object object) {
		SharedPreferences.Editor editor = sp.edit();
		if (object == null) {
			editor.remove(key);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			// Any other type, such as Double, is stored as its toString text and reads back as a
			// String.
			editor.putString(key, object.toString());
		}
		// apply writes asynchronously and does not report whether the write failed.
		editor.apply();
	}
}
