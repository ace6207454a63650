package jd.cdyjy.jimcore.http.protocol;

import jd.cdyjy.jimcore.core.http.TBaseProtocol;

/**
 * Reports a failure of the IM core (its text) to the IM HTTP host.
 */
public class TCrashLog extends TBaseProtocol {
    private final String mLog;

    public TCrashLog(String log) {
        mLog = log;
        mUrl = "/crash/log";
    }

    @Override
    public void putUrlSubjoins() {
        super.putUrlSubjoins();
        putUrlSubjoin("log", mLog);
    }
}
