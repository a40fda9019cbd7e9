/*
 * Collects request fields in a JSON object and passes it to NetResponseSecrty, which turns it into
 * an OkHttp body. Callers add fields with chained put calls, then call one of the request methods.
 * The method chosen picks the signing variant: with date, without date, keyed by a terminal code,
 * or with file parts.
 */
package com.qh.hy.hgj.net;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数，内部为JSONObject，生成带校验串的请求体
 */
public class RequestParam {

    private JSONObject params;

    public RequestParam() {
        params = new JSONObject();
    }

    /**
     * @param json 已组装好的JSON请求串
     */
    public RequestParam(String json) {
        try {
            // Malformed JSON is logged and replaced by an empty object, so the instance stays
            // usable but carries no fields.
            params = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            params = new JSONObject();
        }
    }

    public static RequestParam build() {
        return new RequestParam();
    }

    public RequestParam put(String key, Object value) {
        try {
            // wrap turns maps, collections and arrays into JSON types. A JSONException is only
            // logged, and this instance is still returned so the chain goes on.
            params.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public RequestBody requestPost() {
        return NetResponseSecrty.endcodeRequest(params);
    }

    public RequestBody requestPostNoDate() {
        return NetResponseSecrty.endcodeRequestNoDate(params);
    }

    /**
     * @param fileCode 终端资料码，作为校验盐值
     */
    public RequestBody requestPost(String fileCode) {
        return NetResponseSecrty.endcodeRequest(params, fileCode);
    }

    public RequestBody requestPost(Map<String, File> files) {
        return NetResponseSecrty.endcodeRequest(params, files);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
