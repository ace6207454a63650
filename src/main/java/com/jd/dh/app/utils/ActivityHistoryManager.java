/*
 * Keeps an application-wide list of weak references to live activities so that every open screen
 * can be finished at once. observe registers lifecycle callbacks that add an entry when an
 * activity is created and drop that entry when it is destroyed, and finishAll walks the same
 * static list. observe must be called on the Application before any activity is created, because
 * activities created earlier are never recorded and finishAll cannot close them.
 */
package com.jd.dh.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryManager {

    /**
     * Entries are kept in creation order, oldest first. The weak references let a destroyed
     * activity be collected even if its entry lingers in the list.
     */
    private static final List<WeakReference<Activity>> sActivityHistory = new ArrayList<>();

    private ActivityHistoryManager() {
    }

    public static void observe(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivityHistory.add(new WeakReference<>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity nowActivity) {
                WeakReference<Activity> find = null;
                for (WeakReference<Activity> ref : sActivityHistory) {
                    Activity activity = ref.get();
                    if (activity != null) {
                        if (activity == nowActivity) {
                            find = ref;
                        }
                    }
                }
                // If no live entry matches, find stays null and remove(null) changes nothing,
                // because the list never holds null. This is what happens for activities finished
                // by finishAll, since their entries were already cleared.
                sActivityHistory.remove(find);
            }
        });
    }

    public synchronized static void finishAll() {
        // 从最后打开的页面开始逆序关闭
        for (int i = sActivityHistory.size() - 1; i >= 0; i--) {
            Activity activity = sActivityHistory.get(i).get();
            if (activity != null) {
                activity.finish();
            }
        }
        sActivityHistory.clear();
    }
}
