// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.liu.comm.api;

public interface DownloadCallback {
    void onDownloadProgress(int current, int total);

    void onDownloadError(int errorCode);

    void onDownloadComplete();
}
