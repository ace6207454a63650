package jd.cdyjy.jimcore.http.protocol;

import jd.cdyjy.jimcore.core.http.TBaseProtocol;

/**
 * Asks the history service for up to count stored messages of a chat (sid, between pin and to),
 * before the message msgid or, without one, the newest. The answer is
 * IepBaseResp&lt;ArrayList&lt;IepHistoryMsgResult&gt;&gt; with code 100.
 */
public class TGetHistoryMsg extends TBaseProtocol {
    private String mSid;
    private String mPin;
    private String mApp;
    private String mTo;
    private String mMsgId;
    private int mCount;

    public TGetHistoryMsg() {
        mFixUrl = true;
        mUrl = "https://soa.example/history/msgs.do";
    }

    public void setParam(String sid, String pin, String app, String to, String msgid, int count) {
        mSid = sid;
        mPin = pin;
        mApp = app;
        mTo = to;
        mMsgId = msgid;
        mCount = count;
    }

    @Override
    public void putUrlSubjoins() {
        super.putUrlSubjoins();
        putUrlSubjoin("sid", mSid);
        putUrlSubjoin("pin", mPin);
        putUrlSubjoin("app", mApp);
        putUrlSubjoin("to", mTo);
        putUrlSubjoin("msgid", mMsgId);
        putUrlSubjoin("count", String.valueOf(mCount));
    }
}
