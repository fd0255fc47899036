/*
 * Defines a greenDAO schema of a single car info table. It creates and drops that table, opens
 * databases through helpers that build the table on first creation, and produces sessions that
 * share the DAO configuration registered in the constructor. The same SCHEMA_VERSION goes to the
 * master and to the helpers, so raising it makes existing databases run onUpgrade.
 */
package com.calnenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * 创建所有的表
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists decides whether an existing table is skipped or makes creation fail;
        // onCreate passes false because the database is new.
        EntityCarInfoDao.createTable(db, ifNotExists);

    }

    /**
     * 删除所有表
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        EntityCarInfoDao.dropTable(db, ifExists);
    }

    /**
     * 创建数据库表并返回会话
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering the DAO class puts its configuration into daoConfigMap, which DaoSession
        // looks up by class; without it the session would find no entry.
        registerDaoClass(EntityCarInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so repeated loads of one row return the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 开发版本帮助
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is lost on upgrade, because the table is dropped and recreated
            // empty rather than migrated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
}
