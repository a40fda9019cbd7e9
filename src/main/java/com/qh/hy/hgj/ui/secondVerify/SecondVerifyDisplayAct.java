/*
 * Shows a merchant's verification progress as four rows: identity, settlement bank card, merchant
 * info and merchant application status. Each resume resets the rows to defaults and sends two
 * session requests. Their replies come back as EventBus events on the main thread, and each
 * handler checks its own tag before repainting its row. The identity reply also stores a status
 * ("S" or "N") through UserHelper, which the bank-card and merchant-status clicks later read as a
 * gate. Whether the user is an admin decides which rows stay clickable.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.event.MerJinJianEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.GsonUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.secondVerify.bean.MerJinJianInfoDtoBack;
import com.qh.hy.hgj.ui.secondVerify.bean.VerifyRecord;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.UnifiedJsonParseUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state is split between views, the last identity record kept for click routing,
 * and flags stored in UserHelper and spUtils.
 */
public class SecondVerifyDisplayAct extends BaseActivity {
    private static final String CARD_STA_CONSUM = "P";
    private static final String CARD_STA_FAI = "F";
    private static final String CARD_STA_ORG = "I";
    private static final String CARD_STA_SU = "S";
    /**
     * Photo review codes are compared case-insensitively with VerifyRecord.getPHOTOSTAT() in
     * setIdentityCardInfo; any other value, null included, falls through to the not-verified
     * branch.
     */
    private static final String PHO_STA_RE = "R";
    private static final String PHO_STA_SU = "S";
    private static final String PHO_STA_UP = "P";

    @BindView(R.id.ll_merchant_info)
    LinearLayout ll_merchant_info;
    @BindView(R.id.iv_merchant_info_arrow)
    ImageView iv_merchant_info_arrow;
    @BindView(R.id.tv_merchant_info)
    TextView tv_merchant_info;

    @BindView(R.id.ll_identity_status)
    LinearLayout ll_identity_status;
    @BindView(R.id.iv_identity_status_arrow)
    ImageView iv_identity_status_arrow;
    @BindView(R.id.tv_identity_status)
    TextView tv_identity_status;

    @BindView(R.id.ll_bank_card_status)
    LinearLayout ll_bank_card_status;
    @BindView(R.id.iv_bank_card_status_arrow)
    ImageView iv_bank_card_status_arrow;
    @BindView(R.id.tv_bank_card_status)
    TextView tv_bank_card_status;

    @BindView(R.id.ll_merchant_status)
    LinearLayout ll_merchant_status;
    @BindView(R.id.iv_merchant_status_arrow)
    ImageView iv_merchant_status_arrow;
    @BindView(R.id.tv_merchant_status)
    TextView tv_merchant_status;

    @BindView(R.id.tv_business_id)
    TextView tv_business_id;

    //商户限额
    @BindView(R.id.tv_mer_limit)
    TextView tv_mer_limit;

    /**
     * All four rows share these colors, so a given status looks the same on every row.
     */
    private int colorCompleted = Color.rgb(6,204,85);//已完成的颜色,绿色
    private int colorFailure = Color.rgb(254,44,55);//失败的颜色,红色
    private int colorVerifying = Color.rgb(252,215,46);//审核中的颜色,黄色
    private int colorNoVerify = Color.rgb(171,171,171);//待认证的颜色,灰色
    private int colorNormal = Color.parseColor("#464646");//常规颜色,黑色

    /**
     * Starts empty in init and is replaced by the parsed list on each successful identity reply.
     */
    private ArrayList<VerifyRecord> verifyRecordList;
    private JsonArray jsonArray;

    private int pageSize = 40;
    private int pageNum = 1;
    /**
     * Used both as the transaction code of the identity query and as the event tag the first
     * handler filters on.
     */
    private String transferType = "QUERYUSRCSAUTHLOG";
    private int photoTypeCode = -1;

    /**
     * Holds the CERT record from the latest identity reply. It is reset to null on every resume
     * and decides which page the identity row opens.
     */
    private VerifyRecord identificationRecord;
    private boolean isThirdEnable;

