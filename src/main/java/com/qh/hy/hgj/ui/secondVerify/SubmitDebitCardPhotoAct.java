/*
 * Lets the user photograph a settlement card, submits it with card details kept in spUtils, then
 * binds the card for settlement. The camera callback downsamples each capture into 787.jpg under
 * Config.ImagePath. onResume and the callback redraw the preview from that file. Submitting starts
 * one of two chains: a first add sends details and photo in one multipart call, while a modify
 * sends the details, then the photo in a separate call. Both chains end in the binding call. Each
 * reply arrives as an AddDebitEvent on the main thread and is routed by its tag, and each handler
 * starts the next step.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.AddDebitEvent;
import com.qh.hy.hgj.event.UpdateMerJinJianEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.CameraHelper;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.camera.HzgCameraCallBack;
import com.qh.hy.lib.utils.BitmapUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.ImageLoaderUtil;
import com.qh.hy.lib.utils.ImageUtils;
import com.qh.hy.lib.utils.ScreenUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDebitCardPhotoAct extends BaseActivity {
    //结算卡照片
    private Map<String, File> fileMap;
    //结算卡照片是否已拍
    private boolean idCardFrontOk;
    //---------------------------------------------------------------------------------------------------------
    private String debitCardId = "";
    //判断是否修改结算卡界面
    private boolean isModifyDebitCard  = false;
    @BindView(R.id.iv_bank_card_front)
    ImageView iv_bank_card_front;

    @BindView(R.id.ll_submit_bank_card_front)
    LinearLayout ll_submit_bank_card_front;


    /**
     * Handles the permission check, camera launch and activity results. It is created in onCreate
     * and used without null checks by the click and result paths.
     */
    private CameraHelper cameraHelper;
    /**
     * Bounds passed to the sampling decode of each capture. Both are set in onCreate.
     */
    private int requestWidth;
    private int requestHeight;


    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = getString(R.string.submit_bank_card_title);
        headerConfig.back = true;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = false;
        headerConfig.statusBarColor = getResources().getColor(R.color.blue);
        return headerConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cameraHelper = new CameraHelper();
        cameraHelper.init(this);

        // Holds the upload files keyed by form field name. It is filled on submit and reused by
        // both the add request and the later MTP photo upload.
        fileMap = new HashMap<>();

        requestWidth = ScreenUtils.getScreenWidth(this);
        requestHeight = ScreenUtils.getScreenWidth(this);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_submit_bank_card_photo;
    }

    @Override
    protected void init() {
        super.init();
        // Modify mode is chosen when the card was already added (updated flag) or a binding
        // finished before (the isDebitCardSubmitted flag set by the success dialog). The mode
        // decides which chain submit starts and which success text is shown.
        if(UserHelper.getIsDebitCardUpdated() || spUtils.get("isDebitCardSubmitted", false)){
            isModifyDebitCard = true;
        }else{
            isModifyDebitCard = false;
        }
    }

    /**
     * Sets up its own toolbar and returns true. The navigation arrow, like the back key, opens
     * BindDebitCardInfoAct and closes this screen.
     */
    @Override
    protected boolean hasCustomHeader() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_tilte = (TextView) findViewById(R.id.tv_tilte);
        iv_rightButton = (ImageView) findViewById(R.id.iv_rightButton);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tilte.setText(headerConfig.title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(headerConfig.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a repeated tap, so only one BindDebitCardInfoAct is started.
                if(DoubleClickedUtils.isDoubleClicked()){
                    return;
                }
                Intent intent = new Intent(SubmitDebitCardPhotoAct.this, BindDebitCardInfoAct.class);
                startActivity(intent);
                finish();
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the card-info screen is started, so back leads there.
        Intent intent = new Intent(SubmitDebitCardPhotoAct.this, BindDebitCardInfoAct.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc(); //提示系统回收
        // Refreshes on every resume, so a photo written while the camera screen was in front shows
        // up here.
        setExistedImage();
    }

    private void setExistedImage() {
        //用于jpgPath对应的图片加载同一个文件下的多张图时候，避免加载缓存中的图片
        ImageLoaderUtil.clearOldImage();
        // Only a file longer than one byte counts as a taken photo. Otherwise the default card
        // picture is shown and idCardFrontOk makes submit refuse.
        File fileFront = new File(Config.ImagePath + "787.jpg");
        if (fileFront.exists() && fileFront.length() > 1) {
            ImageLoaderUtil.displayImageFromPathByScale(fileFront.getAbsolutePath(), iv_bank_card_front);
            idCardFrontOk = true;
        }else {
            iv_bank_card_front.setBackgroundResource(R.drawable.bank_card_default);
            idCardFrontOk = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddDebitEvent event) {
        // Only the four request paths of this screen are handled; AddDebitEvents with any other
        // tag are left untouched.
        if (!("/mtp/cloud/photoCollect.do".equals(event.getTag())
                || "/ctp/reg/addCardInfo".equals(event.getTag())
                || "/ctp/reg/updateCardInfo".equals(event.getTag())
                || "/ctp/mer/autoLiqBindingWS".equals(event.getTag()))) {
            return;
        }

        // The loading view is dismissed here for all four replies, which is why the binding
        // handler does not dismiss it itself.
        LoadingView.dismiss();

        if ("/ctp/reg/addCardInfo".equals(event.getTag())) {
            onAddCtpSettleAccountDataAndImgBack(event);
        }else if("/ctp/mer/autoLiqBindingWS".equals(event.getTag())){
            onAutoBindingSettleCardBack(event);
        } else if ("/ctp/reg/updateCardInfo".equals(event.getTag())) {
            onCtpUpdateSettleAccountDataBack(event);
        } else {
            onMTPSubmitDebitPhotoBack(event);
        }
    }

    @OnClick(R.id.iv_bank_card_front)
    public void onPhotographBankCardFrontClick() {
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        //拍照功能，绘制外部框
        cameraHelper.checkPermission();
        cameraHelper.setHasBorder(true);
        // Tag 787 tells the callback which file name to write. The callback starts at tag 0 and
        // ignores results until a tag above 0 is set.
        cameraCallBack.setFileNameTag(787);
        cameraHelper.openCamera(false, cameraCallBack);
    }

    /**
     * Constructed with tag 0, so a camera result arriving before the photo button was tapped is
     * dropped.
     */
    private HzgCameraCallBack cameraCallBack = new HzgCameraCallBack(0) {
        @Override
        public void cameraResult(String imagPath) {
            if(fileNameTag <= 0 ){
                return;
            }

            Log.i("openCamera", "cameraResult: " + imagPath);
            // Decodes a sampled bitmap bounded by requestWidth x requestHeight and writes it as
            // tag + ".jpg" (787.jpg here). It then recycles the bitmap and deletes the raw
            // capture, so only the reduced copy remains.
            Bitmap bmap = BitmapUtils.getFitSampleBitmap(imagPath, requestWidth, requestHeight);
            ImageUtils.saveBitmap(bmap, new File(Config.ImagePath, fileNameTag + ".jpg"));
            if (bmap != null && !bmap.isRecycled()) {
                bmap.recycle();
            }
            File file = new File(imagPath);
            if (file.exists()) {
                file.delete();
            }
            // Redraws the preview and sets idCardFrontOk from the newly written file.
            setExistedImage();
        }

        @Override
        public void albumResult(String imagePath) {
            // Album picks are only logged. No file is written, so the preview and idCardFrontOk
            // stay as they were.
            Log.i("openCamera", "albumResult: " + imagePath);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to cameraHelper, whose capture path ends in cameraResult.
        cameraHelper.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.ll_submit_bank_card_front)
    public void onSubmitIdCardPhotoFrontClick() {
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        File file = new File(Config.ImagePath, "787.jpg");

        // Without a photo, a tip is shown and nothing is sent.
        if (!idCardFrontOk) {
            DialogUtils.showCustomTip(this, getString(R.string.submit_debit_card_no_photo));
            return;
        }

        // Stored under the upload field name CLICCERTPHOTO1. Repeated submits replace the same
        // entry, so the map holds one file.
        fileMap.put("CLICCERTPHOTO1", file);

        if (isModifyDebitCard == false) {//首次添加结算卡
            addCtpSettleAccountDataAndImg();
        } else {//修改结算卡信息
            sendCtpUpdateSettleAccountData();
        }
        // Shown after the request is dispatched. The tag-routed event handler dismisses it when
        // the reply arrives.
        LoadingView.show(this, this, "正在发送请求......");
    }

    //首次添加结算卡 Start

    /**
     * 上传结算卡信息与照片-CTP
     */
    private void addCtpSettleAccountDataAndImg() {
        // Multipart request carrying the card details from spUtils plus fileMap's photo, with
        // CARDACCTTYPE fixed to P. The reply is posted back as an AddDebitEvent tagged with the
        // same path.
        RequestParam param = RequestParam.build();
        param.put("CUSTID", UserHelper.getCustId());
        param.put("CARDID", spUtils.get("debitCardId", ""));
        param.put("CARDNAME", spUtils.get("debitCardName", ""));
        param.put("CARDACCTTYPE", "P");
        param.put("CARDPROVID", spUtils.get("debitCard_proviceId", ""));
        param.put("CARDAREAID", spUtils.get("debitCard_cityId", ""));
        param.put("USRMP", spUtils.get("debitCardPhone", ""));
        param.put("AUTHCODE", spUtils.get("authcode", ""));

        AddDebitEvent messageEvent = new AddDebitEvent();
        messageEvent.setTag("/ctp/reg/addCardInfo");
        NetUtils.sendDataWithSession(param, fileMap, "/ctp/reg/addCardInfo", messageEvent);
    }

    private void onAddCtpSettleAccountDataAndImgBack(AddDebitEvent event) {
        LoadingView.dismiss();
        NetResult response = NetUtils.showError(this, event);
        if (response != null && !TextUtils.isEmpty(response.getContent())) {
            try {
                JSONObject jsonObject = new JSONObject(response.getContent());
                if ("000".equals(jsonObject.optString("RESPCODE"))) {
                    // debitCardId is read here before clearIdAndBankCardNo empties it. Swapping
                    // these steps would store an empty card id.
                    UserHelper.setDebitCardId(spUtils.get("debitCardId", ""));
                    // CARDSEQID must be saved before binding, because startAutoBindingSettleCard
                    // sends it as LIQINFO1.
                    UserHelper.setCardSeqId(jsonObject.optString("CARDSEQID"));
                    File file = new File(Config.ImagePath, "787.jpg");
                    // The photo file is removed after success, so the next capture starts from the
                    // default picture.
                    if(file.exists()){
                        file.delete();
                        idCardFrontOk = false;
                    }

                    //添加CTP结算卡成功，接下来绑定结算卡
                    UserHelper.setDebitCardUpdated("Y");
                    clearIdAndBankCardNo();
                    startAutoBindingSettleCard();
                }else{
                    StringUtil.getRespDesc(this, response.getContent());
                    // On every failure path of the add reply, the stored card id is reset to
                    // empty.
                    UserHelper.setDebitCardId("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                UserHelper.setDebitCardId("");
            }
        } else {
              ToastUtil.show("上传结算卡失败！");
            UserHelper.setDebitCardId("");
        }
    }

    /***清除结算卡的相关ID，银行卡号等信息保护用户隐私！*/
    private void clearIdAndBankCardNo(){
        // Empties the card number, province-city and identity number keys. The name, phone and
        // authcode keys keep their values.
        spUtils.put("debitCard_proviceAndCity","");
        spUtils.put("debitCardId","");
        spUtils.put("identityNumber","");
    }
    //首次添加结算卡 End

    //修改结算卡信息 Start
    private void sendCtpUpdateSettleAccountData() {

        // Sends the edited details without files to updateCardInfo, identified by the saved
        // CARDSEQID. STAFFCERTID comes from identityNumber, which is cleared only after success.
        // The photo goes in a separate MTP call once this request succeeds.
        RequestParam param = RequestParam.build();
        param.put("CUSTID", UserHelper.getCustId());
        param.put("CARDSEQID", UserHelper.getCardSeqId());
        param.put("CARDID", spUtils.get("debitCardId", ""));
        param.put("CARDNAME", spUtils.get("debitCardName", ""));
        param.put("CARDPROVID", spUtils.get("debitCard_proviceId", ""));
        param.put("CARDAREAID", spUtils.get("debitCard_cityId", ""));
        param.put("STAFFCERTID", spUtils.get("identityNumber", ""));
        param.put("USRMP", spUtils.get("debitCardPhone", ""));
        param.put("AUTHCODE", spUtils.get("authcode", ""));
        param.put("CARDACCTTYPE", "P");
        param.put("DCTYPE", "D");
        param.put("CASHFLAG", "D");
        AddDebitEvent messageEvent = new AddDebitEvent();
        messageEvent.setTag("/ctp/reg/updateCardInfo");
        NetUtils.startRequestWithSession(param, "/ctp/reg/updateCardInfo", messageEvent);
    }

    public void onCtpUpdateSettleAccountDataBack(AddDebitEvent event) {
        LoadingView.dismiss();
        NetResult response = NetUtils.showError(this, event);
        if (response != null && !TextUtils.isEmpty(response.getContent())) {
            try {
                JSONObject jsonObject = new JSONObject(response.getContent());

                if ("000".equals(jsonObject.optString("RESPCODE"))) {
                    UserHelper.setDebitCardId(spUtils.get("debitCardId", ""));
                    UserHelper.setCardSeqId(jsonObject.optString("CARDSEQID"));

                    // Clearing follows the id copy for the same reason as in the add reply. The
                    // photo upload then starts the second step of the modify chain.
                    clearIdAndBankCardNo();
                    mtpSubmitDebitPhoto();
                }else{
                        StringUtil.getRespDesc(this, response.getContent());
                        // All three failure paths of this reply show the same toast and stop the
                        // chain; nothing is retried.
                        ToastUtil.show("上传结算卡信息失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("上传结算卡信息失败！");
            }
        } else {
            ToastUtil.show("上传结算卡信息失败！");
        }
    }
    //修改结算卡信息 End

    /***
     * 上传结算卡照片-MTP，成功后绑定结算卡
     */
    private void mtpSubmitDebitPhoto() {
        // Uploads fileMap's photo to the MTP service with VER 66. The reply comes back through the
        // photoCollect tag into onMTPSubmitDebitPhotoBack.
        RequestParam param = RequestParam.build();
        param.put("VER", "66");

        AddDebitEvent messageEvent = new AddDebitEvent();
        messageEvent.setTag("/mtp/cloud/photoCollect.do");
        NetUtils.sendDataWithSession(param, fileMap, "/mtp/cloud/photoCollect.do", messageEvent);
    }

    private void onMTPSubmitDebitPhotoBack(AddDebitEvent event) {
        LoadingView.dismiss();
        NetResult response = NetUtils.showError(this, event);

        if (response != null && !TextUtils.isEmpty(response.getContent())) {
            // The content first goes through dealResponseResult. The marker hasChanged yields a
            // toast and stops the chain before any JSON parsing.
            String content = StringUtil.dealResponseResult(response.getContent());
            if ("hasChanged".equals(content)) {
                Toast.makeText(SubmitDebitCardPhotoAct.this, getString(R.string.data_has_changed),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(content);
                // This service reports success under RESP, not RESPCODE as the CTP replies do.
                if ("000".equals(jsonObject.optString("RESP"))) {

                    File file = new File(Config.ImagePath, "787.jpg");
                    if(file.exists()){
                        file.delete();
                        idCardFrontOk = false;
                    }

                            //发送结算卡绑定请求
                            startAutoBindingSettleCard();
                } else {
                    jsonObject.optString("RESPDESC");
                    StringUtil.getRespDesc(this, content);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
                    ToastUtil.show("上传结算卡照片失败！");
        }
    }

    //-------------------------------------------------

    private void submitJinjianDebitcard(){
        RequestParam param = RequestParam.build();
        param.put("CUSTID", UserHelper.getCustId());
        Map<String, String> map = new HashMap<>();
        map.put("ACCTNO", spUtils.get("debitCardId",""));
        map.put("CUSTID",UserHelper.getCustId());
        map.put("OPERID", UserHelper.getCustId());
        JSONObject jsonObject = new JSONObject(map);
        param.put("FORWARDREQUEST", jsonObject);
        UpdateMerJinJianEvent messageEvent = new UpdateMerJinJianEvent();
        messageEvent.setTag("/ctp/mer/updateMerJinJianInfoWS");
        NetUtils.startBaseurlRequest(param, "/ctp/mer/updateMerJinJianInfoWS", messageEvent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMerJinJianEvent event) {
        // The outer reply and its nested FORWARDRESPONSE object each carry a RESPCODE. A non-000
        // code in either is reported through getCtpErrMsg.
        if (!"/ctp/mer/updateMerJinJianInfoWS".equals(event.getTag())) {
            return;
        }
        LoadingView.dismiss();
        NetResult response = (NetResult) event.getMsg();
        // A missing reply ends the handler after the loading view has closed.
        if (response == null) {
            return;
        }

        String content = StringUtil.dealResponseResult(response.getContent());
        try {
            JSONObject jsonObject = new JSONObject(content);

            if ("000".equals(jsonObject.optString("RESPCODE"))) {

                JSONObject childJsonObject = jsonObject.optJSONObject("FORWARDRESPONSE");

                if (!"000".equals(childJsonObject.optString("RESPCODE"))) {
                    StringUtil.getCtpErrMsg(this, childJsonObject);
                }
            }else{
                StringUtil.getCtpErrMsg(this, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //绑定结算卡
    private void startAutoBindingSettleCard() {
        // CUSTID goes both at the top level and inside the FORWARDREQUEST JSON. The JSON also
        // carries the fixed values LIQDIR A, LIQTYPE B and STAT N, and the card sequence id saved
        // by the add or update reply.
        RequestParam param = new RequestParam();
        Map<String, String> map = new HashMap<>();
        param.put("CUSTID", UserHelper.getCustId());
        map.put("CUSTID", UserHelper.getCustId());
        map.put("LIQDIR", "A");
        map.put("LIQTYPE", "B");
        map.put("STAT", "N");
        map.put("LIQINFO1", UserHelper.getCardSeqId());
        JSONObject jsonObject = new JSONObject(map);
        param.put("FORWARDREQUEST", jsonObject);

        AddDebitEvent messageEvent = new AddDebitEvent();
        messageEvent.setTag("/ctp/mer/autoLiqBindingWS");
        NetUtils.startRequestWithSession(param, "/ctp/mer/autoLiqBindingWS", messageEvent);
        // The previous reply already dismissed the loading view, so it is shown again for this
        // request.
        LoadingView.show(this, this, "正在发送请求......");
    }

    private void onAutoBindingSettleCardBack(AddDebitEvent event) {
        NetResult response = NetUtils.showError(this, event);
        if (response != null && !TextUtils.isEmpty(response.getContent())) {
            String content = StringUtil.dealResponseResult(response.getContent());
            try {
                // The CTP reply is unwrapped into its inner JSON. A null result ends the handler
                // with no further message from this code.
                JSONObject jsonObject = StringUtil.getMtpJsonObjectFromCtpJsonStr(content, this);
                if (jsonObject == null) {
                    return;
                }
                if ("000".equals(jsonObject.optString("RESPCODE"))) {

                    // The success text depends on the mode chosen in init.
                    String msgStr = getString(R.string.add_settle_account_scc);
                    if(isModifyDebitCard){
                        msgStr = getString(R.string.update_settle_photo_scc);
                    }
                    DialogUtils.showCustomTip(this, msgStr,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The submitted flag and step 2 are recorded only
                                            // after the user confirms. That flag puts the next
                                            // visit into modify mode.
                                            spUtils.put("isDebitCardSubmitted", true);
                                            UserHelper.setMercahntSettledWhichStepFinish(2);
                                            finish();
                                        }
                                    });

                } else {
                    StringUtil.getRespDesc(this, response.getContent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
           // A missing or empty reply shows the network error tip and leaves all flags unchanged.
           DialogUtils.showCustomTip(this, getString(R.string.net_error));
        }
    }
}
