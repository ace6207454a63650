package jd.cdyjy.jimcore.tools;

import android.os.Message;

import java.io.Serializable;

import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;

/**
 * Fetches a contact's details (ERP info) from the IM HTTP host, stores them and tells the screens
 * (what=1184 with the ResultPack and the TbContactInfo, null when it failed).
 */
public class ErpInfoGet extends TBaseProtocol {
    private final String mUid;
    private TbContactInfo mData;

    private ErpInfoGet(String uid) {
        mUid = uid;
        mUrl = "/iep/erp/get";
    }

    @Override
    public void putUrlSubjoins() {
        super.putUrlSubjoins();
        putUrlSubjoin("uid", mUid);
    }

    @Override
    public void parseData(String response) {
        mData = JsonUtils.getInstance().fromJson(response, TbContactInfo.class);
    }

    public static void iep_erp_get(String uid, boolean showToast, String doubleMsgId, boolean openSession, boolean fromSms) {
        final ErpInfoGet task = new ErpInfoGet(uid);
        task.setOnEventListener(new HttpTaskRunner.IEventListener() {
            @Override
            public void onFinished(Message msg) {
                ResultPack pack = new ResultPack();
                pack.eventId = task.mUid;
                pack.resultKey = msg.what;
                pack.msg = task.mBaseData != null ? task.mBaseData.msg : null;
                TbContactInfo info = 1 == msg.what ? task.mData : null;
                if (info != null) {
                    DbHelper.saveContactInfo(info);
                    GlobalUtils.cacheMgr().syncCacheContactInfo(info.uid);
                }
                ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1184, pack, info);
            }
        });
        task.execute();
    }

    /** The outcome of a fetch: the uid asked for, 1 done or 0 failed, and the server's text. */
    public static class ResultPack implements Serializable {
        public String eventId;
        public int resultKey;
        public String msg;
    }
}
