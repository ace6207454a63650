/*
 * Subscribes to the audit info request and, on success, stores the answer twice, the raw info
 * under the login pin in DoctorInfoManager and the packed DocState index in preferences through
 * DocStateHelper, before the optional callback runs. Errors go only to the callback. The caller
 * holds the returned Subscription; unsubscribing it stops later callbacks.
 */
package com.jd.dh.app.doctorCertify;

import android.app.Activity;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import rx.Subscription;

/**
 * Loads the doctor's certification state, keeps it (DocStateHelper, DoctorInfoManager) and hands
 * it to the screen, if one is given.
 */
public class DoctorCertifyImp {

    public static Subscription getDoctorCertify(CertifyRepository certifyRepository, final Activity activity,
                                                final DoctorCertifyInterface certifyInterface) {
        return certifyRepository.getHomeDoctorAuditInfo()
                .subscribe(new DefaultErrorHandlerSubscriber<HomeDoctorAuditInfo>() {
            @Override
            public void onNext(HomeDoctorAuditInfo doctorAuditInfo) {
                // Both stores are written before the callback, so the handler already reads the
                // new info and state.
                DoctorInfoManager.getInstance().setDoctorAudit(activity, ClientUtils.getWJLoginHelper().getPin(),
                        doctorAuditInfo);
                // A null answer is stored as NOT_NOT_NOT (index 0); otherwise the statuses are
                // packed, e.g. qualification 2, practice 1, service 0 gives 2*16+1*4+0 = 36,
                // DONE_ING_NOT. A status outside 0 to 3 gives UNKOWN, stored as -1.
                DocStateHelper.updateState(doctorAuditInfo == null ? DocState.NOT_NOT_NOT.index
                        : DocStateHelper.convertState(doctorAuditInfo).index);
                if (certifyInterface != null) {
                    certifyInterface.handleDoctorCertifySuccess(doctorAuditInfo, activity);
                }
            }

            @Override
            public void onErrorHandled(String errorCode) {
                // An error leaves both stored states unchanged, so the last saved state stays in
                // use.
                if (certifyInterface != null) {
                    certifyInterface.handleDoctorCertifyError(errorCode, activity);
                }
            }

            @Override
            public void onErrorCompleted() {
            }
        });
    }
}