    /**
     * Handles the identity query reply. The tag check comes first, so events meant for other
     * requests are ignored without dismissing their loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (transferType.equals(event.getTag())) {
            LoadingView.dismiss();
        } else {
            return;
        }
        NetResult result = NetUtils.showError(SecondVerifyDisplayAct.this, event);
        // A null or empty result counts as a network failure and shows the net_error tip; the rows
        // keep the defaults painted in onResume.
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            String NET_ERROR = getString(R.string.net_error);
            DialogUtils.showCustomTip(this, NET_ERROR);
            return;
        }
        String content = result.getContent();
        String resultContent = UnifiedJsonParseUtil.parseUnifiedJsonHzg(content, this);
        // An empty parse result ends handling here, leaving the identity row at its default.
        if (TextUtils.isEmpty(resultContent)) {
            return;
        }
        try {
            //解析json串
            JSONObject jsonObject = new JSONObject(resultContent);
            String RESPCODE = jsonObject.optString("RESPCODE");
            if (RESPCODE.equals("000")) {
                String BASEAUTHLOGDTOLIST = jsonObject.optString("BASEAUTHLOGDTOLIST");
                // A missing list, or the literal text "null" in any case, leaves the identity row
                // and the stored identity status untouched.
                if (!TextUtils.isEmpty(BASEAUTHLOGDTOLIST) && !"null".equalsIgnoreCase(BASEAUTHLOGDTOLIST)) {
                    verifyRecordList = GsonUtils.parserAsArray(BASEAUTHLOGDTOLIST, new VerifyRecord().getClass().getName());
                    // An empty list marks identity as not verified, and the row stays at its grey
                    // default.
                    if (verifyRecordList == null || verifyRecordList.size() < 1) {
                        //显示待认证的情况
                        UserHelper.setINDENTIFYSTATUS("N");
                        return;
                    }
                    showState();

                }

            } else {
                // A non-"000" RESPCODE is passed to StringUtil.getRespDesc with the whole parsed
                // content.
                StringUtil.getRespDesc(SecondVerifyDisplayAct.this, resultContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.request_didi_verify_failure));
            return;
        }
    }

    /**
     * Scans every record and paints the identity row for each one whose AUTHTYPE is "CERT". If
     * several match, the last one wins both identificationRecord and the row display. Other auth
     * types are skipped.
     */
    private void showState() {
        for (VerifyRecord record : verifyRecordList) {
            if ("CERT".equals(record.getAUTHTYPE())) {//身份证照片
                identificationRecord = record;
                setIdentityCardInfo(record);
            }
        }
    }

