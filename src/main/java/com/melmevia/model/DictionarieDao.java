/*
 * Maps Dictionarie to the DICTIONARIE table for the greenDAO base class. The id is a primitive
 * long and _id is NOT NULL, so every insert binds the entity's own id. Property ordinals give both
 * the statement slot (ordinal + 1) and the cursor offset. Null key, value and type are left
 * unbound and read back as null.
 */
package com.melmevia.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DICTIONARIE.
 */
public class DictionarieDao extends AbstractDao<Dictionarie, Long> {

    public static final String TABLENAME = "DICTIONARIE";

    /**
     * Properties of entity Dictionarie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class means the key is never null, which matches NOT NULL in createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    };


    public DictionarieDao(DaoConfig config) {
        super(config);
    }

    public DictionarieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained, so key, value and type may each be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'DICTIONARIE' (" + //
                "'_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'KEY' TEXT," + // 1: key
                "'VALUE' TEXT," + // 2: value
                "'TYPE' TEXT);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DICTIONARIE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Dictionarie entity) {
        // The reused statement is cleared so that null fields don't keep the previous entity's
        // values.
        stmt.clearBindings();
        // An entity whose id was never set is written with key 0, because the id is always bound.
        stmt.bindLong(1, entity.getId());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column is NOT NULL, so the key is read without a null check.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Dictionarie readEntity(Cursor cursor, int offset) {
        // The argument order follows the four-argument Dictionarie constructor.
        Dictionarie entity = new Dictionarie( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Dictionarie entity, int offset) {
        // Refills an existing entity in place, with the same null handling as the constructor
        // path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Dictionarie entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid equals the bound _id, so the entity keeps the id it
        // already had.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Dictionarie entity) {
        if(entity != null) {
            // The primitive id is boxed, so any non-null entity yields a key, even 0.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true allows loaded entities to be updated and refreshed through this DAO.
        return true;
    }

}
