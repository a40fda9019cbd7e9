// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.android.mpos.reader;

import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;

public interface PBOCOnlineDataProcessListener {
    void onPBOCOnlineDataProcess(OnlineDataProcessResult result);

    void onError(int errorCode, String message);
}
