/*
 * Serves contact data to the UI from an in-memory CacheHeap and passes refreshes and writes on to
 * BinderProxyClient. Reads of recent contacts fall back to the database on a miss and cache the
 * row they find. syncCacheRecentContacts drops the cached entry before asking the proxy to resync,
 * so the next read goes back to the database. CacheHeap holds four stores (contact info, presence,
 * my contacts and recent contacts) and, when my-contacts change, keeps the contact info's show
 * name and the recent contact's realName in step.
 */
package jd.cdyjy.inquire;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.inquire.core.BinderProxyClient;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.LruCache;
import jd.cdyjy.inquire.util.LruObjectCache;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tools.ISyncCacheMgr;

/**
 * 同时是一个缓存
 */
public class UISyncCacheMgr implements ISyncCacheMgr {
    public static final String TAG = UISyncCacheMgr.class.getSimpleName();

    private CacheHeap mCacheHeap = new CacheHeap();

    public UISyncCacheMgr() {
        LogUtils.d(TAG, "init.constructor # hash Code=" + this.hashCode());
    }

    @Override
    public TbContacts getRecentContact(String uid) {
        // Passes fromdb true, so a cache miss reads the database and caches whatever row is found.
        return cache().getRecentContact(uid, true);
    }

    @Override
    public TbContactInfo getContactInfo(String uid) {
        return cache().getContactInfo(uid);
    }

    @Override
    public void ErpInfoGet(String uid) {
        BinderProxyClient.proxyGetErpDetailInfo(uid, true, null, false, false);
    }

    @Override
    public void ErpInfoGet(List<String> uids) {
        BinderProxyClient.proxyGetErpDetailInfo2(uids, true, null, false, true);
    }

    @Override
    public void putRecentContact(TbContacts contact) {
        cache().putRecentContacts(contact);
    }

    @Override
    public void syncCacheContactInfo(String uid) {
        BinderProxyClient.proxySyncDbCacheContactInfo(uid);
    }

    @Override
    public void syncCacheRecentContacts(String uid) {
        // Removing first makes the next getRecentContact miss the cache and reload from the
        // database instead of returning the cached entry.
        cache().removeRecentContact(uid);
        BinderProxyClient.proxySyncDbCacheRecentContacts(uid);
    }

    @Override
    public boolean cacheExistRecentContact(String uid) {
        TbContacts contact = cache().getRecentContact(uid, true);
        return contact != null;
    }

    @Override
    public String cacheGetRealName(String uid) {
        String realname = AppConfig.getInst().getContactRealName(uid);
        return realname;
    }

    @Override
    public int cacheGetContactOpt(String uid) {
        // Reads through AppConfig with fromdb false rather than through cache(), so no database
        // lookup happens; an absent contact gives opt 0.
        TbContacts contact = AppConfig.getInst().getRecentContact(uid, false);
        return contact != null ? contact.opt : 0;
    }

    @Override
    public long cacheExistErpInfo(String uid) {
        TbContactInfo contactInfo = cache().getContactInfo(uid);
        // Returns the cached row's id, or -1 when uid is empty or not cached; the database is not
        // consulted.
        return contactInfo != null ? contactInfo.id : -1;
    }

    @Override
    public void syncContactOpt(String uid, boolean add, int which) {
        // Updates the cached copy in place if there is one; the proxy call below runs whether or
        // not a cached contact was found.
        TbContacts contact = AppConfig.getInst().getRecentContact(uid, false);
        if (contact != null) {
            contact.setOption(which, add);
        }

        BinderProxyClient.proxyUpdateContactOpt(uid, add, which);
    }

    public CacheHeap cache() {
        return mCacheHeap;
    }

    public final class CacheHeap {
        //用户erp信息
        private LruObjectCache mContactsInfo;
        //用户在线状态
        private HashMap<String, String> mPresencesInfo;
        //我的联系人
        private LruObjectCache<String, TbContacts> mMyContacts;
        //最近联系人
        private LruCache<String, TbContacts> mRecentContacts;

        private static final int LRU_CACHE_CONTACT_INFO_SIZE = 2000;
        private static final int LRU_CACHE_MY_CONTACT_SIZE = 500;
        /**
         * Equals 2097152 (1024 * 1024 * 2), far above the other two limits.
         */
        private static final int LRU_CACHE_RECENT_CONTACT_SIZE = 1024 * 1024 * 2;

        public CacheHeap() {
            mContactsInfo = new LruObjectCache<>(LRU_CACHE_CONTACT_INFO_SIZE);
            mPresencesInfo = new HashMap<>();
            mMyContacts = new LruObjectCache<>(LRU_CACHE_MY_CONTACT_SIZE);
            mRecentContacts = new LruCache<>(LRU_CACHE_RECENT_CONTACT_SIZE);
        }

