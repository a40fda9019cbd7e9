/*
 * Provides a prebuilt city database shipped in the app assets. initCityDb copies the asset into a
 * "database" folder under the app data directory when the file is absent, and getCitySession opens
 * that copied file through CityDbHelper as a read-only greenDAO session. initCityDb has to succeed
 * first, or getCitySession throws FileNotFoundException.
 */
package com.qh.hy.lib.utils;

import android.content.Context;

import com.qh.hy.lib.bean.DaoMaster;
import com.qh.hy.lib.bean.DaoSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.greendao.database.Database;

public class CityUtils {

	/**
	 * Filled with the app data directory; for data directory "/x/a.b" this gives "/x/a.b/database".
	 */
	private final static String databasepath = "%s/database";

	/**
	 * 初始化城市库
	 */
	public static boolean initCityDb(Context context) {
		String _dbdir = getDatabaseFilepath(context);
		String _dbfile = getDatabaseFile(context, "YunRichCity.db");

		// A file that already exists is kept as is and is never replaced by the asset.
		if (!new File(_dbfile).exists()) {// 判断自定义目录下是否存在城市库文件
			// 创建自定义目录
			File dir = new File(_dbdir);
			// A failed mkdirs only counts when the directory is still missing.
			if (!dir.exists() && !dir.mkdirs()) {
				LogUtils.e("Create \"" + _dbdir + "\" fail!");
				return false;
			}
			// 拷贝数据文件库到自定义目录
			if (!copyAssetsToFilesystem(context, "YunRichCity.db", _dbfile)) {
				LogUtils.e(String.format("Copy %s to %s fail!", "YunRichCity.db", _dbfile));
				return false;
			}
		}

		// This is also logged when the file already existed and no copy ran.
		LogUtils.e(String.format("Copy %s to %s SUCC!", "YunRichCity.db", _dbfile));

		return true;
	}

	/**
	 * Copies the asset in 1024-byte chunks and returns true only when the whole stream was
	 * written.
	 */
	private static boolean copyAssetsToFilesystem(Context context, String assetsFilepath, String destFilepath) {
		InputStream istream = null;
		OutputStream ostream = null;
		try {
			istream = context.getAssets().open(assetsFilepath);
			ostream = new FileOutputStream(destFilepath);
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
				if (null != istream) {
					istream.close();
				}
				if (null != ostream) {
					ostream.close();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			// Removes the partly written file so the next initCityDb call sees it missing and
			// copies again.
			new File(destFilepath).delete();
		}

		return false;
	}

	public static DaoSession getCitySession(Context context) throws FileNotFoundException {
		String dbfile = getDatabaseFile(context, "YunRichCity.db");

		File cityFile = new File(dbfile);
		if (!cityFile.exists()) {
			throw new FileNotFoundException("数据库文件不存在");
		}

		// The full path is passed as the name, so the helper opens the copied file under the data
		// directory.
		CityDbHelper helper = new CityDbHelper(context, getDatabaseFile(context, "YunRichCity.db"));
		Database db = helper.getReadableDb();
		DaoSession session = new DaoMaster(db).newSession();
		return session;
	}

	/**
	 * For data directory "/x/a.b" this returns "/x/a.b/database/YunRichCity.db".
	 */
	private static String getDatabaseFile(Context context, String filename) {
		String dir = String.format(databasepath, context.getApplicationContext().getApplicationInfo().dataDir);
		return dir + "/" + filename;
	}

	private static String getDatabaseFilepath(Context context) {
		return String.format(databasepath, context.getApplicationInfo().dataDir);
	}

}
