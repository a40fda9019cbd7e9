/*
 * Lets the user photograph the front and back of an identity card and a photo of themselves
 * holding it, then uploads them with the customer id in one request. Each photo button sets a
 * numeric tag on the shared camera callback, which saves the capture as that tag plus ".jpg" under
 * Config.ImagePath. onResume reads those three files back to show them and to set the "taken"
 * flags. init can narrow which photos are required from the IMAGEBM intent extra. Submitting
 * checks the required flags and posts a multipart request. The EventBus handler reports the reply
 * and, on success, deletes the files and closes the screen.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.CameraHelper;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.camera.HzgCameraCallBack;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.utils.BitmapUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.ImageLoaderUtil;
import com.qh.hy.lib.utils.ImageUtils;
import com.qh.hy.lib.utils.ScreenUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.utils.UnifiedJsonParseUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传身份证照片
 */
public class SubmitIdentityCardPhotoAct extends BaseActivity{

    //身份证正面
    @BindView(R.id.iv_id_front)
    ImageView iv_id_front;


    //身份证反面

    @BindView(R.id.iv_id_back)
    ImageView iv_id_back;

    //手持身份证

    @BindView(R.id.iv_hold_id_card)
    ImageView iv_hold_id_card;


    //上传身份证
    @BindView(R.id.ll_sumbit_card_photo)
    LinearLayout ll_sumbit_card_photo;

    //照相
    private CameraHelper cameraHelper;

    //照片是否拍摄完成
    private boolean idCardFrontOk = false;
    /**
     * Set only by setExistedImage, from whether the matching file exists and holds more than one
     * byte; onSubmitIdCardPhotoClick reads them to block submission.
     */
    private boolean idCardBackOk = false;
    private boolean takeIdCardOk = false;


    //身份证正面
    @BindView(R.id.ll_front)
    LinearLayout ll_front;


    //身份证反面

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    //手持身份证

    @BindView(R.id.ll_hold)
    LinearLayout ll_hold;

