package com.qh.hy.hgj.net;

import android.text.TextUtils;

import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.tools.PreUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 网络请求框架（OkHttp），请求结果通过 EventBus 发送
 */
public class OkUtils {

    private static OkUtils okUtils;
    private OkHttpClient client;

    public static synchronized OkUtils instance() {
        if (okUtils == null) {
            okUtils = new OkUtils();
        }
        return okUtils;
    }

    /**
     * @param timeout 超时时间（秒）
     */
    public void init(int timeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }

    private Request buildRequest(String url, RequestBody body, boolean withSession) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (withSession) {
            String session = PreUtil.getPre("Cookies_Prefs").getString("MTPSESSIONID", "");
            builder.header("Cookie", "MTPSESSIONID=" + session);
        }
        return builder.build();
    }

    public void post(String url, RequestBody body, BaseEvent event) {
        enqueue(buildRequest(url, body, false), event, true, 0);
    }

    public void postSample(String url, RequestBody body, BaseEvent event) {
        enqueue(buildRequest(url, body, false), event, true, 0);
    }

    public void postSampleWithSession(String url, RequestBody body, BaseEvent event) {
        enqueue(buildRequest(url, body, true), event, true, 0);
    }

    /**
     * 返回原始的响应字符串
     */
    public void postNotDeal(String url, RequestBody body, BaseEvent event) {
        enqueue(buildRequest(url, body, false), event, false, 0);
    }

    /**
     * 失败时最多重试 retries 次
     */
    public void postByRetry(String url, RequestBody body, BaseEvent event, int retries) {
        enqueue(buildRequest(url, body, false), event, true, retries);
    }

    public void postWithNoEvent(String url, RequestBody body, Callback callback) {
        client.newCall(buildRequest(url, body, false)).enqueue(callback);
    }

    public void postNoEventWithSession(String url, RequestBody body, Callback callback) {
        client.newCall(buildRequest(url, body, true)).enqueue(callback);
    }

    private void enqueue(final Request request, final BaseEvent event, final boolean deal, final int retries) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0) {
                    enqueue(request, event, deal, retries - 1);
                    return;
                }
                if (event == null) return;
                event.setStatus(BaseEvent.EVENT_STATUS.EVENT_ERROR);
                event.setMsg(null);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (event == null) return;
                event.setStatus(BaseEvent.EVENT_STATUS.EVENT_SUCCESS);
                event.setMsg(deal ? decode(body) : body);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 解析响应；会话超时（80010002/80010003）时置为失败，由 NetUtils.showError 跳转登录
     */
    private NetResult decode(String body) {
        NetResult result = NetResponseSecrty.decodeResponseSimple(body);
        if (result.getState() == 0 && !TextUtils.isEmpty(result.getContent())) {
            try {
                JSONObject json = new JSONObject(result.getContent());
                String code = TextUtils.isEmpty(json.optString("RESP")) ? json.optString("RESPCODE") : json.optString("RESP");
                if ("80010002".equals(code) || "80010003".equals(code)) {
                    result.setState(1);
                    result.setErr_code(code);
                    result.setErr_msg(TextUtils.isEmpty(json.optString("RESPDESC")) ? json.optString("ERRDESC") : json.optString("RESPDESC"));
                }
            } catch (Exception e) {
                // 非JSON内容，原样返回
            }
        }
        return result;
    }

    /**
     * 下载文件，保存为 dir + fileName；回调在后台线程
     */
    public void downLoadFile(String url, final String dir, final String fileName, final ReqProgressCallBack callBack) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                FileOutputStream fos = null;
                try {
                    InputStream is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[4096];
                    long current = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        callBack.onProgress(total, current);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    callBack.onFinish();
                } catch (IOException e) {
                    callBack.onError(call, e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    response.body().close();
                }
            }
        });
    }

    public void downLoadByHttps(String url, String dir, String fileName, ReqProgressCallBack callBack) {
        downLoadFile(url, dir, fileName, callBack);
    }
}
