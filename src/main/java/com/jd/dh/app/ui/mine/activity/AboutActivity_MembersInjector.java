/*
 * Fills the injected fields of an AboutActivity from two providers. The common service belongs to
 * the base class and is set through BaseSharableActivity_MembersInjector, while the repository
 * field is declared on AboutActivity itself. The constructor and create only store the providers,
 * and each injectMembers call asks both providers for a value.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.ui.BaseSharableActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
    private final Provider<CommonService> dhCommonServiceProvider;
    private final Provider<CommonRepository> commonRepositoryProvider;

    public AboutActivity_MembersInjector(
            Provider<CommonService> dhCommonServiceProvider,
            Provider<CommonRepository> commonRepositoryProvider) {
        // These asserts run only when JVM assertions are enabled. Otherwise a null provider is
        // stored and fails later, at get().
        assert dhCommonServiceProvider != null;
        this.dhCommonServiceProvider = dhCommonServiceProvider;
        assert commonRepositoryProvider != null;
        this.commonRepositoryProvider = commonRepositoryProvider;
    }

    public static MembersInjector<AboutActivity> create(
            Provider<CommonService> dhCommonServiceProvider,
            Provider<CommonRepository> commonRepositoryProvider) {
        return new AboutActivity_MembersInjector(dhCommonServiceProvider, commonRepositoryProvider);
    }

    @Override
    public void injectMembers(AboutActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base-class field is filled first, then the field this activity declares.
        BaseSharableActivity_MembersInjector.injectDhCommonService(instance, dhCommonServiceProvider);
        instance.commonRepository = commonRepositoryProvider.get();
    }

    /**
     * Sets only the repository, leaving the base-class service as it is.
     */
    public static void injectCommonRepository(
            AboutActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
        instance.commonRepository = commonRepositoryProvider.get();
    }
}
