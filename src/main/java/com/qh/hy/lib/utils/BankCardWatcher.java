/*
 * Regroups the text of an EditText into blocks of four after every edit: it removes all spaces,
 * then puts one back before every fourth character.
 */
package com.qh.hy.lib.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入时每四位加一个空格
 */
public class BankCardWatcher implements TextWatcher {

	private final EditText editText;
	/**
	 * Set to true while this watcher writes the formatted text back, so the nested
	 * afterTextChanged call that the write triggers returns at once instead of recursing.
	 */
	private boolean formatting;

	public BankCardWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formatting) {
			return;
		}
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// For example "6222021234" becomes "6222 0212 34".
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String formatted = sb.toString();
		// The text is replaced only when it differs, and the cursor is then moved to the end.
		if (!formatted.equals(s.toString())) {
			formatting = true;
			editText.setText(formatted);
			editText.setSelection(formatted.length());
			formatting = false;
		}
	}
}
