/*
 * Logs at debug, info and error level. The tag is built from the caller's class, method and line
 * number, read from the stack.
 */
package com.qh.hy.lib.utils;

import android.util.Log;

/**
 * 日志工具。tag 为 customTagPrefix 加上调用处的类名。
 */
public class LogUtils {

	public static String customTagPrefix = "";

	private static String generateTag() {
		// Index 2 skips generateTag and the d, i or e wrapper and lands on the caller; calling
		// generateTag from any other depth would name the wrong frame.
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		className = className.substring(className.lastIndexOf('.') + 1);
		String tag = className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
		return customTagPrefix == null || customTagPrefix.isEmpty() ? tag : customTagPrefix + ":" + tag;
	}

	public static void d(String content) {
		// String.valueOf turns a null message into the text "null", so Log never receives null.
		Log.d(generateTag(), String.valueOf(content));
	}

	public static void i(String content) {
		Log.i(generateTag(), String.valueOf(content));
	}

	public static void e(String content) {
		Log.e(generateTag(), String.valueOf(content));
	}
}
