/*
 * Holds string parameters in a HashMap. setParameter silently drops any pair whose key or value
 * contains '=' or ';', and a null key, or a null value with an acceptable key, throws
 * NullPointerException.
 */
package com.unionpay.cloudpos.printer;

import java.util.HashMap;

public class Format {

	private HashMap<String, String> mMap;

	public Format() {
		mMap = new HashMap<String, String>();
	}

	public void setParameter(String key, String value) {
		if (key.indexOf('=') != -1 || key.indexOf(';') != -1
				|| value.indexOf('=') != -1 || value.indexOf(';') != -1) {
			return;
		}
		mMap.put(key, value);
	}

	public String getParameter(String key) {
		return mMap.get(key);
	}

	public void remove(String key) {
		mMap.remove(key);
	}

	public void clear() {
		mMap.clear();
	}

}
