/*
 * Base class for share channels. It caches channel info that the subclass produces once, and
 * reports the channel as unavailable unless a subclass overrides that. Sharing is handed off to
 * the content type's own share method.
 */
package com.jd.dh.app.utils.share.factory;

import android.graphics.Bitmap;

import com.jd.dh.app.utils.share.type.AbsShareBitmap;
import com.jd.dh.app.utils.share.type.IShareType;

/**
 * base factory class
 *
 * lazy init of factory info
 *
 * factory do not hold SharedData
 */
public abstract class AbsShareFactory implements IShareFactory {
    protected FactoryInfo factoryInfo;
    abstract FactoryInfo generateFactoryInfo();

    @Override
    public FactoryInfo getFactoryInfo() {
        // Lazy: generateFactoryInfo runs on the first call only. WxShareFactory triggers that
        // first call from its constructor to read the app id.
        if (this.factoryInfo == null) {
            this.factoryInfo = generateFactoryInfo();
        }
        return this.factoryInfo;
    }

    public boolean isAvailable() {
        return false;
    }

    public void share(IShareType type, ShareListener listener) {
        type.share(listener);
    }

    public abstract AbsShareBitmap getShareBitmap(Bitmap bmp);
}
