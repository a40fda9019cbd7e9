/*
 * Maps HzgServerKey entities to the HZG_SERVER_KEY table through greenDAO, with one integer key
 * column and three text columns. The Properties ordinals, the column order in createTable, the
 * 1-based bind positions and the 0-based cursor offsets all describe the same four columns in the
 * same order. A change to one of them has to be made in all of them. Null fields are left unbound,
 * so they are stored as SQL NULL, and reading turns NULL back into null. When a row is inserted
 * without an id, SQLite assigns the row id and updateKeyAfterInsert copies it back into the
 * entity.
 */
package com.qh.hy.hgj.mypossdk.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.qh.hy.hgj.ui.login.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HZG_SERVER_KEY".
*/
public class HzgServerKeyDao extends AbstractDao<HzgServerKey, Long> {

    public static final String TABLENAME = "HZG_SERVER_KEY";

    /**
     * Properties of entity HzgServerKey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the last argument true mark this as the primary key column "_id". The
         * other ordinals match the cursor offsets read in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BatchNo = new Property(1, String.class, "batchNo", false, "BATCH_NO");
        public final static Property TraceNo = new Property(2, String.class, "traceNo", false, "TRACE_NO");
        public final static Property TerminalNo = new Property(3, String.class, "terminalNo", false, "TERMINAL_NO");
    }


    /**
     * The two constructors only pass through to AbstractDao. The session form is the one used when
     * a DaoSession creates this DAO.
     */
    public HzgServerKeyDao(DaoConfig config) {
        super(config);
    }
    
    public HzgServerKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HZG_SERVER_KEY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BATCH_NO\" TEXT," + // 1: batchNo
                "\"TRACE_NO\" TEXT," + // 2: traceNo
                "\"TERMINAL_NO\" TEXT);"); // 3: terminalNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HZG_SERVER_KEY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HzgServerKey entity) {
        // Clearing first matters because a reused statement would otherwise keep a previous
        // entity's value in any slot that a null field here leaves unbound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so position 1 is column 0 ("_id"). If id is null, the
            // slot stays NULL and the INTEGER PRIMARY KEY gets a new row id.
            stmt.bindLong(1, id);
        }
 
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(2, batchNo);
        }
 
        String traceNo = entity.getTraceNo();
        if (traceNo != null) {
            stmt.bindString(3, traceNo);
        }
 
        String terminalNo = entity.getTerminalNo();
        if (terminalNo != null) {
            stmt.bindString(4, terminalNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HzgServerKey entity) {
        // This overload mirrors the DatabaseStatement version field for field and must be kept in
        // step with it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(2, batchNo);
        }
 
        String traceNo = entity.getTraceNo();
        if (traceNo != null) {
            stmt.bindString(3, traceNo);
        }
 
        String terminalNo = entity.getTerminalNo();
        if (terminalNo != null) {
            stmt.bindString(4, terminalNo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0. A NULL column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HzgServerKey readEntity(Cursor cursor, int offset) {
        // The offset lets the four columns start anywhere in a wider cursor row, for example after
        // another entity's columns in a joined query.
        HzgServerKey entity = new HzgServerKey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // batchNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // traceNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // terminalNo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HzgServerKey entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null rules as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBatchNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTraceNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTerminalNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HzgServerKey entity, long rowId) {
        // The id SQLite assigned on insert is written back, so later updates and deletes of this
        // entity find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HzgServerKey entity) {
        // getKey tolerates a null entity, but hasKey below calls getId directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HzgServerKey entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity type.
        return true;
    }
    
}
