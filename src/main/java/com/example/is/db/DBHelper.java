/*
 * Gives the rest of the app one shared object for reading and writing the account, school,
 * district, user info, red packet and chat message tables. getInstance builds the single instance
 * on its first call and pulls every DAO from the application's DaoSession. Each method after that
 * hands its work straight to one DAO. Additions go through insertOrReplace, so adding a row whose
 * primary key is already stored overwrites that row.
 */
package com.example.is.db;

import android.content.Context;

import com.example.is.ISApplication;
import com.example.is.bean.dbbean.DBChatMessage;
import com.example.is.bean.dbbean.DBRedPacket;
import com.example.is.bean.dbbean.DBUserInfo;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.setting.DBAccount;

import java.util.List;

public class DBHelper {

    /**
     * Holds the application context; it is set only on the first getInstance call.
     */
    private static Context mContext;
    private static DBHelper instance;

    private AccountDao accountDao;
    private SchoolDao schoolDao;
    private DistrictDao districtDao;
    private UserInfoDao userInfoDao;
    private RedPacketDao redPacketDao;
    private ChatMsgDao chatMsgDao;

    private DBHelper() {
        // 必须保持私有，确保DBHelper只能使用getInstance()方法获取实例.
    }

    /**
     * The context argument is used only when the instance is first created. Later calls return the
     * existing instance and ignore it.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper();

            // The application context is stored rather than the caller's, so this static field
            // does not hold on to an Activity.
            if (mContext == null)
                mContext = context.getApplicationContext();

            // Each DAO is fetched here once and kept, so every later call works through DAOs from
            // this one session.
            DaoSession daoSession = ISApplication.getDaoSession(mContext);
            instance.accountDao = daoSession.getAccountDao();
            instance.schoolDao = daoSession.getSchoolDao();
            instance.districtDao = daoSession.getDistrictDao();
            instance.userInfoDao = daoSession.getUserInfoDao();
            instance.redPacketDao = daoSession.getRedPacketDao();
            instance.chatMsgDao = daoSession.getChatMsgDao();

        }
        return instance;
    }

    // 用户信息相关表的方法 *********************************************************
    /** 获取用户信息 */
    public List<DBUserInfo> getAllUserInfo() {
        // Returns every row of the user info table as entities; an empty table gives an empty
        // list.
        return userInfoDao.loadAll();
    }

    /** 新增用户信息 */
    public void addUserInfo(DBUserInfo info) {
        // insertOrReplace issues INSERT OR REPLACE, so a row with the same primary key is replaced
        // instead of raising a constraint error.
        userInfoDao.insertOrReplace(info);
    }

    /** 删除用户信息 */
    public void deleteUserInfo(DBUserInfo info) {
        userInfoDao.delete(info);
    }

    /** 删除所用用户信息 */
    public void deleteAllUserInfo() {
        // Removes every row but keeps the table itself.
        userInfoDao.deleteAll();
    }

    /** 修改用户信息 */
    public void updateUserInfo(DBUserInfo info) {
        userInfoDao.update(info);
    }

    // 账号相关表的方法 *********************************************************
    /** 获取账号 */
    public List<DBAccount> getAllAccount() {
        return accountDao.loadAll();
    }

    /** 新增账号 */
    public void addAccount(DBAccount account) {
        // Accounts are keyed by LOCALHUANXINID (see AccountDao), so adding an account whose id is
        // already stored replaces all of that row's fields.
        accountDao.insertOrReplace(account);
    }

    /** 删除账号 */
    public void deleteAccount(DBAccount account) {
        accountDao.delete(account);
    }

    /** 删除所用账号 */
    public void deleteAllAccount() {
        accountDao.deleteAll();
    }

    /** 修改账号 */
    public void updateAccount(DBAccount account) {
        accountDao.update(account);
    }

    // 学校相关表的方法 *********************************************************
    /** 获取学校 */
    public List<DBSchool> getAllSchool() {
        return schoolDao.loadAll();
    }

    /** 新增学校 */
    public void addSchool(DBSchool school) {
        schoolDao.insertOrReplace(school);
    }

    /** 删除学校 */
    public void deleteSchool(DBSchool school) {
        schoolDao.delete(school);
    }

    /** 删除所用学校 */
    public void deleteAllSchool() {
        schoolDao.deleteAll();
    }

    /** 修改学校 */
    public void updateSchool(DBSchool school) {
        schoolDao.update(school);
    }

    // 地址相关表的方法 *********************************************************
    /** 获取地址 */
    public List<DBDistrict> getAllDistrict() {
        return districtDao.loadAll();
    }

    /** 新增地址 */
    public void addDistrict(DBDistrict district) {
        // DISTRICT has no primary key or unique column, so INSERT OR REPLACE never meets a
        // conflict. Adding the same district twice stores two rows.
        districtDao.insertOrReplace(district);
    }

    /** 删除地址 */
    public void deleteDistrict(DBDistrict district) {
        districtDao.delete(district);
    }

    /** 删除所用地址 */
    public void deleteAllDistrict() {
        districtDao.deleteAll();
    }

    /** 修改地址 */
    public void updateDistrict(DBDistrict district) {
        districtDao.update(district);
    }

    // 红包相关表的方法 *********************************************************
    /** 获取红包 */
    public List<DBRedPacket> getAllRedPacket() {
        return redPacketDao.loadAll();
    }

    /** 新增红包 */
    public void addRedPacket(DBRedPacket packet) {
        redPacketDao.insertOrReplace(packet);
    }

    /** 删除红包 */
    public void deleteRedPacket(DBRedPacket packet) {
        redPacketDao.delete(packet);
    }

    /** 删除所用红包 */
    public void deleteAllRedPacket() {
        redPacketDao.deleteAll();
    }

    /** 修改红包 */
    public void updateRedPacket(DBRedPacket packet) {
        redPacketDao.update(packet);
    }

    // 聊天消息相关表的方法 *********************************************************
    /** 获取聊天消息 */
    public List<DBChatMessage> getAllChatMsg() {
        return chatMsgDao.loadAll();
    }

    /** 新增聊天消息 */
    public void addChatMsg(DBChatMessage chatMessage) {
        // Messages are keyed by MSGID, so re-adding a message with an id already stored replaces
        // its send state and conversation id.
        chatMsgDao.insertOrReplace(chatMessage);
    }

    /** 删除聊天消息 */
    public void deleteChatMsg(DBChatMessage chatMessage) {
        chatMsgDao.delete(chatMessage);
    }

    /** 删除所用聊天消息 */
    public void deleteAllChatMsg() {
        chatMsgDao.deleteAll();
    }

    /** 修改聊天消息 */
    public void updateChatMsg(DBChatMessage chatMessage) {
        // Rewrites the row whose MSGID equals the entity's message id, since that is the key
        // ChatMsgDao reports.
        chatMsgDao.update(chatMessage);
    }
}
