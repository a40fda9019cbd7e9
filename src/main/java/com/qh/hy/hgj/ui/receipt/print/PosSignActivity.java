/*
 * Shows the payment amount and merchant short name from a POSINFO JSON extra, collects a
 * handwritten signature on a SignView, and uploads it as a JPEG for the order. Submitting
 * snapshots the pad, halves it with scaleBitMap, writes signName.jpg under Config.ImagePath, and
 * posts it with the ORDID and CUSTID. The reply comes back as a SignSendEvent to the main-thread
 * subscriber. On RESP 000 it stores upload_sign true, clears pos_order_id and closes with result
 * 0; from the third failed attempt on it offers a dialog to retry or cancel with result 1.
 */
package com.qh.hy.hgj.ui.receipt.print;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.SignSendEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.ImageUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.receipt.PosPayActivity;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.customview.SignView;
import com.qh.hy.lib.utils.ACache;
import com.qh.hy.lib.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PosSignActivity extends BaseActivity {
    private boolean hasDraw;
    private boolean hasUpLoadSign;
    private Intent intent;
    /**
     * Raw POSINFO JSON text; object is parsed from it and supplies AMT for display and ORDID for
     * the upload.
     */
    private String posStr = "";
    private JSONObject object;
    private Bitmap singBitmap;
    private File file;
    private LoginBean loginBean;
    private String signViewBatchNo = "";
    /**
     * Counts submits during this screen's life; it is raised before each request, so the failure
     * handler sees 1 after the first try and 3 on the third.
     */
    private int sendSignTimes = 0;

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_mer_name)
    TextView tvMerName;
    @BindView(R.id.mySignView)
    SignView mySignView;
    @BindView(R.id.btn_redraw)
    Button btnRedraw;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.electric_sign);
        config.back = false;
        // The upload result reaches this screen through the EventBus subscriber onEventMainThread,
        // not through a direct callback.
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.act_pos_sign;
    }


    @Override
    protected void init() {
        loginBean = UserHelper.getUser();
        intent = this.getIntent();
        // Without an intent the views stay unfilled and object stays null.
        if (intent == null)
            return;
        posStr = intent.getStringExtra("POSINFO");
        try {
            object = new JSONObject(posStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Merchant name comes from the logged-in user, the amount from the AMT key of the POSINFO
        // JSON.
        tvMerName.setText(loginBean.getSHORTNAME());
        tvMoney.setText(object.optString("AMT"));
        mySignView.setText("");

    }


    /**
     * The empty body swallows the back key, so the screen closes only via goTransAct or the cancel
     * choice in the failure dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick(R.id.btn_redraw)
    public void onRedrawClick() {
        // Clears the pad so the user can sign again before submitting.
        mySignView.reSet();
    }


    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {

        upLoadSign();
    }

    /**
     * Refuses an empty pad, then saves the signature image, checks the file and sends it; each
     * step that fails stops before any request is made.
     */
    private void upLoadSign() {
        hasDraw = mySignView.isHasDraw();
        if (!hasDraw) {
            ToastUtil.show(getString(R.string.sign_tip));
            return;
        }
        // Snapshot of the pad's drawing cache, also kept in ACache under the key sign.
        singBitmap = Bitmap.createBitmap(mySignView.getDrawingCache());
        ACache.get(this).put("sign", singBitmap);
        // The JPEG is written from the half-size bitmap, not from the full snapshot.
        boolean result = ImageUtil.saveJpg(scaleBitMap(singBitmap), "signName.jpg");
        if (!result) {
            ToastUtil.show(getString(R.string.sign_save_fail));
        } else {
            file = new File(Config.ImagePath + "signName.jpg");
            // A missing or zero-length file counts as a save failure, and the pad is reset so the
            // user must sign again.
            if (!file.exists() || file.length() <= 0) {
                ToastUtil.show(getString(R.string.sign_save_fail));
                mySignView.reSet();
                return;
            }
            RequestParam param = new RequestParam();
            // Order id is taken from the POSINFO JSON, customer id from the logged-in user; the
            // image goes in the ELECSIGN part.
            param.put("VER", "66");
            param.put("ORDID", object.optString("ORDID"));
            param.put("CUSTID", loginBean.getCUSTID());
            Map<String, File> map = new HashMap<>();
            if (file.exists()) {
                map.put("ELECSIGN", file);
            }
            loadingDialog.show();
            sendSignTimes++;
            // The request is sent asynchronously; the loading dialog shown above is dismissed when
            // the SignSendEvent arrives.
            NetUtils.sendDataWithSession(param, map, "/mtp/cloud/elecSignSend.do", new SignSendEvent());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignSendEvent event) {
        loadingDialog.dismiss();
        // A network error, an empty reply and an unparsable reply are all handled the same way:
        // toast, then goTransActSignFailure.
        if (BaseEvent.EVENT_STATUS.EVENT_ERROR == event.getStatus()) {
            ToastUtil.show(getString(R.string.net_error_for_sign_send));
            goTransActSignFailure();
            return;
        }
        NetResult msg = (NetResult) event.getMsg();
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            ToastUtil.show(getString(R.string.net_error_for_sign_send));
            goTransActSignFailure();
            return;
        }
        Log.d("OrderPosPayEvent", msg.getContent());
        // The reply content carries a jsonStr= prefix that must be stripped before it can be
        // parsed as JSON.
        String respStr = msg.getContent().replace("jsonStr=", "");
        try {
            JSONObject object = new JSONObject(respStr);
            String resp = object.optString("RESP");
            if ("000".equals(resp)) {
                spUtils.put("upload_sign", true);
                spUtils.put("pos_order_id", "");
                goTransAct();
            } else {
                // For any RESP other than 000 the raw reply goes to StringUtil.getRespDesc and the
                // screen stays open for another submit.
                StringUtil.getRespDesc(this, respStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.net_error_for_sign_send));
            goTransActSignFailure();
        }
    }

    private void goTransAct() {
        // Result code 0 tells the caller the signature was accepted.
        setResult(0, new Intent(this, PosPayActivity.class));
        finish();
    }

    private void goTransActSignFailure() {
        // after repeated upload failures, let the user retry or cancel the transaction
        if (sendSignTimes >= 3) {
            // Below three attempts only the toast from the caller is shown and the user can press
            // submit again.
            new CustomerAlertView.Builder(this)
                    .setTitle("提示")
                    .setMessage("请检查你的网络是否正常，签名多次上传失败，是否继续上传签名？")
                    .setNegativeButton("继续上传", (DialogInterface dialog, int which) -> dialog.dismiss())
                    .setPositiveButton("取消交易", (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                        // Result code 1 tells the caller the user gave up and cancelled the
                        // transaction.
                        setResult(1, new Intent(PosSignActivity.this, PosPayActivity.class));
                        finish();
                    }).show();
        }

    }

    private void goOrderSlip() {
        Intent intent = new Intent(this, OrderSlipActivity.class);
        intent.putExtra("POSINFO", posStr);
        startActivity(intent);
        finish();
    }


    /**
     * Halves both sides with a scaling matrix, so an 800 by 400 snapshot becomes 400 by 200; the
     * final true asks for filtered scaling.
     */
    private Bitmap scaleBitMap(Bitmap sourcebitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[50 * 1024];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inSampleSize = 10;
        options.inInputShareable = true;
        float scaleWidth, scaleHeight;
        scaleWidth = 0.5f;
        scaleHeight = 0.5f;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap=Bitmap.createBitmap(sourcebitmap,0,0,sourcebitmap.getWidth(),sourcebitmap.getHeight(),matrix,true);
        return bitmap;
    }

    private String parDate(String batchNo) {
        String str = "";
        for (int t = 0; t < 8; t++) {
            str = str + Integer.toHexString((Integer.parseInt(
                    "" + batchNo.charAt(t)) ^ Integer.parseInt(""
                    + batchNo.charAt(t + 8))));
        }

        return str.toUpperCase();
    }

}
