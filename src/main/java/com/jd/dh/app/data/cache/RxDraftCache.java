package com.jd.dh.app.data.cache;

import android.content.Context;

import com.jd.andcomm.helper.RxDraftHelper;

/**
 * Prescription drafts, one per patient, in the "rx" draft store of DoctorHelperApplication.
 */
public class RxDraftCache {
    private final RxDraftHelper helper;

    public RxDraftCache(Context context) {
        helper = RxDraftHelper.create(context, "CONFIG_DRAFT_STATE_PRE_rx", 100);
    }

    public void cleanRxDraft(long patientId) {
        helper.remove(patientId);
    }
}
