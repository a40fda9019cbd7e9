/*
 * Shows the merchant verification process page in a WebView and lets the user start or continue
 * submitting onboarding data. On start it loads the page and asks the server for existing
 * onboarding records. The reply handler stores the first record's settlement code in shared
 * preferences under "jinJianInfoStatusBM" and may relabel the start button. Pressing the button
 * reads that stored code. When it is empty, the screen first registers settlement info and opens
 * the certificate photo screen only after a "000" reply; otherwise it opens that screen directly.
 * Both network replies arrive as EventBus events, filtered by tag, on the main thread.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.MerJinJianEvent;
import com.qh.hy.hgj.event.SubmitJinjianInfoEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.GsonUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.secondVerify.bean.MerJinJianInfoDtoBack;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMerchantVerifyProcess extends BaseActivity {

    private WebView wv_process;
    private Button btn_start;
    private LoginBean loginBean;
    /**
     * Path appended to Config.MTP_BASEURL to form the address the WebView loads in init.
     */
    private String url_part = "/mps/statics/jinJianLC.html";

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = "认证流程";
        headerConfig.back = true;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);
        return headerConfig;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_merchant_verify_process;
    }

    @Override
    protected boolean hasCustomHeader() {
        // Binds the layout's own toolbar and returns true. The title is hidden from the action bar
        // and shown in tv_tilte, and the navigation arrow routes through onBackPressed, so the
        // arrow and system back behave the same.
        mToolbar = findViewById(R.id.toolbar);
        tv_tilte = findViewById(R.id.tv_tilte);
        iv_rightButton = findViewById(R.id.iv_rightButton);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tilte.setText(headerConfig.title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(headerConfig.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens SecondVerifyDisplayAct and finishes this screen, instead of returning
        // to whatever screen lies beneath it.
        startActivity(new Intent(this, SecondVerifyDisplayAct.class));
        finish();
    }

    @Override
    public void init() {

        wv_process = findViewById(R.id.wv_process);
        btn_start = findViewById(R.id.btn_start);

        loginBean = UserHelper.getUser();

        wv_process.loadUrl(Config.MTP_BASEURL + url_part);

        // The query starts before the button listener is set. Until its reply arrives, the stored
        // code is the empty string written by queryMerJinJianInfo, so an early tap takes the
        // registration branch.
        queryMerJinJianInfo();

        btn_start.setOnClickListener(mOnSingleClickListener);
    }

    private void startSubmitMerchantInfo() {
        // Empty means no onboarding record is known yet. The value is cleared by
        // queryMerJinJianInfo and filled only when the query returns at least one record.
        String str_bm = spUtils.get("jinJianInfoStatusBM", "");
        if (TextUtils.isEmpty(str_bm)) {
            RequestParam param = RequestParam.build();
            param.put("CUSTID", UserHelper.getCustId());
            param.put("BUSIREGCODE", "");
            SubmitJinjianInfoEvent event = new SubmitJinjianInfoEvent();
            // The tag equals the request path, and the reply handler compares against this exact
            // string to ignore other SubmitJinjianInfoEvent posts.
            event.setTag("/ctp/reg/settleInfoReg");
            NetUtils.startBaseurlRequest(param, "/ctp/reg/settleInfoReg", event);
        } else {
            // Same preference writes as the success path of the registration reply, so the photo
            // screen sees isThreeOne 3 and isHasChooseThreeOne false either way.
            spUtils.put("isThreeOne", 3);
            spUtils.put("isHasChooseThreeOne", false);
            startActivity(new Intent(this, SubmitCeritificatesPhotoNomalAct.class));
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitJinjianInfoEvent event) {
        if (!"/ctp/reg/settleInfoReg".equals(event.getTag())) {
            return;
        }
        NetResult result = NetUtils.showError(this, event);
        // A null result or empty body shows the generic network error dialog and keeps the user on
        // this screen.
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        } else {
            String content = StringUtil.dealResponseResult(result.getContent());
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Only RESPCODE "000" moves on. Any other code shows a toast and then passes the
                // raw, unprocessed content to getRespDesc.
                if ("000".equals(jsonObject.optString("RESPCODE"))) {
                    spUtils.put("isThreeOne", 3);
                    spUtils.put("isHasChooseThreeOne", false);
                    startActivity(new Intent(this, SubmitCeritificatesPhotoNomalAct.class));
                    finish();
                } else {
                    ToastUtil.show("添加进件信息失败！");
                    StringUtil.getRespDesc(this, result.getContent());
                }

            } catch (JSONException e) {
                // A body that is not valid JSON is reported with the same failure toast as a
                // non-"000" code.
                ToastUtil.show("添加进件信息失败！");
                e.printStackTrace();
            }
        }
    }

    private void queryMerJinJianInfo() {
        // Cleared before sending, so a code stored by an earlier visit is not reused when this
        // query fails or finds no record.
        spUtils.put("jinJianInfoStatusBM", "");
        RequestParam param = RequestParam.build();
        Map<String, Object> forwardRequest = new HashMap<String, Object>();
        param.put("CUSTID", UserHelper.getCustId());
        forwardRequest.put("CUSTID", UserHelper.getCustId());
        // CUSTID is sent twice: at the top level and inside the FORWARDREQUEST object.
        param.put("FORWARDREQUEST", new JSONObject(forwardRequest));
        MerJinJianEvent event = new MerJinJianEvent();
        event.setTag("SecondVerifyDisplayAct");
        NetUtils.startRequestWithSession(param, "/ctp/mer/queryMerJinJianInfoWS", event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MerJinJianEvent event) {
        if (!"SecondVerifyDisplayAct".equals(event.getTag())) {
            return;
        }
        // Dismissed before any checks, so the loading indicator closes on every reply with this
        // tag, including failures.
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(this, event);
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            //上面的showError已经错误提示了
        } else {
            String content = StringUtil.dealResponseResult(result.getContent());
            try {
                JSONObject baseResponse = new JSONObject(content);
                String baseCode = baseResponse.optString("RESPCODE");
                // Two layers are checked: the outer RESPCODE must be "000", then the
                // FORWARDRESPONSE RESPCODE must be "000" or "156". For example, an outer "000"
                // with an inner "156" passes both checks but stores nothing, leaving the code
                // empty.
                if (!"000".equals(baseCode)) {
                    StringUtil.getCtpErrMsg(this, content);
                    return;
                }
                JSONObject response = baseResponse.optJSONObject("FORWARDRESPONSE");
                String code = response.optString("RESPCODE");
                if ("000".equals(code) || "156".equals(code)) {
                    //本次请求貌似成功了哦
                } else {
                    StringUtil.getCtpErrMsg(this, response);
                    return;
                }
                if ("000".equals(code)) {
                    //他有进件数据
                    String merJinJianInfoDtos = response.optString("MERJINJIANINFODTOS");
                    // MERJINJIANINFODTOS holds a JSON array string parsed into
                    // MerJinJianInfoDtoBack objects. Only the first element is read; an empty or
                    // null list stores nothing.
                    ArrayList merJinJianInfoDtoBackArr = GsonUtils.parserAsArray(merJinJianInfoDtos, new MerJinJianInfoDtoBack().getClass().getName());
                    if (merJinJianInfoDtoBackArr != null && !merJinJianInfoDtoBackArr.isEmpty()) {
                        MerJinJianInfoDtoBack merJinJianInfoDtoBack = (MerJinJianInfoDtoBack) merJinJianInfoDtoBackArr.get(0);
                        spUtils.put("jinJianInfoStatusBM", merJinJianInfoDtoBack.getMERSETTLEDBM());
                        // A non-empty REVIEWSTAT only changes the label. The button still calls
                        // startSubmitMerchantInfo, which goes straight to the photo screen once a
                        // non-empty MERSETTLEDBM was stored.
                        if (!TextUtils.isEmpty(merJinJianInfoDtoBack.getREVIEWSTAT())) {
                            btn_start.setText("查看认证详情");
                        }
                    }

                } else if ("156".equals(code)) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("获取进件信息失败!");
            }
        }
    }


    /**
     * 重复点击控制
     */
    private View.OnClickListener mOnSingleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that DoubleClickedUtils reports as repeats are dropped, so one press cannot
            // send the registration request twice.
            if (DoubleClickedUtils.isDoubleClicked()) return;
            switch (v.getId()) {
                case R.id.btn_start:
                    startSubmitMerchantInfo();
                    break;
            }
        }
    };
}
