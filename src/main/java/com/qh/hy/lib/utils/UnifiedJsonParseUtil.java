/*
 * Unpacks a unified-interface response string and returns its business payload, or null after
 * telling the user why.
 */
package com.qh.hy.lib.utils;

import android.content.Context;

import com.qh.hy.lib.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifiedJsonParseUtil {

    public static String parseUnifiedJsonHzg(String json, Context context) {
        String respResult = StringUtil.dealResponseResult(json);
        // StringUtil signals this case with the literal "hasChanged". It is reported by toast and
        // returns null before any JSON parsing.
        if("hasChanged".equals(respResult)){
            ToastUtils.showToast(context,R.string.data_has_changed);
            return null;
        }
        try {
            JSONObject mJson = new JSONObject(respResult);
            // Only the code "000" counts as success. optString returns an empty string, not null,
            // if BUSIRESPONSE is absent.
            if ("000".equals(mJson.optString("RESP"))) {
                return mJson.optString("BUSIRESPONSE");
            } else {
                // Any other code is handed to StringUtil with a generic failure text as a
                // fallback, and the method then returns null.
                StringUtil.getRespDescHzg(context,
                            respResult,
                        context.getString(R.string.unified_busi_failure));
            }
        } catch (JSONException e) {
            // Malformed JSON also leads to a null return, with the trace only printed.
            e.printStackTrace();
        }
        return null;
    }
}
