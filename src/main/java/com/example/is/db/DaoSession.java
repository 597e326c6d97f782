/*
 * Builds one greenDAO session over a database and owns six DAOs, each with its own configuration.
 * For each DAO the constructor copies the configuration from the map, sets up that copy's identity
 * scope with the given type, creates the DAO bound to this session, and registers it under its
 * entity class. clear() empties those six identity scopes, and the getters return the DAOs built
 * here.
 */
package com.example.is.db;

import com.example.is.bean.dbbean.DBChatMessage;
import com.example.is.bean.dbbean.DBRedPacket;
import com.example.is.bean.dbbean.DBUserInfo;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.setting.DBAccount;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accoundDaoConfig;
    private final AccountDao accountDao;
    private final DaoConfig schoolDaoConfig;
    private final SchoolDao schoolDao;
    private final DaoConfig districtDaoConfig;
    private final DistrictDao districtDao;
    private final DaoConfig userInfoDaoConfig;
    private final UserInfoDao userInfoDao;
    private final DaoConfig redPacketDaoConfig;
    private final RedPacketDao redPacketDao;
    private final DaoConfig chatMsgDaoConfig;
    private final ChatMsgDao chatMsgDao;

    /**
     * daoConfigMap must hold an entry for each of the six DAO classes. If one is missing, get
     * returns null and the clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The configuration is cloned so that this session's identity scope belongs to it alone
        // and is not shared with other sessions built from the same map.
        accoundDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accoundDaoConfig.initIdentityScope(type);

        accountDao = new AccountDao(accoundDaoConfig, this);
        // Registering links DBAccount to this DAO, so session-level calls that take an entity can
        // find the right DAO.
        registerDao(DBAccount.class, accountDao);

        schoolDaoConfig = daoConfigMap.get(SchoolDao.class).clone();
        schoolDaoConfig.initIdentityScope(type);

        schoolDao = new SchoolDao(schoolDaoConfig, this);
        registerDao(DBSchool.class, schoolDao);

        districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);

        districtDao = new DistrictDao(districtDaoConfig, this);
        registerDao(DBDistrict.class, districtDao);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        registerDao(DBUserInfo.class, userInfoDao);

        redPacketDaoConfig = daoConfigMap.get(RedPacketDao.class).clone();
        redPacketDaoConfig.initIdentityScope(type);

        redPacketDao = new RedPacketDao(redPacketDaoConfig, this);
        registerDao(DBRedPacket.class, redPacketDao);

        chatMsgDaoConfig = daoConfigMap.get(ChatMsgDao.class).clone();
        chatMsgDaoConfig.initIdentityScope(type);

        chatMsgDao = new ChatMsgDao(chatMsgDaoConfig, this);
        registerDao(DBChatMessage.class, chatMsgDao);

    }
    
    /**
     * Clears the identity scope held by each of the six configurations, so cached entity instances
     * are dropped and later loads read from the database again.
     */
    public void clear() {
        accoundDaoConfig.getIdentityScope().clear();
        schoolDaoConfig.getIdentityScope().clear();
        districtDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
        redPacketDaoConfig.getIdentityScope().clear();
        chatMsgDaoConfig.getIdentityScope().clear();

    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public SchoolDao getSchoolDao() {
        return schoolDao;
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public RedPacketDao getRedPacketDao() {
        return redPacketDao;
    }

    /**
     * Returns the ChatMsgDao created in the constructor; no new DAO is built here.
     */
    public ChatMsgDao getChatMsgDao() {
        return chatMsgDao;
    }

}
