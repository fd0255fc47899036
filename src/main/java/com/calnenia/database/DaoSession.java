/*
 * Holds the car info DAO for one session, built from a copy of the master's configuration so the
 * session gets its own identity scope of the requested type.
 */
package com.calnenia.database;

import com.calnenia.pro808.entity.EntityCarInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig EntityCarInfoDaoConfig;

    private final EntityCarInfoDao entityCarInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions made by the same
        // master.
        EntityCarInfoDaoConfig = daoConfigMap.get(EntityCarInfoDao.class).clone();
        EntityCarInfoDaoConfig.initIdentityScope(type);

        entityCarInfoDao = new EntityCarInfoDao(EntityCarInfoDaoConfig, this);

        registerDao(EntityCarInfo.class, entityCarInfoDao);
    }

    public void clear() {
        // Empties the cached entities, so later loads build fresh objects from the database.
        EntityCarInfoDaoConfig.clearIdentityScope();
    }

    public EntityCarInfoDao getEntityCarInfoDao() {
        return entityCarInfoDao;
    }

}
