/*
 * Maps Citydata to the CITYDATA table for the greenDAO base class. The id is a primitive long and
 * _id is NOT NULL, so the key is always taken from the entity and never left for the database to
 * choose. Property ordinals give the statement slot (ordinal + 1) and the cursor offset. Null text
 * and hotflag values are left unbound and read back as null.
 */
package com.melmevia.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CITYDATA.
 */
public class CitydataDao extends AbstractDao<Citydata, Long> {

    public static final String TABLENAME = "CITYDATA";

    /**
     * Properties of entity Citydata.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class, unlike CityDao's Long.class, means the id can never be null here.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        public final static Property Hotflag = new Property(3, Integer.class, "hotflag", false, "HOTFLAG");
        public final static Property Pr = new Property(4, String.class, "pr", false, "PR");
        public final static Property Pinyin = new Property(5, String.class, "pinyin", false, "PINYIN");
    };


    public CitydataDao(DaoConfig config) {
        super(config);
    }

    public CitydataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on _id matches the primitive id: a row must always come with its key.
        db.execSQL("CREATE TABLE " + constraint + "'CITYDATA' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'CODE' TEXT," + // 1: code
                "'CITY' TEXT," + // 2: city
                "'HOTFLAG' INTEGER," + // 3: hotflag
                "'PR' TEXT," + // 4: pr
                "'PINYIN' TEXT);"); // 5: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CITYDATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Citydata entity) {
        // The reused statement must be cleared, or unbound null fields would keep the previous
        // entity's values.
        stmt.clearBindings();
        // Always bound. An entity whose id was never set is written with key 0.
        stmt.bindLong(1, entity.getId());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }

        Integer hotflag = entity.getHotflag();
        if (hotflag != null) {
            // The Integer is unboxed into a long slot, e.g. hotflag 1 is stored as 1.
            stmt.bindLong(4, hotflag);
        }

        String pr = entity.getPr();
        if (pr != null) {
            stmt.bindString(5, pr);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(6, pinyin);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, because the NOT NULL column always holds a value.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Citydata readEntity(Cursor cursor, int offset) {
        // The argument order follows the six-argument Citydata constructor.
        Citydata entity = new Citydata( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // city
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // hotflag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // pinyin
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Citydata entity, int offset) {
        // This fills an existing entity in place, with the same null rules as the constructor
        // path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHotflag(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Citydata entity, long rowId) {
        // The rowid of an INTEGER PRIMARY KEY table equals _id, so this only confirms the bound
        // id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Citydata entity) {
        if(entity != null) {
            // The primitive id is autoboxed, so a non-null entity never yields a null key, even
            // with id 0.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true means entities loaded through this DAO can be refreshed from the cursor and
        // updated.
        return true;
    }

}
