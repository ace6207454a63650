package com.jd.dh.app.utils.share.type;

import com.jd.dh.app.utils.share.factory.ShareListener;

// a kind of content that can be shared

public interface IShareType {
    /**
     * Implementations send content already prepared at construction time.
     */
    void share(ShareListener listener);
}
