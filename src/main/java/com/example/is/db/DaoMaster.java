/*
 * Sets up the greenDAO database for six tables. It registers each DAO class so that sessions get
 * their configs, creates or drops every table in one fixed order, and builds DaoSession objects on
 * the shared database. DevOpenHelper ties this to Android's database create and upgrade lifecycle.
 */
package com.example.is.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Registers the six DAOs and creates their tables; hands out DaoSessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to DevOpenHelper. Raising it makes the next open run
     * onUpgrade, which wipes all six tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, tables that already exist are skipped, so calling it twice is
     * harmless. With false, a second call fails on the first table that already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AccountDao.createTable(db, ifNotExists);
        SchoolDao.createTable(db, ifNotExists);
        DistrictDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        RedPacketDao.createTable(db, ifNotExists);
        ChatMsgDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AccountDao.dropTable(db, ifExists);
        SchoolDao.dropTable(db, ifExists);
        DistrictDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        RedPacketDao.dropTable(db, ifExists);
        ChatMsgDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO must be registered here; a session only gets configs for the classes listed.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
        registerDaoClass(SchoolDao.class);
        registerDaoClass(DistrictDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(RedPacketDao.class);
        registerDaoClass(ChatMsgDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so two sessions may hold different
        // objects for the same row.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** 升级时删除所有表后重建 */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with ifExists true so a missing table doesn't abort the upgrade. Every stored
            // row is lost before onCreate rebuilds the empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
