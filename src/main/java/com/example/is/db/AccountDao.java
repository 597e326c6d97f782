/*
 * Maps DBAccount objects to rows of the ACCOUNT table for greenDAO. The nested Properties give
 * each column an ordinal, createTable and dropTable run the DDL, the two bindValues methods copy
 * an entity into statement parameters, and the readEntity methods build or refill an entity from a
 * cursor row. Every one of these follows the same column order: ordinal n in Properties is column
 * n in CREATE TABLE, parameter n+1 when binding, and cursor column offset+n when reading. The key
 * is the text column LOCALHUANXINID, and only PHONENO and EXT may hold NULL.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.setting.DBAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<DBAccount, String> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity DBAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Only this property is flagged as the key, matching the PRIMARY KEY column in
         * createTable.
         */
        public final static Property localHuanxinID = new Property(0, String.class, "huanxinID", true, "LOCALHUANXINID");
        public final static Property userID = new Property(1, String.class, "userID", false, "USERID");
        public final static Property schoolID = new Property(2, String.class, "schoolID", false, "SCHOOLID");
        public final static Property userPassword = new Property(3, String.class, "userPassword", false, "USERPASSWORD");
        public final static Property schoolName = new Property(4, String.class, "schoolName", false, "SCHOOLNAME");
        public final static Property userName = new Property(5, String.class, "userName", false, "USERNAME");
        public final static Property userHead = new Property(6, String.class, "userHead", false, "USERHEAD");
        public final static Property phoneNo = new Property(7, String.class, "phoneNo", false, "PHONENO");
        public final static Property userType = new Property(8, String.class, "userType", false, "USERTYPE");
        public final static Property loginStyle = new Property(9, String.class, "loginStyle", false, "LOGINSTYLE");
        public final static Property ext = new Property(10, String.class, "ext", false, "EXT");
    }


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor and passes itself in, so the DAO is tied to that session.
     */
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order must match the Properties ordinals and the bind and cursor indices
        // below. Moving one column means changing all of them.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"LOCALHUANXINID\" TEXT NOT NULL PRIMARY KEY," + // 0: localHuanxinID
                "\"USERID\" TEXT NOT NULL," + // 1: userID
                "\"SCHOOLID\" TEXT NOT NULL," + // 2: schoolID
                "\"USERPASSWORD\" TEXT NOT NULL," + // 3: userPassword
                "\"SCHOOLNAME\" TEXT NOT NULL," + // 4: schoolName
                "\"USERNAME\" TEXT NOT NULL," + // 5: userName
                "\"USERHEAD\" TEXT NOT NULL," + // 6: userHead
                "\"PHONENO\" TEXT," + // 7: phoneNo
                "\"USERTYPE\" TEXT NOT NULL," + // 8: userType
                "\"LOGINSTYLE\" TEXT NOT NULL," + // 9: loginStyle
                "\"EXT\" TEXT);"); // 10: ext
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DBAccount entity) {
        // A statement may be reused for several entities. A null nullable field is skipped below
        // rather than bound, so without this clear it would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
        // Parameter indices are 1-based, one more than the Property ordinal, so localHuanxinID
        // (ordinal 0) is parameter 1.
        stmt.bindString(1, entity.getLocalHuanxinID());
        stmt.bindString(2, entity.getUserID());
        stmt.bindString(3, entity.getSchoolID());
        stmt.bindString(4, entity.getUserPassword());
        stmt.bindString(5, entity.getSchoolName());
        stmt.bindString(6, entity.getUserName());
        stmt.bindString(7, entity.getUserHead());
 
        // phoneNo is ordinal 7, so it binds to parameter 8. When it is null the parameter stays
        // unbound, and SQLite stores an unbound parameter as NULL.
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(8, phoneNo);
        }
        stmt.bindString(9, entity.getUserType());
        stmt.bindString(10, entity.getLoginStyle());
 
        // ext is ordinal 10 and binds to parameter 11 in the same way.
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(11, ext);
        }
    }


    /**
     * This does the same binding as the DatabaseStatement version, on a raw Android statement, so
     * the two must change together when columns change.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBAccount entity) {

        stmt.clearBindings();
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value.
        // Every getter bound here without a null check must therefore return a value, which
        // matches the NOT NULL columns.
        stmt.bindString(1, entity.getLocalHuanxinID());
        stmt.bindString(2, entity.getUserID());
        stmt.bindString(3, entity.getSchoolID());
        stmt.bindString(4, entity.getUserPassword());
        stmt.bindString(5, entity.getSchoolName());
        stmt.bindString(6, entity.getUserName());
        stmt.bindString(7, entity.getUserHead());
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(8, phoneNo);
        }
        stmt.bindString(9, entity.getUserType());
        stmt.bindString(10, entity.getLoginStyle());
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(11, ext);
        }

    }


    @Override
    protected String readKey(Cursor cursor, int offset) {
        return null;
    }
    /** @inheritdoc */
    @Override
    public DBAccount readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the Property ordinal. With offset 0, phoneNo comes from
        // column 7; if this entity's columns start at 11 in the row, it comes from column 18. The
        // two nullable columns are checked with isNull so that a NULL becomes a Java null.
        DBAccount entity = new DBAccount( //
            cursor.getString(offset + 0), // localHuanxinID
            cursor.getString(offset + 1), // userID
            cursor.getString(offset + 2), // schoolID
            cursor.getString(offset + 3), // userPassword
            cursor.getString(offset + 4), // schoolName
            cursor.getString(offset + 5), // userName
            cursor.getString(offset + 6), // userHead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phoneNo
            cursor.getString(offset + 8), // userType
            cursor.getString(offset + 9), // loginStyle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // ext
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBAccount entity, int offset) {
        // Refills an existing entity in place, using the same offset + ordinal indices as the
        // constructor path above.
        entity.setLocalHuanxinID(cursor.getString(offset + 0));
        entity.setUserID(cursor.getString(offset + 1));
        entity.setSchoolID(cursor.getString(offset + 2));
        entity.setUserPassword(cursor.getString(offset + 3));
        entity.setSchoolName(cursor.getString(offset + 4));
        entity.setUserName(cursor.getString(offset + 5));
        entity.setUserHead(cursor.getString(offset + 6));
        entity.setPhoneNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserType(cursor.getString(offset + 8));
        entity.setLoginStyle(cursor.getString(offset + 9));
        entity.setExt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DBAccount entity, long rowId) {
        // The key is the text LOCALHUANXINID rather than the SQLite row id, so rowId is not used
        // and the entity's own id is returned.
        return entity.getLocalHuanxinID();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DBAccount entity) {
        // greenDAO uses this value to find the row when an entity is updated or deleted.
        return entity.getLocalHuanxinID();
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBAccount entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
