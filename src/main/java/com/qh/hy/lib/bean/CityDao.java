/*
 * Maps City objects to and from the SQLite table YunRichCity2 through greenDAO's AbstractDao,
 * using AREA as the string primary key. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's four fields into statement parameters 1 to 4. readEntity
 * and readKey read those fields back from a cursor in the same column order, starting at a given
 * offset. The indices in Properties must match that column order, the bind positions and the
 * cursor positions.
 */
package com.qh.hy.lib.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CityDao extends AbstractDao<City, String>
{

	public static final String TABLENAME = "YunRichCity2";

	public CityDao(DaoConfig config)
	{
		super(config);
	}

	public CityDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	public static void createTable(Database db, boolean ifNotExists)
	{
		// When ifNotExists is true, creating a table that already exists does nothing instead of
		// failing with an SQL error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"YunRichCity2\" (" +
				"\"PROVID\" TEXT," + // 0: PROVID
				"\"PROVNAME\" TEXT," + // 1: PROVNAME
				"\"AREA\" TEXT PRIMARY KEY NOT NULL ," + // 2: AREA
				"\"AREANAME\" TEXT);"); // 3: AREANAME
	}

	public static void dropTable(Database db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YunRichCity2\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, City entity)
	{
		// Statements are reused, so bindings are cleared first. A null field is then skipped,
		// which leaves its parameter NULL instead of holding the previous entity's value.
		stmt.clearBindings();

		String PROVID = entity.getPROVID();
		if (PROVID != null)
		{
			stmt.bindString(1, PROVID);
		}

		String PROVNAME = entity.getPROVNAME();
		if (PROVNAME != null)
		{
			stmt.bindString(2, PROVNAME);
		}

		String AREA = entity.getAREA();
		if (AREA != null)
		{
			stmt.bindString(3, AREA);
		}

		String AREANAME = entity.getAREANAME();
		if (AREANAME != null)
		{
			stmt.bindString(4, AREANAME);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, City entity)
	{
		// Does the same binding as the DatabaseStatement overload, for a raw Android statement.
		// Both overloads must keep the same parameter order.
		stmt.clearBindings();

		String PROVID = entity.getPROVID();
		if (PROVID != null)
		{
			stmt.bindString(1, PROVID);
		}

		String PROVNAME = entity.getPROVNAME();
		if (PROVNAME != null)
		{
			stmt.bindString(2, PROVNAME);
		}

		String AREA = entity.getAREA();
		if (AREA != null)
		{
			stmt.bindString(3, AREA);
		}

		String AREANAME = entity.getAREANAME();
		if (AREANAME != null)
		{
			stmt.bindString(4, AREANAME);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset)
	{
		// AREA sits at offset + 2. For example, with offset 0 the key comes from the cursor's
		// third column.
		return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
	}

	@Override
	public City readEntity(Cursor cursor, int offset)
	{
		// Each column is checked with isNull first, so an SQL NULL becomes a Java null.
		City entity = new City(
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // PROVID
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PROVNAME
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // AREA
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // AREANAME
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, City entity, int offset)
	{
		// Refills an existing City in place, reading columns in the same order as the other
		// readEntity.
		entity.setPROVID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setPROVNAME(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setAREA(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setAREANAME(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	@Override
	protected final String updateKeyAfterInsert(City entity, long rowId)
	{
		// The key is the AREA string the entity already carries, so the SQLite rowId is not used.
		return entity.getAREA();
	}

	@Override
	public String getKey(City entity)
	{
		if (entity != null)
		{
			return entity.getAREA();
		}
		else
		{
			return null;
		}
	}

	@Override
	public boolean hasKey(City entity)
	{
		// An entity counts as keyed as soon as its AREA string is set.
		return entity.getAREA() != null;
	}

	@Override
	protected final boolean isEntityUpdateable()
	{
		// Returning true tells the base class that City rows may be updated, not only inserted.
		return true;
	}

	/**
	 * The first argument of each Property is its column index, and the boolean marks AREA as the
	 * primary key.
	 */
	public static class Properties
	{
		public final static Property PROVID = new Property(0, String.class, "PROVID", false, "PROVID");
		public final static Property PROVNAME = new Property(1, String.class, "PROVNAME", false, "PROVNAME");
		public final static Property AREA = new Property(2, String.class, "AREA", true, "AREA");
		public final static Property AREANAME = new Property(3, String.class, "AREANAME", false, "AREANAME");
	}
}
