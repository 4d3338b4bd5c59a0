/*
 * Builds one TranslatedDataDao per session from the master's shared config and registers it for
 * the TranslatedData entity.
 */
package com.galrivia.translatecnen.gen;

import com.galrivia.translatecnen.Entity.TranslatedData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session: here the TranslatedDataDao.
 */
public class DaoSession extends AbstractDaoSession {
    private final TranslatedDataDao translatedDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so each session gets its own identity scope. Initialising the shared config would
        // let sessions share cached entities.
        DaoConfig translatedDataDaoConfig = daoConfigMap.get(TranslatedDataDao.class).clone();
        translatedDataDaoConfig.initIdentityScope(type);
        translatedDataDao = new TranslatedDataDao(translatedDataDaoConfig, this);
        // Registration lets the session's generic insert, load and delete calls find this DAO for
        // TranslatedData objects.
        registerDao(TranslatedData.class, translatedDataDao);
    }

    public TranslatedDataDao getTranslatedDataDao() {
        return translatedDataDao;
    }
}
