/*
 * Builds and holds the greenDAO DAOs for NewsResult and HzgServerKey on one database. The
 * constructor takes each DAO's config from the supplied map, copies it, gives the copy an identity
 * scope of the requested type, builds the DAO on that copy and registers it under its entity
 * class. clear empties both identity scopes, and the getters hand out the DAOs made here.
 */
package com.qh.hy.hgj.ui.login.bean;

import com.qh.hy.hgj.mypossdk.bean.HzgServerKey;
import com.qh.hy.hgj.mypossdk.bean.HzgServerKeyDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig newsResultDaoConfig;
    private final DaoConfig hzgServerKeyDaoConfig;

    private final NewsResultDao newsResultDao;
    private final HzgServerKeyDao hzgServerKeyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays separate from the shared
        // entry in the map; a map without this DAO class makes get return null and the clone call
        // throw.
        newsResultDaoConfig = daoConfigMap.get(NewsResultDao.class).clone();
        newsResultDaoConfig.initIdentityScope(type);

        hzgServerKeyDaoConfig = daoConfigMap.get(HzgServerKeyDao.class).clone();
        hzgServerKeyDaoConfig.initIdentityScope(type);

        newsResultDao = new NewsResultDao(newsResultDaoConfig, this);
        hzgServerKeyDao = new HzgServerKeyDao(hzgServerKeyDaoConfig, this);

        registerDao(NewsResult.class, newsResultDao);
        registerDao(HzgServerKey.class, hzgServerKeyDao);
    }
    
    /**
     * Drops the entities cached in both identity scopes, so later loads build new objects from the
     * database.
     */
    public void clear() {
        newsResultDaoConfig.clearIdentityScope();
        hzgServerKeyDaoConfig.clearIdentityScope();
    }

    public NewsResultDao getNewsResultDao() {
        return newsResultDao;
    }

    public HzgServerKeyDao getHzgServerKeyDao() {
        return hzgServerKeyDao;
    }

}
