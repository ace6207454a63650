/*
 * Gives Dagger an OpenRpRepository built from the OpenRpService its provider returns, by way of
 * ControllerModule.provideOpenRpRepository, with a null result refused.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.OpenRpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that wraps the OpenRpService from its provider in a OpenRpRepository.
 */
public final class ControllerModule_ProvideOpenRpRepositoryFactory implements Factory<OpenRpRepository> {
    private final ControllerModule module;
    private final Provider<OpenRpService> openRpServiceProvider;

    /**
     * The module and provider are checked by asserts, which run only with assertions enabled. A
     * null that slips through surfaces as a NullPointerException in get().
     */
    public ControllerModule_ProvideOpenRpRepositoryFactory(ControllerModule module,
            Provider<OpenRpService> openRpServiceProvider) {
        assert module != null;
        this.module = module;
        assert openRpServiceProvider != null;
        this.openRpServiceProvider = openRpServiceProvider;
    }

    @Override
    public OpenRpRepository get() {
        // The service is fetched first and then handed to the module. Both steps run again on
        // every get(), and nothing is cached.
        return Preconditions.checkNotNull(
                module.provideOpenRpRepository(openRpServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OpenRpRepository> create(ControllerModule module,
            Provider<OpenRpService> openRpServiceProvider) {
        return new ControllerModule_ProvideOpenRpRepositoryFactory(module, openRpServiceProvider);
    }

    /** Proxies {@link ControllerModule#provideOpenRpRepository(OpenRpService)}. */
    public static OpenRpRepository proxyProvideOpenRpRepository(ControllerModule instance, OpenRpService openRpService) {
        // No null check on this route.
        return instance.provideOpenRpRepository(openRpService);
    }
}
