/*
 * Builds a CommonRepository from a CommonService. get() takes a service from its provider, passes
 * it to ControllerModule.provideCommonRepository and returns the result after a null check.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that wraps the CommonService from its provider in a CommonRepository.
 */
public final class ControllerModule_ProvideCommonRepositoryFactory implements Factory<CommonRepository> {
    private final ControllerModule module;
    /**
     * Asked once per get(). The factory stores no service, so reuse across calls depends on what
     * this provider returns.
     */
    private final Provider<CommonService> commonServiceProvider;

    public ControllerModule_ProvideCommonRepositoryFactory(ControllerModule module,
            Provider<CommonService> commonServiceProvider) {
        assert module != null;
        this.module = module;
        assert commonServiceProvider != null;
        this.commonServiceProvider = commonServiceProvider;
    }

    @Override
    public CommonRepository get() {
        // If the module returns null, Preconditions throws NullPointerException carrying this
        // message, so callers never receive a null repository.
        return Preconditions.checkNotNull(
                module.provideCommonRepository(commonServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CommonRepository> create(ControllerModule module,
            Provider<CommonService> commonServiceProvider) {
        return new ControllerModule_ProvideCommonRepositoryFactory(module, commonServiceProvider);
    }

    /** Proxies {@link ControllerModule#provideCommonRepository(CommonService)}. */
    public static CommonRepository proxyProvideCommonRepository(ControllerModule instance, CommonService commonService) {
        // This direct path does no null check, unlike get().
        return instance.provideCommonRepository(commonService);
    }
}
