/*
 * Callbacks for a command's success with a result object, its progress, or a coded failure.
 */
package com.brarovik.api;

public interface TradeListener {
	void onTransSucceed(EnumCommand methodDef, Object o);
	
	void onProgress(EnumCommand methodDef, int code, String message);
	
	void onTransFailed(EnumCommand methodDef, int code, String message);
}
