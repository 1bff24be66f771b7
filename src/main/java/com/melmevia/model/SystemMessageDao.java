/*
 * Maps SystemMessage objects to the eight-column SYSTEM_MESSAGE table for greenDAO's AbstractDao.
 * That base class calls createTable and dropTable for the schema, bindValues for writes, and
 * readKey, the two readEntity forms and getKey for reads and identity. Column order is fixed by
 * the Property ordinals 0-7: bindValues uses ordinal plus one as its parameter index, and the
 * cursor reads use offset + ordinal, so adding or reordering a column means editing all of these
 * places and the CREATE statement together. Integer fields go in as SQLite INTEGER, strings as
 * TEXT, and a null field as NULL. A null id lets SQLite assign the rowid, which
 * updateKeyAfterInsert copies back into the entity.
 */
package com.melmevia.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SYSTEM_MESSAGE.
 */
public class SystemMessageDao extends AbstractDao<SystemMessage, Long> {

    /**
     * Must equal the quoted 'SYSTEM_MESSAGE' used by createTable and dropTable.
     */
    public static final String TABLENAME = "SYSTEM_MESSAGE";

    /**
     * Properties of entity SystemMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key (fourth argument true); _id is the column name
         * that holds it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Messageid = new Property(1, Integer.class, "messageid", false, "MESSAGEID");
        public final static Property Messagetype = new Property(2, Integer.class, "messagetype", false, "MESSAGETYPE");
        public final static Property Messagecontent = new Property(3, String.class, "messagecontent", false, "MESSAGECONTENT");
        /**
         * Declared as String and stored as TEXT, so comparisons on this property are string
         * comparisons.
         */
        public final static Property Createtimestr = new Property(4, String.class, "createtimestr", false, "CREATETIMESTR");
        public final static Property Dataid = new Property(5, String.class, "dataid", false, "DATAID");
        public final static Property Isread = new Property(6, Integer.class, "isread", false, "ISREAD");
        public final static Property Userid = new Property(7, String.class, "userid", false, "USERID");
    };


    public SystemMessageDao(DaoConfig config) {
        super(config);
    }

    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space matters: with ifNotExists true the statement becomes CREATE TABLE IF
        // NOT EXISTS 'SYSTEM_MESSAGE' (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SYSTEM_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MESSAGEID' INTEGER," + // 1: messageid
                "'MESSAGETYPE' INTEGER," + // 2: messagetype
                "'MESSAGECONTENT' TEXT," + // 3: messagecontent
                "'CREATETIMESTR' TEXT," + // 4: createtimestr
                "'DATAID' TEXT," + // 5: dataid
                "'ISREAD' INTEGER," + // 6: isread
                "'USERID' TEXT);"); // 7: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYSTEM_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemMessage entity) {
        // The statement may be reused across entities, so earlier values are cleared; each null
        // field below is then skipped and stored as SQL NULL rather than a previous message's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer messageid = entity.getMessageid();
        if (messageid != null) {
            // Integer fields are unboxed and widened to long for bindLong; for example, messageid
            // 42 is stored as the INTEGER 42.
            stmt.bindLong(2, messageid);
        }

        Integer messagetype = entity.getMessagetype();
        if (messagetype != null) {
            stmt.bindLong(3, messagetype);
        }

        String messagecontent = entity.getMessagecontent();
        if (messagecontent != null) {
            stmt.bindString(4, messagecontent);
        }

        String createtimestr = entity.getCreatetimestr();
        if (createtimestr != null) {
            // Bound as it stands; no date parsing or formatting happens on the way to the
            // database.
            stmt.bindString(5, createtimestr);
        }

        String dataid = entity.getDataid();
        if (dataid != null) {
            stmt.bindString(6, dataid);
        }

        Integer isread = entity.getIsread();
        if (isread != null) {
            // An isread of null is not bound at all, so a NULL column stays distinct from a stored
            // 0.
            stmt.bindLong(7, isread);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(8, userid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SystemMessage readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, because getInt on a NULL column would
        // yield 0 instead of null.
        SystemMessage entity = new SystemMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // messageid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // messagetype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messagecontent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createtimestr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dataid
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isread
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemMessage entity, int offset) {
        // Refreshes an existing SystemMessage in place, setting all eight fields from the row,
        // including null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMessagetype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMessagecontent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatetimestr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDataid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsread(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUserid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SystemMessage entity, long rowId) {
        // The rowId SQLite reports for the insert becomes the entity's id, so later updates and
        // deletes through this DAO can find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SystemMessage entity) {
        // A null entity returns a null key instead of throwing, just like a message that has not
        // been inserted.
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
