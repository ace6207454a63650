package com.jd.dh.app.api.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.app.utils.Utils;
import com.jd.rm.R;

/**
 * Keeps the doctor's certification state (a DocState index) on the device, for the screens that
 * open only at certain states, and shows what a state still lacks.
 */
public class DocStateHelper {
    private static final String KEY_DOC_STATE = "doc_state";

    public static final Short STATE_NOT = 0;
    public static final Short STATE_ING = 1;
    public static final Short STATE_DONE = 2;
    public static final Short STATE_FAILED = 3;

    /**
     * Position of the online practice step in getDocStateIntArray (0 qualification, 2 service).
     */
    public static final Short POSITION_PRACTICE_STATUS = 1;

    public static int getState() {
        return SharePreferenceUtil.getSharePreference(Utils.getContext()).getInt(KEY_DOC_STATE, DocState.UNKOWN.index);
    }

    public static void updateState(int stateIndex) {
        SharePreferenceUtil.getSharePreference(Utils.getContext()).edit().putInt(KEY_DOC_STATE, stateIndex).apply();
    }

    /**
     * The state with this index; UNKOWN for any other number.
     */
    public static DocState convertState(int stateIndex) {
        for (DocState state : DocState.values()) {
            if (state.index == stateIndex) {
                return state;
            }
        }
        return DocState.UNKOWN;
    }

    /**
     * The state the server's three statuses describe; a missing status counts as not submitted.
     */
    public static DocState convertState(HomeDoctorAuditInfo auditInfo) {
        int qualification = step(auditInfo.qualificationStatus);
        int practice = step(auditInfo.practiceStatus);
        int service = step(auditInfo.serviceStatus);
        if (qualification < 0 || practice < 0 || service < 0) {
            return DocState.UNKOWN;
        }
        return convertState(qualification * 16 + practice * 4 + service);
    }

    /**
     * The stored state's steps: [qualification, online practice, service], each a STATE_* value.
     */
    public static int[] getDocStateIntArray() {
        int state = Math.max(getState(), 0);
        return new int[]{state / 16, state / 4 % 4, state % 4};
    }

    /**
     * Changes one step of the stored state, e.g. the practice step to STATE_ING once submitted.
     */
    public static void updateDocSingleState(short position, short state) {
        int[] steps = getDocStateIntArray();
        steps[position] = state;
        updateState(steps[0] * 16 + steps[1] * 4 + steps[2]);
    }

    /**
     * Tells the doctor what the state still lacks, with a button to the page that does it.
     */
    public static void showDialogByState(final Context context, int stateIndex) {
        final int dialogState = DocStateCustomRelativeLayout.convertStateTO11DialogState(stateIndex);
        Resources resources = context.getResources();
        String[] titles = resources.getStringArray(R.array.doc_state_title);
        if (dialogState < 0 || dialogState >= titles.length) {
            return;
        }
        String subtitle = resources.getStringArray(R.array.doc_state_subtitle)[dialogState];
        String button = resources.getStringArray(R.array.doc_state_btn)[dialogState];
        MdDialogUtils.getCustomPnDialog(context, titles[dialogState], subtitle, "取消", button, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.gotoByDocState(context, dialogState, false);
                    }
                }).show();
    }

    private static int step(Integer status) {
        if (status == null) {
            return STATE_NOT;
        }
        return status >= STATE_NOT && status <= STATE_FAILED ? status : -1;
    }
}
