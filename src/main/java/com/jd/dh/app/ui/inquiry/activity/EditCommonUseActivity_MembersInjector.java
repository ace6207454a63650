/*
 * Sets EditCommonUseActivity's inquireRepository field from a Provider. injectMembers rejects a
 * null instance and asks the provider for a value on each call. The static helper does the same
 * assignment without the null check, and create builds the instance form.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditCommonUseActivity_MembersInjector implements MembersInjector<EditCommonUseActivity> {
    private final Provider<InquireRepository> inquireRepositoryProvider;

    public EditCommonUseActivity_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider) {
        // The assertion is only checked when assertions are enabled. With them off, a null
        // provider fails later, at get().
        assert inquireRepositoryProvider != null;
        this.inquireRepositoryProvider = inquireRepositoryProvider;
    }

    public static MembersInjector<EditCommonUseActivity> create(Provider<InquireRepository> inquireRepositoryProvider) {
        return new EditCommonUseActivity_MembersInjector(inquireRepositoryProvider);
    }

    @Override
    public void injectMembers(EditCommonUseActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.inquireRepository = inquireRepositoryProvider.get();
    }

    public static void injectInquireRepository(EditCommonUseActivity instance, Provider<InquireRepository> inquireRepositoryProvider) {
        instance.inquireRepository = inquireRepositoryProvider.get();
    }
}
