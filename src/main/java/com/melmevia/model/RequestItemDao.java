/*
 * Maps RequestItem objects to the REQUEST_ITEM table for greenDAO's AbstractDao across five
 * columns: key, an Integer, two strings and a date. Column order is fixed by the Property ordinals
 * 0-4; bindValues uses those ordinals plus one as its parameter indexes, and both readEntity forms
 * read the same columns at offset + ordinal. Dates are stored as epoch milliseconds in an INTEGER
 * column and rebuilt with new Date(long). A null id lets SQLite choose the rowid, which
 * updateKeyAfterInsert sets on the entity.
 */
package com.melmevia.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table REQUEST_ITEM.
 */
public class RequestItemDao extends AbstractDao<RequestItem, Long> {

    /**
     * Must equal the quoted 'REQUEST_ITEM' in createTable and dropTable.
     */
    public static final String TABLENAME = "REQUEST_ITEM";

    /**
     * Properties of entity RequestItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Currole = new Property(1, Integer.class, "currole", false, "CURROLE");
        public final static Property Jsondata = new Property(2, String.class, "jsondata", false, "JSONDATA");
        /**
         * Declared as java.util.Date but stored in an INTEGER column; the conversion happens in
         * bindValues and readEntity.
         */
        public final static Property Createdata = new Property(3, java.util.Date.class, "createdata", false, "CREATEDATA");
        public final static Property Userid = new Property(4, String.class, "userid", false, "USERID");
    };


    public RequestItemDao(DaoConfig config) {
        super(config);
    }

    public RequestItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty unless ifNotExists is true, in which case the trailing space yields CREATE TABLE
        // IF NOT EXISTS 'REQUEST_ITEM'.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REQUEST_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CURROLE' INTEGER," + // 1: currole
                "'JSONDATA' TEXT," + // 2: jsondata
                "'CREATEDATA' INTEGER," + // 3: createdata
                "'USERID' TEXT);"); // 4: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REQUEST_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RequestItem entity) {
        // Reused statements can hold the previous item's values, so they are cleared before
        // binding; any null field below is skipped and stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer currole = entity.getCurrole();
        if (currole != null) {
            // The Integer is unboxed and widened to long, since SQLiteStatement has no int binder.
            stmt.bindLong(2, currole);
        }

        String jsondata = entity.getJsondata();
        if (jsondata != null) {
            stmt.bindString(3, jsondata);
        }

        java.util.Date createdata = entity.getCreatedata();
        if (createdata != null) {
            // Stored as milliseconds since the epoch, so a date of 1970-01-01T00:00:01Z is written
            // as 1000.
            stmt.bindLong(4, createdata.getTime());
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(5, userid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RequestItem readEntity(Cursor cursor, int offset) {
        // Builds a new RequestItem in the order id, currole, jsondata, createdata, userid, which
        // must match its five-argument constructor.
        RequestItem entity = new RequestItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // currole
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jsondata
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // createdata
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RequestItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrole(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setJsondata(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Reverses the getTime binding: a stored 1000 becomes a Date one second after the epoch,
        // and NULL gives a null date.
        entity.setCreatedata(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUserid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RequestItem entity, long rowId) {
        // Writes the new key into the entity so later updates and deletes can locate the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RequestItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
