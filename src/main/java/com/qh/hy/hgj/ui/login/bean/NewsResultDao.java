/*
 * Maps NewsResult entities to the NEWS_RESULT SQLite table for greenDAO, with one Long key column
 * "_id" and ten TEXT columns. The Properties ordinals, the column order in createTable, the
 * 1-based bind slots in both bindValues overloads and the cursor offsets in readEntity all follow
 * the same sequence, so adding or moving a column means changing every one of them. On insert the
 * entity is bound to a statement, and the row id SQLite reports is handed to updateKeyAfterInsert,
 * which stores it on the entity as its key.
 */
package com.qh.hy.hgj.ui.login.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsResultDao extends AbstractDao<NewsResult, Long> {

    public static final String TABLENAME = "NEWS_RESULT";

    /**
     * Properties of entity NewsResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column; the other ten use their field
         * name as column name, and ordinal n is read from cursor offset + n and bound to slot n +
         * 1.
         */
        public final static Property NewId = new Property(0, Long.class, "newId", true, "_id");
        public final static Property MSGSEQID = new Property(1, String.class, "MSGSEQID", false, "MSGSEQID");
        public final static Property MSGDATE = new Property(2, String.class, "MSGDATE", false, "MSGDATE");
        public final static Property MSGTIME = new Property(3, String.class, "MSGTIME", false, "MSGTIME");
        public final static Property CUSTID = new Property(4, String.class, "CUSTID", false, "CUSTID");
        public final static Property MSGSTAT = new Property(5, String.class, "MSGSTAT", false, "MSGSTAT");
        public final static Property MSGDIRCT = new Property(6, String.class, "MSGDIRCT", false, "MSGDIRCT");
        public final static Property MSGFORMAT = new Property(7, String.class, "MSGFORMAT", false, "MSGFORMAT");
        public final static Property MSGBODY = new Property(8, String.class, "MSGBODY", false, "MSGBODY");
        public final static Property OPERID = new Property(9, String.class, "OPERID", false, "OPERID");
        public final static Property MSGSOURCE =new Property(10, String.class, "MSGSOURCE", false, "MSGSOURCE");


    }


    public NewsResultDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning DaoSession to the base class; the one-argument form passes none.
     */
    public NewsResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: createTable(db, true) runs CREATE TABLE IF NOT EXISTS "NEWS_RESULT" (...), so
        // it does nothing when the table exists, while false makes SQLite raise an error in that
        // case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the key an alias of SQLite's rowid, so a row inserted
        // with a NULL key gets a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: newId
                "\"MSGSEQID\" TEXT," + // 1: MSGSEQID
                "\"MSGDATE\" TEXT," + // 2: MSGDATE
                "\"MSGTIME\" TEXT," + // 3: MSGTIME
                "\"CUSTID\" TEXT," + // 4: CUSTID
                "\"MSGSTAT\" TEXT," + // 5: MSGSTAT
                "\"MSGDIRCT\" TEXT," + // 6: MSGDIRCT
                "\"MSGFORMAT\" TEXT," + // 7: MSGFORMAT
                "\"MSGBODY\" TEXT," + // 8: MSGBODY
                "\"OPERID\" TEXT," + // 9: OPERID
                "\"MSGSOURCE\" TEXT);"); // 10: MSGSOURCE
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error from SQLite; true makes
        // that a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsResult entity) {
        // Needed because a statement may be reused: a null field is skipped below rather than
        // bound, so without clearing it would keep the previous entity's value instead of being
        // NULL.
        stmt.clearBindings();

        Long newId = entity.getNewId();
        // A null key stays unbound and is read as NULL, so the insert gets a fresh row id; a newId
        // of 7 binds slot 1 and targets row 7.
        if (newId != null) {
            stmt.bindLong(1, newId);
        }

        String MSGSEQID = entity.getMSGSEQID();
        if (MSGSEQID != null) {
            stmt.bindString(2, MSGSEQID);
        }

        String MSGDATE = entity.getMSGDATE();
        if (MSGDATE != null) {
            stmt.bindString(3, MSGDATE);
        }

        String MSGTIME = entity.getMSGTIME();
        if (MSGTIME != null) {
            stmt.bindString(4, MSGTIME);
        }

        String CUSTID = entity.getCUSTID();
        if (CUSTID != null) {
            stmt.bindString(5, CUSTID);
        }

        String MSGSTAT = entity.getMSGSTAT();
        if (MSGSTAT != null) {
            stmt.bindString(6, MSGSTAT);
        }

        String MSGDIRCT = entity.getMSGDIRCT();
        if (MSGDIRCT != null) {
            stmt.bindString(7, MSGDIRCT);
        }

        String MSGFORMAT = entity.getMSGFORMAT();
        if (MSGFORMAT != null) {
            stmt.bindString(8, MSGFORMAT);
        }

        String MSGBODY = entity.getMSGBODY();
        if (MSGBODY != null) {
            stmt.bindString(9, MSGBODY);
        }

        String OPERID = entity.getOPERID();
        if (OPERID != null) {
            stmt.bindString(10, OPERID);
        }
        String MSGSOURCE = entity.getMSGSOURCE();
        if (MSGSOURCE != null) {
            stmt.bindString(11, MSGSOURCE);
        }

    }

    /**
     * Same bindings as the DatabaseStatement overload above, for a raw Android SQLiteStatement;
     * slot numbers and null handling must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsResult entity) {
        stmt.clearBindings();

        Long newId = entity.getNewId();
        if (newId != null) {
            stmt.bindLong(1, newId);
        }

        String MSGSEQID = entity.getMSGSEQID();
        if (MSGSEQID != null) {
            stmt.bindString(2, MSGSEQID);
        }

        String MSGDATE = entity.getMSGDATE();
        if (MSGDATE != null) {
            stmt.bindString(3, MSGDATE);
        }

        String MSGTIME = entity.getMSGTIME();
        if (MSGTIME != null) {
            stmt.bindString(4, MSGTIME);
        }

        String CUSTID = entity.getCUSTID();
        if (CUSTID != null) {
            stmt.bindString(5, CUSTID);
        }

        String MSGSTAT = entity.getMSGSTAT();
        if (MSGSTAT != null) {
            stmt.bindString(6, MSGSTAT);
        }

        String MSGDIRCT = entity.getMSGDIRCT();
        if (MSGDIRCT != null) {
            stmt.bindString(7, MSGDIRCT);
        }

        String MSGFORMAT = entity.getMSGFORMAT();
        if (MSGFORMAT != null) {
            stmt.bindString(8, MSGFORMAT);
        }

        String MSGBODY = entity.getMSGBODY();
        if (MSGBODY != null) {
            stmt.bindString(9, MSGBODY);
        }

        String OPERID = entity.getOPERID();
        if (OPERID != null) {
            stmt.bindString(10, OPERID);
        }
        String MSGSOURCE = entity.getMSGSOURCE();
        if (MSGSOURCE != null) {
            stmt.bindString(11, MSGSOURCE);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because what getLong returns for a NULL column is
        // implementation-defined, so a NULL _id reliably becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public NewsResult readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 3, newId comes
        // from column 3 and MSGSOURCE from column 13.
        NewsResult entity = new NewsResult( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // newId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MSGSEQID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MSGDATE
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // MSGTIME
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CUSTID
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // MSGSTAT
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MSGDIRCT
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // MSGFORMAT
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // MSGBODY
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // OPERID
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // MSGSOURCE
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, NewsResult entity, int offset) {
        // Refills an existing instance using the same column order as the constructor path, so the
        // two must stay aligned; but the key is set after MSGSEQID, whose setter derives an id.
        entity.setMSGSEQID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Applied after setMSGSEQID, so the value from column offset + 0 is the last key written
        // to the instance.
        entity.setNewId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMSGDATE(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMSGTIME(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCUSTID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMSGSTAT(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMSGDIRCT(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMSGFORMAT(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMSGBODY(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOPERID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMSGSOURCE(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));


    }
    
    @Override
    protected final Long updateKeyAfterInsert(NewsResult entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, e.g. 42 for a null key when the largest
        // existing row id is 41; storing it lets a later update or delete find the row.
        entity.setNewId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsResult entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getNewId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsResult entity) {
        return entity.getNewId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
