package com.brarovik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SDK's database with the capk table (read by CapkDao) and the aid table (read by
 * AidService).
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "brarovik_emv.db";
	private static final int DB_VERSION = 1;

	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table capk(_id INTEGER PRIMARY KEY AUTOINCREMENT, rid TEXT, capki INT, hashIndex INT,"
				+ " arithIndex INT, modul TEXT, exponent TEXT, checkSum TEXT, expiry TEXT)");
		db.execSQL("create table aid(_id INTEGER PRIMARY KEY AUTOINCREMENT, aid TEXT, appVersion TEXT,"
				+ " fallbackFlag INT, tacDefault TEXT, tacOnline TEXT, tacDenial TEXT, floorLimit INT,"
				+ " thresholdValue INT, maxTargetPercent INT, targetPercent INT, ddolValue TEXT, cdaFlag INT,"
				+ " contactlessLimit INT, primaryLimit INT, secondaryLimit INT, tertiaryLimit INT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Deletes every row of the table; callers pass the fixed names "aid" and "capk".
	 */
	public void clearTable(SQLiteDatabase db, String table) {
		db.execSQL("delete from " + table);
	}
}
