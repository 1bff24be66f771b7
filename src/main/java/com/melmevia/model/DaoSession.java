/*
 * Builds one greenDAO session over a single SQLiteDatabase and owns one data access object per
 * stored entity type. The constructor copies each DAO's configuration out of the supplied map,
 * gives each copy an identity scope of the requested kind, builds the DAO on that copy with this
 * session as owner, and registers the DAO under its entity class. Callers then reach each DAO
 * through its getter, and clear() empties all eleven per-type identity scopes so later loads stop
 * returning earlier cached objects.
 */
package com.melmevia.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private config copies; each DAO reads its table metadata and identity scope from one
     * of these, and clear() reaches the scopes through them.
     */
    private final DaoConfig citydataDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig distanceDaoConfig;
    private final DaoConfig gradeDaoConfig;
    private final DaoConfig subjectDaoConfig;
    private final DaoConfig provinceDaoConfig;
    private final DaoConfig districtDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig dictionarieDaoConfig;
    private final DaoConfig systemMessageDaoConfig;
    private final DaoConfig requestItemDaoConfig;

    /**
     * Built once in the constructor and handed out by the getters, so all callers of one session
     * share the same DAO and the same identity scope.
     */
    private final CitydataDao citydataDao;
    private final MessageDao messageDao;
    private final DistanceDao distanceDao;
    private final GradeDao gradeDao;
    private final SubjectDao subjectDao;
    private final ProvinceDao provinceDao;
    private final DistrictDao districtDao;
    private final CityDao cityDao;
    private final DictionarieDao dictionarieDao;
    private final SystemMessageDao systemMessageDao;
    private final RequestItemDao requestItemDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the eleven DAO classes used below;
     * a missing key makes get return null and the clone call throw NullPointerException, so no
     * session is built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope then acts on this session's copy, not on the map's entry, so another
        // session built from the same map gets its own scope.
        citydataDaoConfig = daoConfigMap.get(CitydataDao.class).clone();
        citydataDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        distanceDaoConfig = daoConfigMap.get(DistanceDao.class).clone();
        distanceDaoConfig.initIdentityScope(type);

        gradeDaoConfig = daoConfigMap.get(GradeDao.class).clone();
        gradeDaoConfig.initIdentityScope(type);

        subjectDaoConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectDaoConfig.initIdentityScope(type);

        provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);

        districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        dictionarieDaoConfig = daoConfigMap.get(DictionarieDao.class).clone();
        dictionarieDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        requestItemDaoConfig = daoConfigMap.get(RequestItemDao.class).clone();
        requestItemDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config at construction.
        citydataDao = new CitydataDao(citydataDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        distanceDao = new DistanceDao(distanceDaoConfig, this);
        gradeDao = new GradeDao(gradeDaoConfig, this);
        subjectDao = new SubjectDao(subjectDaoConfig, this);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);
        districtDao = new DistrictDao(districtDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        dictionarieDao = new DictionarieDao(dictionarieDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);
        requestItemDao = new RequestItemDao(requestItemDaoConfig, this);

        // Maps each entity class to its DAO so the inherited generic session methods, such as
        // insert or load given an entity, can find the right DAO.
        registerDao(Citydata.class, citydataDao);
        registerDao(Message.class, messageDao);
        registerDao(Distance.class, distanceDao);
        registerDao(Grade.class, gradeDao);
        registerDao(Subject.class, subjectDao);
        registerDao(Province.class, provinceDao);
        registerDao(District.class, districtDao);
        registerDao(City.class, cityDao);
        registerDao(Dictionarie.class, dictionarieDao);
        registerDao(SystemMessage.class, systemMessageDao);
        registerDao(RequestItem.class, requestItemDao);
    }
    
    /**
     * Drops cached entities for all eleven types without touching the database; later loads by key
     * build new instances instead of returning earlier ones.
     */
    public void clear() {
        citydataDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        distanceDaoConfig.getIdentityScope().clear();
        gradeDaoConfig.getIdentityScope().clear();
        subjectDaoConfig.getIdentityScope().clear();
        provinceDaoConfig.getIdentityScope().clear();
        districtDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
        dictionarieDaoConfig.getIdentityScope().clear();
        systemMessageDaoConfig.getIdentityScope().clear();
        requestItemDaoConfig.getIdentityScope().clear();
    }

    public CitydataDao getCitydataDao() {
        return citydataDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public DistanceDao getDistanceDao() {
        return distanceDao;
    }

    public GradeDao getGradeDao() {
        return gradeDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public DictionarieDao getDictionarieDao() {
        return dictionarieDao;
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

    public RequestItemDao getRequestItemDao() {
        return requestItemDao;
    }

}
