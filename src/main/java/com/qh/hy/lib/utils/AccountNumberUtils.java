/*
 * Sorts text into not a card number, a Luhn-valid card number or an unverified card number, using
 * its length, its digits and the Luhn checksum.
 */
package com.qh.hy.lib.utils;

/**
 * 银行卡号的判断
 */
public class AccountNumberUtils {

	/**
	 * 0：不是卡号（非数字或长度不在 12-19 位）；1：通过 Luhn 校验；2：未通过校验，需要用户确认。
	 */
	public static int judgeAccountNumFromText(String text) {
		String num = text == null ? "" : text.replace(" ", "");
		if (!num.matches("\\d{12,19}")) {
			return 0;
		}
		int sum = 0;
		boolean doubleIt = false;
		// Walks from the rightmost digit and doubles every second digit; for example 7 doubled is
		// 14, which counts as 5.
		for (int i = num.length() - 1; i >= 0; i--) {
			int d = num.charAt(i) - '0';
			if (doubleIt) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0 ? 1 : 2;
	}
}
