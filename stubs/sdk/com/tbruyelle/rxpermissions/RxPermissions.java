package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Stand-in for RxPermissions (no version of the library is served): requestEach asks the system,
 * through the activity's own permission request (a headless fragment added to it), for the
 * permissions not yet granted, then emits one {@link Permission} per asked permission, in order,
 * with its grant state as the system then reports it, and completes. When all are granted already
 * it answers at once without asking. Subscribe on the main thread.
 */
public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Permission>() {
            @Override
            public void call(Subscriber<? super Permission> subscriber) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emit(activity, permissions, subscriber);
                    return;
                }
                PermissionsFragment fragment = new PermissionsFragment();
                fragment.permissions = permissions;
                fragment.subscriber = subscriber;
                activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
                fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        });
    }

    private static void emit(Activity activity, String[] permissions, Subscriber<? super Permission> subscriber) {
        for (String permission : permissions) {
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            subscriber.onNext(new Permission(permission, granted, activity.shouldShowRequestPermissionRationale(permission)));
        }
        subscriber.onCompleted();
    }

    /** Receives the system's answer to one request and removes itself. */
    public static class PermissionsFragment extends Fragment {
        String[] permissions;
        Subscriber<? super Permission> subscriber;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            emit(getActivity(), permissions, subscriber);
        }
    }
}
