/*
 * Gives fragments one place to keep their Rx subscriptions and skips nulls.
 */
package com.jd.dh.app.ui;

import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subscriptions handed to managerSubscription are cancelled when the fragment is destroyed.
 */
public class BaseFragment extends Fragment {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void managerSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onDestroy() {
        // Once unsubscribed, a CompositeSubscription cancels anything added later straight away,
        // so a subscription handed over after onDestroy is cancelled immediately.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
