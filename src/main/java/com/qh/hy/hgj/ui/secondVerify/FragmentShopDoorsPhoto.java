/*
 * Shows a merchant's two shop-door photos, outer and inner, lets the user retake them with the
 * camera, and uploads them one at a time. The host calls notifyMerJinJianInfoChange after the view
 * exists. Depending on the stored verify status, that call enables the photo slots, deletes local
 * copies, or shows saved files and downloads missing ones as base64. The two JinjianSubStatusBean
 * objects form a chain, outer then inner, walked by the cursors currDownLoadPhoto and
 * currSubmitPhoto. Each server response arrives in an onEventMainThread method, which moves its
 * cursor on and fires the next request, then resets the cursor to outerBean at the chain's end;
 * the host Handler gets message 1 with text before a request and message 2 on its response.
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShopDoorsPhoto extends Fragment {

    private Activity mAct;
    /**
     * Stays null when the host does not implement ActivityAcceptFragmentNotifyListener; every use
     * below checks for null first.
     */
    private ActivityAcceptFragmentNotifyListener listener;

    @BindView(R.id.iv_first_photo)
    ImageView iv_first_photo;
    @BindView(R.id.iv_second_photo)
    ImageView iv_second_photo;
    @BindView(R.id.iv_third_photo)
    ImageView iv_third_photo;

    @BindView(R.id.tv_first_photo_label)
    TextView tv_first_photo_label;
    @BindView(R.id.tv_second_photo_label)
    TextView tv_second_photo_label;
    @BindView(R.id.tv_third_photo_label)
    TextView tv_third_photo_label;

    @BindView(R.id.ll_second_photo_layout)
    LinearLayout ll_second_photo_layout;
    @BindView(R.id.ll_third_photo_layout)
    LinearLayout ll_third_photo_layout;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.tv_pre)
    TextView tv_pre;

    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_skip)
    TextView tv_skip;

    /**
     * Raw status string last read from preferences under jinJianInfoStatusBM;
     * MerJinJianInfoDtoBack parses it.
     */
    private String merSettledBM = "";
    private SPUtils spUtils;
    private int photoVerifyStatus = MerJinJianInfoDtoBack.VERIFY_STATUS_INIT;//50待提交   49被驳回
    /**
     * 是否正在请求base64图片
     */
    private boolean isRequestingBase64 = false;
    /**
     * Customer id used in local photo names of the form custId + flag + ".jpg"; initData sets it
     * and submitPhoto reads it again.
     */
    private String custId;

    @BindView(R.id.ll_error_tip)
    LinearLayout ll_error_tip;
    @BindView(R.id.tv_error_tip)
    TextView tv_error_tip;

    private CameraHelper cameraHelper;
    /**
     * Bounds for downsampling camera shots; initData sets both to the screen width, so a shot is
     * sampled to fit a square of that side.
     */
    private int requestWidth;
    private int requestHeight;

    /**
     * Inner photo: request key PLACEINNERPHOTO, file flag 794, last link of the chain.
     */
    private JinjianSubStatusBean innerBean = new JinjianSubStatusBean();
    /**
     * Outer photo: request key PLACEOUTPHOTO, file flag 795, head of the chain, so it is
     * downloaded and submitted before the inner one.
     */
    private JinjianSubStatusBean outerBean = new JinjianSubStatusBean();
    /**
     * Download cursor: points at the bean whose base64 response is awaited, and goes back to
     * outerBean after a run completes.
     */
    private JinjianSubStatusBean currDownLoadPhoto;
    /**
     * Submit cursor: stays on a bean whose upload failed, so the next submit tap resends that bean
     * rather than starting over.
     */
    private JinjianSubStatusBean currSubmitPhoto;

    /**
     * Set only by getInstance; while null, sendMessage drops progress messages.
     */
    private Handler mHandler = null;

    private static FragmentShopDoorsPhoto shopDoorsPhoto;

    /**
     * Builds a new fragment on every call. The Handler lives in a field, not in the arguments
     * bundle, so setRetainInstance(true) keeps this same instance, and its handler, when the host
     * is recreated on a configuration change.
     */
    public static synchronized FragmentShopDoorsPhoto getInstance(Bundle bundle, Handler mHandler) {
        FragmentShopDoorsPhoto photo = new FragmentShopDoorsPhoto();
        photo.setArguments(bundle);
        photo.mHandler = mHandler;
        photo.setRetainInstance(true);
        return photo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAct = (Activity) context;
        // A host without the listener interface makes this cast throw ClassCastException, which is
        // caught and leaves listener null.
        try {
            listener = (ActivityAcceptFragmentNotifyListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the host references when the retained fragment is finally destroyed.
        mAct = null;
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initData, which writes to them directly.
        View view = View.inflate(mAct, R.layout.fragment_submit_photo_normal, null);
        ButterKnife.bind(this, view);

        initData();
        return view;
    }

    protected void initData() {
        spUtils = SPHZGUtil.getHZGSputils();

        if (mAct instanceof SubmitCeritificatesPhotoNomalAct) {
            cameraHelper = ((SubmitCeritificatesPhotoNomalAct) mAct).getCameraHelper();
        }
        // The host activity's helper is reused when it has one.
        if (null == cameraHelper) {
            cameraHelper = new CameraHelper();
            cameraHelper.init(mAct);
        }
        // Screen size is read from the host, so mAct must already be attached here.
        requestWidth = ScreenUtils.getScreenWidth(mAct);
        requestHeight = ScreenUtils.getScreenWidth(mAct);
        custId = UserHelper.getCustId();
        isRequestingBase64 = false;

        // Each request key is sent as a parameter name and value on download, used as the JSON
        // field of the base64 reply, and used as the upload part name.
        innerBean.setRequestKey("PLACEINNERPHOTO");
        outerBean.setRequestKey("PLACEOUTPHOTO");

        // The flag is the suffix of the local file name; for a custId of C1 the outer photo is
        // saved as C1795.jpg.
        innerBean.setFileNameFlag(794);
        outerBean.setFileNameFlag(795);

        // Builds the chain outer then inner; a null next bean ends every cursor walk.
        outerBean.setNextBean(innerBean);
        innerBean.setNextBean(null);
        currDownLoadPhoto = outerBean;
        currSubmitPhoto = outerBean;

        // This page uses only two of the layout's three photo slots.
        ll_third_photo_layout.setVisibility(View.GONE);

        ll_error_tip.setVisibility(View.GONE);
        tv_tip.setText(getText(R.string.submit_shop_door_photo_tip));
        tv_first_photo_label.setText(getString(R.string.shop_door_outer_photo));
        tv_second_photo_label.setText(getString(R.string.shop_door_inner_photo));

        iv_first_photo.setBackgroundResource(R.drawable.shop_door_outer_photo_default);
        iv_second_photo.setBackgroundResource(R.drawable.shop_door_inner_photo_default);

        // Both slots stay disabled until notifyMerJinJianInfoChange decides, from the verify
        // status, which may be retaken.
        iv_first_photo.setEnabled(false);
        iv_second_photo.setEnabled(false);
    }

    /**
     * 当进件资料审核状态改变时调用
     */
    public void notifyMerJinJianInfoChange() {
        // Returns when called before onCreateView has run initData, since spUtils and the beans
        // are not ready yet.
        if (null == spUtils) {
            return;
        }
        merSettledBM = spUtils.get("jinJianInfoStatusBM", "");
        MerJinJianInfoDtoBack merJinJianInfoDtoBack = new MerJinJianInfoDtoBack(merSettledBM);
        photoVerifyStatus = merJinJianInfoDtoBack.getShopDoorPhotoStatus();
        // Index 0 of this string belongs to the inner photo and index 1 to the outer one; it must
        // have at least two characters.
        String currShowBM = merJinJianInfoDtoBack.getCurrShowBM(MerJinJianInfoDtoBack.PHOTO_TYPE_SHOP_DOOR);
        innerBean.setStatusChar(currShowBM.charAt(0));
        outerBean.setStatusChar(currShowBM.charAt(1));
        switch (photoVerifyStatus) {
            case MerJinJianInfoDtoBack.VERIFY_STATUS_SUCCESS:
                setExistedImage();
                break;
            case MerJinJianInfoDtoBack.VERIFY_STATUS_FAILURE:
                // On a rejected submission, the local copy of each photo marked '1' is deleted
                // before the refresh, so setImageByBitmap finds no file and marks it not ok; for
                // "01" only custId795.jpg is removed.
                if ('1' == currShowBM.charAt(1)) {
                    deleteOldFileByNameFlag(795);
                }

                if ('1' == currShowBM.charAt(0)) {
                    deleteOldFileByNameFlag(794);
                }

                setExistedImage();
                break;
            // Nothing submitted yet: both slots become tappable and no download is started.
            case MerJinJianInfoDtoBack.VERIFY_STATUS_INIT:
                iv_first_photo.setEnabled(true);
                iv_second_photo.setEnabled(true);
                break;
            case MerJinJianInfoDtoBack.VERIFY_STATUS_VERIFYING:
                setExistedImage();
                break;
        }
    }

    public void notifyFragmentShowErrorTip(MerJinJianInfoDtoBack merJinJianInfoDtoBack) {
        // A successful status reuses the error box to show a success text; otherwise the error
        // text for the shop-door type is shown, or the plain tip when that text is empty.
        if (MerJinJianInfoDtoBack.VERIFY_STATUS_SUCCESS == merJinJianInfoDtoBack.getShopDoorPhotoStatus()) {
            tv_tip.setVisibility(View.GONE);
            ll_error_tip.setVisibility(View.VISIBLE);
            tv_error_tip.setText("上传成功!");
        } else {
            String erroTip = merJinJianInfoDtoBack.getErrorTip(MerJinJianInfoDtoBack.PHOTO_TYPE_SHOP_DOOR);
            if (TextUtils.isEmpty(erroTip)) {
                tv_tip.setVisibility(View.VISIBLE);
                ll_error_tip.setVisibility(View.GONE);
            } else {
                tv_tip.setVisibility(View.GONE);
                ll_error_tip.setVisibility(View.VISIBLE);
                tv_error_tip.setText(erroTip);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult sets isCameraBack, so returning from the camera skips one onResumeHelp
        // call; the flag is cleared so the next resume calls it again.
        if (!isCameraBack) {
            if (null != listener) {
                listener.onResumeHelp();
            }
        } else {
            isCameraBack = false;
        }
    }

    /**
     * Each bean's ok flag is set to whether its local file exists; isPhotoOk relies on these
     * flags.
     */
    private void setImageByBitmap() {
        ImageLoaderUtil.clearOldImage();
        if (outerBean.isFileExisted()) {
            ImageLoaderUtil.displayImageFromFile(outerBean.getFile().getPath(), iv_first_photo);
            outerBean.setOk(true);
        } else {
            iv_first_photo.setBackgroundResource(R.drawable.shop_door_outer_photo_default);
            outerBean.setOk(false);
        }

        if (innerBean.isFileExisted()) {
            ImageLoaderUtil.displayImageFromFile(innerBean.getFile().getPath(), iv_second_photo);
            innerBean.setOk(true);
        } else {
            iv_second_photo.setBackgroundResource(R.drawable.shop_door_inner_photo_default);
            innerBean.setOk(false);
        }
    }

    /**
     * Only photos that still need submitting can be tapped.
     */
    private void setLayoutEndable() {
        if (!outerBean.isNeedSubmit()) {
            iv_first_photo.setEnabled(false);
        } else {
            iv_first_photo.setEnabled(true);
        }
        if (!innerBean.isNeedSubmit()) {
            iv_second_photo.setEnabled(false);
        } else {
            iv_second_photo.setEnabled(true);
        }
    }

    /**
     * isRequestingBase64 stops a second call from starting a parallel download chain while one is
     * in flight.
     */
    private void setExistedImage() {
        setLayoutEndable();
        setImageByBitmap();

        if (outerBean.isNeedDownload() || innerBean.isNeedDownload()) {
            if (!isRequestingBase64) {
                //开始请求下载
                requestBase64Image();
            }
        }
    }

    /**
     * Refreshes just the slot for the given flag, 795 outer or 794 inner; a missing file clears ok
     * but keeps the current image.
     */
    public void setImageView(int fileNameFlag) {
        ImageLoaderUtil.clearOldImage();
        if (795 == fileNameFlag) {
            if (outerBean.isFileExisted()) {
                ImageLoaderUtil.displayImageFromFile(outerBean.getFile().getPath(), iv_first_photo);
                outerBean.setOk(true);
            } else {
                outerBean.setOk(false);
            }
        } else if (794 == fileNameFlag) {
            if (innerBean.isFileExisted()) {
                ImageLoaderUtil.displayImageFromFile(innerBean.getFile().getPath(), iv_second_photo);
                innerBean.setOk(true);
            } else {
                innerBean.setOk(false);
            }
        }
    }

    /**
     * The flag is raised before the thread starts, so a call made meanwhile by setExistedImage
     * sees it and does not start a second download.
     */
    private void requestBase64Image() {
        isRequestingBase64 = true;
        new Thread() {
            @Override
            public void run() {
                RequestParam params = RequestParam.build();
                params.put("CUSTID", UserHelper.getCustId());
                String url = "/ctp/reg/queryMerPhoto";
                String requestKey = "";

                // Moves the cursor forward from where it stands to the first bean that needs a
                // download; if none does, the cursor ends at null and requestKey stays empty.
                for (; ; ) {
                    if (null != currDownLoadPhoto && currDownLoadPhoto.isNeedDownload()) {
                        requestKey = currDownLoadPhoto.getRequestKey();
                        break;
                    }
                    currDownLoadPhoto = currDownLoadPhoto.getNextBean();
                    if (null == currDownLoadPhoto) {
                        break;
                    }
                }

                // Nothing left to fetch, so the busy flag is cleared and no request or progress
                // message is sent.
                if (TextUtils.isEmpty(requestKey)) {
                    isRequestingBase64 = false;
                    return;
                }
                // Only one photo is requested per call; the response handler chains the next one.
                params.put(requestKey, requestKey);

                RequestBase64PhotoEvent event = new RequestBase64PhotoEvent();
                event.setTag("shopDoor");

                NetUtils.startRequestWithSession(params, url, event);
                sendMessage(1, "正在获取成功照片......");
            }
        }.start();
    }

    private void sendMessage(int what, String info) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = info;
        if (null != mHandler)
            mHandler.sendMessage(message);
    }

    /**
     * Handles the base64 reply; message 2 is sent first so the host's progress display ends on
     * every outcome.
     */
    public void onEventMainThread(RequestBase64PhotoEvent event) {
        sendMessage(2, null);

        NetResult netResult = NetUtils.showError(mAct, event);
        if (null != netResult && !TextUtils.isEmpty(netResult.getContent())) {
            try {
                JSONObject jsonObject = new JSONObject(netResult.getContent());
                if ("000".equals(jsonObject.optString("RESPCODE"))) {
                    // The cursor still points at the bean this reply belongs to, because only this
                    // handler moves it after the request is sent.
                    String base64Data = jsonObject.getString(currDownLoadPhoto.getRequestKey());
                    String filePath = Config.ImagePath + custId + currDownLoadPhoto.getFileNameFlag() + ".jpg";

                    Base64.saveStringToJPGFile(base64Data, filePath);
                    setImageView(currDownLoadPhoto.getFileNameFlag());

                    // The flag is cleared before any chained request, so requestBase64Image below
                    // runs and raises it again.
                    isRequestingBase64 = false;

                    boolean needDownload = false;
                    // Steps past the bean just saved to the next one needing a download, or to
                    // null at the chain's end.
                    for (; ; ) {
                        currDownLoadPhoto = currDownLoadPhoto.getNextBean();
                        if (currDownLoadPhoto != null && currDownLoadPhoto.isNeedDownload()) {
                            needDownload = true;
                            break;
                        }
                        if (null == currDownLoadPhoto) {
                            needDownload = false;
                            break;
                        }
                    }
                    if (needDownload) {
                        setImageByBitmap();
                        requestBase64Image();
                    } else {
                        // Run finished: the cursor goes back to the head so a later
                        // setExistedImage starts from the outer photo again.
                        currDownLoadPhoto = outerBean;
                        setImageByBitmap();
                    }
                } else {
                    // Non-000 code: the cursor is left on this bean, so the next setExistedImage
                    // call asks for the same photo again.
                    isRequestingBase64 = false;
                }
            } catch (JSONException e) {
                isRequestingBase64 = false;
                e.printStackTrace();
            }
        } else {
            // No usable response: only an error dialog is shown, and the cursor stays put for a
            // later retry.
            isRequestingBase64 = false;
            DialogUtils.showCustomTip(mAct, getString(R.string.net_error));
        }
    }

    @OnClick(R.id.tv_skip)
    public void onTvSkipClick() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        if (null != listener) {
            listener.onGoToNext();
        }
    }

    @OnClick(R.id.tv_pre)
    public void onTvPreClick() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        if (null != listener) {
            listener.onGoToPre();
        }
    }

    /**
     * The outer photo is checked first, so its prompt wins when both are missing; photos that need
     * no submit pass regardless of ok.
     */
    public boolean isPhotoOk() {
        if (outerBean.isNeedSubmit()) {
            if (!outerBean.isOk()) {
                DialogUtils.showCustomTip(mAct, "请先进行<门店外照片>拍照！");
                return false;
            }
        }

        if (innerBean.isNeedSubmit()) {
            if (!innerBean.isOk()) {
                DialogUtils.showCustomTip(mAct, "请先进行<门店内照片>拍照！");
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.tv_submit)
    public void onSubmitPhoto() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        // Nothing on this page is pending submission, so no request is made.
        if (!outerBean.isNeedSubmit() && !innerBean.isNeedSubmit()) {
            ToastUtil.show("当前页不需要提交！");
            return;
        }

        if (!isPhotoOk()) {
            return;
        }

        submitPhoto();
    }

    /**
     * Sends one photo per request, starting at currSubmitPhoto; the success handler calls this
     * again for the next pending photo.
     */
    private void submitPhoto() {
        RequestParam requestParam = RequestParam.build();
        // custId is read again here so the request uses the current logged-in user.
        custId = UserHelper.getCustId();
        requestParam.put("CUSTID", custId);//登录用户
        requestParam.put("EDITPICTYPE", "UPDSETTLED");
        requestParam.put("OPERID", UserHelper.getCustId());

        Map<String, File> fileMap = new HashMap<>();

        String requestKey = "";
        File file = null;
        // Moves the cursor to the first bean that needs submitting and takes its key and local
        // file; if none does, the cursor ends at null.
        for (; ; ) {
            if (null != currSubmitPhoto && currSubmitPhoto.isNeedSubmit()) {
                requestKey = currSubmitPhoto.getRequestKey();
                file = currSubmitPhoto.getFile();
                break;
            }
            currSubmitPhoto = currSubmitPhoto.getNextBean();
            if (null == currSubmitPhoto) {
                break;
            }
        }

        // An empty key or no file means no pending photo was found, so no request is sent.
        if (TextUtils.isEmpty(requestKey) || null == file) {
            ToastUtil.show("已提交完营业执照照片！");
            return;
        }
        fileMap.put(requestKey, file);

        SubmitPhotoCtpEvent event = new SubmitPhotoCtpEvent();
        event.setTag("shopDoor");
        NetUtils.sendDataWithSession(requestParam, fileMap, "/ctp/reg/settlePhotoReg", event);
        sendMessage(1, "正在提交照片......");
    }

    /**
     * Flag 795 makes the camera result be saved as the outer photo's file.
     */
    @OnClick(R.id.fl_first_photo)
    public void onFirstPhotoClick() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        cameraHelper.checkPermission();
        cameraCallBack.setFileNameTag(795);
        cameraHelper.openCamera(false, cameraCallBack);
    }

    @OnClick(R.id.fl_second_photo)
    public void onSecondPhotoClick() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        cameraHelper.checkPermission();
        // Flag 794 makes the camera result be saved as the inner photo's file.
        cameraCallBack.setFileNameTag(794);
        cameraHelper.openCamera(false, cameraCallBack);
    }

    /**
     * Set when a camera result comes back so that onResume skips one host callback.
     */
    private boolean isCameraBack = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        isCameraBack = true;

        if (null != cameraHelper) {
            // Passes the result to the helper, which in turn calls cameraCallBack below.
            cameraHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The callback starts with tag 0, so a result arriving before either slot was tapped is
     * ignored.
     */
    private HzgCameraCallBack cameraCallBack = new HzgCameraCallBack(0) {
        @Override
        public void cameraResult(String filePath) {
            if (fileNameTag <= 0) {
                return;
            }

            Log.i("openCamera", "cameraResult: " + filePath);

            // The shot is downsampled to the request bounds, saved under the photo's own name, and
            // the bitmap is recycled right after saving to free memory.
            Bitmap bitmap = BitmapUtils.getFitSampleBitmap(filePath, requestWidth, requestHeight);
            File file = new File(Config.ImagePath, custId + fileNameTag + ".jpg");

            ImageUtils.saveBitmap(bitmap, file);
            if (null != bitmap) {
                bitmap.recycle();
            }

            // The raw capture is deleted once the sampled copy has been written.
            File oldFile = new File(filePath);
            if (oldFile.exists()) {
                oldFile.delete();
            }

            // Redraws both slots, which also sets the retaken photo's ok flag for isPhotoOk.
            setImageByBitmap();
        }

        @Override
        public void albumResult(String filePath) {
            Log.i("openCamera", "albumResult: " + filePath);
        }
    };

    /**
     * Handles an upload reply; message 2 is sent first so the host's progress display ends on
     * every outcome.
     */
    public void onEventMainThread(SubmitPhotoCtpEvent event) {
        sendMessage(2, null);
        NetResult netResult = NetUtils.showError(mAct, event);
        if (null != netResult && !TextUtils.isEmpty(netResult.getContent())) {
            try {
                JSONObject jsonObject = new JSONObject(netResult.getContent());
                if ("000".equals(jsonObject.optString("RESPCODE"))) {
                    boolean needSubmit = false;
                    // Steps past the bean just uploaded to the next one still needing submission,
                    // or to null at the chain's end.
                    for (; ; ) {
                        currSubmitPhoto = currSubmitPhoto.getNextBean();
                        if (null != currSubmitPhoto && currSubmitPhoto.isNeedSubmit()) {
                            needSubmit = true;
                            break;
                        }
                        if (null == currSubmitPhoto) {
                            break;
                        }
                    }
                    if (needSubmit) {
                        submitPhoto();
                    } else {
                        // All uploads done: the cursor returns to the head, and the host is told
                        // to move to the next step.
                        currSubmitPhoto = outerBean;
                        ToastUtil.show("提交门头照照片成功！");
                        if (null != listener) {
                            listener.onGoToNext();
                        }
                    }

                } else {
                    // On a non-000 code the cursor is not moved, so tapping submit again resends
                    // the same photo.
                    StringUtil.getRespDesc(mAct, netResult.getContent());
                    ToastUtil.show("提交门头照照片失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("提交门头照照片失败！");
            }
        } else {
            DialogUtils.showCustomTip(mAct, getString(R.string.net_error));
        }
    }

    private void deleteOldFile() {
        File fileOut = new File(Config.ImagePath, "795.jpg");
        if (fileOut.exists()) {
            fileOut.delete();
        }
        File fileInner = new File(Config.ImagePath, "794.jpg");
        if (fileInner.exists()) {
            fileInner.delete();
        }
    }

    /**
     * Deletes the local copy for one flag under the current customer's name, for example
     * custId794.jpg for the inner photo.
     */
    private void deleteOldFileByNameFlag(int nameFlag) {
        String custId = UserHelper.getCustId();
        File file = new File(Config.ImagePath, custId + nameFlag + ".jpg");
        if (file.exists()) {
            file.delete();
        }
    }
}
