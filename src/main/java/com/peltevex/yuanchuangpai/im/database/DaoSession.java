/*
 * Opens a greenDAO session over one SQLiteDatabase that serves two DAOs, one for UserInfos and one
 * for GroupInfos. The constructor clones each DAO's config from the supplied map, gives each clone
 * an identity scope of the requested type, builds the DAO on it and registers it under its entity
 * class so the base session's generic calls reach it. clear() empties both identity caches; it
 * deletes no database rows.
 */
package com.peltevex.yuanchuangpai.im.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfosDaoConfig;
    private final DaoConfig groupInfosDaoConfig;

    private final UserInfosDao userInfosDao;
    private final GroupInfosDao groupInfosDao;
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		
	    // Cloning keeps the identity scope set up below local to this session instead of on the
	    // config shared through the map; if the map lacks this DAO's entry, get returns null and
	    // this line throws.
	    userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
	    userInfosDaoConfig.initIdentityScope(type);
	    
	    groupInfosDaoConfig = daoConfigMap.get(GroupInfosDao.class).clone();
	    groupInfosDaoConfig.initIdentityScope(type);
	
	    userInfosDao = new UserInfosDao(userInfosDaoConfig, this);
	    groupInfosDao = new GroupInfosDao(groupInfosDaoConfig, this);
	
	    registerDao(UserInfos.class, userInfosDao);
	    registerDao(GroupInfos.class, groupInfosDao);
	}
    
    public void clear() {
        userInfosDaoConfig.getIdentityScope().clear();
        groupInfosDaoConfig.getIdentityScope().clear();
    }

    public GroupInfosDao getGroupInfosDao() {
        return groupInfosDao;
    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }

}
