package com.jd.andcomm.log;

/**
 * The process logger that Ext hands out.
 */
public interface ILog {
    void d(String msg);

    void d(String tag, String msg);

    void e(String msg);

    void e(String tag, String msg);

    void e(Throwable throwable);
}
