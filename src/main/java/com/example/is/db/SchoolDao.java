/*
 * Maps DBSchool objects to rows of the SCHOOL table through greenDAO's AbstractDao with no primary
 * key, which is why the key type is Void and every key method returns null or false. createTable
 * and dropTable manage four nullable TEXT columns in the order of the Properties ordinals.
 * bindValues copies each non-null field into the matching parameter, and the two readEntity forms
 * turn SQL NULL back into a Java null.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.login.DBSchool;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * <b>功能描述：</b>DBSchool 的 Dao 类<br/>
 */ 
public class SchoolDao extends AbstractDao<DBSchool, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SCHOOL";

    /**
     * Properties of entity DBSchool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give both the SQL column position and the cursor offset used by
         * readEntity; none of these properties is marked as a primary key.
         */
        public final static Property cs_district = new Property(0, String.class, "cs_district", false, "CS_DISTRICT");
        public final static Property cs_name = new Property(1, String.class, "cs_name", false, "CS_NAME");
        public final static Property cs_show = new Property(2, String.class, "cs_show", false, "CS_SHOW");
        public final static Property sl_id = new Property(3, String.class, "sl_id", false, "SL_ID");
    };


    public SchoolDao(DaoConfig config) {
        super(config);
    }
    
    public SchoolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has NOT NULL or PRIMARY KEY, so any field may be stored as NULL and identical
        // rows may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL\" (" + //
                "\"CS_DISTRICT\" TEXT," + // 0: cs_district
                "\"CS_NAME\" TEXT," + // 1: cs_name
                "\"CS_SHOW\" TEXT," + // 2: cs_show
                "\"SL_ID\" TEXT);"); // 3: sl_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "SCHOOL", which succeeds even when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBSchool entity) {
        // Clearing first matters because each field is bound only when non-null: a null cs_name
        // leaves parameter 2 as NULL rather than a value kept from an earlier entity.
        stmt.clearBindings();
 
        String cs_district = entity.getCs_district();
        if (cs_district != null) {
            stmt.bindString(1, cs_district);
        }
 
        String cs_name = entity.getCs_name();
        if (cs_name != null) {
            stmt.bindString(2, cs_name);
        }
 
        String cs_show = entity.getCs_show();
        if (cs_show != null) {
            stmt.bindString(3, cs_show);
        }
 
        String sl_id = entity.getSl_id();
        if (sl_id != null) {
            stmt.bindString(4, sl_id);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBSchool entity) {
        // Same null-skipping binding for Android's SQLiteStatement, whose bindString rejects a
        // null value with an exception.
        stmt.clearBindings();
 
        String cs_district = entity.getCs_district();
        if (cs_district != null) {
            stmt.bindString(1, cs_district);
        }
 
        String cs_name = entity.getCs_name();
        if (cs_name != null) {
            stmt.bindString(2, cs_name);
        }
 
        String cs_show = entity.getCs_show();
        if (cs_show != null) {
            stmt.bindString(3, cs_show);
        }
 
        String sl_id = entity.getSl_id();
        if (sl_id != null) {
            stmt.bindString(4, sl_id);
        }
    }

    /**
     * Ignores rowId and returns null, since the entity has no key field to set.
     */
    @Override
    protected Void updateKeyAfterInsert(DBSchool entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    protected Void getKey(DBSchool entity) {
        // Returns null for every entity; Void can hold no other value.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(DBSchool entity) {
        // Always false, so the base class's save() takes the insert path.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
    
    @SuppressWarnings("Duplicates")
    @Override
    public DBSchool readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL cs_show becomes a null field; offset
        // 2 would read cs_district from column 2 and sl_id from column 5.
        DBSchool entity = new DBSchool( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cs_district
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cs_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cs_show
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sl_id
        );
        return entity;
    }

    /** @inheritdoc */
    @SuppressWarnings("Duplicates")
    @Override
    public void readEntity(Cursor cursor, DBSchool entity, int offset) {
        // Overwrites all four fields of the given entity, setting null wherever the row holds
        // NULL.
        entity.setCs_district(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCs_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCs_show(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSl_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // Returns null, as there is no key column to read.
        return null;
    }
        

    
  
}
