/*
 * Maps DBUserInfo objects to rows of the ISUSERINFO table through greenDAO's AbstractDao, keyed by
 * the string user id held in the USERID column. createTable builds three NOT NULL TEXT columns
 * ordered as in Properties, bindValues writes them in that order and both readEntity forms read
 * them back from a cursor offset. getKey and updateKeyAfterInsert both return the entity's user
 * id, so the key never comes from SQLite's row id.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.dbbean.DBUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * <b>功能描述：</b>DBUserInfo 的 Dao 类<br/>
 */ 
public class UserInfoDao extends AbstractDao<DBUserInfo, String> {

    public static final String TABLENAME = "ISUSERINFO";

    /**
     * Properties of entity DBUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The field is named userID while the property name is "userid"; queries reference
         * Properties.userID and map to the USERID column.
         */
        public final static Property userID = new Property(0, String.class, "userid", true, "USERID");
        public final static Property username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property userimage = new Property(2, String.class, "userimage", false, "USERIMAGE");
    };


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USERID is the primary key, so SQLite rejects an insert whose user id already exists in
        // the table.
        db.execSQL("CREATE TABLE " + constraint + "\"ISUSERINFO\" (" + //
                "\"USERID\" TEXT NOT NULL PRIMARY KEY," + // 0: userID
                "\"USERNAME\" TEXT NOT NULL," + // 1: username
                "\"USERIMAGE\" TEXT NOT NULL);"); // 2: userimage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ISUSERINFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBUserInfo entity) {
        stmt.clearBindings();
 
        // All three strings bind without null checks; on the SQLiteStatement overload a null
        // throws IllegalArgumentException, so every field must be set before writing.
        stmt.bindString(1, entity.getUserid());
        stmt.bindString(2, entity.getUsername());
        stmt.bindString(3, entity.getUserimage());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBUserInfo entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getUserid());
        stmt.bindString(2, entity.getUsername());
        stmt.bindString(3, entity.getUserimage());
    }

    @Override
    protected String updateKeyAfterInsert(DBUserInfo entity, long rowId) {
        // Returns the user id the entity already holds; rowId plays no part.
        return entity.getUserid();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DBUserInfo entity) {
        // Yields the user id, or null when it is unset.
        if(entity.getUserid() != null) {
            return entity.getUserid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(DBUserInfo entity) {
        // Always false, so the base class's save() inserts instead of updating.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @SuppressWarnings("Duplicates")
    @Override
    protected DBUserInfo readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0, 1 and 2 give userid, username and userimage in constructor
        // order.
        DBUserInfo entity = new DBUserInfo( //
            cursor.getString(offset + 0), // userID
            cursor.getString(offset + 1), // username
            cursor.getString(offset + 2) // userimage
        );
        return entity;
    }

    /** @inheritdoc */
    @SuppressWarnings("Duplicates")
    @Override
    protected void readEntity(Cursor cursor, DBUserInfo entity, int offset) {
        entity.setUserid(cursor.getString(offset + 0));
        entity.setUsername(cursor.getString(offset + 1));
        entity.setUserimage(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Returns null, so no key is taken from a cursor row.
        return null;
    }
        

    
  
}
