package com.brarovik.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarovik.util.NumberUtils;
import com.brarovik.util.TlvData;

/**
 * Reads and writes the aid table through the given database, the twin of CapkDao. The columns
 * hold the EmvTerminalConfig values that BrarovikApi.updateAID reads from the AID TLV.
 */
public class AidService {
	private SQLiteDatabase database = null;

	public AidService(SQLiteDatabase db) {
		this.database = db;
	}

	public long getCount() {
		Cursor cursor = database.rawQuery("select count(*) from aid", null);
		cursor.moveToFirst();
		long value = cursor.getLong(0);
		cursor.close();
		return value;
	}

	public void insertAid(EmvTerminalConfig aid) {
		database.execSQL(
				"insert into aid(aid,appVersion,fallbackFlag,tacDefault,tacOnline,tacDenial,floorLimit,thresholdValue,"
						+ "maxTargetPercent,targetPercent,ddolValue,cdaFlag,contactlessLimit,primaryLimit,secondaryLimit,"
						+ "tertiaryLimit) values(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?)",
				new Object[] { aid.getAid(), aid.getAppVersion(), aid.getFallbackFlag(), aid.getTacDefault(),
						aid.getTacOnline(), aid.getTacDenial(), aid.getFloorLimit(), aid.getThresholdValue(),
						aid.getMaxTargetPercent(), aid.getTargetPercent(), aid.getDdolValue(), aid.getCdaFlag(),
						aid.getContactlessLimit(), aid.getPrimaryLimit(), aid.getSecondaryLimit(),
						cvmLimit(aid) });
	}

	/**
	 * EmvTerminalConfig has no getter for tertiaryLimit, so it is read back from DF21 of toTlv,
	 * where it stands as 6-byte BCD.
	 */
	private static int cvmLimit(EmvTerminalConfig aid) {
		for (TlvData item : TlvData.parse(aid.toTlv())) {
			byte[] tag = item.getTag();
			if (tag.length == 2 && (tag[0] & 0xff) == 0xDF && tag[1] == 0x21) {
				return NumberUtils.parseDecimalBytes(item.getValue());
			}
		}
		return 0;
	}

	/**
	 * Returns null, not an empty array, when the table has no rows.
	 */
	public EmvTerminalConfig[] getAll() {
		EmvTerminalConfig[] aids = null;
		Cursor cursor = database.rawQuery("select _id,aid,appVersion,fallbackFlag,tacDefault,tacOnline,tacDenial,"
				+ "floorLimit,thresholdValue,maxTargetPercent,targetPercent,ddolValue,cdaFlag,contactlessLimit,"
				+ "primaryLimit,secondaryLimit,tertiaryLimit from aid", null);
		if (cursor.getCount() > 0) {
			aids = new EmvTerminalConfig[cursor.getCount()];
			cursor.moveToFirst();
			for (int i = 0; i < aids.length && !cursor.isAfterLast(); i++) {
				EmvTerminalConfig aid = new EmvTerminalConfig();
				aid.setRowId(cursor.getInt(0));
				aid.setAid(cursor.getString(1));
				aid.setAppVersion(cursor.getString(2));
				aid.setFallbackFlag((byte) cursor.getShort(3));
				aid.setTacDefault(cursor.getString(4));
				aid.setTacOnline(cursor.getString(5));
				aid.setTacDenial(cursor.getString(6));
				aid.setFloorLimit(cursor.getInt(7));
				aid.setThresholdValue(cursor.getInt(8));
				aid.setMaxTargetPercent((byte) cursor.getShort(9));
				aid.setTargetPercent((byte) cursor.getShort(10));
				aid.setDdolValue(cursor.getString(11));
				aid.setCdaFlag((byte) cursor.getShort(12));
				aid.setContactlessLimit(cursor.getInt(13));
				aid.setPrimaryLimit(cursor.getInt(14));
				aid.setSecondaryLimit(cursor.getInt(15));
				aid.setTertiaryLimit(cursor.getInt(16));
				aids[i] = aid;
				cursor.moveToNext();
			}
		}
		cursor.close();
		return aids;
	}

	/**
	 * Inserts the built-in UnionPay and Visa applications, with the values of the app's own AID
	 * list (ActPosKeyDownload.writeArgsKey). One EmvTerminalConfig is reused, as in
	 * CapkDao.seedDefaultCapks, so fields not set again carry over.
	 */
	public void insertDefaults() {
		EmvTerminalConfig aid = new EmvTerminalConfig();
		aid.setFallbackFlag((byte) 0x00);
		aid.setAppVersion("0020");
		aid.setTacDefault("D84000A800");
		aid.setTacOnline("D84004F800");
		aid.setTacDenial("0010000000");
		aid.setFloorLimit(100000);
		aid.setThresholdValue(0);
		aid.setMaxTargetPercent((byte) 0x99);
		aid.setTargetPercent((byte) 0x99);
		aid.setDdolValue("9F3704");
		aid.setCdaFlag((byte) 0x01);
		aid.setContactlessLimit(100000);
		aid.setPrimaryLimit(100000);
		aid.setSecondaryLimit(100000);
		aid.setTertiaryLimit(100000);

		aid.setAid("A000000333010101");
		insertAid(aid);
		aid.setAid("A000000333010102");
		insertAid(aid);
		aid.setAid("A000000333010103");
		insertAid(aid);
		aid.setAid("A000000003");
		insertAid(aid);

		aid.setAid("A000000333010106");
		aid.setTacDefault("0000000000");
		aid.setTacOnline("0000000000");
		aid.setTacDenial("0000000000");
		aid.setFloorLimit(100);
		aid.setThresholdValue(40);
		aid.setMaxTargetPercent((byte) 0x50);
		aid.setTargetPercent((byte) 0x20);
		aid.setPrimaryLimit(50000);
		aid.setTertiaryLimit(10000);
		insertAid(aid);
	}
}
