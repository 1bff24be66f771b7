/*
 * Defines schema version 1015 and a set of eleven tables, which it creates and drops in one fixed
 * order, and registers the matching DAO classes so sessions can be built from them. OpenHelper
 * creates every table on a fresh database. DevOpenHelper handles a higher schema version by
 * setting the initDatabase preference flag, dropping all tables and recreating them, which
 * discards the stored data. newSession passes the registered DAO configs to a DaoSession.
 */
package com.melmevia.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melmevia.util.SharedPreferencesUtils;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1015): knows all DAOs.
 * 数据库辅助工具
 * */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to SQLiteOpenHelper; raising it sends an existing database through onUpgrade the next
	 * time it is opened.
	 */
	public static final int SCHEMA_VERSION = 1015;
	
	/**
	 * Shared-preferences key that DevOpenHelper sets to true when it wipes the tables.
	 */
	private static final String INIT_DATABASE="initDatabase";

	 /**
     * 创建所有的数据表
     *
     * @param db
     * @param ifNotExists
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A new entity needs its table added here, in dropAllTables, and as a registerDaoClass
        // call in the constructor.
        CitydataDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        DistanceDao.createTable(db, ifNotExists);
        GradeDao.createTable(db, ifNotExists);
        SubjectDao.createTable(db, ifNotExists);
        ProvinceDao.createTable(db, ifNotExists);
        DistrictDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        DictionarieDao.createTable(db, ifNotExists);
        SystemMessageDao.createTable(db, ifNotExists);
        RequestItemDao.createTable(db, ifNotExists);
    }
    
    /**
     * 删除所有表
     *
     * @param db
     * @param ifExists
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CitydataDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        DistanceDao.dropTable(db, ifExists);
        GradeDao.dropTable(db, ifExists);
        SubjectDao.dropTable(db, ifExists);
        ProvinceDao.dropTable(db, ifExists);
        DistrictDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        DictionarieDao.dropTable(db, ifExists);
        SystemMessageDao.dropTable(db, ifExists);
        RequestItemDao.dropTable(db, ifExists);
    }
    
    
    /**
     * 创建数据库的帮助类，首次创建时建立所有表
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Binds the helper to SCHEMA_VERSION, so the version stored in the database file is
            // compared with it on open.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        	//设置需要初始化数据库的标志
        	// The flag is written before the drop, so it stays set even if recreating the tables
        	// fails.
        	SharedPreferencesUtils.getInstance().setBooleanValByKey(INIT_DATABASE, true);
            // ifExists true lets the drop go through even when the old schema lacks one of the
            // listed tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * 注册所有的Dao
     * @param db
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here gets an entry in daoConfigMap, which DaoSession uses to build
        // its DAOs.
        registerDaoClass(CitydataDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(DistanceDao.class);
        registerDaoClass(GradeDao.class);
        registerDaoClass(SubjectDao.class);
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(DistrictDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(DictionarieDao.class);
        registerDaoClass(SystemMessageDao.class);
        registerDaoClass(RequestItemDao.class);
    }
  
    /** 实例化会话对象*/
    @Override   
    public DaoSession newSession() {   
        // The Session identity scope caches loaded entities by key for the lifetime of one
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);   
    }   
    /** 实例化会话对象*/
    @Override   
    public DaoSession newSession(IdentityScopeType type) {   
        return new DaoSession(db, type, daoConfigMap);   
    }   
}
