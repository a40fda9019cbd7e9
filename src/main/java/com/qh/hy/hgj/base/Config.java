package com.qh.hy.hgj.base;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用配置：服务器地址、校验盐值、密钥等从 assets/server.properties 读取，
 * 每一项都可由系统属性 hgj.&lt;key&gt; 覆盖。
 */
public final class Config {

    private static final Properties PROPS = new Properties();

    static {
        try {
            InputStream in = App.getInstance().getAssets().open("server.properties");
            PROPS.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String get(String key) {
        return System.getProperty("hgj." + key, PROPS.getProperty(key, ""));
    }

    /** 服务器地址（scheme://host[:port]，无结尾斜杠） */
    public static String CTPBASEURL = get("ctp_base_url");
    public static String MTP_BASEURL = get("mtp_base_url");
    public static String MPSBASEURL = get("mps_base_url");
    /** 测试用 FTP 服务器（Landi 库的 FTP 测试页） */
    public static String FTP_HOST = get("ftp_host");
    public static int FTP_PORT = Integer.parseInt(get("ftp_port"));

    /** 请求校验盐值 */
    public static String MAC_SALT = get("mac_salt");
    /** 密码盐值 */
    public static String PWD_SALT = get("pwd_salt");

    /** 3DES 密钥（32位十六进制） */
    public static String KEY_HY = get("key_hy");
    public static String KEY_LD = get("key_ld");

    /** 网络超时（秒） */
    public static final int TIME_OUT = 30;

    /** 应用标识的存储键 */
    public static final String APP_TAG = "APP_TAG";

    /** 应用标识：1 正常，5 显示版本类型 */
    public static int tag = 1;

    /** 图片目录，以"/"结尾 */
    public static String ImagePath;
    /** 安装包目录 */
    public static String ApkPath;

    private static String dataBasePath;

    static {
        Context ctx = App.getInstance();
        File base = ctx.getExternalFilesDir(null);
        if (base == null) {
            base = ctx.getFilesDir();
        }
        File image = new File(base, "image");
        File apk = new File(base, "apk");
        image.mkdirs();
        apk.mkdirs();
        ImagePath = image.getAbsolutePath() + "/";
        ApkPath = apk.getAbsolutePath();
    }

    public static void setTag(int tag) {
        Config.tag = tag;
    }

    public static void setDataBasePath(String packageName) {
        dataBasePath = String.format(App.databasepath, packageName);
    }
}