    /**
     * Stores "S" first, then the else-branch overwrites it with "N". Review, rejected and passed
     * photos therefore all unlock the later steps. For example, photoStat "r" matches PHO_STA_RE:
     * the row turns red, the arrow is shown, and it is clickable only for admins.
     */
    private void setIdentityCardInfo(VerifyRecord record) {
        String photoStat = record.getPHOTOSTAT();
        UserHelper.setINDENTIFYSTATUS("S");
        // Under review and passed both hide the arrow and disable the row, so nothing can be
        // resubmitted in those states.
        if (PHO_STA_UP.equalsIgnoreCase(photoStat)) {//影像正在审核
            iv_identity_status_arrow.setVisibility(View.INVISIBLE);
            ll_identity_status.setClickable(false);
            tv_identity_status.setText("审核中");
            tv_identity_status.setTextColor(colorVerifying);
            tv_identity_status.setVisibility(View.VISIBLE);
        } else if (PHO_STA_RE.equalsIgnoreCase(photoStat)) {//影像审核退回
            iv_identity_status_arrow.setVisibility(View.VISIBLE);
            if(UserHelper.isAdmin()){
                ll_identity_status.setClickable(true);
            } else {
                ll_identity_status.setClickable(false);
            }

            tv_identity_status.setText("认证失败");
            tv_identity_status.setTextColor(colorFailure);
            tv_identity_status.setVisibility(View.VISIBLE);
        } else if (PHO_STA_SU.equalsIgnoreCase(photoStat)) {//影像审核通过
            iv_identity_status_arrow.setVisibility(View.INVISIBLE);
            ll_identity_status.setClickable(false);

            tv_identity_status.setText("已认证");
            tv_identity_status.setTextColor(colorCompleted);
            tv_identity_status.setVisibility(View.VISIBLE);
        } else {//未完成
            UserHelper.setINDENTIFYSTATUS("N");
            iv_identity_status_arrow.setVisibility(View.VISIBLE);
            ll_identity_status.setClickable(UserHelper.isAdmin());
            tv_identity_status.setText("未认证");
            tv_identity_status.setTextColor(colorNoVerify);
            tv_identity_status.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_second_verify_display;
    }


    /**
     * Masks the business id when it is longer than 4 characters: "1234567890" becomes
     * "123****7890". Ids of 4 characters or fewer are shown as they are.
     */
    @Override
    protected void init() {
        super.init();
        LoginBean bean = UserHelper.getUser();
        if (bean != null && !TextUtils.isEmpty(bean.getBUSRID())) {
            if (bean.getBUSRID().length() > 4) {
                int len = bean.getBUSRID().length();
                tv_business_id.setText(bean.getBUSRID().substring(0, 3) + "****" + bean.getBUSRID().substring(len - 4));
            } else {
                tv_business_id.setText(bean.getBUSRID());
            }
        }

        verifyRecordList = new ArrayList<>();
        tv_mer_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps so the limit page opens only once.
                if(DoubleClickedUtils.isDoubleClicked()){
                    return;
                }
                Intent intent = new Intent(SecondVerifyDisplayAct.this, MerchantLimitAct.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends both requests, then paints the defaults. The handlers repaint the identity and
     * merchant-status rows when the replies arrive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryVerifyState();
        queryMerJinJianInfo();
        setIdentityCardInfoDefault();
        setDebitStateDefault();
        isThirdEnable = false;
        // Step 1 and any step other than 2 leave isThirdEnable false; only step 2 sets it true.
        if (UserHelper.getMercahntSettledStep() == 1) {
            isThirdEnable = false;
        } else if (UserHelper.getMercahntSettledStep() == 2) {
            isThirdEnable = true;
        }
        // For non-admins every row is disabled, overriding the clickable defaults set just above.
        // The reply handlers also check isAdmin before enabling rows, so the rows stay disabled.
        if (UserHelper.isAdmin()) {
            setMerchantInfoDefault(true);
            setMerchantStatusDefault(true);
        } else {
            fobidenClick();//禁止点击操作
        }

    }

    private void fobidenClick() {
        ll_bank_card_status.setClickable(false);
        ll_identity_status.setClickable(false);
        ll_merchant_info.setClickable(false);
        ll_merchant_status.setClickable(false);
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        // Title, back button, event-bus flag and a blue, non-light status bar for this screen.
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = getString(R.string.second_submit_info_title);
        headerConfig.back = true;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);
        return headerConfig;
    }

    /**
     * Queries CERT-type auth logs for the current customer. It shows the loading view that the
     * tag-matched handler dismisses.
     */
    private void queryVerifyState() {
        Map<String, String> param = new HashMap<>();
        param.put("AUTHTYPE", "CERT");
        param.put("CUSTID", UserHelper.getCustId());
        LoadingView.show(SecondVerifyDisplayAct.this, SecondVerifyDisplayAct.this, getString(R.string.please_waiting_sign));
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setTag(transferType);
        NetUtils.postMtpUnitUrlWithSession(param, transferType, baseEvent);
    }

    private void queryMerJinJianInfo() {
        // Clears the stored application code first, so a reply without a list does not leave an
        // earlier code in place.
        spUtils.put("jinJianInfoStatusBM", "");
        RequestParam param = RequestParam.build();
        Map<String,String> forwardRequest = new HashMap<>();
        // CUSTID is sent both at the top level and inside the FORWARDREQUEST JSON object.
        param.put("CUSTID", UserHelper.getCustId());
        forwardRequest.put("CUSTID", UserHelper.getCustId());
        param.put("FORWARDREQUEST", new JSONObject(forwardRequest));
        MerJinJianEvent baseEvent = new MerJinJianEvent();
        // Must match the tag checked in the MerJinJianEvent handler.
        String tag = "SecondVerifyDisplayAct";
        baseEvent.setTag(tag);
        NetUtils.startRequestWithSession(param, "/ctp/mer/queryMerJinJianInfoWS", baseEvent);
    }

    /**
     * Forgets the previous CERT record, so a tap before the reply arrives opens the identity input
     * page.
     */
    private void setIdentityCardInfoDefault() {
        identificationRecord = null;
        iv_identity_status_arrow.setVisibility(View.VISIBLE);
        ll_identity_status.setClickable(true);
        tv_identity_status.setText("未认证");
        tv_identity_status.setTextColor(colorNoVerify);
        tv_identity_status.setVisibility(View.VISIBLE);
    }

    /**
     * Shows grey "not verified" unless either the UserHelper updated flag or the stored submitted
     * flag is set; otherwise it shows the card id's last four digits in dark text. Both branches
     * keep the row clickable.
     */
    private void setDebitStateDefault() {

        if(!UserHelper.getIsDebitCardUpdated()&&!spUtils.get("isDebitCardSubmitted", false)){
            iv_bank_card_status_arrow.setVisibility(View.VISIBLE);
            ll_bank_card_status.setClickable(true);
            tv_bank_card_status.setText("未认证");
            tv_bank_card_status.setTextColor(colorNoVerify);
            tv_bank_card_status.setVisibility(View.VISIBLE);
        }else {
            iv_bank_card_status_arrow.setVisibility(View.VISIBLE);
            ll_bank_card_status.setClickable(true);
            tv_bank_card_status.setText("尾号" + StringUtil.getStringLast4(UserHelper.getDebitCardId()));
            tv_bank_card_status.setTextColor(colorNormal);
            tv_bank_card_status.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Resets the row to the grey "view" label; the arrow visibility follows isEnable.
     */
    private void setMerchantInfoDefault(boolean isEnable) {
        if(isEnable){
            iv_merchant_info_arrow.setVisibility(View.VISIBLE);
        } else{
            iv_merchant_info_arrow.setVisibility(View.INVISIBLE);
        }
        ll_merchant_info.setClickable(isEnable);
        tv_merchant_info.setText("查看");
        tv_merchant_info.setTextColor(colorNoVerify);
        tv_merchant_info.setVisibility(View.VISIBLE);
    }

    /**
     * Same reset for the merchant-status row; setMerJinjianStatus later replaces the label.
     */
    private void setMerchantStatusDefault(boolean isEnable) {
        if(isEnable){
            iv_merchant_status_arrow.setVisibility(View.VISIBLE);
        } else {
            iv_merchant_status_arrow.setVisibility(View.INVISIBLE);
        }
        ll_merchant_status.setClickable(isEnable);
        tv_merchant_status.setText("查看");
        tv_merchant_status.setTextColor(colorNoVerify);
        tv_merchant_status.setVisibility(View.VISIBLE);
    }

    /**
     * Routes by the last CERT record. With no record, it opens the identity input page. With an
     * IMAGEBM that is non-empty and does not start with "000", it opens the photo submit page and
     * passes IMAGEBM along. Otherwise it opens the input page.
     */
    @OnClick(R.id.ll_identity_status)
    public void onIdentityStatusClick() {
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        Intent intent ;
        if (null == identificationRecord) {
            intent = new Intent(SecondVerifyDisplayAct.this, InputIdentityInfoAct.class);
        } else if (!TextUtils.isEmpty(identificationRecord.getIMAGEBM()) && !identificationRecord.getIMAGEBM().startsWith("000")) {
            intent = new Intent(SecondVerifyDisplayAct.this, SubmitIdentityCardPhotoAct.class);
            intent.putExtra("IMAGEBM", identificationRecord.getIMAGEBM());
        } else {
            intent = new Intent(SecondVerifyDisplayAct.this, InputIdentityInfoAct.class);
        }
        startActivity(intent);
    }

    @OnClick(R.id.ll_bank_card_status)
    public void onBankCardStatusClick() {
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        // An empty or "N" identity status blocks the bank-card page with a tip.
        if (TextUtils.isEmpty(UserHelper.getINDENTIFYSTATUS()) || "N".equals(UserHelper.getINDENTIFYSTATUS())) {
            String NET_ERROR = "请先进行身份信息认证！";
            DialogUtils.showCustomTip(this, NET_ERROR);
            return;
        }
        Intent intent = new Intent(SecondVerifyDisplayAct.this, BindDebitCardInfoAct.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_merchant_info)
    public void onMerchantInfoClick() {
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        Intent intent = new Intent(SecondVerifyDisplayAct.this, ShopInfoDisplayActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_merchant_status)
    public void onMerchantStatusClick() {
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        // Needs both a verified identity status and a stored debit card id. Each missing one shows
        // its own tip.
        if (TextUtils.isEmpty(UserHelper.getINDENTIFYSTATUS()) || "N".equals(UserHelper.getINDENTIFYSTATUS())) {
            String NET_ERROR = "请先进行身份信息认证！";
            DialogUtils.showCustomTip(this, NET_ERROR);
            return;
        }
        if(TextUtils.isEmpty(UserHelper.getDebitCardId())){
            String NET_ERROR = "请先增加结算银行卡！";
            DialogUtils.showCustomTip(this, NET_ERROR);
            return;
        }

        Intent intent = new Intent(SecondVerifyDisplayAct.this, ActMerchantVerifyProcess.class);
        startActivity(intent);
        // Closes this screen once the process page has been started.
        finish();
    }

    /**
     * Handles the application-info reply. Unlike the identity handler, a null or empty result
     * returns silently and leaves the row at its default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MerJinJianEvent event) {
        if ("SecondVerifyDisplayAct".equals(event.getTag())) {
            LoadingView.dismiss();
        } else {
            return;
        }
        NetResult result = NetUtils.showError(SecondVerifyDisplayAct.this, event);
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            return;
        }
        String originContent = result.getContent();
        String content = StringUtil.dealResponseResult(originContent);
        MerJinJianInfoDtoBack dtoBack = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            String respCode = jsonObject.optString("RESPCODE");
            String responseContent;
            // Success needs "000" on the outer RESPCODE and an accepted code inside
            // FORWARDRESPONSE.
            if ("000".equals(respCode)) {
                JSONObject responseObj = jsonObject.optJSONObject("FORWARDRESPONSE");
                respCode = responseObj.optString("RESPCODE");
                if ("000".equals(respCode) || "156".equals(respCode)) {//状态信息
                    if ("000".equals(respCode)) {
                        responseContent = responseObj.optString("MERJINJIANINFODTOS");
                        // Only the first element of the list is used, and its MERSETTLEDBM is
                        // stored for other screens.
                        ArrayList<MerJinJianInfoDtoBack> arrayList = GsonUtils.parserAsArray(responseContent, new MerJinJianInfoDtoBack().getClass().getName());
                        if (arrayList != null && !arrayList.isEmpty()) {
                            dtoBack = arrayList.get(0);
                            //存一下进件编码
                            spUtils.put("jinJianInfoStatusBM", dtoBack.getMERSETTLEDBM());
                        }
                    } else if ("156".equals(respCode)) {//无进件信息，待用户提交进件信息

                    }

                } else {
                    // Any other inner code is passed to getCtpErrMsg with the forward response
                    // object; a failing outer code passes the whole content instead.
                    StringUtil.getCtpErrMsg(SecondVerifyDisplayAct.this, responseObj);
                }
            } else {
                StringUtil.getCtpErrMsg(SecondVerifyDisplayAct.this, content);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("获取进件信息失败!");
        } finally {
            // Runs even after a JSON error or a non-success code. In those cases dtoBack is still
            // null, so the row shows "not submitted".
            setMerJinjianStatus(dtoBack);
        }

    }

    /**
     * Enables the row only for admins, then maps REVIEWSTAT case-insensitively. Empty or unknown
     * values show grey "not submitted". "I" shows yellow "under review", or grey "not submitted"
     * when the photo/info status equals VERIFY_STATUS_INIT. "S" shows green. "R" shows red when
     * the photo/info status is FAILURE; otherwise it shows yellow and repaints the merchant-info
     * row. For example, "r" with status VERIFYING gives yellow here plus the category label from
     * setMerMccStatus.
     */
    public void setMerJinjianStatus(MerJinJianInfoDtoBack dtoBack) {
        if (UserHelper.isAdmin()) {
            iv_merchant_status_arrow.setVisibility(View.VISIBLE);
            ll_merchant_status.setClickable(true);
            tv_merchant_status.setVisibility(View.VISIBLE);
        } else {
            iv_merchant_status_arrow.setVisibility(View.INVISIBLE);
            ll_merchant_status.setClickable(false);
        }
        if (dtoBack == null) {
            //从未提交过
            tv_merchant_status.setText("未提交");
            tv_merchant_status.setTextColor(colorNoVerify);
        } else {
            String merStatus = dtoBack.getREVIEWSTAT();
            String merJinJianInfoStatusBM = dtoBack.getMERSETTLEDBM();
            if (TextUtils.isEmpty(merStatus)) {
                //未提交
                tv_merchant_status.setText("未提交");
                tv_merchant_status.setTextColor(colorNoVerify);
            } else if ("I".equalsIgnoreCase(merStatus)) {
                tv_merchant_status.setText("审核中");
                tv_merchant_status.setTextColor(colorVerifying);
                if (dtoBack.getCeritificatesPhotoAndInfoStatus() == MerJinJianInfoDtoBack.VERIFY_STATUS_INIT) {
                    //商户退回重新提交的状态
                    tv_merchant_status.setText("未提交");
                    tv_merchant_status.setTextColor(colorNoVerify);
                }
            } else if ("R".equalsIgnoreCase(merStatus)) {//审核退回
                if(dtoBack.getCeritificatesPhotoAndInfoStatus() == MerJinJianInfoDtoBack.VERIFY_STATUS_FAILURE){
                   //商户信息退回
                    tv_merchant_status.setText("认证失败");
                    tv_merchant_status.setTextColor(colorFailure);
                }else {
                    //商户信息审核已完成但MCC类目退回情况
                    tv_merchant_status.setText("审核中");
                    tv_merchant_status.setTextColor(colorVerifying);
                    setMerMccStatus(dtoBack);
                }

            } else if ("S".equalsIgnoreCase(merStatus)) {
                tv_merchant_status.setText("已认证");
                tv_merchant_status.setTextColor(colorCompleted);
            } else {//其他状态按未提交显示
                tv_merchant_status.setText("未提交");
                tv_merchant_status.setTextColor(colorNoVerify);
            }

        }
    }
    /**
     * Overwrites the merchant-info row label only for FAILURE (red) or VERIFYING (yellow); any
     * other value keeps the grey "view" default.
     */
    public void setMerMccStatus(MerJinJianInfoDtoBack dtoBack){
        if(dtoBack==null){
            return;
        }
        int mermMccStatus = dtoBack.getMermMccStatus();//49需修改类目，51类目审核中
        if(mermMccStatus==MerJinJianInfoDtoBack.VERIFY_STATUS_FAILURE){
            tv_merchant_info.setText("请修改类目");
            tv_merchant_info.setTextColor(colorFailure);
        }else if(mermMccStatus==MerJinJianInfoDtoBack.VERIFY_STATUS_VERIFYING){
            tv_merchant_info.setText("类目审核中");
            tv_merchant_info.setTextColor(colorVerifying);
        }
    }
    private void setDebitCardInfo(VerifyRecord record) {

    }

    private void setMerchantVerify(VerifyRecord record) {

    }

}
