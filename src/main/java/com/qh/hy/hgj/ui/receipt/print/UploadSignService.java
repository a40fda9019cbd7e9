/*
 * Background retry for a signature upload: on every start it checks stored flags and, when
 * upload_sign is false and pos_order_id holds an order id, posts signName.jpg from
 * Config.ImagePath with that id and the user's CUSTID. On a RESP of 000 it deletes the image, sets
 * upload_sign true and clears the id, so later starts stop at once. Every other outcome stops the
 * service and leaves the flags as they were, so a later start tries again.
 */
package com.qh.hy.hgj.ui.receipt.print;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.net.NetResponseSecrty;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSignService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command runs the check again, even while an earlier upload has not yet
        // answered.
        uploadSign();
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadSign() {
        final SPUtils hzgSputils = SPHZGUtil.getHZGSputils();
        boolean uploadSign = hzgSputils.get("upload_sign", false);
        if (!uploadSign) {
            String signViewBatchNo = hzgSputils.get("pos_order_id", "");
            final File file = new File(Config.ImagePath + "signName.jpg");
            // Nothing can be sent without both the image and an order id, so the service stops
            // itself.
            if (!file.exists() || TextUtils.isEmpty(signViewBatchNo)) {
                stopSelf();
                return;
            }
            LoginBean loginBean = UserHelper.getUser();
            RequestParam param = new RequestParam();
            param.put("VER", "66");
            param.put("ORDID", signViewBatchNo);
            param.put("CUSTID", loginBean.getCUSTID());
            Map<String, File> map = new HashMap<>();
            if (file.exists()) {
                map.put("ELECSIGN", file);
            }
            NetUtils.uploadSign(param, map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    stopSelf();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once as a string and decoded by NetResponseSecrty before
                    // the RESP field is parsed.
                    String respData = response.body().string();
                    NetResult result = NetResponseSecrty.decodeResponseSimple(respData);
                    try {
                        JSONObject object = new JSONObject(result.getContent());
                        String resp = object.optString("RESP");
                        if ("000".equals(resp)) {
                            if (file.exists()) {
                                file.delete();
                            }
                            // The set flag and the cleared id make the next start take the early
                            // stop branch.
                            hzgSputils.put("upload_sign", true);
                            hzgSputils.put("pos_order_id", "");
                            stopSelf();
                        } else {
                            stopSelf();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopSelf();
                    }
                }
            });
        }else {
            stopSelf();
        }
    }
}
