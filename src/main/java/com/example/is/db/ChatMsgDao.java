/*
 * Maps DBChatMessage objects to the three-column CHATMESSAGE table for greenDAO, keyed by the text
 * MSGID, with SENDSTATE and CONVERSATIONID alongside it. The Properties ordinals, the CREATE TABLE
 * column order, the 1-based bind parameters and the offset-based cursor columns all follow one
 * order, which keeps reads and writes aligned. All three columns are NOT NULL, so no value is
 * null-checked when binding or reading.
 */
package com.example.is.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.is.bean.dbbean.DBChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHATMESSAGE".
*/
public class ChatMsgDao extends AbstractDao<DBChatMessage, String> {

    public static final String TABLENAME = "CHATMESSAGE";

    /**
     * Properties of entity DBChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as the primary key, matching MSGID in
         * createTable.
         */
        public final static Property msgid = new Property(0, String.class, "msgid", true, "MSGID");
        public final static Property sendstate = new Property(1, String.class, "sendState", false, "SENDSTATE");
        public final static Property conversationid = new Property(2, String.class, "conversationId", false, "CONVERSATIONID");
    }


    public ChatMsgDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists the CREATE is skipped if the table exists. The column order must stay
        // in step with the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"CHATMESSAGE\" (" + //
                "\"MSGID\" TEXT NOT NULL PRIMARY KEY," + // 0: msgid
                "\"SENDSTATE\" TEXT NOT NULL," + // 1: sendstate
                "\"CONVERSATIONID\" TEXT NOT NULL);"); // 2: conversationid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, a missing table causes no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHATMESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected DBChatMessage readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2. With offset 0 the message id is column 0
        // and the conversation id is column 2.
        DBChatMessage entity = new DBChatMessage( //
            cursor.getString(offset + 0), // msgid
            cursor.getString(offset + 1), // sendstate
            cursor.getString(offset + 2) // conversationid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DBChatMessage entity, int offset) {
        // Refills an existing entity from the same three columns, in the same order.
        entity.setMsgid(cursor.getString(offset + 0));
        entity.setSendState(cursor.getString(offset + 1));
        entity.setConversationid(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBChatMessage entity) {
        // Clears earlier values and then binds parameters 1 to 3, each one more than the Property
        // ordinal.
        stmt.clearBindings();
        stmt.bindString(1, entity.getMsgid());
        stmt.bindString(2, entity.getSendState());
        stmt.bindString(3, entity.getConversationid());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBChatMessage entity) {

        stmt.clearBindings();
        // Android's SQLiteStatement.bindString throws on null, so an entity with any of the three
        // fields unset cannot be written, consistent with the NOT NULL columns.
        stmt.bindString(1, entity.getMsgid());
        stmt.bindString(2, entity.getSendState());
        stmt.bindString(3, entity.getConversationid());
    }


    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DBChatMessage entity, long rowId) {
        // The SQLite rowId is not used because the key is the text message id that the entity
        // already holds.
        return entity.getMsgid();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(DBChatMessage entity) {
        return entity.getMsgid();
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(DBChatMessage entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
