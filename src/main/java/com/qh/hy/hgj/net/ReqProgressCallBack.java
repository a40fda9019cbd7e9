/*
 * Callback contract for reporting download progress, completion or failure; the declaration says
 * it is called on a background thread.
 */
package com.qh.hy.hgj.net;

import java.io.IOException;

import okhttp3.Call;

/**
 * 文件下载进度回调（在后台线程中调用）
 */
public interface ReqProgressCallBack {
    void onProgress(long total, long current);

    void onFinish();

    void onError(Call call, IOException e);
}
