/*
 * Shows a sale slip built from the POSINFO JSON passed in the intent and, on supported devices,
 * prints it. init parses the extras. showPrint then either reveals the reprint button (when FROM
 * is REPRINT) or asks whether to print, and showOrderSlip fills the layout with label/value rows
 * and the stored signature image. Printing goes through printPosInfo, and results arrive as
 * message 353 or 354 at mHandler. The handler unbinds LDA8 on POS devices, hides the loading view
 * and may finish. jsonObj and loginBean are read by both the slip rows and the printer classes, so
 * init must set them before either runs.
 */
package com.qh.hy.hgj.ui.receipt.print;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.mpossdk.liandiA8.LDA8;
import com.qh.hy.lib.utils.ACache;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.DensityUtil;
import com.qh.hy.lib.utils.ImageLoaderUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 签购单展示与打印
 */
public class OrderSlipActivity extends BaseActivity {
    @BindView(R.id.linearLayout2)
    LinearLayout layout;
    @BindView(R.id.iv_image)
    ImageView imageView;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.btn_re_print)
    Button btnRePrint;
    /**
     * JSON texts for the slip rows above and below the dotted divider; each element holds a name
     * label and a value.
     */
    private String jsonArray2Str,jsonArray3Str;
    /**
     * Signature image at Config.ImagePath; goBack deletes it when the screen is left by the
     * complete button or the back key.
     */
    private File file;
    private Intent intent;
    private JSONObject jsonObj;
    private LoginBean loginBean;
    private LDA8 lda8;
    /**
     * Raw POSINFO JSON, forwarded unchanged to PosSignActivity when a reprint still needs a
     * signature.
     */
    private String posStr = "";
    /**
     * getStringExtra may replace these defaults with null, so the checks below compare with the
     * literal first.
     */
    private String from = "";
    private String signStat = "";
    /**
     * Filled by showOrderSlip; date ends up holding the date and time joined by a space.
     */
    private String exp = "", date = "", time = "";

    @Override
    protected int getLayout() {
        return R.layout.act_order_slip;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.eventBus = false;
        config.back = true;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }

    @Override
    protected boolean hasCustomHeader() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // LDA8 receives the same handler that later gets the print results.
        lda8 = new LDA8(mHandler, this);
        loginBean = UserHelper.getUser();
        //获取传进来的值
        intent = getIntent();
        // Without an intent nothing is parsed or shown, leaving an empty slip and no print prompt.
        if (intent == null) return;
        posStr = intent.getStringExtra("POSINFO");
        // A missing or malformed POSINFO only logs the exception and leaves jsonObj null, yet
        // showOrderSlip and the printers read it afterwards.
        try {
            jsonObj = new JSONObject(posStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        from = intent.getStringExtra("FROM");
        signStat = intent.getStringExtra("SIGNSTAT");
        // The print prompt is set up before the slip rows are built; printing reads jsonObj and
        // loginBean, not the views.
        showPrint();
        showOrderSlip();
    }

    private void showPrint() {
        // In reprint mode nothing prints automatically; the reprint button appears only on a POS
        // device or when the saved device_model matches the checked model.
        if (!TextUtils.isEmpty(from) && "REPRINT".equals(from)) {
            if (AppDevUtils.isPos() || spUtils.get("device_model", "").equalsIgnoreCase("M36"))
                btnRePrint.setVisibility(View.VISIBLE);
        } else {
            applyForPrint();
        }
    }

    @OnClick(R.id.btn_complete)
    public void onFinishClick() {
        goBack();
    }

    @OnClick(R.id.btn_re_print)
    public void onRePrintClick() {
        // A slip whose SIGNSTAT is "Y" prints straight away; otherwise the user is sent to
        // PosSignActivity with the same POSINFO, and this screen closes.
        if (!TextUtils.isEmpty(signStat) && "Y".equals(signStat)) printPosInfo();
        else {
            Intent intent = new Intent(this, PosSignActivity.class);
            intent.putExtra("POSINFO", posStr);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same cleanup as the complete button and returns without calling
        // super, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按的是返回键
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    private void showOrderSlip() {
        // paramsOne fills the row with weight 1; params2 to params6 use zero width, so their
        // weights (0.2, 0.4, 0.6, 0.8, 0.3) share a horizontal row. All of them have 10dp side
        // margins.
        LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        paramsOne.setMargins(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
        params2.setMargins(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);
        params3.setMargins(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f);
        params4.setMargins(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f);
        params5.setMargins(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        params6.setMargins(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);

        // Fixed-width fields are reformatted. EXP "2512" becomes "2025/12" (a missing or short one
        // is shown as it came), DATE "20240315" becomes "2024/03/15", and TIME "143005" becomes
        // "14:30:05". DATE and TIME shorter than 6 or 4 characters throw StringIndexOutOfBoundsException.
        exp = jsonObj.optString("EXP");
        exp = exp.length() < 4 ? exp : "20" + exp.substring(0, 2) + "/" + exp.substring(2);
        date = jsonObj.optString("DATE").substring(0, 4) + "/" + jsonObj.optString("DATE").substring(4, 6) + "/" + jsonObj.optString("DATE").substring(6);
        time = jsonObj.optString("TIME").substring(0, 2) + ":" + jsonObj.optString("TIME").substring(2, 4) + ":" + jsonObj.optString("TIME").substring(4);
        date = date + " " + time;

        // Seventeen rows, indexed 0 to 16 below. Labels with empty values (0, 8 and 15) act as
        // headings over the next row. Batch and voucher both show the last six characters of
        // ORDID, so "ABCDEF123456" gives "123456" for each, and ORDID must have at least six
        // characters.
        jsonArray2Str = "[{\"name\":\"商户名称（MERCHANT NAME）:\",\"value\":\"\"},{\"name\":\"\",\"value\":\"" + loginBean.getSHORTNAME() + "\"},{\"name\":\"\",\"value\":\"\"},{\"name\":\"终端号（TER）:\",\"value\":\"" + jsonObj.optString("BKTERMID") + "\"},{\"name\":\"操作员号（OPERATOR NO）:\",\"value\":\"01\"},{\"name\":\"卡号（CARD NO）:\",\"value\":\"" + jsonObj.optString("PAN") + "\"},{\"name\":\"订单号（ORDID）:\",\"value\":\"" + jsonObj.optString("ORDID") + "\"},{\"name\":\"有效期（EXP DATE）:\",\"value\":\"" + exp + "\"},{\"name\":\"交易类别（TRANS TYPE）:\",\"value\":\"\"},{\"name\":\"\",\"value\":\"消费（SALE）\"},{\"name\":\"批次号（BATCH NO）:\",\"value\":\"" + jsonObj.optString("ORDID").substring(jsonObj.optString("ORDID").length() - 6) + "\"},{\"name\":\"授权号（AUTHORIZATION NO）:\",\"value\":\"" + jsonObj.optString("AUTH") + "\"},{\"name\":\"凭证号（VOUCHER NO）:\",\"value\":\"" + jsonObj.optString("ORDID").substring(jsonObj.optString("ORDID").length() - 6) + "\"},{\"name\":\"参考号（REFER NO）:\",\"value\":\"" + jsonObj.optString("REF") + "\"},{\"name\":\"日期/时间（DATE/TIME）:\",\"value\":\"" + date + "\"},{\"name\":\"交易金额（AMOUNT）:\",\"value\":\"\"},{\"name\":\" \",\"value\":\"RMB：" + jsonObj.optString("AMT") + "\"}]";
        if (jsonArray2Str != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonArray2Str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LinearLayout linearLayout;
            TextView key;
            TextView v;
            // Each row is a LinearLayout holding a key TextView and, for most rows, a value
            // TextView; rows are appended to layout in array order.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject nameValue = jsonArray.optJSONObject(i);
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                key = new TextView(this);
                key.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s10));
                key.setTextColor(getResources().getColor(R.color.personal_unhight));
                key.setText(nameValue.optString("name"));
                v = new TextView(this);
                v.setGravity(Gravity.RIGHT);
                v.setText(nameValue.optString("value"));
                v.setTextColor(getResources().getColor(R.color.personal_unhight));
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s10));

                // Rows 1, 9 and 16 hold the merchant short name, the SALE type and the RMB amount.
                // Stacking them vertically in bold, larger text puts the value under its empty
                // key.
                if (i == 16 || i == 1 || i == 9) {
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    v.getPaint().setFakeBoldText(true);
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s16));
                }
                // Heading rows 0 and 8 add only the key, so their empty values take no space.
                if (i == 0 || i == 8) {
                    linearLayout.addView(key, paramsOne);
                    if (i != 0 && i != 8) {
                        linearLayout.addView(v, params6);
                    }
                } else if (i == 6) {
                    // The order ID row splits 0.4 to 0.6, giving the long value more room.
                    linearLayout.addView(key, params3);
                    linearLayout.addView(v, params4);
                } else if (i == 4 || i == 11 || i == 12) {
                    // Operator, authorization and voucher rows split 0.8 to 0.2 for their short
                    // values.
                    linearLayout.addView(key, params5);
                    linearLayout.addView(v, params2);
                } else if (i == 14) {
                    // The date/time row gives both sides weight 0.8.
                    linearLayout.addView(key, params5);
                    linearLayout.addView(v, params5);
                } else {
                    linearLayout.addView(key, paramsOne);
                    // Row 15 is the amount heading, so it gets no value view; the amount itself is
                    // on row 16.
                    if (i != 15) linearLayout.addView(v, paramsOne);
                }
                layout.addView(linearLayout);
            }
        }
        LinearLayout dividerLayout = new LinearLayout(this);
        TextView pre = new TextView(this);
        pre.setGravity(Gravity.CENTER);
        // The divider is a text view stretched across the slip with the dotted_line drawable as
        // background, drawn on a software layer.
        pre.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        pre.setBackgroundResource(R.drawable.dotted_line);
        dividerLayout.addView(pre, paramsOne);
        layout.addView(dividerLayout);

        // The signature view is made visible even when no signature file exists below.
        imageView.setVisibility(View.VISIBLE);

        jsonArray3Str = "[{\"name\":\"备注（REFERENCE）:\",\"value\":\"\"},{\"name\":\"本人确认以上交易，同意将其记入本卡账户。\",\"value\":\"\"},{\"name\":\"持卡人签名 CARDHOLDER SIGNATURE:\",\"value\":\"\"}]";
        if (jsonArray3Str != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonArray3Str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LinearLayout linearLayout;
            TextView key;
            TextView v;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject nameValue = jsonArray.optJSONObject(i);
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                key = new TextView(this);
                key.setTextColor(getResources().getColor(R.color.personal_unhight));
                key.setText(nameValue.optString("name"));
                // The last two rows, the confirmation text and the signature label, get size 12 in
                // scaled pixels, the unit setTextSize(float) uses. Only the keys are added to
                // these rows.
                if (jsonArray.length() - 2 <= i)
                    key.setTextSize(12);
                v = new TextView(this);
                v.setGravity(Gravity.RIGHT);
                v.setText(nameValue.optString("value"));
                v.setTextColor(getResources().getColor(R.color.personal_unhight));
                linearLayout.addView(key, paramsOne);
                layout.addView(linearLayout);
            }
        }
        String fileName = Config.ImagePath + "signName.jpg";
        file = new File(fileName);
        // Both ImageLoader caches are cleared first, so a new signature saved at the same path
        // does not show a cached copy of an earlier one.
        if (file.exists()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoaderUtil.displayImageFromFile(Config.ImagePath + "signName.jpg", imageView);
            // On reprint the file is also decoded and stored in ACache under "sign". A failure to
            // open it is only logged, and the stream is closed in finally.
            if ("REPRINT".equals(from)) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    Bitmap mFaceBitMap = BitmapFactory.decodeStream(fis);
                    ACache aCache = ACache.get(this);
                    aCache.put("sign", mFaceBitMap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Confirming prints. Cancelling only closes the dialog, except in the package checked below,
     * where it also posts "transferSuccess" and finishes.
     */
    private void applyForPrint() {
        CustomerAlertView.Builder builder = new CustomerAlertView.Builder(this);
        builder.setMessage("是否需要打印签购单？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                printPosInfo();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (getPackageName().equalsIgnoreCase("com.pay.ectong")) {
                    EventBus.getDefault().post("transferSuccess");
                    finish();
                }
            }
        });
        // The dialog appears only on a POS device or when device_model matches, so on other
        // devices there is no prompt and nothing prints.
        if (AppDevUtils.isPos() || (!AppDevUtils.isPos() && spUtils.get("device_model", "").equalsIgnoreCase("M36"))) {
            builder.show();
        }
    }

    /**
     * A POS device binds the LDA8 service first, shows the loading view and prints through
     * A8Print. Otherwise a matching device_model prints through M36Print, and on any other device
     * nothing happens.
     */
    private void printPosInfo() {
        if (AppDevUtils.isPos()) {
            lda8.bindDeviceService();
            LoadingView.show(this, this, "正在打印", true);
            A8Print a8Print = new A8Print(this, jsonObj, loginBean, mHandler);
            a8Print.printData();
        } else if (spUtils.get("device_model", "").equalsIgnoreCase("M36")) {
            LoadingView.show(this, this, "正在打印", false);
            M36Print m36Print = new M36Print(this, jsonObj, loginBean, mHandler);
            m36Print.printData();
        }
    }

    /**
     * Because the signature file is deleted here, the next slip screen shows no signature unless
     * the file is written again.
     */
    private void goBack() {
        if (file != null && file.exists()) {
            file.delete();
        }
        // In the checked package, "transferSuccess" is posted before the screen closes.
        if (getPackageName().equalsIgnoreCase("com.pay.ectong")) {
            EventBus.getDefault().post("transferSuccess");
        }
        finish();
    }

    // 353: 打印成功, 354: 打印失败
    private Handler mHandler = new Handler() {
        // super.dispatchMessage runs any callback or handleMessage before the result codes are
        // handled. Both codes unbind LDA8 on POS devices and hide the loading view; in the checked
        // package they also post "transferSuccess" and finish, and elsewhere the slip stays open.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 353:
                    if (AppDevUtils.isPos())
                        lda8.unbindDeviceService();
                    LoadingView.dismiss();
                    if (getPackageName().equalsIgnoreCase("com.pay.ectong")) {
                        EventBus.getDefault().post("transferSuccess");
                        finish();
                    }
                    break;
                case 354:
                    // msg.obj must be a String or this cast throws; a null or empty text falls
                    // back to print_fail.
                    String msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr))
                        ToastUtil.show(msgStr);
                    else
                        ToastUtil.show(getString(R.string.print_fail));
                    if (AppDevUtils.isPos())
                        lda8.unbindDeviceService();
                    LoadingView.dismiss();
                    if (getPackageName().equalsIgnoreCase("com.pay.ectong")) {
                        EventBus.getDefault().post("transferSuccess");
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (AppDevUtils.isPos())
            lda8.unbindDeviceService();
    }
}
