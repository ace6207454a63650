/*
 * Keeps one process-wide flag, chattingActivityForeground, true between the resume and the pause
 * of any activity whose class simple name is ChattingActivity, and other code reads it to decide
 * about pushes. Only the resume and pause callbacks act; the rest are empty.
 */
package com.jd.andcomm.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the chat screen is the resumed activity, so that a push for the open chat need
 * not be shown.
 */
public class BaseActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String CHATTING_ACTIVITY = "ChattingActivity";

    public static boolean chattingActivityForeground = false;

    @Override
    public void onActivityResumed(Activity activity) {
        // Matching by simple name means a class of that name in any package counts, while a
        // subclass with another name does not.
        if (CHATTING_ACTIVITY.equals(activity.getClass().getSimpleName())) {
            chattingActivityForeground = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (CHATTING_ACTIVITY.equals(activity.getClass().getSimpleName())) {
            chattingActivityForeground = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
