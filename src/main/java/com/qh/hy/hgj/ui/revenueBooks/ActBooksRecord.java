/*
 * Screen for entering a revenue-book record, either a fresh one or one built from a
 * transaction-flow entry passed in the intent. initParam picks the path from the FROM extra and,
 * for a flow entry, fills the form and maps its mode to an editing mode; initAction then wires the
 * listeners. The string mTransMode drives every later step: it selects the income or expense
 * category list, which category field a pick writes to, whether the date can change and which
 * fields a save carries. Category lists, save results and delete results all come back through
 * EventBus handlers. Save and delete share one endpoint and differ in STAT.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.InputRevenueEvent;
import com.qh.hy.hgj.event.QueryModeEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.ReqProgressCallBack;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.CameraHelper;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.ui.revenueBooks.bean.ModeBean;
import com.qh.hy.hgj.ui.revenueBooks.bean.TransFlowInfo;
import com.qh.hy.hgj.widget.ObjectPickerDialog;
import com.qh.hy.hgj.widget.YearMonthDayPickerDialog;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.utils.BitmapUtils;
import com.qh.hy.lib.utils.ImageLoaderUtil;
import com.qh.hy.lib.utils.ImageUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记账本-新增记账
 */
public class ActBooksRecord extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key naming the caller. initParam and the radio listener compare its value
     * against FROM_TRANS_FLOW and FROM_REVENUE_BOOKS.
     */
    public static final String FROM = "FROM";
    public static final String FROM_TRANS_FLOW = "fromTransFlow";
    public static final String FROM_REVENUE_BOOKS = "fromRevenueBooks";
    @BindView(R.id.tv_category)
    TextView mCategoryTv;
    @BindView(R.id.tv_date)
    TextView mDateTv;
    @BindView(R.id.rg_trans_mode)
    RadioGroup mTransModeRg;
    @BindView(R.id.rb_trans_in)
    RadioButton mTransInRb;
    @BindView(R.id.rb_trans_out)
    RadioButton mTransOutRb;
    @BindView(R.id.et_trans_amt)
    EditText mTransAmtEt;
    @BindView(R.id.btn_save)
    Button mSaveBtn;
    @BindView(R.id.btn_delete)
    Button mDeleteBtn;
    @BindView(R.id.iv_take_photo)
    ImageView mTakePhotoIv;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;
    @BindView(R.id.btn_cancle)
    Button mCancleBtn;
    @BindView(R.id.rl_show_pic)
    RelativeLayout mShowPicRl;
    @BindView(R.id.iv_show_pic)
    ImageView mShowPicIv;
    @BindView(R.id.ll_category)
    LinearLayout mCategoryLl;
    @BindView(R.id.ll_date)
    LinearLayout mDateLl;
    @BindView(R.id.et_remark)
    EditText mRemarkEt;
    @BindView(R.id.et_order_id)
    EditText mOrderIdEt;

    /**
     * Category lists are cached per direction after the first query that returns items, so later
     * picker opens skip the network. They stay empty until onEventMainThread(QueryModeEvent) fills
     * them.
     */
    private List<ModeBean> mTransInModeBeanList = new ArrayList<>();
    private List<ModeBean> mTransOutModeBeanList = new ArrayList<>();
    private CameraHelper cameraHelper;
    /**
     * Mode code: "1" and "0" mark a new income or expense record, and "3" and "2" an income or
     * expense record taken from a transaction flow. It starts at "1" and is rewritten by
     * showViewByTransMode and by the radio listener.
     */
    private String mTransMode = "1";
    /**
     * MODEID of the chosen income or expense category. A save sends only the one that matches the
     * current mode.
     */
    private String mTransInCategory;
    private String mTransOutCategory;
    /**
     * Sequence id of the flow record. It is sent as ORISEQID for modes "2" and "3" and on delete.
     */
    private String mOrderSeqId;
    private String mFrom;
    /**
     * Category the flow record had when it was loaded. The radio listener clears the working
     * category fields but not these, so onDeleteClick still has the original category and uses
     * whichever one is set to choose the delete mode.
     */
    private String mDeleteTransInCategory;
    private String mDeleteTransOutCategory;
    /**
     * Fixed file name under Config.ImagePath. The camera path and the download both write here, so
     * a new picture overwrites the previous one.
     */
    private static final String PIC_NAME = "record.jpg";

    /**
     * True once a picture is available, whether taken, picked from the album or downloaded. While
     * it is true, a thumbnail tap opens the preview instead of the source dialog. mFilePath holds
     * that picture's local path, which save and delete attach if the file exists.
     */
    private boolean mHaveTakePhoto = false;
    private String mFilePath;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.record);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }

    @Override
    protected void init() {
        super.init();
        // initParam must run before initAction. It checks radio buttons while no change listener
        // is attached yet, so those calls do not fire the listener that would clear the loaded
        // categories and reset the mode.
        initParam();
        initAction();
    }

    @Override
    protected int getLayout() {
        return R.layout.act_books_record;
    }

    private void initParam() {
        cameraHelper = new CameraHelper();
        cameraHelper.init(this);

        Intent intent = getIntent();
        mFrom = intent.getStringExtra(FROM);
        // New record: it shows today's date and hides delete because nothing exists yet. Save
        // stays disabled until showCategory enables it when a category is picked.
        if (mFrom.equals(FROM_REVENUE_BOOKS)) {
            String currentTimeStr = TimeFormatUtil.getTimeStr("yyyy-MM-dd", Calendar.getInstance().getTime());
            mDateTv.setText(currentTimeStr);
            mSaveBtn.setEnabled(false);
            mDeleteBtn.setVisibility(View.GONE);
        } else if (mFrom.equals(FROM_TRANS_FLOW)) {
            // The flow entry arrives as a Serializable extra under "TransFlowInfo". A null value
            // shows a tip and leaves the form in its default state.
            TransFlowInfo transFlowInfo = (TransFlowInfo) intent.getExtras().getSerializable("TransFlowInfo");
            showTransFlowInfo(transFlowInfo);
        }
    }

    /**
     * 代表从交易流水记账跳转
     *
     * @param transFlowInfo：交易流水信息
     */
    private void showTransFlowInfo(TransFlowInfo transFlowInfo) {
        if (transFlowInfo == null) {
            TipDialogUtils.showCustomTip(this, getString(R.string.not_get_trans_info_tip));
            return;
        }
        mOrderSeqId = transFlowInfo.getTRANSSEQID();
        showViewByTransMode(transFlowInfo);
        showAndDownImage(transFlowInfo);

        if (!TextUtils.isEmpty(transFlowInfo.getTRANSAMT())) {
            mTransAmtEt.setText(transFlowInfo.getTRANSAMT());
        }
        if (!TextUtils.isEmpty(transFlowInfo.getTRANSDATE())) {
            try {
                // The server date is yyyyMMdd and the screen shows yyyy-MM-dd; onSaveClick strips
                // the hyphens again. A parse failure is only logged and keeps the existing date
                // text.
                String transDate = TimeFormatUtil.changeDate("yyyy-MM-dd", transFlowInfo.getTRANSDATE(), "yyyyMMdd");
                mDateTv.setText(transDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(transFlowInfo.getORDID())) {
            mOrderIdEt.setText(transFlowInfo.getORDID());
        }
        if (!TextUtils.isEmpty(transFlowInfo.getREMARK())) {
            mRemarkEt.setText(transFlowInfo.getREMARK());
        }
    }

    /**
     * When the flow record has a picture URL, the thumbnail shows it at once but stays disabled
     * until a local copy is saved as PIC_NAME. This way a tap cannot open the preview or the
     * source dialog before a file exists to upload.
     */
    private void showAndDownImage(TransFlowInfo transFlowInfo) {
        if (!TextUtils.isEmpty(transFlowInfo.getREVENUEPICURL())) {
            mTakePhotoIv.setEnabled(false);
            String imagePath = transFlowInfo.getREVENUEPICURL();
            ImageLoaderUtil.displayImage(imagePath, mTakePhotoIv);
            NetUtils.downLoadImage(imagePath, Config.ImagePath, PIC_NAME, new ReqProgressCallBack() {
                @Override
                public void onProgress(long total, long current) {
                }

                @Override
                public void onFinish() {
                    // The download callback is not assumed to run on the main thread, so only the
                    // view change is posted through runOnUiThread.
                    mHaveTakePhoto = true;
                    mFilePath = Config.ImagePath + PIC_NAME;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTakePhotoIv.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onError(Call request, IOException e) {
                }
            });
        }
    }

    /**
     * Maps the incoming mode to an editing mode. An income "1" or expense "0" flow record becomes
     * "3" or "2", keeps save and delete visible and stores its category in both the working and
     * the delete fields. A record already in "2" or "3" gets a cannot-modify toast and has save,
     * delete and the preview's cancel button hidden. An empty TRANSMODE leaves the mode at "1".
     */
    private void showViewByTransMode(TransFlowInfo transFlowInfo) {
        if (!TextUtils.isEmpty(transFlowInfo.getTRANSMODE())) {
            mTransMode = transFlowInfo.getTRANSMODE();
            switch (mTransMode) {
                case "0":
                    mTransOutRb.setChecked(true);
                    if (!TextUtils.isEmpty(transFlowInfo.getTRANSTARGET())) {
                        mTransOutCategory = transFlowInfo.getTRANSTARGET();
                        mDeleteTransOutCategory = transFlowInfo.getTRANSTARGET();
                    }
                    if (!TextUtils.isEmpty(transFlowInfo.getMODENAME())) {
                        mCategoryTv.setText(transFlowInfo.getMODENAME());
                    }
                    mTransMode = "2";
                    mSaveBtn.setVisibility(View.VISIBLE);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    mTransInRb.setChecked(true);
                    if (!TextUtils.isEmpty(transFlowInfo.getTRANSSOURCE())) {
                        mTransInCategory = transFlowInfo.getTRANSSOURCE();
                        mDeleteTransInCategory = transFlowInfo.getTRANSSOURCE();
                    }
                    if (!TextUtils.isEmpty(transFlowInfo.getMODENAME())) {
                        mCategoryTv.setText(transFlowInfo.getMODENAME());
                    }
                    mTransMode = "3";
                    mSaveBtn.setVisibility(View.VISIBLE);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    ToastUtil.show(getString(R.string.books_record_cannot_fix));
                    mTransOutRb.setChecked(true);
                    if (!TextUtils.isEmpty(transFlowInfo.getMODENAME())) {
                        mCategoryTv.setText(transFlowInfo.getMODENAME());
                    }
                    mSaveBtn.setVisibility(View.INVISIBLE);
                    mDeleteBtn.setVisibility(View.INVISIBLE);
                    // Hiding cancel in the preview keeps the existing picture from being discarded
                    // through onPhotoCancelClick.
                    mCancleBtn.setVisibility(View.GONE);
                    break;
                case "3":
                    ToastUtil.show(getString(R.string.books_record_cannot_fix));
                    mTransInRb.setChecked(true);
                    if (!TextUtils.isEmpty(transFlowInfo.getMODENAME())) {
                        mCategoryTv.setText(transFlowInfo.getMODENAME());
                    }
                    mSaveBtn.setVisibility(View.INVISIBLE);
                    mDeleteBtn.setVisibility(View.INVISIBLE);
                    mCancleBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void initAction() {
        initTransModeAction();
        initTransAmtAction();
        mTakePhotoIv.setOnClickListener(this);
        mCancleBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mCategoryLl.setOnClickListener(this);
        mDateLl.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    private void initTransModeAction() {
        // For flow records, switching direction moves to editing mode "3" or "2" and drops any
        // chosen category, because category ids come from the other direction's list. New records
        // just toggle between "1" and "0" and keep their category fields.
        mTransModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_trans_in:
                        if (mFrom.equals(FROM_TRANS_FLOW)) {
                            mTransOutCategory = "";
                            mTransInCategory = "";
                            mCategoryTv.setText("请选择");
                            mTransMode = "3";
                        } else {
                            mTransMode = "1";
                        }
                        break;
                    case R.id.rb_trans_out:
                        if (mFrom.equals(FROM_TRANS_FLOW)) {
                            mTransOutCategory = "";
                            mTransInCategory = "";
                            mCategoryTv.setText("请选择");
                            mTransMode = "2";
                        } else {
                            mTransMode = "0";
                        }
                        break;
                }
            }
        });
    }

    private void initTransAmtAction() {
        mTransAmtEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The amount may have at most two decimals. For example, "12.345" is cut to
                // "12.34" and the cursor is moved to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mTransAmtEt.setText(s);
                        mTransAmtEt.setSelection(s.length());
                    }
                }
                // substring(0) is the whole text, so this matches only a lone ".", which becomes
                // "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mTransAmtEt.setText(s);
                    mTransAmtEt.setSelection(2);
                }

                // A leading zero may only be followed by a dot, so "05" is cut back to "0" while
                // "0.5" stays. Each setText fires this watcher again, and the rewritten text then
                // passes all three checks unchanged.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mTransAmtEt.setText(s.subSequence(0, 1));
                        mTransAmtEt.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take_photo:
                onPhotoIvClick();
                break;
            case R.id.btn_cancle:
                onPhotoCancelClick();
                break;
            case R.id.btn_confirm:
                onPhotoConfirmClick();
                break;
            case R.id.ll_category:
                onCategoryClick();
                break;
            case R.id.ll_date:
                onDateClick();
                break;
            case R.id.btn_save:
                onSaveClick();
                break;
            case R.id.btn_delete:
                onDeleteClick();
                break;
            default:
                break;
        }
    }

    public void onPhotoIvClick() {
        // With a picture present, this opens the large preview. The image loader's memory and disk
        // caches are cleared first because the camera and the download reuse one file name, so a
        // cached copy could show an earlier picture.
        if (mHaveTakePhoto) {
            mShowPicRl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mFilePath)) {
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                ImageLoaderUtil.displayImageFromPath(mFilePath, mShowPicIv);
            }
        } else {
            // Otherwise the user is asked for a source: the positive button opens the camera and
            // the negative one the album. Each delegate acts only on its own callback and just
            // logs the other.
            CustomerAlertView.Builder builder = new CustomerAlertView.Builder(this, false, false);
            builder.setAlertOrInput(true);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage("拍照或从相册中选取");
            builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                    cameraHelper.checkPermission();
                    cameraHelper.openCamera(true, new CameraHelper.ICameraDelegate() {
                        @Override
                        public void cameraResult(String path) {
                            Log.i("openCamera", "cameraResult: " + path);
                            // The capture is downsampled to the thumbnail's size, saved as
                            // PIC_NAME and its original file deleted, so the upload sends the
                            // smaller copy. The bitmap is recycled after saving, so the thumbnail
                            // is decoded again from the saved file.
                            Bitmap bitmap = BitmapUtils.getFitSampleBitmap(path, mTakePhotoIv.getWidth(), mTakePhotoIv.getHeight());
                            ImageUtils.saveBitmap(bitmap, new File(Config.ImagePath, PIC_NAME));
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            Bitmap b = BitmapFactory.decodeFile(Config.ImagePath + PIC_NAME);
                            mTakePhotoIv.setImageBitmap(b);
                            mHaveTakePhoto = true;
                            mFilePath = Config.ImagePath + PIC_NAME;
                        }

                        @Override
                        public void albumResult(String path) {
                            Log.i("openCamera", "albumResult: " + path);
                        }

                    });
                }
            });

            builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                    cameraHelper.checkPermission();
                    cameraHelper.openAlbum(true, new CameraHelper.ICameraDelegate() {

                        @Override
                        public void cameraResult(String path) {
                            Log.i("openCamera", "cameraResult: " + path);
                        }

                        @Override
                        public void albumResult(String path) {
                            // Album pictures are used in place, without copying to PIC_NAME, so
                            // mFilePath points at the chosen file itself.
                            mHaveTakePhoto = true;
                            mFilePath = path;
                            ImageLoaderUtil.displayImageFromPath(path, mTakePhotoIv);
                        }
                    });
                }
            });

            builder.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is forwarded to CameraHelper; nothing
        // else here handles results.
        cameraHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Discards the picture: clearing mFilePath means save and delete send no file, the placeholder
     * comes back and the next tap opens the source dialog again.
     */
    public void onPhotoCancelClick() {
        mShowPicRl.setVisibility(View.GONE);
        mFilePath = "";
        mTakePhotoIv.setImageResource(R.drawable.take_photo_img);
        mHaveTakePhoto = false;
    }

    /**
     * Keeps the picture and only closes the preview.
     */
    public void onPhotoConfirmClick() {
        mShowPicRl.setVisibility(View.GONE);
    }

    public void onCategoryClick() {
        String transAmt = mTransAmtEt.getText().toString().trim();
        // A category can only be picked after a non-zero amount is typed. Zero is recognised only
        // in the literal forms "0", "0.0" and "0.00".
        if (!TextUtils.isEmpty(transAmt) && !transAmt.equals("0") && !transAmt.equals("0.0") && !transAmt.equals("0.00")) {
            // Modes "1" and "3" share the income list, and "0" and "2" share the expense list.
            switch (mTransMode) {
                case "1":
                case "3":
                    onTransInClick();
                    break;
                case "0":
                case "2":
                    onTransOutClick();
                    break;
            }
        } else {
            TipDialogUtils.showCustomTip(this, getString(R.string.input_trans_amt_tip));
        }
    }

    /**
     * Uses the cached list when it has items. Otherwise the query's reply opens the picker from
     * the event handler.
     */
    private void onTransInClick() {
        if (mTransInModeBeanList != null && mTransInModeBeanList.size() > 0) {
            showCategory(mTransInModeBeanList);
        } else {
            queryCategory();
        }
    }

    private void onTransOutClick() {
        if (mTransOutModeBeanList != null && mTransOutModeBeanList.size() > 0) {
            showCategory(mTransOutModeBeanList);
        } else {
            queryCategory();
        }
    }

    private void queryCategory() {
        RequestParam param = new RequestParam();
        // The current mode is the only request field. The loading dialog is closed in
        // onEventMainThread(QueryModeEvent).
        param.put("TRANSMODE", mTransMode);
        loadingDialog.show();
        NetUtils.requestData(param, "/mps/cloud/queryModeByItem.do", new QueryModeEvent());
    }

    /**
     * 展示获取到的分类信息
     *
     * @param modeBeanList
     */
    private void showCategory(List<ModeBean> modeBeanList) {
        // Picking a category enables save, shows its name and stores its MODEID in the income or
        // expense field for the current mode. Cancelling changes nothing.
        new ObjectPickerDialog(this, modeBeanList, new ObjectPickerDialog.OnClickLisener() {
            @Override
            public void onSurePressed(ModeBean modeBean) {
                mSaveBtn.setEnabled(true);
                mCategoryTv.setText(modeBean.getMODENAME());
                switch (mTransMode) {
                    case "1":
                        mTransInCategory = modeBean.getMODEID();
                        break;
                    case "0":
                        mTransOutCategory = modeBean.getMODEID();
                        break;
                    case "3":
                        mTransInCategory = modeBean.getMODEID();
                        break;
                    case "2":
                        mTransOutCategory = modeBean.getMODEID();
                        break;
                }
            }

            @Override
            public void onCanclePressed() {
            }
        }).show();
    }

    public void onDateClick() {
        // Flow records keep their original date, so the picker is blocked in modes "2" and "3".
        if ("2".equals(mTransMode) || "3".equals(mTransMode)) {
            ToastUtil.show(getString(R.string.date_cannot_fix));
            return;
        }
        new YearMonthDayPickerDialog(this, new YearMonthDayPickerDialog.OnClickLisener() {
            @Override
            public void onSurePressed(int year, int month, int day) {
                String monthStr;
                String dayStr;
                // Month and day are zero-padded to two digits, so month 3 and day 17 give "03" and
                // "17". This matches the yyyy-MM-dd text that onSaveClick turns into yyyyMMdd.
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = month + "";
                }
                if (day < 10) {
                    dayStr = "0" + day;
                } else {
                    dayStr = day + "";
                }
                mDateTv.setText(year + "-" + monthStr + "-" + dayStr);
            }

            @Override
            public void onCanclePressed() {

            }
        }).show();
    }

    private void onSaveClick() {
        String transAmt = mTransAmtEt.getText().toString().trim();
        if (!TextUtils.isEmpty(transAmt)) {
            // An empty amount stops the save. Otherwise the result of StringUtil.changeMoney is
            // what gets sent.
            transAmt = StringUtil.changeMoney(transAmt);
        } else {
            TipDialogUtils.showCustomTip(this, getString(R.string.input_trans_amt_tip));
            return;
        }
        // This check requires the category matching mTransMode. Only that category is sent below.
        if ("1".equals(mTransMode) || "3".equals(mTransMode) ? TextUtils.isEmpty(mTransInCategory) : TextUtils.isEmpty(mTransOutCategory)) {
            TipDialogUtils.showCustomTip(this, "请选择分类");
            return;
        }
        String transDate = mDateTv.getText().toString().trim();
        // Removing the hyphens turns the shown yyyy-MM-dd text back into the yyyyMMdd form used by
        // flow records.
        transDate = transDate.replaceAll("-", "");
        String ordId = mOrderIdEt.getText().toString().trim();
        if (TextUtils.isEmpty(ordId)) {
            ordId = "";
        }
        String description = mRemarkEt.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        RequestParam param = new RequestParam();
        param.put("TRANSDATE", transDate);
        param.put("ORDID", ordId);
        param.put("TRANSMODE", mTransMode);
        // STAT "U" goes with the flow-record modes "2" and "3", and "N" with the new-record modes
        // "0" and "1". onDeleteClick uses "C" on the same endpoint.
        if (!TextUtils.isEmpty(mTransMode)) {
            if ("2".equals(mTransMode) || "3".equals(mTransMode)) {
                param.put("STAT", "U");
            } else {
                param.put("STAT", "N");
            }
        }
        param.put("REMARK", description);
        param.put("TRANSAMT", transAmt);
        Map<String, File> nativeFile = new HashMap<>();
        // The picture is attached under REVENUEPIC only if its file still exists. If the file is
        // missing, the record is sent without one.
        if (!TextUtils.isEmpty(mFilePath)) {
            File file = new File(mFilePath);
            if (file.exists()) {
                nativeFile.put("REVENUEPIC", file);
            }
        }
        // Each mode sends only its own category field. Modes "2" and "3" also send ORISEQID, tying
        // the request to the flow record it came from.
        switch (mTransMode) {
            case "1":
                param.put("TRANSSOURCE", mTransInCategory);
                break;
            case "0":
                param.put("TRANSTARGET", mTransOutCategory);
                break;
            case "3":
                param.put("TRANSSOURCE", mTransInCategory);
                param.put("ORISEQID", mOrderSeqId);
                break;
            case "2":
                param.put("TRANSTARGET", mTransOutCategory);
                param.put("ORISEQID", mOrderSeqId);
                break;
        }
        loadingDialog.show();
        // The reply arrives in onEventMainThread(InputRevenueEvent), which closes the loading
        // dialog.
        NetUtils.sendDataWithSession(param, nativeFile, "/mps/cloud/inputRevenueAcctLog.do", new InputRevenueEvent());
    }

    /**
     * Delete uses the same endpoint as save, with STAT "C" and amount "0". The delete button stays
     * visible only for flow records loaded in mode "0" or "1", so a delete category is set
     * whenever that record had one.
     */
    private void onDeleteClick() {
        String transDate = mDateTv.getText().toString().trim();
        transDate = transDate.replaceAll("-", "");
        String ordId = mOrderIdEt.getText().toString().trim();
        if (TextUtils.isEmpty(ordId)) {
            ordId = "";
        }
        String description = mRemarkEt.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        RequestParam param = new RequestParam();
        param.put("TRANSDATE", transDate);
        param.put("ORDID", ordId);
        // The mode comes from the category the record was loaded with, not from the radio buttons.
        // An expense category gives "2", otherwise an income category gives "3", and otherwise the
        // current mode is used and the switch below adds no category or ORISEQID.
        String deleteMode = !TextUtils.isEmpty(mDeleteTransOutCategory) ? "2" : !TextUtils.isEmpty(mDeleteTransInCategory) ? "3" : mTransMode;
        param.put("TRANSMODE", deleteMode);
        param.put("STAT", "C");
        param.put("REMARK", description);
        param.put("TRANSAMT", "0");
        Map<String, File> nativeFile = new HashMap<>();
        if (!TextUtils.isEmpty(mFilePath)) {
            File file = new File(mFilePath);
            if (file.exists()) {
                nativeFile.put("REVENUEPIC", file);
            }
        }
        // The original category from loading is sent, not any category picked since.
        switch (deleteMode) {
            case "2":
                param.put("TRANSTARGET", mDeleteTransOutCategory);
                param.put("ORISEQID", mOrderSeqId);
                break;
            case "3":
                param.put("TRANSSOURCE", mDeleteTransInCategory);
                param.put("ORISEQID", mOrderSeqId);
                break;
        }
        loadingDialog.show();
        NetUtils.sendDataWithSession(param, nativeFile, "/mps/cloud/inputRevenueAcctLog.do", new InputRevenueEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InputRevenueEvent baseEvent) {
        // Shared by save and delete. RESPCODE "000" shows a success tip whose button closes the
        // screen, and any other code goes to the app's error helper. Unparsable JSON is only
        // logged, while a missing reply shows the network-error tip.
        loadingDialog.dismiss();
        NetResult msg = (NetResult) baseEvent.getMsg();
        if (msg != null && !TextUtils.isEmpty(msg.getContent())) {
            String content = msg.getContent();
            try {
                JSONObject jsonObject = new JSONObject(content);
                String RESPCODE = jsonObject.getString("RESPCODE");
                if ("000".equals(RESPCODE)) {
                    TipDialogUtils.showCustomTip(this, getString(R.string.books_operate_succ), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    com.qh.hy.hgj.tools.StringUtil.getErrorMsg(this, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            TipDialogUtils.showCustomTip(this, R.string.net_error);
        }
    }

    /**
     * 查询分类
     *
     * @param queryModeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryModeEvent queryModeEvent) {
        // The parsed list is stored for whichever mode is current when the reply arrives, and then
        // the picker opens. A missing or empty MODELIST returns silently and leaves the cache
        // empty, so the next category tap queries again. Unlike the save handler, a JSON error
        // here shows the network-error tip.
        loadingDialog.dismiss();
        NetResult msg = (NetResult) queryModeEvent.getMsg();
        if (msg != null && !TextUtils.isEmpty(msg.getContent())) {
            String content = msg.getContent();
            try {
                JSONObject jsonObject = new JSONObject(content);
                String RESPCODE = jsonObject.getString("RESPCODE");
                if ("000".equals(RESPCODE)) {
                    JSONArray jsonArray = jsonObject.optJSONArray("MODELIST");
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        return;
                    }
                    switch (mTransMode) {
                        case "1":
                            mTransInModeBeanList = JSON.parseArray(jsonArray.toString(), ModeBean.class);
                            showCategory(mTransInModeBeanList);
                            break;
                        case "0":
                            mTransOutModeBeanList = JSON.parseArray(jsonArray.toString(), ModeBean.class);
                            showCategory(mTransOutModeBeanList);
                            break;
                        case "3":
                            mTransInModeBeanList = JSON.parseArray(jsonArray.toString(), ModeBean.class);
                            showCategory(mTransInModeBeanList);
                            break;
                        case "2":
                            mTransOutModeBeanList = JSON.parseArray(jsonArray.toString(), ModeBean.class);
                            showCategory(mTransOutModeBeanList);
                            break;
                    }
                } else {
                    com.qh.hy.hgj.tools.StringUtil.getErrorMsg(this, jsonObject);
                }
            } catch (JSONException e) {
                TipDialogUtils.showCustomTip(this, R.string.net_error);
                e.printStackTrace();
            }
        } else {
            TipDialogUtils.showCustomTip(this, R.string.net_error);
        }
    }
}
