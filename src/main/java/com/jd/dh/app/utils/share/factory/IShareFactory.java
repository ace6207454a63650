package com.jd.dh.app.utils.share.factory;

import com.jd.dh.app.utils.share.type.IShareType;

/**
 * a share channel backed by a third library
 */

public interface IShareFactory {
    /**
     * Describes one share channel. share hands the content type the listener.
     */
    FactoryInfo getFactoryInfo();
    boolean isAvailable();
    void share(IShareType type, ShareListener listener);
}
