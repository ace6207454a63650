/*
 * Holds the IM core's process-wide state as statics: volatile session flags that different threads
 * read and write, two SharedPreferences files, the heartbeat ack time that decides whether the
 * connection looks alive, and a contact cache built on first use. Heartbeat code stores each ack
 * with rememberHeartbeatAck and asks checkBreakTheConnectivity for a verdict. taskGetRecentContact
 * fills the cache from the database in the background. cacheMgr() hands out one SyncCacheMgr until
 * clearSyncCacheMgrListener drops it, and the next call after that starts an empty one.
 */
package jd.cdyjy.jimcore.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.dblib.sqlite.Selector;
import jd.cdyjy.jimcore.core.dblib.sqlite.WhereBuilder;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;

/**
 * The core's shared state: flags of the session, its preferences, the last server notice, and
 * the cache of contacts (cacheMgr()).
 */
public class GlobalUtils {
    private static final String TAG = GlobalUtils.class.getSimpleName();

    /** the certificate host and code the server gave at login */
    public static volatile String mAccessServerHost;
    public static volatile String mNetCertCode;
    public static volatile boolean mIsPcOnline;
    /** right after login only one notification is shown (see NotifyUtils.isRule) */
    public static volatile boolean mMsg5SOnceFlag;
    public static volatile boolean mMsg5SInformed;
    /** the last failure the server told of */
    public static volatile String mTipMsg;
    public static volatile int mTipCode;

    private static SyncCacheMgr sCacheMgr;

    /** The app-wide preferences. */
    public static SharedPreferences getGlobalPref() {
        return App.getAppContext().getSharedPreferences("jimcore_global", Context.MODE_PRIVATE);
    }

    /** The core's own preferences. */
    public static Pref getPref() {
        // Each call makes a new Pref wrapper. The values live in the preferences file, so any
        // wrapper sees the same data.
        return new Pref(App.getAppContext().getSharedPreferences("jimcore_core", Context.MODE_PRIVATE));
    }

    public static class Pref {
        private final SharedPreferences mPreferences;

        Pref(SharedPreferences preferences) {
            mPreferences = preferences;
        }

        /**
         * apply() writes to disk asynchronously. A read straight after sees the new value in
         * memory even if it has not reached disk yet.
         */
        public void put(String key, long value) {
            mPreferences.edit().putLong(key, value).apply();
        }

        public long getLong(String key, long defValue) {
            return mPreferences.getLong(key, defValue);
        }

        public void remove(String key) {
            mPreferences.edit().remove(key).apply();
        }
    }

    /**
     * The message and the code are two separate volatile writes, so a reader on another thread can
     * briefly see the new message paired with the old code.
     */
    public static void putTip(String msg, int code) {
        mTipMsg = msg;
        mTipCode = code;
    }

    public static void rememberHeartbeatAck() {
        getPref().put("heartbeat.ack.time", System.currentTimeMillis());
    }

    public static void removeHeartbeatAckTime() {
        getPref().remove("heartbeat.ack.time");
    }

    /** Whether the connection looks broken: no heartbeat ack for RECEIVED_PACKET_TIMEOUT. */
    public static boolean checkBreakTheConnectivity(String reason) {
        // When no ack was ever stored the value reads as 0, so the elapsed time is the whole epoch
        // time and the connection counts as broken. For example, the first check after
        // removeHeartbeatAckTime returns true. If the timeout were 30000 ms, an ack 31 s ago would
        // also give true.
        long lastAck = getPref().getLong("heartbeat.ack.time", 0);
        boolean broken = System.currentTimeMillis() - lastAck > NetworkConstantEvn.RECEIVED_PACKET_TIMEOUT;
        LogUtils.d(TAG, "checkBreakTheConnectivity " + reason + " broken=" + broken);
        return broken;
    }

