/*
 * Shows an error message on an input field after moving focus to that field.
 */
package com.qh.hy.lib.utils;

import android.widget.EditText;

/**
 * 输入框的提示
 */
public class InputViewUtils {

	/**
	 * 在输入框上显示错误提示并让它获得焦点。
	 */
	public static void setErrorNotice(EditText editText, String notice) {
		editText.requestFocus();
		editText.setError(notice);
	}
}
