/*
 * Lets the merchant photograph the first page and the signature page of a rental agreement, shows
 * those photos, fetches copies the server already holds as Base64, and uploads the pages one
 * request at a time. The two JinjianSubStatusBean objects form a chain (firstBean, then signBean,
 * then null). Two cursors walk that chain: currDownLoadPhoto for downloads and currSubmitPhoto for
 * uploads. Each network response moves its cursor on, then either starts the next request or
 * resets the cursor to firstBean. notifyMerJinJianInfoChange applies a verification status string
 * read from shared preferences. Photos are stored under Config.ImagePath as customer id plus flag
 * 792 or 793 plus ".jpg".
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.RequestBase64PhotoEvent;
import com.qh.hy.hgj.event.SubmitPhotoCtpEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.Base64;
import com.qh.hy.hgj.tools.CameraHelper;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.camera.HzgCameraCallBack;
import com.qh.hy.hgj.ui.secondVerify.bean.JinjianSubStatusBean;
import com.qh.hy.hgj.ui.secondVerify.bean.MerJinJianInfoDtoBack;
import com.qh.hy.lib.utils.BitmapUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.ImageLoaderUtil;
import com.qh.hy.lib.utils.ImageUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.ScreenUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRentalAgreenmentPhoto extends Fragment {
    @BindView(R.id.iv_first_photo)
    ImageView iv_first_photo;
    @BindView(R.id.iv_second_photo)
    ImageView iv_second_photo;
    @BindView(R.id.iv_third_photo)
    ImageView iv_third_photo;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_first_photo_label)
    TextView tv_first_photo_label;
    @BindView(R.id.tv_second_photo_label)
    TextView tv_second_photo_label;
    @BindView(R.id.tv_third_photo_label)
    TextView tv_third_photo_label;

    @BindView(R.id.tv_error_tip)
    TextView tv_error_tip;
    @BindView(R.id.ll_error_tip)
    LinearLayout ll_error_tip;
    @BindView(R.id.ll_third_photo_layout)
    LinearLayout ll_third_photo_layout;
    @BindView(R.id.ll_second_photo_layout)
    LinearLayout ll_second_photo_layout;
    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(R.id.tv_pre)
    TextView tv_pre;
    @BindView(R.id.tv_next)
    TextView tv_next;

    /**
     * Set in onAttach and cleared in onDestroy; dialogs, inflation and the camera helper all use
     * it as their context.
     */
    private Activity mAct;
    /**
     * Stays null when the host does not implement the interface, so every use is null-checked.
     */
    private ActivityAcceptFragmentNotifyListener listener;
    private SPUtils spUtils;
    private CameraHelper cameraHelper;
    private int requestWidth;
    private int requestHeight;
    private String merSettledBM = "";
    /**
     * Starts as VERIFY_STATUS_INIT and is replaced from the stored status string in initData and
     * notifyMerJinJianInfoChange.
     */
    private int photoVerifyStatus = MerJinJianInfoDtoBack.VERIFY_STATUS_INIT;
    /**
     * Keeps a second download thread from starting while one request is pending; every exit path
     * of the download and its response handler clears it.
     */
    private boolean isRequestingBase64 = false;
    private JinjianSubStatusBean firstBean = new JinjianSubStatusBean();
    private JinjianSubStatusBean signBean = new JinjianSubStatusBean();
    /**
     * Supplied through getInstance; receives message 1 when a download request is sent and message
     * 2 when a submit response arrives.
     */
    private Handler mHandler = null;

    private String custId;
    /**
     * Set by onActivityResult so the onResume that follows the camera skips listener.onResumeHelp
     * once, then resets.
     */
    private boolean isCameraBack = false;

    /**
     * The handler is stored on the instance rather than in the Bundle arguments;
     * setRetainInstance(true) keeps this same instance across configuration changes, so the
     * handler reference stays in place.
     */
    public static synchronized FragmentRentalAgreenmentPhoto getInstance(Bundle bundle, Handler mHandler) {
        FragmentRentalAgreenmentPhoto fragmentRentalAgreenmentPhoto = new FragmentRentalAgreenmentPhoto();
        fragmentRentalAgreenmentPhoto.setArguments(bundle);
        fragmentRentalAgreenmentPhoto.mHandler = mHandler;
        fragmentRentalAgreenmentPhoto.setRetainInstance(true);
        return fragmentRentalAgreenmentPhoto;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast to the listener interface can fail; the exception is only printed and listener
        // remains null.
        mAct = (Activity) context;
        try {
            listener = (ActivityAcceptFragmentNotifyListener) context;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAct = null;
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses mAct, which onAttach has already set, since attach always precedes view creation.
        View mRoot = View.inflate(mAct, R.layout.fragment_submit_photo_normal, null);
        ButterKnife.bind(this, mRoot);
        // Must run after ButterKnife.bind, because initData writes to the bound views.
        initData();
        return mRoot;
    }

    protected void initData() {
        spUtils = SPHZGUtil.getHZGSputils();
        // Reuses the host activity's camera helper when the host is
        // SubmitCeritificatesPhotoNomalAct; otherwise a local helper is created and initialised
        // below.
        if (mAct instanceof SubmitCeritificatesPhotoNomalAct) {
            cameraHelper = ((SubmitCeritificatesPhotoNomalAct) mAct).getCameraHelper();
        }
        if (cameraHelper == null) {
            cameraHelper = new CameraHelper();
            cameraHelper.init(mAct);
            requestWidth = ScreenUtils.getScreenWidth(mAct);
            requestHeight = ScreenUtils.getScreenWidth(mAct);
        }
        // Returns an empty string when nothing has been stored yet.
        merSettledBM = spUtils.get("jinJianInfoStatusBM", "");
        photoVerifyStatus = new MerJinJianInfoDtoBack(merSettledBM).getRentalAgreenmentStatus();
        custId = UserHelper.getCustId();
        isRequestingBase64 = false;
        // Flags 792 and 793 become part of the local file name, so custId 12 gives 12792.jpg and
        // 12793.jpg; the request keys name both the request parameter and the response field.
        firstBean.setFileNameFlag(792);
        signBean.setFileNameFlag(793);
        firstBean.setRequestKey("MERDEALPHOTO1");
        signBean.setRequestKey("MERDEALPHOTO2");
        firstBean.setNextBean(signBean);
        signBean.setNextBean(null);
        // Both cursors start at the head of the two-bean chain.
        currSubmitPhoto = currDownLoadPhoto = firstBean;
        ll_third_photo_layout.setVisibility(View.GONE);
        ll_error_tip.setVisibility(View.GONE);
        tv_tip.setText(getText(R.string.submit_rental_agreenment_photo_tip));
        tv_first_photo_label.setText(getString(R.string.rental_agreenment_first_photo));
        tv_second_photo_label.setText(getString(R.string.rental_agreenment_sgin_photo));
        iv_first_photo.setBackgroundResource(R.drawable.rental_agreenment_default);
        iv_second_photo.setBackgroundResource(R.drawable.rental_agreenment_default);

        // Both photos stay unclickable until notifyMerJinJianInfoChange decides which pages may be
        // retaken.
        iv_first_photo.setEnabled(false);
        iv_second_photo.setEnabled(false);
    }

    public void notifyMerJinJianInfoChange() {
        // Returns early if initData has not run yet, for example before the view exists.
        if (null == spUtils){
            return;
        }
        merSettledBM = spUtils.get("jinJianInfoStatusBM", "");
        MerJinJianInfoDtoBack dtoBack = new MerJinJianInfoDtoBack(merSettledBM);
        photoVerifyStatus = dtoBack.getRentalAgreenmentStatus();
        // bm is read as one character per page, index 0 for the first page and index 1 for the
        // signature page, so it must hold at least two characters.
        String bm = dtoBack.getCurrShowBM(MerJinJianInfoDtoBack.PHOTO_TYPE_RENTAL_AGREENMENT);
        firstBean.setStatusChar(bm.charAt(0));
        signBean.setStatusChar(bm.charAt(1));
        switch (photoVerifyStatus) {
            case MerJinJianInfoDtoBack.VERIFY_STATUS_SUCCESS:
                setExistedImage();
                break;
            // On failure, each page whose character is '1' has its local file deleted so it must
            // be retaken; with bm "10", only custId+792.jpg is removed before the images are
            // refreshed.
            case MerJinJianInfoDtoBack.VERIFY_STATUS_FAILURE:
                if('1' == bm.charAt(0)) {
                    deleteOldFileByNameFlag(792);
                }
                if('1' == bm.charAt(1)) {
                    deleteOldFileByNameFlag(793);
                }
                setExistedImage();
                break;
            // In the initial state there is nothing to show or download, so both pages simply
            // become clickable.
            case MerJinJianInfoDtoBack.VERIFY_STATUS_INIT:
                iv_first_photo.setEnabled(true);
                iv_second_photo.setEnabled(true);
                break;
            case MerJinJianInfoDtoBack.VERIFY_STATUS_VERIFYING:
                setExistedImage();
                break;
            default:
                break;
        }
    }

    public void notifyFragmentShowErrorTip(MerJinJianInfoDtoBack dtoBack) {
        // A verified status always shows the success text in the error row; otherwise the server's
        // error text replaces the plain tip only when it is non-empty.
        if (dtoBack.getRentalAgreenmentStatus() == MerJinJianInfoDtoBack.VERIFY_STATUS_SUCCESS) {
            tv_tip.setVisibility(View.GONE);
            ll_error_tip.setVisibility(View.VISIBLE);
            tv_error_tip.setText("上传成功!");
        } else {
            String errorTip = dtoBack.getErrorTip(MerJinJianInfoDtoBack.PHOTO_TYPE_RENTAL_AGREENMENT);
            if (TextUtils.isEmpty(errorTip)) {
                tv_tip.setVisibility(View.VISIBLE);
                ll_error_tip.setVisibility(View.GONE);
            } else {
                tv_tip.setVisibility(View.GONE);
                ll_error_tip.setVisibility(View.VISIBLE);
                tv_error_tip.setText(errorTip);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs the host's resume hook unless this resume follows a camera return.
        if(isCameraBack != true) {
            if (null != listener) {
                listener.onResumeHelp();
            }
        }else{
            isCameraBack = false;
        }
    }

    /**
     * maxSideLength is passed to BitmapUtils for downsampling; compressQuality is the JPEG quality
     * used when saving.
     */
    private int maxSideLength = 11;
    private int compressQuality = 80;
    /**
     * Built with tag 0, so a result that arrives before a photo click has set 792 or 793 is
     * ignored.
     */
    private HzgCameraCallBack cameraCallBack = new HzgCameraCallBack(0) {
        @Override
        public void cameraResult(String s) {
            if(fileNameTag<=0){
                return;
            }
            Log.i("openCamera","cameraResult: "+s);
            // Decodes a downsampled copy of the camera file and saves it under the page's own
            // name, which setImageByBitmap then looks up.
            Bitmap result = BitmapUtils.getFitSampleBitmapByMaxSideLength(s, maxSideLength);
            ImageUtils.saveBitmapByQuality(result, new File(Config.ImagePath,custId+fileNameTag+".jpg"), compressQuality);
            if (result != null) {
                result.recycle();
            }
            // Deletes the camera's temporary file once the page copy has been written.
            File file = new File(s);
            if(file.exists()){
                file.delete();
            }
            setImageByBitmap();
        }

        @Override
        public void albumResult(String s) {
            Log.i("openCamera","albumResult: "+s);
        }
    };
    /**
     * 拍照完毕调用此方法设置图片
     */
    private void setImageByBitmap() {
        // Each page's ok flag follows whether its local file exists; a missing file restores the
        // placeholder background.
        ImageLoaderUtil.clearOldImage();
        if (firstBean.isFileExisted()) {
            ImageLoaderUtil.displayImageFromPathByScale(firstBean.getFile().getPath(), iv_first_photo);
            firstBean.setOk(true);
        } else {
            iv_first_photo.setBackgroundResource(R.drawable.rental_agreenment_default);
            firstBean.setOk(false);
        }
        if (signBean.isFileExisted()) {
            ImageLoaderUtil.displayImageFromPathByScale(signBean.getFile().getPath(), iv_second_photo);
            signBean.setOk(true);
        } else {
            iv_second_photo.setBackgroundResource(R.drawable.rental_agreenment_default);
            signBean.setOk(false);
        }
    }

    /**
     * 设置两个控件是否可点击
     */
    private void setLayoutEnable() {
        // A page can be clicked only while its bean reports that it still needs submitting.
        if (!firstBean.isNeedSubmit()) {
            iv_first_photo.setEnabled(false);
        } else {
            iv_first_photo.setEnabled(true);
        }

        if (!signBean.isNeedSubmit()) {
            iv_second_photo.setEnabled(false);
        } else {
            iv_second_photo.setEnabled(true);
        }
    }

    private void setExistedImage() {
        setLayoutEnable();
        setImageByBitmap();
        // Starts a download only when some page needs one and no download is already in progress.
        if ((firstBean.isNeedDownload() || signBean.isNeedDownload()) && !isRequestingBase64) {
            requestBase64Image();
        }
    }

    /**
     * Refreshes a single page after its download; unlike setImageByBitmap, it leaves the
     * background untouched when the file is missing.
     */
    public void setImageView(int fileNameFlag) {
        ImageLoaderUtil.clearOldImage();
        if (792 == fileNameFlag) {
            if (firstBean.isFileExisted()) {
                ImageLoaderUtil.displayImageFromPathByScale(firstBean.getFile().getPath(), iv_first_photo);
                firstBean.setOk(true);
            } else {
                firstBean.setOk(false);
            }
        } else if (793 == fileNameFlag) {
            if (signBean.isFileExisted()) {
                ImageLoaderUtil.displayImageFromPathByScale(signBean.getFile().getPath(), iv_second_photo);
                signBean.setOk(true);
            } else {
                signBean.setOk(false);
            }
        }
    }

    private JinjianSubStatusBean currDownLoadPhoto;
    /**
     * 开启一个线程，去联网获取base64字符串
     */
    private void requestBase64Image() {
        // Set on the calling thread before the worker starts, so a second call made during the gap
        // cannot start another download.
        isRequestingBase64 = true;
        new Thread() {
            @Override
            public void run() {
                RequestParam rp = RequestParam.build();
                rp.put("CUSTID", UserHelper.getCustId());
                String requestPhotoType = "";
                // Moves the cursor forward to the first bean that needs downloading; if only
                // signBean does, the cursor lands on it and the key becomes MERDEALPHOTO2.
                while (true) {
                    if (currDownLoadPhoto != null && currDownLoadPhoto.isNeedDownload()) {
                        requestPhotoType = currDownLoadPhoto.getRequestKey();
                        break;
                    } else {
                        currDownLoadPhoto = currDownLoadPhoto.getNextBean();
                        if (currDownLoadPhoto == null) {
                            break;
                        }
                    }
                }

                // If no page needs a download, the flag is cleared and no request is made.
                if (TextUtils.isEmpty(requestPhotoType)) {
                    isRequestingBase64 = false;
                    return;
                } else {
                    // The key is sent as both the parameter name and its value.
                    rp.put(requestPhotoType, requestPhotoType);
                }
                RequestBase64PhotoEvent event = new RequestBase64PhotoEvent();
                event.setTag("rentalAgreenment");
                NetUtils.startRequestWithSession(rp, "/ctp/reg/queryMerPhoto", event);
                // The handler is told that a download has started.
                sendMessage(1, "正在获取成功照片......");
            }
        }.start();
    }

    /**
     * 参数请求Base64字符串后，会回调此方法接受数据，并保存到jpg中;
     * 然后再次检查一遍跟需要请求base64，若需要请求，则再去请求
     *
     * @param event 接受到Base64字符串后，回调此方法
     */
    public void onEventMainThread(RequestBase64PhotoEvent event) {
        // A null result or empty content is treated as a network error, and the in-progress flag
        // is released.
        NetResult result = NetUtils.showError(mAct, event);
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            isRequestingBase64 = false;
            DialogUtils.showCustomTip(mAct, getString(R.string.net_error));
            return;
        }
        try {
            JSONObject respAll = new JSONObject(result.getContent());
            String code = respAll.optString("RESPCODE");
            if ("000".equals(code)) {
                // The response field named by the cursor's request key holds the Base64 image; it
                // is saved to the same path the camera flow uses, so the same display code picks
                // it up.
                String imageContent = respAll.getString(currDownLoadPhoto.getRequestKey());
                String fileName = Config.ImagePath + custId + currDownLoadPhoto.getFileNameFlag() + ".jpg";
                Base64.saveStringToJPGFile(imageContent, fileName);
                setImageView(currDownLoadPhoto.getFileNameFlag());

                // Cleared before requestBase64Image below, which sets it again, because that
                // method requires it to be false.
                isRequestingBase64 = false;
                boolean needRequest = false;
                // Moves past the page just saved to the next page needing a download; reaching
                // null ends the chain.
                while (true) {
                    currDownLoadPhoto = currDownLoadPhoto.getNextBean();
                    if (currDownLoadPhoto != null && currDownLoadPhoto.isNeedDownload()) {
                        needRequest = true;
                        break;
                    }else{
                        if(currDownLoadPhoto==null){
                            break;
                        }
                    }
                }

                if (needRequest) {
                    setImageByBitmap();
                    requestBase64Image();
                } else {
                    // Resets to the head so the next round of downloads starts from the first page
                    // again.
                    currDownLoadPhoto = firstBean;
                    setImageByBitmap();
                }
            } else {
                // On a non-"000" code the cursor stays put, so the next setExistedImage retries
                // the same page.
                isRequestingBase64 = false;
            }
        } catch (JSONException e) {
            isRequestingBase64 = false;
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_skip)
    public void onTvSkipClick() {
        // A rapid repeat tap is ignored before the step change is requested.
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        if(null!=listener){
            listener.onGoToNext();
        }
    }

    @OnClick(R.id.tv_pre)
    public void onTvPreClick() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        if(null!=listener){
            listener.onGoToPre();
        }
    }

    /**
     * A page that no longer needs submitting passes whether or not it has a photo; the first
     * missing page shows its own dialog.
     */
    public boolean isPhotoOk(){
        if(firstBean.isNeedSubmit() && !firstBean.isOk()){
            DialogUtils.showCustomTip(mAct, "请先进行<租赁协议首页>拍照！");
            return false;
        }
        if(signBean.isNeedSubmit() && !signBean.isOk()){
            DialogUtils.showCustomTip(mAct, "请先进行<租赁协议尾页>拍照！");
            return false;
        }
        return true;
    }

    private JinjianSubStatusBean currSubmitPhoto;
    /**
     * 提交按钮，提交照片
     */
    @OnClick(R.id.tv_next)
    public void onSubmitPhoto() {
        // Checks run in order: double tap, nothing left to submit, photos ready; only then does
        // upload start.
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        if(!firstBean.isNeedSubmit() && !signBean.isNeedSubmit()){
            ToastUtil.show("当前页不需要提交！");
            return;
        }
        if(!isPhotoOk()){
            return;
        }
        submitPhoto();
    }

    /**
     * Sends one page per request; the response handler calls this again for the next page, so a
     * single tap can upload both pages in sequence.
     */
    private void submitPhoto(){
        RequestParam rp = RequestParam.build();
        custId = UserHelper.getCustId();
        rp.put("CUSTID", custId);
        rp.put("EDITPICTYPE", "UPDSETTLED");
        rp.put("OPERID", UserHelper.getCustId());
        Map<String, File> imageMap = new HashMap<>();

        String requestPhotoType = "";
        File file = null;
        // Advances currSubmitPhoto to the first page that still needs submitting, in the same way
        // as the download loop.
        while(true){
            if(currSubmitPhoto!=null && currSubmitPhoto.isNeedSubmit()){
                requestPhotoType = currSubmitPhoto.getRequestKey();
                file = currSubmitPhoto.getFile();
                break;
            }else{
                currSubmitPhoto = currSubmitPhoto.getNextBean();
                if(currSubmitPhoto==null){
                    break;
                }
            }
        }

        // Returns with only a toast when no page or file is found.
        if (TextUtils.isEmpty(requestPhotoType) || file==null) {
            ToastUtil.show("已提交完营业执照照片！");
            return;
        } else {
            imageMap.put(requestPhotoType, file);
        }
        SubmitPhotoCtpEvent event = new SubmitPhotoCtpEvent();
        event.setTag("rentalAgreenment");
        NetUtils.sendDataWithSession(rp, imageMap, "/ctp/reg/settlePhotoReg", event);
        // Shows a loading view until the response arrives.
        LoadingView.show(mAct, mAct, "正在提交照片......");
    }

    private void sendMessage(int what, String info) {
        // Message.obtain reuses a pooled message; without a handler the message is simply dropped.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = info;
        if (null != mHandler) {
            mHandler.sendMessage(msg);
        }
    }

    @OnClick(R.id.iv_first_photo)
    public void onFirstPhotoClick() {
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        // The tag is set before the camera opens so cameraResult saves the photo under this page's
        // name.
        cameraHelper.checkPermission();
        cameraCallBack.setFileNameTag(792);
        cameraHelper.openCamera(false,cameraCallBack);
    }

    @OnClick(R.id.iv_second_photo)
    public void onSecondPhotoClick() {
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        cameraHelper.checkPermission();
        cameraCallBack.setFileNameTag(793);
        cameraHelper.openCamera(false,cameraCallBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Marks the next onResume as a camera return, then hands the result to the helper, which
        // invokes cameraCallBack.
        isCameraBack = true;
        if (cameraHelper != null) {
            cameraHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 提交照片，回调此方法
     *
     * @param event 提交照片，回调此方法
     */
    public void onEventMainThread(SubmitPhotoCtpEvent event) {
        // Sent before any checks, so the handler hears about every submit response, failures
        // included.
        sendMessage(2, null);
        NetResult result = NetUtils.showError(mAct, event);
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            DialogUtils.showCustomTip(mAct, getString(R.string.net_error));
            return;
        }
        try {
            JSONObject respAll = new JSONObject(result.getContent());
            String code = respAll.optString("RESPCODE");
            if ("000".equals(code)) {
                boolean needSubmit = false;
                // After a success, moves to the next page that still needs submitting and uploads
                // it, or ends at null.
                while (true) {
                    currSubmitPhoto = currSubmitPhoto.getNextBean();
                    if (currSubmitPhoto != null && currSubmitPhoto.isNeedSubmit()) {
                        needSubmit = true;
                        break;
                    } else {
                        if (currSubmitPhoto == null) {
                            break;
                        }
                    }
                }

                if (needSubmit) {
                    submitPhoto();
                } else {
                    // Once every page is sent, the cursor resets to the head and the flow moves to
                    // the next step.
                    currSubmitPhoto = firstBean;
                    ToastUtil.show("提交租赁协议照片成功！");
                    if(listener!=null){
                        listener.onGoToNext();
                    }
                }
            } else {
                // On failure the cursor is not reset, so the next submit tap resumes from the page
                // that failed.
                StringUtil.getRespDesc(mAct, result.getContent());
                ToastUtil.show("提交租赁协议照片失败！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("提交租赁协议照片失败！");
        }
    }

    private void deleteOldFileByNameFlag(int fileNameFlag){
        // Reads the customer id afresh and builds the same custId+flag+".jpg" path that the camera
        // and download code write to.
        String custId = UserHelper.getCustId();
        File file = new File(Config.ImagePath, custId+fileNameFlag+".jpg");
        if(file.exists()){
            file.delete();
        }
    }

}