    /**
     * Which photos must be taken and uploaded; all stay true unless init clears one from the
     * IMAGEBM extra.
     */
    private boolean idCardFrontNeed = true;
    private boolean idCardBackNeed = true;
    private boolean takeIdCardNeed = true;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.submit_identity_card_title);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = false;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    /**
     * Target size for decoding a captured photo in cameraCallBack; onCreate takes both values from
     * the screen width.
     */
    private int requestWidth;
    private int requestHeight;
    private LoginBean loginBean;
    /**
     * Maps a form field name to the file sent with the upload; it is kept as a field and refilled
     * on each submit, so the same keys are put again.
     */
    private Map<String,File> fileMap;

    /**
     * One character per photo, in front, back, holding order, where '1' means required; the
     * default requires all three. A non-empty IMAGEBM extra replaces it.
     */
    private String imageBm = "11100";
    /**
     * True when the screen was opened with a non-empty IMAGEBM extra; it only switches the success
     * message to the update wording.
     */
    private boolean isUpdateErrorImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is initialised with this activity before any photo click can call
        // checkPermission or openCamera.
        cameraHelper = new CameraHelper();
        cameraHelper.init(this);
        requestWidth = ScreenUtils.getScreenWidth(this);
        requestHeight = ScreenUtils.getScreenWidth(this);
        loginBean = UserHelper.getUser();
        fileMap = new HashMap<>();
    }

    @Override
    protected void init() {
        super.init();
        Intent i = getIntent();
        if(i != null){
            // A non-empty IMAGEBM extra switches the screen to re-upload mode and decides which
            // photo rows are shown and required.
            String code = i.getStringExtra("IMAGEBM");
            if(!TextUtils.isEmpty(code)){
                isUpdateErrorImage = true;
                imageBm = i.getStringExtra("IMAGEBM");
                if(TextUtils.isEmpty(imageBm)){
                    return;
                }

                // Any character other than '1' hides the row. For example, IMAGEBM "101" keeps the
                // front and holding rows visible and required and hides the back row, so the back
                // photo is neither checked nor sent on submit.
                if('1' == imageBm.charAt(0)){
                    idCardFrontNeed = true;
                    ll_front.setVisibility(View.VISIBLE);
                }else{
                    idCardFrontNeed = false;
                    ll_front.setVisibility(View.GONE);
                }

                if('1' == imageBm.charAt(1)){
                    idCardBackNeed = true;
                    ll_back.setVisibility(View.VISIBLE);
                }else{
                    idCardBackNeed = false;
                    ll_back.setVisibility(View.GONE);
                }


                if('1' == imageBm.charAt(2)){
                    takeIdCardNeed = true;
                    ll_hold.setVisibility(View.VISIBLE);
                }else{
                    takeIdCardNeed = false;
                    ll_hold.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_submit_identity_card_photo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cameraCallBack saves photos to disk while the camera is in use, so reloading from disk
        // here shows a new capture and refreshes the taken flags whenever the screen comes back to
        // the foreground.
        System.gc();
        setExistedImage();

    }

    /**
     * 获取现有存在的照片
     */
    private void setExistedImage() {
        ImageLoaderUtil.clearOldImage();
        //身份正面
        File frontFile = new File(Config.ImagePath+"784.jpg");
        // A file of one byte or less counts as missing, so the placeholder drawable is shown and
        // the photo is treated as not taken.
        if(frontFile.exists() && frontFile.length() > 1){
            ImageLoaderUtil.displayImageFromFile(frontFile.getAbsolutePath(),iv_id_front);
            idCardFrontOk = true;
        }else{
            iv_id_front.setBackgroundResource(R.drawable.identity_card_front_default);
            idCardFrontOk = false;
        }

        //身份证反面
        File backFile = new File(Config.ImagePath+"785.jpg");
        if(backFile.exists() && backFile.length() > 1){
            ImageLoaderUtil.displayImageFromFile(backFile.getAbsolutePath(),iv_id_back);
            idCardBackOk = true;
        }else{
            iv_id_back.setBackgroundResource(R.drawable.identity_card_back_default);
            idCardBackOk = false;
        }

        //手持身份证
        File handFile = new File(Config.ImagePath+"786.jpg");
        if(handFile.exists() && handFile.length() > 1){
            ImageLoaderUtil.displayImageFromFile(handFile.getAbsolutePath(),iv_hold_id_card);
            takeIdCardOk = true;
        }else{
            iv_hold_id_card.setBackgroundResource(R.drawable.identity_card_hold_card_default);
            takeIdCardOk = false;
        }
    }

    /**
     * 点击身份证正面
     */
    @OnClick(R.id.iv_id_front)
    public void onIdCardPhotoFrontClick(){
        // Each photo button follows the same order: ignore rapid repeats, check camera permission,
        // choose the frame, set the tag that names the saved file, then open the camera.
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        cameraHelper.checkPermission();
        cameraHelper.setHasBorder(true);
        // Tag 784 makes cameraCallBack save this capture as 784.jpg, the file that setExistedImage
        // and the submit read as the front photo.
        cameraCallBack.setFileNameTag(784);
        cameraHelper.openCamera(false,cameraCallBack);
    }

    /**
     * 点击身份证反面
     */
    @OnClick(R.id.iv_id_back)
    public void onIdCardPhotoBackClick(){
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        cameraHelper.checkPermission();
        cameraHelper.setHasBorder(true);
        cameraCallBack.setFileNameTag(785);
        cameraHelper.openCamera(false,cameraCallBack);
    }


    /**
     * 持身份证照
     */
    @OnClick(R.id.iv_hold_id_card)
    public void onHoldIdCardPhotoClick(){
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        cameraHelper.checkPermission();
        // The holding photo is taken without the border used for the two card sides.
        cameraHelper.setHasBorder(false);
        cameraCallBack.setFileNameTag(786);
        cameraHelper.openCamera(false,cameraCallBack);
    }

    /**
     * 点击上传身份证照片
     */
    @OnClick(R.id.ll_sumbit_card_photo)
    public void onSubmitIdCardPhotoClick(){
        if(DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        // Only photos marked required must be present. The same tip is shown whichever one is
        // missing, and the first missing one stops the submit.
        if(idCardFrontNeed){
            if(!idCardFrontOk){
                DialogUtils.showCustomTip(this,getString(R.string.please_photograph_identity_card_photo));
                return;
            }
        }

        if(idCardBackNeed){
            if(!idCardBackOk){
                DialogUtils.showCustomTip(this,getString(R.string.please_photograph_identity_card_photo));
                return;
            }
        }

        if(takeIdCardNeed){
            if(!takeIdCardOk){
                DialogUtils.showCustomTip(this,getString(R.string.please_photograph_identity_card_photo));
                return;
            }
        }


        // These two values are sent as a nested JSON object under BUSIREQUEST, and CUSTID is also
        // put at the top level of the request.
        Map<String , String> params= new HashMap<>();
        params.put("AUTHTYPE", "CERT");
        params.put("CUSTID", loginBean.getCUSTID());

        RequestParam param = RequestParam.build();
        param.put("CUSTID", loginBean.getCUSTID());
        param.put("BUSITYPE", "ADDUSRAUTH");
        param.put("BUSIREQUEST", new JSONObject(params));
        param.put("VER", "66");

        //身份证正面
        File frontFile = new File(Config.ImagePath,"784.jpg");
        //身份证反面
        File backFile = new File(Config.ImagePath,"785.jpg");
        //手持身份证
        File handFile = new File(Config.ImagePath,"786.jpg");



        // Only required photos are attached, each under its own field name, so a photo hidden by
        // IMAGEBM is never uploaded.
        if(idCardFrontNeed){
            fileMap.put("CERTPICPROS",frontFile);
        }

        if(idCardBackNeed){
            fileMap.put("CERTPICCONS",backFile);
        }

        if(takeIdCardNeed){
            fileMap.put("PERPHOTO",handFile);
        }

        // The loading view stays up until onEventMainThread dismisses it when a BaseEvent, the
        // type passed here, is delivered.
        LoadingView.show(this, this, "正在发送......");
        NetUtils.postMtpUnitUrlWithFiles(param, fileMap, new BaseEvent());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event){
        // Runs on the main thread for each BaseEvent. The loading view is dismissed before any
        // check, so every path closes it. A null result or empty content counts as a network
        // error.
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(this,event);
        if(result == null || TextUtils.isEmpty(result.getContent())){
            DialogUtils.showCustomTip(this,getString(R.string.net_error));
            return;
        }
        // An empty string from the unified parser ends handling here without a further message.
        String json = UnifiedJsonParseUtil.parseUnifiedJsonHzg(result.getContent(),this);
        if(TextUtils.isEmpty(json)){
            return;
        }
        try{
            JSONObject obj = new JSONObject(json);
            String respCode = obj.optString("RESPCODE");
            // RESPCODE "000" means success. The local photo files are deleted only after the user
            // closes the dialog, and then the screen finishes. Any other code is passed, with the
            // full JSON, to StringUtil.getRespDesc.
            if("000".equals(respCode)){
                TipDialogUtils.showCustomTip(this,isUpdateErrorImage ? "身份证照片更新成功!" : "身份证照片上传成功!",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOldFile();   //提交成功之后，删除上传成功的老照
                        SubmitIdentityCardPhotoAct.this.finish();
                    }
                });
                return;
            }else{
                StringUtil.getRespDesc(this,json);
            }
        }catch (JSONException e){
            // A reply that is not valid JSON gets only a generic failure toast.
            ToastUtil.show("身份认证提交失败！");
        }
    }


    /**
     * 删除本地存在的老的草稿
     */
    private void deleteOldFile() {
        //身份证正面
        File frontFile = new File(Config.ImagePath,"784.jpg");
        //身份证反面
        File backFile = new File(Config.ImagePath,"785.jpg");
        //手持身份证
        File handFile = new File(Config.ImagePath,"786.jpg");
        // Deleting the photos after a successful upload means the next visit starts with
        // placeholders and all taken flags false.
        if(frontFile.exists()){
            frontFile.delete();
        }
        if(backFile.exists()){
            backFile.delete();
        }
        if(handFile.exists()){
            handFile.delete();
        }
    }

    /**
     * Starts with tag 0, so cameraResult ignores any result until a photo button has set a
     * positive tag.
     */
    private HzgCameraCallBack cameraCallBack = new HzgCameraCallBack(0) {
        @Override
        public void cameraResult(String CompressImageFile) {
            if(fileNameTag <= 0){
                return;
            }
            Log.i("openCamera", "cameraResult: " + CompressImageFile);
            // The capture is decoded down-sampled to the requested size and saved under the tagged
            // name. The bitmap is then recycled, and the temporary compressed file is removed.
            Bitmap bitmap = BitmapUtils.getFitSampleBitmap(CompressImageFile, requestWidth, requestHeight);
            ImageUtils.saveBitmap(bitmap, new File(Config.ImagePath,fileNameTag+".jpg"));
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            File file = new File(CompressImageFile);
            if(file.exists()){
                file.delete();
            }
        }

        @Override
        public void albumResult(String path) {
            // Album results are only logged; no file is written and no flag changes.
            Log.i("openCamera", "albumResult: " + path);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the camera helper, without calling super.
        cameraHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

}
