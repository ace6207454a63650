package com.jd.dh.app.utils.share.type;

import com.jd.dh.app.login.web.WxSharedData;

// share type carrying url share data

public abstract class AbsShareUrl implements IShareType {
    /**
     * Subclasses build their request from this data in the constructor, so later changes to it are
     * not sent.
     */
    protected WxSharedData sharedData;
    public AbsShareUrl(WxSharedData wxSharedData) {
        this.sharedData = wxSharedData;
    }
}
