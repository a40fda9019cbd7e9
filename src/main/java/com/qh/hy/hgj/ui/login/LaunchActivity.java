/*
 * Runs the splash screen: on the first start it shows a privacy dialog, and it continues only
 * after the user agrees. Agreeing leads to agreePriDo, which sets up the image loader and the city
 * data, reads the installed version and sends a version query. It also posts message 0, which
 * opens LoginActivity 4000 ms later. The query reply arrives as a QueryVersionEvent. If the remote
 * version is newer, the reply clears canGoto so the timer no longer navigates, and it offers an
 * update. Accepting the update goes through checkPermission, which downloads the APK at once or
 * after permission request 101 is granted.
 */
package com.qh.hy.hgj.ui.login;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.event.QueryVersionEvent;
import com.qh.hy.hgj.net.DownloadUtils;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.OEMUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.lib.customview.CustomerUpdateAlertView;
import com.qh.hy.lib.utils.ByteArrayUtils;
import com.qh.hy.lib.utils.CityUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.SPUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {
    private static final String TAG = "LaunchActivity";
    private static final int REQUEST_CODE_SETTING = 0x12c;
    // ====================== Database
    // =======================================================
    public static final String databasepath = "/data/data/%s/database";

    /**
     * These are filled from a version reply whose RESP is "000". When froceupflag is "Y",
     * cancelling the update dialog closes the app instead of continuing to login.
     */
    private String versionNameRemote;
    private String froceupflag;
    private long filesize;
    private String downurl;
    private int versionCodeNow;
    private int versionCodeRemote;
    /**
     * Read from the package info in agreePriDo before the version query is sent; it stays null if
     * that lookup fails.
     */
    private String versionNameNow;

    private TextView textViewCancle;

    private ProgressBar mProgress;
    private static final int UPDATA_FAILED = 0x101;

    CustomerUpdateAlertView downDialog;
    CustomerUpdateAlertView.Builder downDialogBuilder;

    /**
     * Starts true and is cleared only when a newer remote version is found, which stops message 0
     * from leaving the update prompt.
     */
    private boolean canGoto = true;

    /**
     * Created on the main thread, so messages are handled there. UPDATA_FAILED swaps the download
     * dialog for a retry prompt, and message 0 is the delayed jump to login.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case UPDATA_FAILED:
                    downDialog.dismiss();
                    showConfirmDialog("更新失败！", "重试");
                    break;
                case 0:
                    if (canGoto) {
                        gotoAct(LoginActivity.class);
                    }
                    break;
            }
        }
    };
    /**
     * started keeps onStart's work to once per instance, because onStart fires again each time the
     * activity returns to the foreground.
     */
    private boolean firstStart;
    private boolean started;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_type)
    TextView tv_type;

    /**
     * Finishing here keeps the splash screen off the back stack, so Back from the next screen does
     * not return to it.
     */
    private void gotoAct(Class aCls) {
        startActivity(new Intent(this, aCls));
        finish();
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected boolean hasCustomHeader() {
        return true;
    }

    /**
     * Logs the hex form of a fixed string at error level; nothing else in this class reads the
     * result.
     */
    @Override
    protected void init() {
        super.init();
        String s = "01XIMO     ";
        String s1 = ByteArrayUtils.byteArray2HexString(s.getBytes());
        Log.e("Test", s1);
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = "登录";
        config.back = false;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = true;
        return config;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (started) return;
        started = true;
        // The default of true covers a fresh install with no stored key. initSP later writes
        // false, but to the store returned by SPHZGUtil.
        firstStart = spUtils.get("IS_FIRST_START",true);
        if (firstStart){
            showPrivacyPolicy();
        }else {
            agreePriDo();
        }
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends opens no login screen afterwards.
        handler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Returns nothing. The reply is handled in onEventMainThread as a QueryVersionEvent, so
     * versionNameNow must already be set when this runs.
     */
    private void getVerFromSevver() {
        RequestParam param = new RequestParam();
        param.put("SOFTTYPE", "ANDROID");
        param.put("CLIENTTYPE",OEMUtils.getClientType());
        param.put("ORGVERSION", versionNameNow);
        param.put("VER", "66");
        NetUtils.queryVersion(param);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryVersionEvent event) {
        NetResult result = (NetResult) event.getMsg();
        if (result == null) {
            return;
        }
        HttpLoggingInterceptor.Logger.DEFAULT.log("QueryVersionEvent:" + result.getContent());
        try {
            JSONObject json = new JSONObject(result.getContent());
            if ("000".equals(json.optString("RESP"))) {
                versionNameRemote = json.optString("NEWVERSION");
                froceupflag = json.optString("FROCEUPFLAG");
                filesize = json.optLong("FILESIZE");
                downurl = json.optString("DOWNURL");
                if (compareVison(versionNameRemote,versionNameNow)){
                    canGoto = false;
                    showConfirmDialog("检查到新版本，请及时更新~", "立即更新");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Compares dot-separated integer parts from left to right and stops at the first part that
     * differs; parts missing from oldVersion count as 0. For example, "1.10" vs "1.9" gives true
     * (10 > 9), "1.2.1" vs "1.2" gives true (1 > 0), and "1.2" vs "1.2.1" gives false because only
     * newVersion's two parts are walked. A non-numeric part throws NumberFormatException.
     */
    public boolean compareVison(String newVersion,String oldVersion){
        String[] newIntVersion = newVersion.split("\\.");
        String[] oldIntVersion = oldVersion.split("\\.");
        for (int i=0 ; i< newIntVersion.length ; i++){
            int oldPart = i < oldIntVersion.length ? Integer.parseInt(oldIntVersion[i]) : 0;
            if(Integer.parseInt(newIntVersion[i])>oldPart){
                return true;
            }else if(Integer.parseInt(newIntVersion[i])<oldPart){
                return false;
            }
        }
        return false;
    }
    /**
     * The download goes to downurl under the file name held in R.string.apk_name, using the
     * application context.
     */
    private void downAPK() {
        DownloadUtils downloadUtils = new DownloadUtils(App.getInstance());
        downloadUtils.download(downurl, getString(R.string.apk_name));
    }
    /**
     * Cancel either finishes the app for a forced update or goes on to login, since canGoto no
     * longer lets the timer do it. The positive button does not dismiss the dialog; it only starts
     * the permission check and download.
     */
    private void showConfirmDialog(String msg, String positiveStr) {
        DialogUtils.showCustomTip(this, msg, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("Y".equals(froceupflag)) {
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                    gotoAct(LoginActivity.class);
                }
            }
        }, positiveStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkPermission();
            }
        });
    }

    /**
     * Builds a non-cancelable progress dialog whose bar runs from 0 to 100, then starts the
     * download through checkPermission. The wait button leaves the dialog open when the update is
     * forced.
     */
    private void showDownloadDialog() {
        downDialogBuilder = new CustomerUpdateAlertView.Builder(this);
        downDialogBuilder.setTitle(R.string.soft_updating);
        downDialogBuilder.setCancelable(false);
        downDialogBuilder.setNegativeButton(R.string.wait, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (froceupflag.equalsIgnoreCase("Y")) {
                    return;
                }
                dialog.dismiss();
            }
        });
        downDialog = downDialogBuilder.show();
        mProgress = downDialogBuilder.getProgress();
        mProgress.setMax(100);
        checkPermission();
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Returns without doing anything if HZG_BASE.apk is not in Config.ApkPath.
        File apkfile = new File(Config.ApkPath, "HZG_BASE.apk");
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        String command = "chmod " + "755" + " " + Config.ApkPath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (Exception e) {
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as a task of its own; the splash screen then finishes.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
        finish();
    }

    /**
     * With storage write permission already held, the download starts at once. Otherwise the
     * result of request 101 comes back through onRequestPermissionsResult to getPermissionsYes or
     * getPermissionsNo.
     */
    private void checkPermission() {
        if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downAPK();
        } else {
            AndPermission.with(LaunchActivity.this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .send();
        }
    }
    /**
     * the databases dir, not include file name.
     * ：/data/data/%s/database
     */
    private String getDatabaseFilepath() {
        // For a package named a.b, this gives "/data/data/a.b/database".
        return String.format(databasepath,
                getApplicationContext().getApplicationInfo().packageName);
    }

    /**
     * get the full name of database with the specify name.
     * <p>
     * 返回 /data/data/%s/database/{name}
     */
    private String getDatabaseFile(String sqlDatabaseFilename) {
        return getDatabaseFilepath() + "/" + sqlDatabaseFilename;
    }

    /**
     * Copies the bundled database only when the target file is absent. If the folder cannot be
     * created it gives up without copying, and the copy's boolean result is not checked.
     */
    private void initCityDb() {
        final String SQL_DATABASE_FILENAME = "YunRichCity.db";//要拷贝过去的文件
        String strDatabaseFilepath = getDatabaseFilepath();
        String strDatabaseFile = getDatabaseFile(SQL_DATABASE_FILENAME);

        File fileDb = new File(strDatabaseFile);
        if (!fileDb.exists()) {
            File fileFolderDb = new File(strDatabaseFilepath);
            if (!fileFolderDb.exists()) {
                if (!fileFolderDb.mkdirs()) {
                    return;
                }
            }

            //从assets拷贝数据库文件
            copyAssetsToFilesystem(SQL_DATABASE_FILENAME, strDatabaseFile);
        }
    }

    /**
     * Streams the asset across in 1024-byte chunks until read returns no more bytes. On any
     * exception both opened streams are closed, and the method returns false.
     */
    private boolean copyAssetsToFilesystem(String assetsSrc, String des) {
        InputStream istream = null;
        OutputStream ostream = null;
        try {
            AssetManager am = App.getInstance().getAssets();
            istream = am.open(assetsSrc);
            ostream = new FileOutputStream(des);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = istream.read(buffer)) > 0) {
                ostream.write(buffer, 0, length);
            }
            istream.close();
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        // 只需要调用这一句，其它的交给AndPermission
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Filled by initPermissions, which appends on every call rather than replacing the contents.
     */
    private List<String> curentActPermissions = new ArrayList<String>();
    private boolean hasSettedPermission=false;
    /**
     * 检测本Activity的权限是否已完全获取
     */
    private void checkPermissiones() {
        // 版本判断。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6.0, permissions are granted at install time, so there is nothing to
            // request.
            hasSettedPermission = true;
            return;
        }
        initPermissions();
        List<String> notGet = new ArrayList<String>();
        boolean verify = true;
        for (String permission : curentActPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                notGet.add(permission);
                verify = false;
            }
            // verify only ever goes from true to false. Once one permission is missing, every
            // later line logs false, even for permissions that are granted.
            Log.i(TAG, "checkPermission: has " + permission + " ? " + verify);
        }
        if (!verify) {
            // Only the missing permissions are requested. Code 101 is shared with checkPermission,
            // so a grant here also starts downAPK through getPermissionsYes.
            Permission tempPermission = AndPermission.with(this)
                    .requestCode(101);
            tempPermission.permission(notGet.toArray(new String[notGet.size()])).send();
        }else{
            Log.i(TAG, "checkPermission: 所有权限都存在 ");
            hasSettedPermission = true;
        }
    }
    private void initPermissions() {
        curentActPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        curentActPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 获取权限成功。
     */
    @PermissionYes(101)
    private void getPermissionsYes(List<String> grantedPermissions) {
        String s = "";
        for (String permission : grantedPermissions) {
            s += permission + ";";
        }
        Log.i(TAG, "getPermissionsYes: " + s);
        hasSettedPermission = true;
        downAPK();
    }

    /**
     * 获取权限失败。
     */
    @PermissionNo(101)
    private void getPermissionsNo(List<String> grantedPermissions) {
        String s = "";
        for (String permission : grantedPermissions) {
            s += permission + ";";
        }
        Log.i(TAG, "getPermissionsYes: " + s);
        hasSettedPermission = true;
    }
    /**
     * Runs each time agreePriDo runs, but CityUtils.initCityDb is called only while this store
     * still reports a first start. The flag is written to false before that call.
     */
    private void initSP() {
        SPUtils spUtils = SPHZGUtil.getHZGSputils();
        boolean IS_FIRST_START = spUtils.get("IS_FIRST_START", true);
        if (IS_FIRST_START) {
            spUtils.put("IS_FIRST_START",false);
            CityUtils.initCityDb(getApplicationContext());
        }
    }

    /**
     * Uses three loader threads at priority NORM_PRIORITY - 2, with a LIFO queue so the most
     * recently requested images load first. ImageLoader has to be initialised like this before any
     * display call.
     */
    private void initImageConfiguration() {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程的优先级
                .threadPoolSize(3).memoryCacheSize(getMemoryCacheSize(getApplicationContext())).denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(getImageOptionsConfiguration().build()).tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序
                .build();
        ImageLoader.getInstance().init(configuration);
    }
    /**
     * The builder is returned unbuilt, so callers can change these defaults before calling
     * build().
     */
    public static DisplayImageOptions.Builder getImageOptionsConfiguration() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_default).showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888);
        return builder;
    }
    /**
     * Takes one eighth of the app's memory class in megabytes, using integer division, so 128
     * gives 16 MB (16777216 bytes) and 36 gives 4 MB. Before API 5 it uses a fixed 2 MB.
     */
    private int getMemoryCacheSize(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            memoryCacheSize = (memClass / 8) * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }

    /**
     * A touch outside does not close the dialog, so the user has to pick a button. Agreeing writes
     * FIRSTINSTALL, a different key from the IS_FIRST_START checked in onStart.
     */
    private void showPrivacyPolicy() {

        View policyView = getLayoutInflater().inflate(R.layout.dialog_pricacy_policy_view,null);

        Button unAgreeBtn = policyView.findViewById(R.id.btn_unAgree);
        Button agreeBtn = policyView.findViewById(R.id.btn_agree);
        TextView tvPolicyContent = policyView.findViewById(R.id.tv_content);
        tvPolicyContent.setText(R.string.Login_Privacy_Policy);
        tvPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(policyView);
        dialog.cancelOnTouchOutside(false);
        dialog.show();

        unAgreeBtn.setOnClickListener(v -> {
            dialog.dismiss();
            showQuitDialog();
        });
        agreeBtn.setOnClickListener(v -> {
            dialog.dismiss();
            spUtils.put("FIRSTINSTALL", false);
            agreePriDo();

        });
    }

    /**
     * The package info is read before getVerFromSevver because versionNameNow is sent as
     * ORGVERSION and is later compared with the reply. A Config.tag other than 1 or 5 leaves
     * tv_type as the layout sets it.
     */
    private void agreePriDo() {
        initImageConfiguration();
        initSP();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCodeNow = packageInfo.versionCode;
            versionNameNow = packageInfo.versionName;
            mTvVersion.setText(versionNameNow);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        switch (Config.tag) {
            case 1:
                tv_type.setVisibility(View.GONE);
                break;
            case 5:
                tv_type.setVisibility(View.VISIBLE);
                break;
        }

        getVerFromSevver();
        // The version reply has these 4000 ms to clear canGoto. After that, message 0 opens
        // LoginActivity whether or not a reply has arrived.
        handler.sendEmptyMessageDelayed(0, 4000);
    }

    /**
     * Reuses the policy layout with its buttons relabelled. Exit finishes the activity, and the
     * other button reopens the policy dialog, so the two dialogs alternate until the user agrees
     * or exits.
     */
    private void showQuitDialog() {
        View  View = getLayoutInflater().inflate(R.layout.dialog_pricacy_policy_view,null);
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(View);
        TextView tvContent = View.findViewById(R.id.tv_content);
        Button unDeal = View.findViewById(R.id.btn_unAgree);
        Button dealBtn = View.findViewById(R.id.btn_agree);
        unDeal.setText("退出应用");
        dealBtn.setText("去同意");
        tvContent.setText(R.string.Login_Privacy_Refuse);
        dialog.cancelOnTouchOutside(false);
        unDeal.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dealBtn.setOnClickListener(v -> {
            dialog.dismiss();
            showPrivacyPolicy();
        });
        dialog.show();
    }
}