        /**
         * erp信息缓存
         */
        public void putContactInfo(TbContactInfo contactInfo) {
            if (contactInfo == null || TextUtils.isEmpty(contactInfo.uid)) {
                return;
            }
            mContactsInfo.put(contactInfo.uid, contactInfo);
            // The show name is computed with a null namecard, after the object has been put into
            // the cache.
            contactInfo.mShowName = CommonUtil.getShowName(contactInfo, null);
        }

        public TbContactInfo getContactInfo(String uid) {
            return TextUtils.isEmpty(uid) ? null : (TbContactInfo) mContactsInfo.get(uid);
        }

        public void removeContactInfo(String uid) {
            mContactsInfo.remove(uid);
        }

        public void clearContactInfo() {
            mContactsInfo.evictAll();
        }

        public boolean hasContactInfo(String uid) {
            if (mContactsInfo.containsKey(uid)) {
                return true;
            } else {
                //在db寻找，单引号转义后拼入查询条件
                String escapedUid = uid == null ? null : uid.replace("'", "''");
                int id = DbHelper.getAutoID(DbHelper.TbContactInfoN, String.format("uid='%s'", escapedUid));
                if (-1 != id) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 在线状态缓存
         */
        public void putPresenceState(String uid, String status) {
            mPresencesInfo.put(uid, status);
        }

        public String getPresenceStatus(String uid) {
            // An empty or null uid returns null without touching the map.
            return TextUtils.isEmpty(uid) ? null : mPresencesInfo.get(uid);
        }

        /**
         * 我的联系人缓存
         */
        public Map<String, TbContacts> getMyContactSnapshot() {
            return mMyContacts.snapshot();
        }

        public void putMyContact(TbContacts contact) {
            if (contact == null || TextUtils.isEmpty(contact.uid)) {
                return;
            }
            // When contact info is cached, copies its fullPinyin onto the contact and recomputes
            // the show name from the contact's namecard. It then copies that name to the cached
            // recent contact, where fromdb false keeps this a cache-only lookup.
            final TbContactInfo contactInfo = getContactInfo(contact.uid);
            if (contactInfo != null) {
                contact.fullPinyin = contactInfo.fullPinyin;
                contactInfo.mShowName = CommonUtil.getShowName(contactInfo, contact.namecard);

                //同时更新最近联系人的realName
                TbContacts contacts = getRecentContact(contact.uid, false);
                if (contacts != null) {
                    contacts.realName = contactInfo.mShowName;
                }
            }
            mMyContacts.put(contact.uid, contact);
        }

        public TbContacts getMyContacts(String uid) {
            TbContacts contact = mMyContacts.get(uid);
            return contact;
        }

        public void removeMyContact(String uid) {
            final TbContactInfo contactInfo = getContactInfo(uid);
            if (contactInfo != null) {
                // Recomputes the show name with an empty namecard in place of the contact's card
                // before the contact leaves the cache.
                contactInfo.mShowName = CommonUtil.getShowName(contactInfo, "");
            }
            mMyContacts.remove(uid);
        }

        public void clearMyContacts() {
            mMyContacts.evictAll();
        }

        /**
         * 最近联系人缓存
         */
        public void putRecentContacts(TbContacts contact) {
            if (contact == null || TextUtils.isEmpty(contact.uid)) {
                return;
            }
            if (contact.uniqueCode == 0) {
                // A zero uniqueCode is filled from the uid's hash, e.g. uid "a" gives 97; a
                // non-zero code is kept as is.
                contact.uniqueCode = contact.uid.hashCode();
            }
            mRecentContacts.put(contact.uid, contact);
        }

        public TbContacts getRecentContact(String uid, boolean fromdb) {
            TbContacts contacts = mRecentContacts.get(uid);
            if (contacts == null && fromdb) {
                // On a miss with fromdb set, tries DbHelper.getContact with 1, then with 3.
                // putRecentContacts ignores a null result, so misses are not remembered and each
                // repeat queries the database again.
                contacts = DbHelper.getContact(uid, 1);
                if (contacts == null) {
                    contacts = DbHelper.getContact(uid, 3);
                }
                putRecentContacts(contacts);
            }
            return contacts;
        }

        public Map<String, TbContacts> getRecentContactSnapshot() {
            return mRecentContacts.snapshot();
        }

        public void removeRecentContact(String uid) {
            mRecentContacts.remove(uid);
        }

        public void clearRecentContacts() {
            mRecentContacts.evictAll();
        }

        public void clear() {
            // Evicts only the three LRU stores; mPresencesInfo keeps its entries.
            mContactsInfo.evictAll();
            mMyContacts.evictAll();
            mRecentContacts.evictAll();
        }
    }
}
