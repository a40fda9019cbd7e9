/*
 * Application class that sets up process-wide services once at start and exposes itself through a
 * static instance. onCreate reads an integer TAG from the manifest meta-data into Config and
 * preferences, falling back to 1. It then sets the database path and initialises the HTTP client,
 * the image loader and the greenDAO session that getDaoSession returns. MultiDex is installed in
 * attachBaseContext, before onCreate. initSP and initCityDb prepare a city database, the latter by
 * copying a bundled asset into the app's database folder only when it is not already there.
 */
package com.qh.hy.hgj.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.net.OkUtils;
import com.qh.hy.hgj.tools.PreUtil;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.ui.login.bean.DaoMaster;
import com.qh.hy.hgj.ui.login.bean.DaoSession;
import com.qh.hy.lib.base.MyApplication;
import com.qh.hy.lib.utils.CityUtils;
import com.qh.hy.lib.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.greendao.database.Database;

/**
 * App
 */
public class App extends MyApplication {
    //是否加密
    public static boolean ENCRYPTED = true;
    /**
     * Set in the constructor, so it is available as soon as the system creates the Application,
     * before onCreate runs.
     */
    private static App instance;     /**
     * 数据库文件路径
     */
    public static final String databasepath = "/data/data/%s/database";
    public static final int CHECK_PERMISSION_HAS_DIALOG = 100;
    public static final int CHECK_PERMISSION_NO_DIALOG = 101;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /* 从meta-data读取应用标识*/
        try {
            ApplicationInfo appinfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // A missing TAG key just yields 0 from getInt. Only an exception, such as null
            // metaData when the manifest declares none, falls back to 1.
            int tag = appinfo.metaData.getInt("TAG");
            Config.setTag(tag);
            PreUtil.putInt(Config.APP_TAG, tag);
        } catch (Exception e) {
            e.printStackTrace();
            Config.setTag(1);
            PreUtil.putInt(Config.APP_TAG, 1);
        } finally {
            // finally runs on both paths, so the database path is always derived from the package
            // name.
            Config.setDataBasePath(getPackageName());
        }

        /*网络请求*/
        OkUtils.instance().init(Config.TIME_OUT);
        // Network, then images, then the database are set up here, before any activity uses them.
        initImageConfiguration();
        /*数据库*/
        initDataBase();
    }

    /**
     * The body runs only on the first start. IS_FIRST_START defaults to true, is then set to
     * false, and the city database is initialised, so later starts skip all of it.
     */
    private void initSP() {
        SPUtils hzgSputils = SPHZGUtil.getHZGSputils();
        if (hzgSputils.get("IS_FIRST_START", true)) { //首次启动
            hzgSputils.put("IS_FIRST_START", false);
            CityUtils.initCityDb(instance);
        }
    }

    /**
     * 初始化配置图片框架
     */
    private void initImageConfiguration() {
        // NORM_PRIORITY - 2 is priority 3, with three loader threads. LIFO processing loads the
        // most recently requested image first. denyCacheImageMultipleSizesInMemory keeps one
        // decoded size per image URI in memory.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2) // 线程优先级
                .threadPoolSize(3).memoryCacheSize(getMemoryCacheSize(getApplicationContext())).denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(getImageOptionsConfiguration().build()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build());
    }

    /*****
     * 图片加载配置
     ****/
    public static DisplayImageOptions.Builder getImageOptionsConfiguration() {
        // The builder is returned unbuilt so callers can override options before build(). One
        // placeholder drawable covers loading, empty URI and failure, and images are cached both
        // in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888);

        return builder;

    }

    /**
     * Uses one eighth of the per-app memory class, in whole megabytes. memClass 256 gives 32 MB
     * (33554432 bytes), while memClass 100 gives 12 MB because the division truncates. Below API 5
     * a fixed 2 MB is used.
     */
    private int getMemoryCacheSize(Context ctx) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            int memClass = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            memoryCacheSize = (memClass / 8) * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // be loaded during application setup.
        MultiDex.install(this);// 解决dex65536 问题
    }

    /**
     * 初始化数据库
     */
    private void initDataBase() {
        // daoSession stays null until this runs in onCreate, so getDaoSession callers must run
        // after application start.
        DbHelper helper = new DbHelper(this, "HZGBASE.db");
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    private DaoSession daoSession;

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private String getDatabaseFilepath() {
        // Fills the %s in databasepath with the package name, giving
        // /data/data/<package>/database.
        return String.format(databasepath, getApplicationContext().getApplicationInfo().packageName);
    }

    private String getDatabaseFile(String dbfile){
        return getDatabaseFilepath()+"/"+dbfile;
    }

    /**
     * Copies the asset only when the target file is missing, so an existing database is never
     * overwritten. If the folder cannot be created, it returns without copying; the copy result is
     * not checked.
     */
    private void initCityDb(){
        String filepath = getDatabaseFilepath();
        String sqliteFile = getDatabaseFile("YunRichCity.db");
        File sqliteFil = new File(sqliteFile);
        if (!sqliteFil.exists()) {
            File path = new File(filepath);
            if (!path.exists()) {
                boolean result = path.mkdirs();
                if (!result) {
                    //Only if the directory does not exists is created
                    return;
                }
            }
            //Copy the sqlite file from the project assets to avoid to create a new database
           boolean copyresult = copyAssetsToFilesystem("YunRichCity.db", sqliteFile);
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1 and returns true once both streams are
     * closed. On any exception it closes whichever stream was opened and returns false.
     */
    private boolean copyAssetsToFilesystem(String assetsSrc, String des) {
        InputStream istream = null;
        OutputStream ostream = null;
        try {
            istream = instance.getAssets().open(assetsSrc);
            ostream = new FileOutputStream(des);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = istream.read(buffer)) > 0) {
                ostream.write(buffer, 0, length);
            }
            istream.close();
            ostream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        return false;
    }
}
