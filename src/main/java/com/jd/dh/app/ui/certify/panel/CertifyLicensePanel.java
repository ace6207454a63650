package com.jd.dh.app.ui.certify.panel;

import android.app.Activity;

import com.jd.dh.app.api.certify.DocCerStep2Entity;
import com.jd.dh.app.internal.di.components.ControllerComponent;
import com.jd.rm.R;

import rx.Observable;

/**
 * The practice licence pictures of the online practice certification, saved with
 * saveCertifyOnlineStep1 instead of as qualification pictures.
 */
public class CertifyLicensePanel extends CertifyStep2Panel {

    public CertifyLicensePanel(Activity activity) {
        super(activity);
    }

    @Override
    protected void inject(ControllerComponent component) {
        component.inject(this);
    }

    @Override
    protected int imgsTitleRes() {
        return R.string.certify_license_imgs_title;
    }

    @Override
    protected Observable<Boolean> save(DocCerStep2Entity entity) {
        return certifyRepository.saveCertifyOnlineStep1(entity);
    }
}
