package com.jd.dh.app.ui.certify.panel;

import android.app.Activity;

import com.jd.dh.app.internal.di.components.ControllerComponent;

/**
 * The practice licence pictures on CertifyOnline, which adds the signature and the agreement
 * around them.
 */
public class CertifyOnlinePanel extends CertifyLicensePanel {

    public CertifyOnlinePanel(Activity activity) {
        super(activity);
    }

    @Override
    protected void inject(ControllerComponent component) {
        component.inject(this);
    }
}
