package jd.cdyjy.jimcore.tools;

import java.util.List;

import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;

/**
 * The in-memory cache of contacts (recent conversations and contact details) kept in step with
 * the database; the core's is GlobalUtils.cacheMgr(), the screens' UISyncCacheMgr.
 */
public interface ISyncCacheMgr {
    TbContacts getRecentContact(String uid);

    TbContactInfo getContactInfo(String uid);

    /** Fetches a contact's details from the server. */
    void ErpInfoGet(String uid);

    void ErpInfoGet(List<String> uids);

    void putRecentContact(TbContacts contact);

    /** The contact's details changed in the database. */
    void syncCacheContactInfo(String uid);

    /** The recent conversation (all when uid is null) changed in the database. */
    void syncCacheRecentContacts(String uid);

    boolean cacheExistRecentContact(String uid);

    String cacheGetRealName(String uid);

    /** The TbContacts.IS_* flags of the recent conversation, 0 when there is none. */
    int cacheGetContactOpt(String uid);

    /** The row id of the contact's details, -1 when there are none. */
    long cacheExistErpInfo(String uid);

    void syncContactOpt(String uid, boolean add, int which);
}
