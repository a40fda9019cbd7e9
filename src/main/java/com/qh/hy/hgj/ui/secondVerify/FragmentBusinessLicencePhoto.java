/*
 * Runs one step of a merchant certificate flow: it shows a business licence number and photo, plus
 * an organisation-code and tax entry unless the saved "isThreeOne" preference is 1, and sends
 * changed entries to the server. dealWhitThreeAsOneTag reads per-entry status characters from a
 * MerJinJianInfoDtoBack and decides which entries are editable, then downloads missing photos one
 * request at a time. Photos are taken through CameraHelper and saved as JPEG files named custId
 * plus a numeric flag. On submit, the text numbers go first and the photos follow one upload per
 * request, each response starting the next. Two cursors walking a linked chain of the three photo
 * beans carry this progress between the asynchronous callbacks, and a retained instance keeps them
 * across configuration changes.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.RequestBase64PhotoEvent;
import com.qh.hy.hgj.event.ShopInfoEvent;
import com.qh.hy.hgj.event.SubmitJinjianInfoEvent;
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
import com.qh.hy.hgj.widget.EditTextUpperCaseWatcher;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.utils.BitmapUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.ImageLoaderUtil;
import com.qh.hy.lib.utils.ImageUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.qh.hy.lib.utils.ScreenUtils;
import com.qh.hy.lib.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on onAttach having stored the host activity in mAct before onCreateView runs, because
 * inflation and initData both use it; the Handler comes only from getInstance.
 */
public class FragmentBusinessLicencePhoto extends Fragment {

    @BindView(R.id.sv_businesss)
    ScrollView sv_businesss;

    @BindView(R.id.iv_first_photo)
    ImageView iv_first_photo;
    /**
     * The field names differ from the view ids: the first slot is the yyzz entry, the second jgdm
     * and the third swdjz, and each has an editor and a read-only TextView of which setInfoLayout
     * shows one.
     */
    @BindView(R.id.et_first_photo_id)
    EditText et_YYZZ_id;
    @BindView(R.id.tv_first_photo_id)
    TextView tv_YYZZ_id;

    @BindView(R.id.iv_second_photo)
    ImageView iv_second_photo;
    @BindView(R.id.et_second_photo_id)
    EditText et_JGDM_id;
    @BindView(R.id.tv_second_photo_id)
    TextView tv_JGDM_id;

