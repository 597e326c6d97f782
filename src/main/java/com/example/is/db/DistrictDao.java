/*
 * Maps DBDistrict objects to the DISTRICT table for greenDAO. The table has three text columns and
 * one integer column, none of them NOT NULL and none a primary key. Because the key type is Void,
 * the key methods return null or false, and the DAO reports itself as not updateable. The
 * Properties ordinals, the CREATE TABLE order, the 1-based bind parameters and the offset-based
 * cursor columns follow one order, and every column is null-checked both when binding and when
 * reading.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.login.DBDistrict;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISTRICT".
*/
public class DistrictDao extends AbstractDao<DBDistrict, Void> {

    public static final String TABLENAME = "DISTRICT";

    /**
     * Properties of entity DBDistrict.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property dt_id = new Property(0, String.class, "dt_id", false, "DT_ID");
        public final static Property dt_name = new Property(1, String.class, "dt_name", false, "DT_NAME");
        /**
         * This is the only Long property, stored in an INTEGER column.
         */
        public final static Property dt_order = new Property(2, Long.class, "dt_order", false, "DT_ORDER");
        public final static Property dt_pid = new Property(3, String.class, "dt_pid", false, "DT_PID");
    }


    public DistrictDao(DaoConfig config) {
        super(config);
    }
    
    public DistrictDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a PRIMARY KEY or UNIQUE constraint, so the table can hold duplicate rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DISTRICT\" (" + //
                "\"DT_ID\" TEXT," + // 0: dt_id
                "\"DT_NAME\" TEXT," + // 1: dt_name
                "\"DT_ORDER\" INTEGER," + // 2: dt_order
                "\"DT_PID\" TEXT);"); // 3: dt_pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISTRICT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public DBDistrict readEntity(Cursor cursor, int offset) {
        // Every column is null-checked first. This matters most for dt_order, because getLong
        // returns a primitive long that cannot express NULL. The check turns a stored NULL into a
        // null Long instead.
        DBDistrict entity = new DBDistrict( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dt_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dt_name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dt_order
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dt_pid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBDistrict entity, int offset) {
        // Refills an existing entity using the same offset + ordinal columns and the same null
        // checks.
        entity.setDt_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDt_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDt_order(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDt_pid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DBDistrict entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    protected Void getKey(DBDistrict entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBDistrict entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }

	@Override
	protected void bindValues(DatabaseStatement stmt, DBDistrict entity) {
        // Clearing first means a skipped null field binds as NULL instead of keeping a value from
        // the previous entity.
        stmt.clearBindings();
        String dt_id = entity.getDt_id();
        if (dt_id != null) {
            stmt.bindString(1, dt_id);
        }
        String dt_name = entity.getDt_name();
        if (dt_name != null) {
            stmt.bindString(2, dt_name);
        }
 
        // dt_order is ordinal 2 and binds as parameter 3. The Long is unboxed for bindLong only
        // after the null check, so a null never reaches the unboxing.
        Long dt_order = entity.getDt_order();
        if (dt_order != null) {
            stmt.bindLong(3, dt_order);
        }
 
        String dt_pid = entity.getDt_pid();
        if (dt_pid != null) {
            stmt.bindString(4, dt_pid);
        }
	}

	@Override
	 protected void bindValues(SQLiteStatement stmt, DBDistrict entity) {
        // Uses the same null-skipping scheme as the DatabaseStatement version, so both must change
        // together with the columns.
        stmt.clearBindings();
 
        String dt_id = entity.getDt_id();
        if (dt_id != null) {
            stmt.bindString(1, dt_id);
        }
 
        String dt_name = entity.getDt_name();
        if (dt_name != null) {
            stmt.bindString(2, dt_name);
        }
 
        Long dt_order = entity.getDt_order();
        if (dt_order != null) {
            stmt.bindLong(3, dt_order);
        }
 
        String dt_pid = entity.getDt_pid();
        if (dt_pid != null) {
            stmt.bindString(4, dt_pid);
        }
	}

	@Override
	protected Void readKey(Cursor cursor, int offset) {
		// With a Void key type there is no key column to read, so the key returned is null.
		return null;
	}
    
}