    /** Loads my recent conversations into the cache, off the calling thread. */
    public static void taskGetRecentContact() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads only the signed-in owner's rows with u3_type 1. putRecentContact skips
                    // any row that has no uid.
                    List<TbContacts> contacts = DbHelper.db().findAll(Selector.from(TbContacts.class)
                            .where(WhereBuilder.b("u3_mypin", "=", DbHelper.owner()).and("u3_type", "=", 1)));
                    for (TbContacts contact : contacts) {
                        cacheMgr().putRecentContact(contact);
                    }
                } catch (Exception e) {
                    // A database failure is only logged. The cache then keeps whatever was put
                    // before the error, and getRecentContact fills the rest on demand.
                    LogUtils.e(TAG, "taskGetRecentContact: " + e);
                }
            }
        }).start();
    }

    /**
     * synchronized, so two threads asking at the same moment get the same instance.
     */
    public static synchronized ISyncCacheMgr cacheMgr() {
        if (sCacheMgr == null) {
            sCacheMgr = new SyncCacheMgr();
        }
        return sCacheMgr;
    }

    /** Drops the cache (when the core service ends). */
    public static synchronized void clearSyncCacheMgrListener() {
        // Code still holding the old instance keeps using it, but syncCache calls made through
        // cacheMgr() no longer reach it.
        sCacheMgr = null;
    }

    /** The core's cache: entries come from the database on first use and leave it when they change. */
    private static class SyncCacheMgr implements ISyncCacheMgr {
        /**
         * Keyed by uid. ConcurrentHashMap rejects null keys, which is why every lookup returns
         * early when uid is null.
         */
        private final ConcurrentHashMap<String, TbContacts> mRecentContacts = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<String, TbContactInfo> mContactInfos = new ConcurrentHashMap<>();

        @Override
        public TbContacts getRecentContact(String uid) {
            if (uid == null) {
                return null;
            }
            TbContacts contact = mRecentContacts.get(uid);
            if (contact == null) {
                // On a cache miss the database is asked for a type 1 row first, and for a type 3
                // row only if that finds nothing. A hit is cached but a double miss is not, so an
                // unknown uid costs two queries on every call.
                contact = DbHelper.getContact(uid, 1);
                if (contact == null) {
                    contact = DbHelper.getContact(uid, 3);
                }
                if (contact != null) {
                    mRecentContacts.put(uid, contact);
                }
            }
            return contact;
        }

        @Override
        public TbContactInfo getContactInfo(String uid) {
            if (uid == null) {
                return null;
            }
            TbContactInfo info = mContactInfos.get(uid);
            if (info == null) {
                info = DbHelper.getContactInfo(uid);
                if (info != null) {
                    mContactInfos.put(uid, info);
                }
            }
            return info;
        }

        @Override
        public void ErpInfoGet(String uid) {
            // Starts a fetch with no toast, no message id, no session opening and not from SMS.
            // The answer comes later; on success ErpInfoGet calls syncCacheContactInfo, so the
            // next getContactInfo reloads the stored row.
            jd.cdyjy.jimcore.tools.ErpInfoGet.iep_erp_get(uid, false, null, false, false);
        }

        @Override
        public void ErpInfoGet(List<String> uids) {
            for (String uid : uids) {
                ErpInfoGet(uid);
            }
        }

        @Override
        public void putRecentContact(TbContacts contact) {
            if (contact != null && contact.uid != null) {
                mRecentContacts.put(contact.uid, contact);
            }
        }

        @Override
        public void syncCacheContactInfo(String uid) {
            if (uid != null) {
                // Only evicts the entry. The fresh row is read from the database on the next
                // getContactInfo.
                mContactInfos.remove(uid);
            }
        }

        @Override
        public void syncCacheRecentContacts(String uid) {
            if (uid == null) {
                // A null uid means every recent conversation changed, so the whole map is cleared.
                mRecentContacts.clear();
            } else {
                mRecentContacts.remove(uid);
            }
        }

        @Override
        public boolean cacheExistRecentContact(String uid) {
            return getRecentContact(uid) != null;
        }

        @Override
        public String cacheGetRealName(String uid) {
            TbContactInfo info = getContactInfo(uid);
            return info != null ? info.realname : null;
        }

        @Override
        public int cacheGetContactOpt(String uid) {
            TbContacts contact = getRecentContact(uid);
            return contact != null ? contact.opt : 0;
        }

        @Override
        public long cacheExistErpInfo(String uid) {
            TbContactInfo info = getContactInfo(uid);
            // -1 means no details were found, either cached or stored.
            return info != null ? info.id : -1;
        }

        @Override
        public void syncContactOpt(String uid, boolean add, int which) {
            TbContacts contact = getRecentContact(uid);
            if (contact != null) {
                // Changes the cached object that other readers share; the database row is not
                // touched.
                contact.setOption(which, add);
            }
        }
    }
}