    @BindView(R.id.iv_third_photo)
    ImageView iv_third_photo;
    @BindView(R.id.et_third_photo_id)
    EditText et_SWDJZ_id;
    @BindView(R.id.tv_third_photo_id)
    TextView tv_SWDJZ_id;
    @BindView(R.id.ll_error_tip)
    LinearLayout ll_error_tip;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_error_tip)
    TextView tv_error_tip;
    @BindView(R.id.tv_pre)
    TextView tv_pre;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(R.id.tv_first_info_label)
    TextView tv_first_info_label;
    @BindView(R.id.tv_first_photo_label)
    TextView tv_first_photo_label;
    @BindView(R.id.ll_first_info_layout)
    LinearLayout ll_first_info_layout;
    @BindView(R.id.ll_second_info_layout)
    LinearLayout ll_second_info_layout;
    @BindView(R.id.ll_third_info_layout)
    LinearLayout ll_third_info_layout;
    @BindView(R.id.ll_second_photo_layout)
    LinearLayout ll_second_photo_layout;
    @BindView(R.id.ll_third_photo_layout)
    LinearLayout ll_third_photo_layout;
    @BindView(R.id.second_info_divider)
    View second_info_divider;
    @BindView(R.id.third_info_divider)
    View third_info_divider;
    /**
     * Set when a download chain starts and cleared on every way it ends, so setExistedImage does
     * not start a second chain while one is running.
     */
    private boolean isRequestingBase64 = false;
    /**
     * Cursor into the yyzzPhoto → jgdmPhoto → swdjzPhoto chain for downloads; the worker thread
     * and the download response both move it forward, and it is reset to yyzzPhoto when the chain
     * finishes.
     */
    private JinjianSubStatusBean currDownLoadPhoto;
    /**
     * Cursor into the same chain for uploads; it stays on a failed entry so the next submit
     * retries it, and it is reset to yyzzPhoto when all uploads finish.
     */
    private JinjianSubStatusBean currSubmitPhoto;
    /**
     * Latest status object: notifyMerJinJianInfoChange replaces it, and dealWhitThreeAsOneTag
     * builds one from merSettledBM only when it is still null.
     */
    private MerJinJianInfoDtoBack mJinJianInfoDto;
    /**
     * Read from the "jinJianInfoStatusBM" preference in dealWhitThreeAsOneTag; initData builds its
     * own status object from whatever value this holds at that moment.
     */
    private String merSettledBM;
    /**
     * Prefixes preference keys and photo file names, e.g. custId + "SP_YYZZ_ID" for the saved
     * number and custId + 789 + ".jpg" for the first photo.
     */
    private String custId;
    /**
     * The three Info beans track the text numbers, and the three Photo beans track the images and
     * are linked as a chain in initData.
     */
    private JinjianSubStatusBean yyzzInfo = new JinjianSubStatusBean();
    private JinjianSubStatusBean jgdmInfo = new JinjianSubStatusBean();
    private JinjianSubStatusBean swdjzInfo = new JinjianSubStatusBean();
    private JinjianSubStatusBean yyzzPhoto = new JinjianSubStatusBean();
    private JinjianSubStatusBean jgdmPhoto = new JinjianSubStatusBean();
    private JinjianSubStatusBean swdjzPhoto = new JinjianSubStatusBean();
    private SPUtils spUtils;
    /**
     * Receives progress messages: what 1 with a text, and what 2 and 3 with none; while it is
     * null, sendMessage drops them.
     */
    private Handler mHandler = null;
    private int photoVerifyStatus;//注册状态
    private int infoVerifyStatus;//注册状态
    /**
     * Set by onActivityResult so that the next onResume skips the host's refresh exactly once.
     */
    private boolean isCameraBack = false;
    /**
     * The host activity when it implements the interface, otherwise null; every call through it is
     * null-checked.
     */
    private ActivityAcceptFragmentNotifyListener listener;
    private Activity mAct;

    /**
     * The handler is set straight on the instance rather than through the arguments, and
     * setRetainInstance(true) keeps that same instance, with its beans and cursors, across
     * configuration changes.
     */
    public static synchronized FragmentBusinessLicencePhoto getInstance(Bundle data, Handler mHandler) {
        FragmentBusinessLicencePhoto fragment = new FragmentBusinessLicencePhoto();
        fragment.setArguments(data);
        fragment.mHandler = mHandler;
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through mAct, not the given inflater; ButterKnife must bind before initData,
        // because initData writes to the bound views at once.
        View view = View.inflate(mAct, R.layout.fragment_business_licence_normal, null);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    /**
     * 图片最长边
     */
    private int maxSideLength = 11;
    /**
     * JPEG quality used when cameraResult re-saves a captured photo; maxSideLength above is the
     * limit passed to the bitmap sampler there.
     */
    private int compressQuality = 80;

    /**
     * Taken from the host when the host is SubmitCeritificatesPhotoNomalAct and returns one;
     * otherwise initData creates and initialises its own.
     */
    private CameraHelper cameraHelper;

    /**
     * Set only when this fragment creates its own camera helper, and then both take the screen
     * width.
     */
    private int requestHeight, requestWidth;

    private void initData() {
        spUtils = SPHZGUtil.getHZGSputils();
        if (mAct instanceof SubmitCeritificatesPhotoNomalAct) {
            cameraHelper = ((SubmitCeritificatesPhotoNomalAct) mAct).getCameraHelper();
        }

        if (null == cameraHelper) {
            cameraHelper = new CameraHelper();//创建一个帮助
            cameraHelper.init(mAct);
            requestWidth = ScreenUtils.getScreenWidth(mAct);
            requestHeight = ScreenUtils.getScreenWidth(mAct);//长宽一样即可
        }
        custId = UserHelper.getCustId();
        ll_third_photo_layout.setVisibility(View.GONE);
        // The two statuses read here are replaced when dealWhitThreeAsOneTag runs with the current
        // status object.
        MerJinJianInfoDtoBack savedInfoObj = new MerJinJianInfoDtoBack(merSettledBM);
        photoVerifyStatus = savedInfoObj.getBusinessLicencePhotostatus();
        infoVerifyStatus = savedInfoObj.getBusinessLicenceInfostatus();

        custId = UserHelper.getCustId();
        //构建成链表结构,本请求不变,用于查询
        isRequestingBase64 = false;
        // Each key is sent as the field name both when querying a stored photo and when uploading
        // one, and the download response is read back under the same key.
        yyzzPhoto.setRequestKey("BUSIREG");
        jgdmPhoto.setRequestKey("INSTU");
        swdjzPhoto.setRequestKey("TAXREG");

        // The flag is appended to custId to name the photo's file under Config.ImagePath;
        // setImageView, the click handlers and the status-based deletion match these same numbers,
        // so a change must be made in all of them.
        yyzzPhoto.setFileNameFlag(789);
        jgdmPhoto.setFileNameFlag(791);
        swdjzPhoto.setFileNameFlag(790);

        // The chain order yyzz → jgdm → swdjz fixes the order of both downloads and uploads; the
        // null link on the last bean ends every cursor walk.
        yyzzPhoto.setNextBean(jgdmPhoto);
        jgdmPhoto.setNextBean(swdjzPhoto);
        swdjzPhoto.setNextBean(null);

        // Both cursors start at the head, so the first walk in either direction begins with the
        // licence photo.
        currSubmitPhoto = currDownLoadPhoto = yyzzPhoto;

        ll_third_photo_layout.setVisibility(View.GONE);
        ll_error_tip.setVisibility(View.GONE);
        tv_tip.setText(getText(R.string.submit_business_licence_photo_tip));
        iv_first_photo.setBackgroundResource(R.drawable.business_licence_default);
        iv_second_photo.setBackgroundResource(R.drawable.organization_code_default);
        iv_third_photo.setBackgroundResource(R.drawable.tax_registration_certificate_default);
        // Photos stay unclickable until setPhotoLayout enables the ones whose bean reports
        // isNeedSubmit.
        iv_first_photo.setEnabled(false);
        iv_second_photo.setEnabled(false);
        iv_third_photo.setEnabled(false);
        et_YYZZ_id.setVisibility(View.VISIBLE);
        et_JGDM_id.setVisibility(View.VISIBLE);
        et_SWDJZ_id.setVisibility(View.VISIBLE);

        // Each editor gets an EditTextUpperCaseWatcher on every fresh view; the stored and sent
        // values are also upper-cased separately before use.
        et_YYZZ_id.addTextChangedListener(new EditTextUpperCaseWatcher(et_YYZZ_id) );
        et_JGDM_id.addTextChangedListener(new EditTextUpperCaseWatcher(et_JGDM_id) );
        et_SWDJZ_id.addTextChangedListener(new EditTextUpperCaseWatcher(et_SWDJZ_id) );
    }


    @Override
    public void onResume() {
        super.onResume();

        // A resume caused by returning from the camera consumes the flag and skips onResumeHelp;
        // any other resume asks the host to refresh.
        if (!isCameraBack) {
            if(listener != null) {
                listener.onResumeHelp();
            }
        }else{
            isCameraBack = false;
        }
    }

    public void notifyMerJinJianInfoChange(MerJinJianInfoDtoBack merJinJianInfoDtoBack) {
        // spUtils is only set in initData, so a status update that arrives before the view exists
        // is dropped, not queued.
        if(null == spUtils){
            return;
        }

        this.mJinJianInfoDto = merJinJianInfoDtoBack;
        // Posts what 3 to the handler, then rebuilds layout, editors and photos from the new
        // status object.
        sendMessage(3, null);
        dealWhitThreeAsOneTag();
    }

    public void notifyFragmentShowErrorTip(MerJinJianInfoDtoBack mNowJinjianInfo){
        // Shows one of three states: a fixed success text when the overall licence status is
        // success, the server's error text when there is one, or else the normal tip with the
        // error row hidden.
        if(MerJinJianInfoDtoBack.VERIFY_STATUS_SUCCESS == mNowJinjianInfo.getBusinessLicencestatus()){
            tv_tip.setVisibility(View.GONE);
            ll_error_tip.setVisibility(View.VISIBLE);
            tv_error_tip.setText("上传成功!");
        }else{
            String errorTips = mNowJinjianInfo.getErrorTip(MerJinJianInfoDtoBack.TYPE_BUSINESS_LICENCE);
            if(!TextUtils.isEmpty(errorTips)){
                tv_tip.setVisibility(View.GONE);
                ll_error_tip.setVisibility(View.VISIBLE);
                tv_error_tip.setText(errorTips);
            }else{
                tv_tip.setVisibility(View.VISIBLE);
                ll_error_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 不请求接口，直接设置布局
     */
    public void setLayoutByThreeAsOne(){
        // A missing preference reads as 3, and any value other than 1 shows all three entries;
        // only labels and visibility change here, not the editor contents.
        int isThreeOneTag = spUtils.get("isThreeOne", 3);

        //设置布局
        if(1 == isThreeOneTag){
            tv_first_info_label.setText(getString(R.string.business_licence_label_3as1));
            ll_second_info_layout.setVisibility(View.GONE);
            ll_third_info_layout.setVisibility(View.GONE);
            second_info_divider.setVisibility(View.GONE);
            third_info_divider.setVisibility(View.GONE);
        }else{
            tv_first_info_label.setText(getString(R.string.business_licence_label));
            ll_second_info_layout.setVisibility(View.VISIBLE);
            second_info_divider.setVisibility(View.VISIBLE);
            ll_third_info_layout.setVisibility(View.VISIBLE);
            third_info_divider.setVisibility(View.VISIBLE);
        }

        //设置布局
        if(1 == isThreeOneTag){
            tv_first_photo_label.setText(getString(R.string.business_licence_photo_3as1));
            ll_second_photo_layout.setVisibility(View.GONE);
            ll_third_photo_layout.setVisibility(View.GONE);
        }else{
            tv_first_photo_label.setText(getString(R.string.business_licence_photo));
            ll_second_photo_layout.setVisibility(View.VISIBLE);
            ll_third_photo_layout.setVisibility(View.VISIBLE);
        }
    }

    public void dealWhitThreeAsOneTag(){
        // Refreshes merSettledBM from preferences on every call, but it is only used to build a
        // status object when none has been supplied.
        merSettledBM = spUtils.get("jinJianInfoStatusBM", "");
        if(null == mJinJianInfoDto){
            mJinJianInfoDto = new MerJinJianInfoDtoBack(merSettledBM);
        }

        /**
         * 处理进件信息相关数据
         */
        infoVerifyStatus = mJinJianInfoDto.getBusinessLicenceInfostatus();
        // Each status string must have at least three characters: index 0 is for yyzz, 1 for jgdm
        // and 2 for swdjz, and each bean keeps its own character.
        String infoVerifyStatusBM = mJinJianInfoDto.getCurrShowBM(MerJinJianInfoDtoBack.INFO_TYPE_BUSINESS_LICENCE);
        yyzzInfo.setStatusChar(infoVerifyStatusBM.charAt(0));
        jgdmInfo.setStatusChar(infoVerifyStatusBM.charAt(1));
        swdjzInfo.setStatusChar(infoVerifyStatusBM.charAt(2));
        // Server-side numbers; an empty one makes setInfoLayout fall back to the draft stored in
        // preferences.
        yyzzInfo.setTextContent(mJinJianInfoDto.getMERLICENCENO());
        jgdmInfo.setTextContent(mJinJianInfoDto.getMERORGNO());
        swdjzInfo.setTextContent(mJinJianInfoDto.getMERREGCODE());

        //设置进件信息布局
        setInfoLayout();


        /**
         * 处理进件资料属性
         */
        photoVerifyStatus = mJinJianInfoDto.getBusinessLicencePhotostatus();
        String photoVerifyStatusBM = mJinJianInfoDto.getCurrShowBM(MerJinJianInfoDtoBack.PHOTO_TYPE_BUSINESS_LICENCE);
        yyzzPhoto.setStatusChar(photoVerifyStatusBM.charAt(0));
        jgdmPhoto.setStatusChar(photoVerifyStatusBM.charAt(1));
        swdjzPhoto.setStatusChar(photoVerifyStatusBM.charAt(2));

        // After a failed photo review, every local photo whose status character is '1' is deleted.
        // For example, with the string "101" the files named with 789 and 790 are removed and the
        // one named with 791 is kept, so setImageByBitmap shows the default images in the first
        // and third slots.
        switch (photoVerifyStatus) {
            case MerJinJianInfoDtoBack.VERIFY_STATUS_FAILURE:
                if ('1' == photoVerifyStatusBM.charAt(0)) {
                    deleteOldFileByNameFlag(789);
                }
                if ('1' == photoVerifyStatusBM.charAt(1)) {
                    deleteOldFileByNameFlag(791);
                }
                if ('1' == photoVerifyStatusBM.charAt(2)) {
                    deleteOldFileByNameFlag(790);
                }
                break;
            default:
                break;
        }
        //设置进件资料布局
        setPhotoLayout();

        //下载缺失的信息
        setExistedImage();
    }

    /**
     * Saves the typed numbers before the camera opens, so that setInfoLayout can restore them
     * later when the server has none; an empty editor never clears an earlier draft.
     */
    private void tryToSaveYYZZInfo(){
        String yyzzIdNum = et_YYZZ_id.getText().toString();
        String jgdmIdNum = et_JGDM_id.getText().toString();
        String swdjIdNum = et_SWDJZ_id.getText().toString();
        if(!TextUtils.isEmpty(yyzzIdNum) && yyzzInfo.isNeedSubmit()){
            this.spUtils.put(custId + "SP_YYZZ_ID", yyzzIdNum.toUpperCase());
        }

        // In combined mode only the licence number is saved, and the other two drafts are left as
        // they were.
        int isThreeOneTag = spUtils.get("isThreeOne", 3);
        if(1 != isThreeOneTag){//一照多码
            if(!TextUtils.isEmpty(jgdmIdNum)&& jgdmInfo.isNeedSubmit()){
                this.spUtils.put(custId + "SP_JGDM_ID", jgdmIdNum.toUpperCase());
            }
            if(!TextUtils.isEmpty(swdjIdNum) && swdjzInfo.isNeedSubmit()){
                this.spUtils.put(custId + "SP_SWDJZ_ID", swdjIdNum.toUpperCase());
            }
        }
    }

    private void setInfoLayout(){
        // For each number, the server's text is used when non-empty, then the saved draft, and
        // finally "" when neither exists.
        String yyzzIdNum = TextUtils.isEmpty(yyzzInfo.getTextContent()) ? this.spUtils.get(custId + "SP_YYZZ_ID", "") : yyzzInfo.getTextContent();
        String jgdmIdNum = TextUtils.isEmpty(jgdmInfo.getTextContent()) ? this.spUtils.get(custId + "SP_JGDM_ID", "") : jgdmInfo.getTextContent();
        String swdjIdNum = TextUtils.isEmpty(swdjzInfo.getTextContent()) ? this.spUtils.get(custId + "SP_SWDJZ_ID", "") : swdjzInfo.getTextContent();
        int isThreeOneTag = spUtils.get("isThreeOne", 3);
        //设置布局
        if(1 == isThreeOneTag){
            tv_first_info_label.setText(getString(R.string.business_licence_label_3as1));
            ll_second_info_layout.setVisibility(View.GONE);
            ll_third_info_layout.setVisibility(View.GONE);
            second_info_divider.setVisibility(View.GONE);
            third_info_divider.setVisibility(View.GONE);
        }else{
            tv_first_info_label.setText(getString(R.string.business_licence_label));
            ll_second_info_layout.setVisibility(View.VISIBLE);
            second_info_divider.setVisibility(View.VISIBLE);
            ll_third_info_layout.setVisibility(View.VISIBLE);
            third_info_divider.setVisibility(View.VISIBLE);
            et_JGDM_id.setText(jgdmIdNum);
            tv_JGDM_id.setText(jgdmIdNum);
            // An entry that needs submitting gets the editable field; any other entry shows the
            // same number read-only.
            if(jgdmInfo.isNeedSubmit()) {
                et_JGDM_id.setVisibility(View.VISIBLE);
                tv_JGDM_id.setVisibility(View.GONE);
            }else{
                et_JGDM_id.setVisibility(View.GONE);
                tv_JGDM_id.setVisibility(View.VISIBLE);
            }
            tv_SWDJZ_id.setText(swdjIdNum);
            et_SWDJZ_id.setText(swdjIdNum);
            if(swdjzInfo.isNeedSubmit()) {
                et_SWDJZ_id.setVisibility(View.VISIBLE);
                tv_SWDJZ_id.setVisibility(View.GONE);
            }else{
                et_SWDJZ_id.setVisibility(View.GONE);
                tv_SWDJZ_id.setVisibility(View.VISIBLE);
            }
        }


        et_YYZZ_id.setText(yyzzIdNum);
        tv_YYZZ_id.setText(yyzzIdNum);
        if(yyzzInfo.isNeedSubmit()){
            et_YYZZ_id.setVisibility(View.VISIBLE);
            tv_YYZZ_id.setVisibility(View.GONE);
        }else{
            et_YYZZ_id.setVisibility(View.GONE);
            tv_YYZZ_id.setVisibility(View.VISIBLE);
        }
    }

    private void setPhotoLayout(){
        int isThreeOneTag = spUtils.get("isThreeOne", 3);
        //设置布局
        if(1 == isThreeOneTag){
            tv_first_photo_label.setText(getString(R.string.business_licence_photo_3as1));
            ll_second_photo_layout.setVisibility(View.GONE);
            ll_third_photo_layout.setVisibility(View.GONE);
        }else{
            tv_first_photo_label.setText(getString(R.string.business_licence_photo));
            ll_second_photo_layout.setVisibility(View.VISIBLE);
            ll_third_photo_layout.setVisibility(View.VISIBLE);
        }

        // Only a photo that needs submitting can be clicked, and a click opens the camera for that
        // slot.
        if(yyzzPhoto.isNeedSubmit()){
            iv_first_photo.setEnabled(true);
        }else{
            iv_first_photo.setEnabled(false);
        }
        if(jgdmPhoto.isNeedSubmit()){
            iv_second_photo.setEnabled(true);
        }else{
            iv_second_photo.setEnabled(false);
        }
        if(swdjzPhoto.isNeedSubmit()){
            iv_third_photo.setEnabled(true);
        }else{
            iv_third_photo.setEnabled(false);
        }
    }

    /**
     * 设置已存在的图片
     */
    private void setImageByBitmap(){
        // Clears the image loader's cache before redrawing, so a file re-saved under the same name
        // is shown again and not an older copy.
        ImageLoaderUtil.clearOldImage();

        if(yyzzPhoto.isFileExisted()){
            ImageLoaderUtil.displayImageFromPathByScale(yyzzPhoto.getFilePath(), iv_first_photo);
            // The ok flag set here is what isPhotoOk checks before a submit, so a photo counts as
            // taken only while its file exists.
            yyzzPhoto.setOk(true);
        }else{
            iv_first_photo.setBackgroundResource(R.drawable.business_licence_default);
            yyzzPhoto.setOk(false);
        }

        if(jgdmPhoto.isFileExisted()){
            ImageLoaderUtil.displayImageFromPathByScale(jgdmPhoto.getFilePath(), iv_second_photo);
            jgdmPhoto.setOk(true);
        }else{
            iv_second_photo.setBackgroundResource(R.drawable.organization_code_default);
            jgdmPhoto.setOk(false);
        }

        if(swdjzPhoto.isFileExisted()){
            ImageLoaderUtil.displayImageFromPathByScale(swdjzPhoto.getFilePath(), iv_third_photo);
            swdjzPhoto.setOk(true);
        }else{
            iv_third_photo.setBackgroundResource(R.drawable.tax_registration_certificate_default);
            swdjzPhoto.setOk(false);
        }
    }

    /**
     * 请求数据后设置已有图片
     */
    private void setExistedImage(){
        // Redraws from the local files first, so photos already on disk appear before any download
        // is attempted.
        setImageByBitmap();

        //如果有图片没有下载，则再次请求下载；除非能够确定已下载所有
            if((swdjzPhoto.isNeedDownload() || yyzzPhoto.isNeedDownload() ||
                    jgdmPhoto.isNeedDownload()) && !isRequestingBase64){
            requestBase64Image();
        }
    }


    private void requestBase64Image() {
        // Set on the calling thread before the worker starts, so a second call made meanwhile sees
        // the guard.
        isRequestingBase64 = true;
        new Thread() {
            @Override
            public void run() {
                String requestKey = "";
                RequestParam requestParam = RequestParam.build();
                requestParam.put("CUSTID", UserHelper.getCustId());

                // Scans forward from the current cursor, not from the head, so entries before the
                // cursor are skipped until the cursor is reset to yyzzPhoto; with nothing found
                // the cursor ends as null and requestKey stays empty.
                do {//从当前开始
                    if(null != currDownLoadPhoto && currDownLoadPhoto.isNeedDownload()){
                        requestKey = currDownLoadPhoto.getRequestKey();
                        break;
                    }else{
                        currDownLoadPhoto = currDownLoadPhoto.getNextBean();
                    }
                } while (currDownLoadPhoto != null);

                // Nothing left to fetch: the guard is cleared and no request or progress message
                // is sent.
                if(TextUtils.isEmpty(requestKey)){
                    isRequestingBase64 = false;
                    return;
                }

                // Only one photo is requested per call, with its key used as both the field name
                // and the value.
                requestParam.put(requestKey, requestKey);

                RequestBase64PhotoEvent event = new RequestBase64PhotoEvent();
                event.setTag("businessLicence");
                // The response is handled in onEventMainThread(RequestBase64PhotoEvent), which
                // reads the photo field named by the same cursor.
                NetUtils.startRequestWithSession(requestParam, "/ctp/reg/queryMerPhoto", event);

                sendMessage(1, "正在获取成功照片......");
            }

        }.start();
    }

    /**
     * Takes a pooled Message; msgDesc may be null, as for the what 2 and what 3 messages.
     */
    private void sendMessage(int msgFlag, String msgDesc) {
        Message msg = Message.obtain();
        msg.what = msgFlag;
        msg.obj = msgDesc;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    public void onEventMainThread(RequestBase64PhotoEvent event) {
        NetResult result = NetUtils.showError(mAct, event);
        if (result != null && !TextUtils.isEmpty(result.getContent())) {
            try {
                JSONObject obj = new JSONObject(result.getContent());
                String respcode = obj.optString("RESPCODE");
                if ("000".equals(respcode)) {
                    // Requires currDownLoadPhoto to still point at the entry that was requested,
                    // since its key names the response field to read.
                    String photoCharset = obj.getString(currDownLoadPhoto.getRequestKey());
                    //base64转jpg并保存
                    String path = Config.ImagePath+custId+currDownLoadPhoto.getFileNameFlag()+".jpg";
                    Base64.saveStringToJPGFile(photoCharset, path);
                    setImageView(currDownLoadPhoto.getFileNameFlag());

                    boolean isFindNext = false;
                    // Moves to the next entry that needs a download; when one is found another
                    // request is made, so the three photos are fetched one after another.
                    do {
                        currDownLoadPhoto = currDownLoadPhoto.getNextBean();

                        if(null != currDownLoadPhoto && currDownLoadPhoto.isNeedDownload()){
                            isFindNext = true;
                            break;
                        }
                    } while (currDownLoadPhoto != null);
                    if(isFindNext){
                        setImageByBitmap();
                        requestBase64Image();
                    }else{
                        // Chain finished: the cursor returns to the head and the guard is cleared,
                        // so a later setExistedImage can start over.
                        currDownLoadPhoto = yyzzPhoto;
                        isRequestingBase64 = false;
                        setImageByBitmap();
                    }
                }else{
                    // A non-"000" reply ends the chain without resetting the cursor, so the next
                    // attempt resumes at the same entry.
                    isRequestingBase64 = false;
                }
            } catch (JSONException e) {
                isRequestingBase64 = false;
                e.printStackTrace();
            }
        } else {
            isRequestingBase64 = false;
            DialogUtils.showCustomTip(mAct, getString(R.string.net_error));
        }
    }

    /**
     * Single-slot form of setImageByBitmap chosen by file name flag; a flag other than 789, 791 or
     * 790 only clears the cache.
     */
    public void setImageView(int qFlag){
        ImageLoaderUtil.clearOldImage();
        if(789 == qFlag ){
            if(yyzzPhoto.isFileExisted()){
                ImageLoaderUtil.displayImageFromPathByScale(yyzzPhoto.getFilePath(), iv_first_photo);
                yyzzPhoto.setOk(true);
            }else{
                iv_first_photo.setBackgroundResource(R.drawable.business_licence_default);
                yyzzPhoto.setOk(false);
            }
        }else if(791 == qFlag){
            if(jgdmPhoto.isFileExisted()){
                ImageLoaderUtil.displayImageFromPathByScale(jgdmPhoto.getFilePath(), iv_second_photo);
                jgdmPhoto.setOk(true);
            }else{
                iv_second_photo.setBackgroundResource(R.drawable.organization_code_default);
                jgdmPhoto.setOk(false);
            }
        }else if(790 == qFlag){
            if(swdjzPhoto.isFileExisted()){
                ImageLoaderUtil.displayImageFromPathByScale(swdjzPhoto.getFilePath(), iv_third_photo);
                swdjzPhoto.setOk(true);
            }else{
                iv_third_photo.setBackgroundResource(R.drawable.tax_registration_certificate_default);
                swdjzPhoto.setOk(false);
            }
        }
    }

    @OnClick(R.id.iv_first_photo)
    public void onFirstPhotoClick() {
        // Ignores a repeated tap inside DoubleClickedUtils' window, so the camera is not opened
        // twice.
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }

        //先尝试保存信息
        tryToSaveYYZZInfo();

        cameraHelper.checkPermission();
        // Tags the callback with 789, so cameraResult writes this photo to custId + "789.jpg".
        cameraCallBack.setFileNameTag(789);
        cameraHelper.openCamera(false, cameraCallBack);//false:不要剪切
    }

    @OnClick(R.id.iv_second_photo)
    public void onSecondPhotoClick() {
        if (DoubleClickedUtils.isDoubleClicked())
        {
            return;
        }
        //先尝试保存信息
        tryToSaveYYZZInfo();

        cameraHelper.checkPermission();
        // Flag 791 routes the captured image to the jgdm file.
        cameraCallBack.setFileNameTag(791);
        cameraHelper.openCamera(false, cameraCallBack);//false:不要剪切
    }

    @OnClick(R.id.iv_third_photo)
    public void onThirdPhotoClick() {
        if (DoubleClickedUtils.isDoubleClicked())
        {
            return;
        }
        //先尝试保存信息
        tryToSaveYYZZInfo();

        cameraHelper.checkPermission();
        // Flag 790 routes the captured image to the swdjz file.
        cameraCallBack.setFileNameTag(790);
        cameraHelper.openCamera(false, cameraCallBack);//false:不要剪切
    }

    @OnClick(R.id.tv_submit_photo)
    public void onSubmitPhoto() {
        if (DoubleClickedUtils.isDoubleClicked())
        {
            return;
        }

        // Three in one: the organisation-code and tax entries are never sent, so they always need submitting.
        if(!yyzzPhoto.isNeedSubmit() && !yyzzInfo.isNeedSubmit() && jgdmPhoto.isNeedSubmit() && jgdmInfo.isNeedSubmit() && swdjzPhoto.isNeedSubmit() && swdjzInfo.isNeedSubmit()){
            ToastUtil.show("当前页不需要提交！");
            return;
        }

        // The numbers are sent before the photos; the info response handler calls
        // submitBusinessPhoto itself on success, so photos go out only after the numbers are
        // accepted.
        if (isInfoOk() && isPhotoOk()) {
            //提交,先提交信息，再提交照片
            if (yyzzInfo.isNeedSubmit() || jgdmInfo.isNeedSubmit() || swdjzInfo.isNeedSubmit()) {
                submitBusinessInfo();
            } else {
                submitBusinessPhoto();
            }
        }
    }

    /**
     * Builds a nested request whose FORWARDREQUEST holds the numbers. For example, in three-entry
     * mode with only jgdm pending and "ab12" typed, the map is MERORGNO "AB12" plus CUSTID and
     * OPERID.
     */
    private void submitBusinessInfo() {
        String yyzzIdNum = et_YYZZ_id.getText().toString();
        String jgdmIdNum = et_JGDM_id.getText().toString();
        String swdjIdNum = et_SWDJZ_id.getText().toString();

        final RequestParam requestParam = RequestParam.build();
        requestParam.put("CUSTID", UserHelper.getCustId());

        Map<String, String> forwordMap = new HashMap<>();
        int isThreeOneTag = spUtils.get("isThreeOne", 3);

        // Combined mode always sends the licence number, whatever yyzzInfo reports; three-entry
        // mode sends only the entries that need submitting.
        if(1 == isThreeOneTag){
            forwordMap.put("MERLICENCENO", yyzzIdNum.toUpperCase());

            this.spUtils.put(custId + "SP_YYZZ_ID", yyzzIdNum.toUpperCase());
        }else{
            if(yyzzInfo.isNeedSubmit()){
                forwordMap.put("MERLICENCENO", yyzzIdNum.toUpperCase());

                this.spUtils.put(custId + "SP_YYZZ_ID", yyzzIdNum.toUpperCase());
            }
            if(jgdmInfo.isNeedSubmit()){
                this.spUtils.put(custId + "SP_JGDM_ID", jgdmIdNum.toUpperCase());

                forwordMap.put("MERORGNO", jgdmIdNum.toUpperCase());
            }
            if(swdjzInfo.isNeedSubmit()){
                this.spUtils.put(custId + "SP_SWDJZ_ID", swdjIdNum.toUpperCase());

                forwordMap.put("MERREGCODE", swdjIdNum.toUpperCase());
            }
        }

        forwordMap.put("CUSTID", UserHelper.getCustId());
        forwordMap.put("OPERID", "admin");

        // The map is wrapped as a JSON object under FORWARDREQUEST, next to the outer CUSTID.
        requestParam.put("FORWARDREQUEST", new JSONObject(forwordMap));
        SubmitJinjianInfoEvent event = new SubmitJinjianInfoEvent();
        // The response handler compares this tag and ignores events that carry any other.
        event.setTag("/ctp/mer/updateMerJinJianInfoWS");
        NetUtils.startBaseurlRequest(requestParam, "/ctp/mer/updateMerJinJianInfoWS", event);

        sendMessage(1, "正在发送信息......");
    }

    public void onEventMainThread(SubmitJinjianInfoEvent event) {
        if (!"/ctp/mer/updateMerJinJianInfoWS".equals(event.getTag())) {
            return;
        }
        // Sends what 2 before the result is checked, so it goes out on success and on failure
        // alike.
        sendMessage(2,null);
        NetResult result = NetUtils.showError(mAct, event);
        if (result != null && !TextUtils.isEmpty(result.getContent())) {
            // The raw content goes through StringUtil.dealResponseResult before it is parsed,
            // unlike the photo responses, which are parsed directly.
            String decryptContent = StringUtil.dealResponseResult(result.getContent());
            try {
                JSONObject object = new JSONObject(decryptContent);
                String respcode = object.optString("RESPCODE");
                // Success needs "000" twice: in the outer reply and in the FORWARDRESPONSE inside
                // it; each failure shows its own error and stops before the photos.
                if ("000".equals(respcode)) {
                    object = object.optJSONObject("FORWARDRESPONSE");
                    respcode = object.optString("RESPCODE");
                    if(!"000".equals(respcode)){
                        StringUtil.getCtpErrMsg(mAct, object);
                        return;
                    }
                    // Marks the merchant info as settled, then starts the photo uploads from the
                    // current submit cursor.
                    UserHelper.setMerchantInfoSettled("Y");
                    ToastUtil.show(mAct.getString(R.string.jin_jian_info_update_success));
                    submitBusinessPhoto();
                }else{
                    StringUtil.getCtpErrMsg(mAct, decryptContent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showCustomTip(mAct, getString(R.string.net_error));
        }
    }

    private void submitBusinessPhoto() {
        final RequestParam requestParam = RequestParam.build();
        // Re-reads custId, so the upload and the file names that follow use the current user.
        custId = UserHelper.getCustId();
        requestParam.put("CUSTID", custId);
        requestParam.put("EDITPICTYPE", "UPDSETTLED");
        requestParam.put("OPERID", UserHelper.getCustId());
        Map<String, File> fileMap = new HashMap<>();

        File file = null;
        String fileKeyName = "";
        boolean isPhotoExist = false;
        int isThreeOneTag = spUtils.get("isThreeOne", 3);
        // Three-entry mode scans forward from currSubmitPhoto to the first photo needing
        // submission; combined mode looks only at yyzzPhoto.
        if(1 != isThreeOneTag){
            //寻找未提交的成功照片
            do {
                if(null != currSubmitPhoto && currSubmitPhoto.isNeedSubmit() ){
                    isPhotoExist = true;
                    break;
                }else{
                    currSubmitPhoto = currSubmitPhoto.getNextBean();
                }

            } while (currSubmitPhoto != null);
            if (isPhotoExist) {
                fileKeyName = currSubmitPhoto.getRequestKey();
                file = currSubmitPhoto.getFile();
            }
        }else{
            if(yyzzPhoto.isNeedSubmit()){
                isPhotoExist = true;
                file = yyzzPhoto.getFile();
                fileKeyName = yyzzPhoto.getRequestKey();
            }
        }

        // No photo is pending: the user is told uploads are done, the download cursor goes back to
        // the head and the host is asked to refresh.
        if (TextUtils.isEmpty(fileKeyName) || file == null) {
            ToastUtil.show("已提交完营业执照照片！");
            currDownLoadPhoto = yyzzPhoto;
            // 重置提交起点，避免下次从空节点开始查找
            if (currSubmitPhoto == null) {
                currSubmitPhoto = yyzzPhoto;
            }
            if (listener != null) {
                listener.onResumeHelp();
            }
            return;
        }
        // Each request carries exactly one file under its entry's request key; the response
        // handler then moves on to the next.
        fileMap.put(fileKeyName, file);

        SubmitPhotoCtpEvent event = new SubmitPhotoCtpEvent();
        event.setPhoto(true);
        event.setTag("businessLicence");
        // The event is marked as a photo upload and tagged "businessLicence"; the reply arrives in
        // onEventMainThread(SubmitPhotoCtpEvent).
        NetUtils.sendDataWithSession(requestParam, fileMap, "/ctp/reg/settlePhotoReg", event);
        sendMessage(1, "正在提交照片......");
    }


    public void onEventMainThread(SubmitPhotoCtpEvent event) {
        // Sends what 2 as soon as the reply arrives, whatever its result.
        sendMessage(2, null);
        NetResult result = NetUtils.showError(mAct, event);
        if (result != null && !TextUtils.isEmpty(result.getContent())) {

            try {
                JSONObject obj = new JSONObject(result.getContent());
                String respcode = obj.optString("RESPCODE");

                if ("000".equals(respcode)) {
                    //寻找未提交的成功照片
                    if (!event.isPhoto()) {
                        currSubmitPhoto = yyzzPhoto;
                    }
                    // Advances past the current entry before testing, so the entry just uploaded
                    // is not sent again.
                    // In combined mode the licence photo is the only one.
                    boolean isHasNext = false;
                    // In combined mode the loop is skipped, isHasNext stays false and the finish
                    // branch runs after the single licence upload.
                    if (1 != (int) spUtils.get("isThreeOne", 3)) do {
                        currSubmitPhoto = currSubmitPhoto.getNextBean();
                        if(null != currSubmitPhoto && currSubmitPhoto.isNeedSubmit() ){
                            isHasNext = true;
                            break;
                        }
                    } while (currSubmitPhoto != null);

                    if (isHasNext) {
                        // Starts the next upload, so uploads chain one response at a time until
                        // none are left.
                        submitBusinessPhoto();
                    } else {
                        // All uploads done: the cursor is reset, the host refreshes and the
                        // business category is fetched for confirmation.
                        currSubmitPhoto = yyzzPhoto;
                        ToastUtil.show("提交营业执照照片成功！");
                        if (listener != null) {
                            listener.onResumeHelp();
                        }
                        requestMerMccInfo();
                    }
                } else {
                    // On failure the cursor stays on the failed entry, so a later submit starts
                    // again from that photo.
                    StringUtil.getRespDesc(mAct, result.getContent());
                    ToastUtil.show("提交营业执照照片失败！");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("提交营业执照片失败！");
            }
        } else {
            DialogUtils.showCustomTip(mAct, getString(R.string.net_error));
        }
    }

    /**
     * 提交完营业执照后，查询经营类目
     */
    private void requestMerMccInfo(){
        // Asks for the merchant's store info; the ShopInfoEvent handler below turns its ITEMNAME
        // into a confirmation dialog.
        RequestParam param = RequestParam.build();
        param.put("CUSTID", UserHelper.getCustId());
        ShopInfoEvent event = new ShopInfoEvent();
        event.setTag("businessLicence");
        NetUtils.startBaseurlRequest(param, "/ctp/reg/queryMerStoreInfo", event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopInfoEvent event) {
        NetResult netResult = NetUtils.showError(mAct, event);
        if (netResult != null && !TextUtils.isEmpty(netResult.getContent())) {
            try {
                JSONObject obj = new JSONObject(netResult.getContent());
                String respcode = obj.optString("RESPCODE");
                if ("000".equals(respcode)) {
                    String itemName = obj.optString("ITEMNAME");
                    // An empty category name means no dialog, and the flow ends quietly.
                    if (TextUtils.isEmpty(itemName)) {
                        return;
                    }
                    SpannableString tip = new SpannableString("商户当前的经营类目为:" + itemName + "。如果经营类目和营业执照不匹配，将会审核失败，是否修改?");
                    // The prefix "商户当前的经营类目为:" is 11 characters, so the red span covers exactly
                    // the item name; for example, "ABC" gives the span 11 to 14.
                    tip.setSpan(new ForegroundColorSpan(Color.RED), 11, ("商户当前的经营类目为:" + itemName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //弹出提示
                    CustomerAlertView.Builder builder = new CustomerAlertView.Builder(mAct);
                    builder.setTitle("经营类目确认");
                    builder.setMessage(tip);
                    builder.setNegativeButton("不需要", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("前去修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Choosing to change the category opens the category picker with a
                            // "from" extra and closes the host activity, ending this step.
                            Intent intent = new Intent(mAct, ActSelectMerMccCodeForJinjian.class);
                            intent.putExtra("from", "SubmitCeritificatesPhotoNomalAct");
                            mAct.startActivity(intent);
                            mAct.finish();
                        }
                    });
                    builder.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断相关信息是否完整
     */
    public boolean isInfoOk(){
        // Returns true when no number needs submitting. Otherwise the licence editor must be
        // non-empty, and in three-entry mode all three editors are checked, whether or not each
        // entry needs submitting.
        int isThreeOneTag = spUtils.get("isThreeOne", 3);
        if(1 == isThreeOneTag){
            if(!yyzzInfo.isNeedSubmit()){
                return true;
            }
        }else{
            if(!(yyzzInfo.isNeedSubmit() || swdjzInfo.isNeedSubmit() || jgdmInfo.isNeedSubmit())){
                return true;
            }
        }


        // The first empty editor found shows an inline error and a toast, and the checks stop
        // there.
        if (TextUtils.isEmpty(et_YYZZ_id.getText().toString())) {
            if(1 == isThreeOneTag){
                InputViewUtils.setErrorNotice(et_YYZZ_id, getString(R.string.business_licence_input_hint));
                ToastUtil.show(getString(R.string.business_licence_input_hint_3as1));
            }else{
                InputViewUtils.setErrorNotice(et_YYZZ_id, getString(R.string.business_licence_input_hint));
                ToastUtil.show(getString(R.string.business_licence_input_hint_3));
            }
            return false;
        }

        if(1 == isThreeOneTag){
            return true;
        }
        if (TextUtils.isEmpty(et_JGDM_id.getText().toString())) {
            InputViewUtils.setErrorNotice(et_JGDM_id, getString(R.string.organization_code_input_hint));
            ToastUtil.show(getString(R.string.organization_code_input_hint));
            return false;
        }

        if (TextUtils.isEmpty(et_SWDJZ_id.getText().toString())) {
            InputViewUtils.setErrorNotice(et_SWDJZ_id, getString(R.string.tax_registration_certificate_input_hint));
            ToastUtil.show(getString(R.string.tax_registration_certificate_input_hint));
            return false;
        }

        return true;
    }

    /**
     * 判断照片是否完整
     * @return  相关照片不需要提交，或者已存在
     */
    private boolean isPhotoOk(){
        // A photo blocks the submit only when it needs submitting and no local file marked it ok;
        // only the first such photo is reported.
        int isThreeOneTag = spUtils.get("isThreeOne", 3);
        if(1 == isThreeOneTag){
            if((yyzzPhoto.isNeedSubmit() && !yyzzPhoto.isOk())){
                DialogUtils.showCustomTip(mAct, "请先进行<统一社会信用证件照片>拍照！");
                return false;

            }
        }else{
            if((yyzzPhoto.isNeedSubmit() && !yyzzPhoto.isOk())){
                DialogUtils.showCustomTip(mAct, "请先进行<营业执照照片>拍照！");
                return false;
            }
            if((jgdmPhoto.isNeedSubmit() && !jgdmPhoto.isOk())){
                DialogUtils.showCustomTip(mAct, "请先进行<组织机构代码照片>拍照！");
                return false;
            }
            if((swdjzPhoto.isNeedSubmit() && !swdjzPhoto.isOk())) {
                DialogUtils.showCustomTip(mAct, "请先进行<税务登记证照片>拍照！");
                return false;
            }
        }

        return true;
    }


    @OnClick({ R.id.tv_skip})
    public void onTvSkipClick(){
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }

        // Navigation is left to the host; if the host does not implement the listener, the tap
        // does nothing.
        if(listener != null){
            listener.onGoToNext();
        }
    }

    @OnClick({ R.id.tv_pre})
    public void onTvPreClick(){
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }

        // Going back is also left to the listener, with the same null case.
        if(listener != null){
            listener.onGoToPre();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity without a check; the listener cast is wrapped so that a
        // host without the interface leaves listener null.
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
        // Clears both references when the fragment is destroyed, so the host can be released.
        mAct = null;
        listener = null;
    }

    /**
     * Starts with tag 0, which cameraResult ignores; the click handlers set 789, 791 or 790 before
     * opening the camera, and the tag stays until the next click.
     */
    private HzgCameraCallBack cameraCallBack = new HzgCameraCallBack(0) {
        @Override
        public void cameraResult(String url) {
            //原始拍照之后的路径url
            if(this.fileNameTag <= 0){
                return;
            }

            Log.i("openCamera", "cameraResult: " + url);

            // Decodes a down-sampled bitmap, then re-saves it under custId + tag + ".jpg" at
            // compressQuality, overwriting any earlier photo for that slot.
            Bitmap bitmap = BitmapUtils.getFitSampleBitmapByMaxSideLength(url, maxSideLength);
            ImageUtils.saveBitmapByQuality(bitmap,  new File(Config.ImagePath, custId + this.fileNameTag + ".jpg"), compressQuality);
            if(null != bitmap){
                bitmap.recycle();
            }
            // The original capture at url is deleted once the scaled copy is written, so only the
            // re-saved file is kept.
            File temp = new File(url);
            if(temp.exists()){
                temp.delete();
            }

            //更新图片显示
            setImageByBitmap();
        }

        @Override
        public void albumResult(String path) {
            //相册选择返回的url,在图库中的路径地址
            Log.i("openCamera", "albumResult: " + path);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before forwarding, so the onResume that follows this result skips the host's
        // refresh.
        isCameraBack = true;//相机返回
        if(null != cameraHelper){
            cameraHelper.onActivityResult(requestCode, resultCode,data);
        }
    }

    private void deleteOldFileByNameFlag(int fileNameFlag){
        // Builds the same name as the download and camera paths, custId followed by the flag and
        // ".jpg"; a missing file is simply skipped.
        String fileName = UserHelper.getCustId() + fileNameFlag + ".jpg";
        File f = new File(Config.ImagePath, fileName);
        if (f.exists()) {
            f.delete();
        }
    }
}
