/*
 * Packs outgoing request data into the forms the server accepts, and turns raw server replies into
 * NetResult objects. Each encoder serialises the JSONObject into a jsonStr field and adds a macStr
 * check value, computed by a StringUtil helper over that same text. The result is a url-encoded
 * form, a multipart form with image files, or a wrapping JSONObject. The decoders first pass the
 * reply text through StringUtil.dealResponseResult. They then either read response-code and
 * message fields or check for a tamper marker, recording success as state 0 and failure as state
 * 1.
 */
package com.qh.hy.hgj.net;

import android.text.TextUtils;
import android.util.Log;

import com.qh.hy.hgj.tools.StringUtil;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponseSecrty {
    /**
     * 将请求参数与校验串组装为表单请求体
     */
    public static RequestBody endcodeRequest(JSONObject jsonObject){
        // A null input yields a null body rather than an empty form, so callers must check the
        // result before posting it.
        if (jsonObject ==null) return null;
        // jsonStr and macStr both come from toString calls on the same unchanged object, so the
        // check value is computed over exactly the text that is sent.
        RequestBody requestBody = new FormBody.Builder()
                .add("jsonStr",jsonObject.toString())
                .add("macStr", StringUtil.getMd5SaltStr(jsonObject.toString()))
                .build();
        return requestBody;
    }

    public static RequestBody endcodeRequestNoDate(JSONObject jsonObject){
        if (jsonObject ==null) return null;
        // Same form as endcodeRequest(JSONObject), except that macStr comes from
        // getMd5SaltStrNoDate.
        RequestBody requestBody = new FormBody.Builder()
                .add("jsonStr",jsonObject.toString())
                .add("macStr", StringUtil.getMd5SaltStrNoDate(jsonObject.toString()))
                .build();
        return requestBody;
    }

    public static RequestBody endcodeRequest(JSONObject jsonObject, String str){
        if (jsonObject ==null) return null;
        // The extra string is handed to getJYMd5Salt together with the JSON text to form macStr.
        RequestBody requestBody = new FormBody.Builder()
                .add("jsonStr",jsonObject.toString())
                .add("macStr", StringUtil.getJYMd5Salt(jsonObject.toString(),str))
                .build();
        return requestBody;
    }


    public static RequestBody endcodeRequest(JSONObject jsonObject, Map<String,File> map){
        if (jsonObject ==null) return null;
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

        multipartBuilder.addFormDataPart("macStr", StringUtil.getMd5SaltStr(jsonObject.toString()));
        multipartBuilder.addFormDataPart("jsonStr", jsonObject.toString());

        for (String key : map.keySet()) {
            File file = map.get(key);
            if(file != null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                multipartBuilder.addFormDataPart(key, map.get(key).getName(), fileBody);
            }
        }
        MultipartBody body = multipartBuilder.build();
        return body;
    }

    /**
     * 将请求参数与校验串组装为表单请求体
     */
    public static RequestBody endcodeRequestWithFiles(JSONObject jsonObject){
        // Builds exactly the same url-encoded form as endcodeRequest(JSONObject); no file parts
        // are added here.
        if (jsonObject ==null) return null;
        RequestBody requestBody = new FormBody.Builder()
                .add("jsonStr",jsonObject.toString())
                .add("macStr", StringUtil.getMd5SaltStr(jsonObject.toString()))
                .build();
        return requestBody;
    }

    /**
     * 将请求参数与校验串组装为JSON请求体
     */
    public static JSONObject endcodeJsonRequest(JSONObject jsonObject){
        if (jsonObject ==null) return null;
        JSONObject json = new JSONObject();
        try {
            // Both values are stored as strings, so jsonStr holds the payload as JSON text rather
            // than as a nested object.
            json.putOpt("jsonStr", jsonObject.toString());
            json.putOpt("macStr", StringUtil.getMd5SaltStr(jsonObject.toString()));
            Log.d("request",json.toString());
            return json;
        } catch ( JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析响应数据，返回NetResult
     */
    public static NetResult decodeResponse(String jsonStr){
        // State starts at 1 (failure), so empty input and unparseable JSON both come back as
        // failures with no content set.
        NetResult result = new NetResult();
        result.setState(1);
        if (TextUtils.isEmpty(jsonStr)) return result;
        Log.e("NetResopse", jsonStr);
        jsonStr = StringUtil.dealResponseResult(jsonStr);
        try {
            JSONObject jsonResult = new JSONObject(jsonStr);

            String respcode, errorMsg;
            // RESP wins over RESPCODE when it is non-empty; e.g. {"RESP":"","RESPCODE":"000"}
            // gives respcode "000", since optString returns "" for empty or missing keys.
            if (TextUtils.isEmpty(jsonResult.optString("RESP"))){
                respcode = jsonResult.optString("RESPCODE");
            }else{
                respcode = jsonResult.optString("RESP");
            }
            // Likewise RESPDESC is preferred, with ERRDESC as the fallback message.
            if (TextUtils.isEmpty(jsonResult.optString("RESPDESC"))){
                errorMsg = jsonResult.optString("ERRDESC");
            }else{
                errorMsg = jsonResult.optString("RESPDESC");
            }

            // Only code "000" flips state to 0. Any other code, including an empty one when
            // neither field is present, keeps state 1 and records the code and message. The full
            // reply is kept as content in both cases.
            if (!"000".equals(respcode) ){
                result.setContent(jsonResult.toString());
                result.setErr_code(respcode);
                result.setErr_msg(errorMsg);
            }else if ("000".equals(respcode)) {
                result.setState(0);
                result.setContent(jsonResult.toString());
            }else {
                result.setErr_code(respcode);
                result.setErr_msg(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 解析响应数据，返回NetResult
     */
    public static NetResult decodeResponseSimple(String jsonStr){
        NetResult result = new NetResult();
        // Unlike decodeResponse, the state is not set when the input is empty, and no JSON is
        // parsed at any point.
        if (TextUtils.isEmpty(jsonStr)) return result;
        Log.e("NetResopse", jsonStr);
        jsonStr = StringUtil.dealResponseResult(jsonStr);

        // Processed text equal to "hasChanged" is treated as a tamper signal: state 1 plus a fixed
        // message asking the user to check the phone's date. Any other text is a success carrying
        // the text unchanged.
        if ("hasChanged".equals(jsonStr)){
            result.setState(1);
            result.setContent("传输数据被篡改(请先核对手机的日期是否正确)");
        } else {
            result.setState(0);
            result.setContent(jsonStr);
        }

        return result;
    }
}
