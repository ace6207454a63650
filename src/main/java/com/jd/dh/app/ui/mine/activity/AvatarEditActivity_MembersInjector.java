/*
 * Sets the two injected repository fields of an AvatarEditActivity from the providers passed to
 * create or to the constructor. injectMembers fills both fields in one call, and the two static
 * helpers each fill just one field from a given provider.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvatarEditActivity_MembersInjector implements MembersInjector<AvatarEditActivity> {
    private final Provider<CommonRepository> commonRepositoryProvider;
    private final Provider<DocRepository> docRepositoryProvider;

    public AvatarEditActivity_MembersInjector(
            Provider<CommonRepository> commonRepositoryProvider,
            Provider<DocRepository> docRepositoryProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise a null provider is
        // kept and fails at get().
        assert commonRepositoryProvider != null;
        this.commonRepositoryProvider = commonRepositoryProvider;
        assert docRepositoryProvider != null;
        this.docRepositoryProvider = docRepositoryProvider;
    }

    public static MembersInjector<AvatarEditActivity> create(
            Provider<CommonRepository> commonRepositoryProvider,
            Provider<DocRepository> docRepositoryProvider) {
        return new AvatarEditActivity_MembersInjector(commonRepositoryProvider, docRepositoryProvider);
    }

    @Override
    public void injectMembers(AvatarEditActivity instance) {
        if (instance == null) {
            // A null target fails at once, before any provider is asked for a value.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again; whether the same object comes back depends on how
        // that binding is scoped.
        instance.commonRepository = commonRepositoryProvider.get();
        instance.docRepository = docRepositoryProvider.get();
    }

    public static void injectCommonRepository(
            AvatarEditActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
        instance.commonRepository = commonRepositoryProvider.get();
    }

    /**
     * Fills only docRepository and leaves commonRepository untouched.
     */
    public static void injectDocRepository(
            AvatarEditActivity instance, Provider<DocRepository> docRepositoryProvider) {
        instance.docRepository = docRepositoryProvider.get();
    }
}
