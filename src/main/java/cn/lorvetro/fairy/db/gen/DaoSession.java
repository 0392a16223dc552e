/*
 * Holds one DAO per entity for a single session, each with its own identity cache. The constructor
 * copies the shared configs from DaoMaster and gives each copy a cache of the requested scope. It
 * then builds the DAOs on those copies and registers them by entity class, so the base session can
 * route generic calls. clear empties all three caches at once.
 */
package cn.lorvetro.fairy.db.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.DetailBookBean;
import cn.lorvetro.fairy.bean.SearchHistoryEntity;

import cn.lorvetro.fairy.db.gen.BookBeanDao;
import cn.lorvetro.fairy.db.gen.DetailBookBeanDao;
import cn.lorvetro.fairy.db.gen.SearchHistoryEntityDao;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookBeanDaoConfig;
    private final DaoConfig detailBookBeanDaoConfig;
    private final DaoConfig searchHistoryEntityDaoConfig;

    private final BookBeanDao bookBeanDao;
    private final DetailBookBeanDao detailBookBeanDao;
    private final SearchHistoryEntityDao searchHistoryEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map; the map must hold an entry for each DAO class, or get returns null and clone
        // throws.
        bookBeanDaoConfig = daoConfigMap.get(BookBeanDao.class).clone();
        bookBeanDaoConfig.initIdentityScope(type);

        detailBookBeanDaoConfig = daoConfigMap.get(DetailBookBeanDao.class).clone();
        detailBookBeanDaoConfig.initIdentityScope(type);

        searchHistoryEntityDaoConfig = daoConfigMap.get(SearchHistoryEntityDao.class).clone();
        searchHistoryEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have a scope, since each keeps the config it is
        // given.
        bookBeanDao = new BookBeanDao(bookBeanDaoConfig, this);
        detailBookBeanDao = new DetailBookBeanDao(detailBookBeanDaoConfig, this);
        searchHistoryEntityDao = new SearchHistoryEntityDao(searchHistoryEntityDaoConfig, this);

        registerDao(BookBean.class, bookBeanDao);
        registerDao(DetailBookBean.class, detailBookBeanDao);
        registerDao(SearchHistoryEntity.class, searchHistoryEntityDao);
    }
    
    /**
     * Drops only cached entity objects; rows in the database stay untouched, and later loads read
     * them again.
     */
    public void clear() {
        bookBeanDaoConfig.clearIdentityScope();
        detailBookBeanDaoConfig.clearIdentityScope();
        searchHistoryEntityDaoConfig.clearIdentityScope();
    }

    public BookBeanDao getBookBeanDao() {
        return bookBeanDao;
    }

    public DetailBookBeanDao getDetailBookBeanDao() {
        return detailBookBeanDao;
    }

    public SearchHistoryEntityDao getSearchHistoryEntityDao() {
        return searchHistoryEntityDao;
    }

}
