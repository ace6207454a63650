/*
 * Share type holding a local image file path. Its share method has an empty body, and subclasses
 * inherit it.
 */
package com.jd.dh.app.utils.share.type;

import com.jd.dh.app.utils.share.factory.ShareListener;

public class AbsShareLocalImage implements IShareType {
    protected String path;
    public AbsShareLocalImage(String path) {
        this.path = path;
    }

    @Override
    public void share(ShareListener listener) {

    }
}
