/*
 * Builds the greenDAO open helper for the city database, creating any missing tables when it opens
 * a file.
 */
package com.qh.hy.lib.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.qh.hy.lib.bean.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 城市选择库的帮助类
 *
 */
public class CityDbHelper extends DaoMaster.OpenHelper {

	public CityDbHelper(Context context, String name) {
		super(context, name);
	}

	public CityDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onCreate(Database db) {
		// Passing true creates each table only if it is missing, so a prebuilt file that already
		// holds the tables opens without error.
		DaoMaster.createAllTables(db, true);
	}

}
