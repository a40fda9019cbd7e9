// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.android.mpos.reader;

public interface PBOCStopListener {
    void onPBOCStopSuccess();

    void onError(int errorCode, String message);
}
