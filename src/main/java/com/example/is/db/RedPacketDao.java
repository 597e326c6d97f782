/*
 * Maps DBRedPacket objects to rows of the REDPACKET table through greenDAO's AbstractDao, keyed by
 * a Long id that the entity carries itself. The static createTable and dropTable build and remove
 * the schema, whose seven NOT NULL columns follow the ordinals in Properties. bindValues writes an
 * entity into a statement in that same order, and both readEntity forms read a row back from a
 * cursor starting at a given column offset. The base class calls getKey, hasKey,
 * updateKeyAfterInsert and readKey to decide how inserts, saves and loads treat the key.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.dbbean.DBRedPacket;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * <b>功能描述：</b>DBRedPacket 的 Dao 类<br/>
 */ 
public class RedPacketDao extends AbstractDao<DBRedPacket, Long> {

    /**
     * The same name appears quoted in createTable and dropTable, so a rename must change all three
     * places.
     */
    public static final String TABLENAME = "REDPACKET";

    /**
     * Properties of entity DBRedPacket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        //信息的唯一id，非自增主键
        public final static Property id = new Property(0, Integer.class, "id", true, "ID");
        //消息的唯一id,是对应的消息
        public final static Property msgid = new Property(1, String.class, "msgid", false, "MSGID");
        //红包的唯一id
        public final static Property rpid = new Property(2, String.class, "rpid", false, "RPID");
        //红包的金额
        public final static Property money = new Property(3, String.class, "money", false, "MONEY");
        //当前红包的状态
        public final static Property state = new Property(4, Integer.class, "state", false, "STATE");
        //发送的用户
        public final static Property userid = new Property(5, String.class, "userid", false, "USERID");
        //哪个学校
        public final static Property schoolid = new Property(6, String.class, "schoolid", false, "SCHOOLID");
    };


    public RedPacketDao(DaoConfig config) {
        super(config);
    }
    
    public RedPacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "REDPACKET", so
        // running it against an existing table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"REDPACKET\" (" + //
                "\"ID\" INTEGER NOT NULL PRIMARY KEY ," + // 0: id
                "\"MSGID\" TEXT NOT NULL," + // 1: msgid
                "\"RPID\" TEXT NOT NULL," + // 2: rpid
                "\"MONEY\" TEXT NOT NULL," + // 3: money
                "\"STATE\" INTEGER NOT NULL," + // 4: state
                "\"USERID\" TEXT NOT NULL," + // 5: userid
                "\"SCHOOLID\" TEXT NOT NULL" + // 6: schoolid
        ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REDPACKET\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBRedPacket entity) {
        // greenDAO reuses statements between entities, so old bindings are cleared first; a null
        // id then leaves parameter 1 bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based, so column ordinal n binds at n+1: msgid (ordinal 1) goes to 2
        // and schoolid (ordinal 6) to 7. These strings must be non-null to fit the NOT NULL
        // columns.
        stmt.bindString(2, entity.getMsgid());
        stmt.bindString(3, entity.getRpid());
        stmt.bindString(4, entity.getMoney());
        stmt.bindLong(5, entity.getState());
        stmt.bindString(6, entity.getUserid());
        stmt.bindString(7, entity.getSchoolid());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBRedPacket entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement, whose
        // bindString throws IllegalArgumentException on a null value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getMsgid());
        stmt.bindString(3, entity.getRpid());
        stmt.bindString(4, entity.getMoney());
        stmt.bindLong(5, entity.getState());
        stmt.bindString(6, entity.getUserid());
        stmt.bindString(7, entity.getSchoolid());
    }

    @Override
    protected Long updateKeyAfterInsert(DBRedPacket entity, long rowId) {
        // Returns the entity's own id and ignores rowId, so an entity inserted without an id keeps
        // a null key.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(DBRedPacket entity) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(DBRedPacket entity) {
        // Always false, so the base class's save() inserts rather than updates.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @SuppressWarnings("Duplicates")
    @Override
    protected DBRedPacket readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding ID; with offset 3 the id comes from column 3 and
        // schoolid from column 9.
        DBRedPacket entity = new DBRedPacket( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // msgid
            cursor.getString(offset + 2), // rpid
            cursor.getString(offset + 3), // money
            cursor.getLong(offset + 4), // state
            cursor.getString(offset + 5), // userid
            cursor.getString(offset + 6) // schoolid
        );
        return entity;
    }

    /** @inheritdoc */
    @SuppressWarnings("Duplicates")
    @Override
    protected void readEntity(Cursor cursor, DBRedPacket entity, int offset) {
        // Refills an existing entity from the same columns as the constructor form, so both must
        // change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMsgid(cursor.getString(offset + 1));
        entity.setRpid(cursor.getString(offset + 2));
        entity.setMoney(cursor.getString(offset + 3));
        entity.setState(cursor.getLong(offset + 4));
        entity.setUserid(cursor.getString(offset + 5));
        entity.setSchoolid(cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Returns null whatever the row holds, so loads get no key from the cursor.
        return null;
    }    

    
  
}
