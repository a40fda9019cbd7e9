// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.tms;

import org.json.JSONObject;

public interface ResultListener {
    void onSuccess(JSONObject result);

    void onError(int error);
}
