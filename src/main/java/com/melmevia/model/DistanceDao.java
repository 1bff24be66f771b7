/*
 * Maps Distance to the DISTANCE table for the greenDAO base class. All four columns are nullable,
 * including _id, so every field is bound only when non-null and read back with an isNull check. A
 * null id lets SQLite assign the rowid, which updateKeyAfterInsert writes back into the entity.
 * Property ordinals double as statement slots (ordinal + 1) and cursor offsets.
 */
package com.melmevia.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DISTANCE.
 */
public class DistanceDao extends AbstractDao<Distance, Long> {

    public static final String TABLENAME = "DISTANCE";

    /**
     * Properties of entity Distance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class means the id may be null, which is what lets the database choose the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MaxAway = new Property(1, Integer.class, "maxAway", false, "MAX_AWAY");
        public final static Property AwayDes = new Property(2, String.class, "awayDes", false, "AWAY_DES");
        /**
         * The property name AwayName keeps its capital letter; it is the name used in queries,
         * while the column is AWAY_NAME.
         */
        public final static Property AwayName = new Property(3, String.class, "AwayName", false, "AWAY_NAME");
    };


    public DistanceDao(DaoConfig config) {
        super(config);
    }

    public DistanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL, so as an INTEGER PRIMARY KEY a NULL insert takes the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'DISTANCE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MAX_AWAY' INTEGER," + // 1: maxAway
                "'AWAY_DES' TEXT," + // 2: awayDes
                "'AWAY_NAME' TEXT);"); // 3: AwayName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DISTANCE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Distance entity) {
        // The reused statement is cleared, because any null field below is skipped and would
        // otherwise keep the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound. For example, after rows 1 and 2 the next insert gets 3.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer maxAway = entity.getMaxAway();
        if (maxAway != null) {
            // maxAway is unboxed into a long slot; null leaves the column NULL instead of 0.
            stmt.bindLong(2, maxAway);
        }

        String awayDes = entity.getAwayDes();
        if (awayDes != null) {
            stmt.bindString(3, awayDes);
        }

        String AwayName = entity.getAwayName();
        if (AwayName != null) {
            stmt.bindString(4, AwayName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike the NOT NULL tables, the key itself may read as null here.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Distance readEntity(Cursor cursor, int offset) {
        // The argument order is id, maxAway, awayDes, AwayName, matching the column order.
        Distance entity = new Distance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // maxAway
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // awayDes
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // AwayName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Distance entity, int offset) {
        // Refills an existing entity in place, with the same isNull handling as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaxAway(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAwayDes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAwayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Distance entity, long rowId) {
        // Copies the rowid that SQLite assigned into the entity, so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Distance entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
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
