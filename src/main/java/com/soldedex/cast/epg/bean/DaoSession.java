/*
 * Gathers the DAOs for OfPackage, DBGuideMap and Categories over one Database. The constructor
 * clones each DaoConfig from the given map so the identity scopes belong to this session alone. It
 * sets up each scope with the requested type, builds each DAO with this session, and registers it
 * by entity class so AbstractDaoSession's generic calls can find it. clear() empties all three
 * scopes; the getters hand back the same instances each time.
 */
package com.soldedex.cast.epg.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig ofPackageDaoConfig;
    private final DaoConfig dBGuideMapDaoConfig;
    private final DaoConfig categoriesDaoConfig;

    private final OfPackageDao ofPackageDao;
    private final DBGuideMapDao dBGuideMapDao;
    private final CategoriesDao categoriesDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the three DAO classes; a missing one makes get
        // return null and clone throw NullPointerException.
        ofPackageDaoConfig = daoConfigMap.get(OfPackageDao.class).clone();
        ofPackageDaoConfig.initIdentityScope(type);

        dBGuideMapDaoConfig = daoConfigMap.get(DBGuideMapDao.class).clone();
        dBGuideMapDaoConfig.initIdentityScope(type);

        categoriesDaoConfig = daoConfigMap.get(CategoriesDao.class).clone();
        categoriesDaoConfig.initIdentityScope(type);

        ofPackageDao = new OfPackageDao(ofPackageDaoConfig, this);
        dBGuideMapDao = new DBGuideMapDao(dBGuideMapDaoConfig, this);
        categoriesDao = new CategoriesDao(categoriesDaoConfig, this);

        registerDao(OfPackage.class, ofPackageDao);
        registerDao(DBGuideMap.class, dBGuideMapDao);
        registerDao(Categories.class, categoriesDao);
    }
    
    /**
     * Drops every entity cached in the three identity scopes, so later loads rebuild objects from
     * the database instead of returning cached instances.
     */
    public void clear() {
        ofPackageDaoConfig.clearIdentityScope();
        dBGuideMapDaoConfig.clearIdentityScope();
        categoriesDaoConfig.clearIdentityScope();
    }

    public OfPackageDao getOfPackageDao() {
        return ofPackageDao;
    }

    public DBGuideMapDao getDBGuideMapDao() {
        return dBGuideMapDao;
    }

    public CategoriesDao getCategoriesDao() {
        return categoriesDao;
    }

}
