/*
 * Makes an RxRepository from the RxService its provider yields, through
 * ControllerModule.provideRxRepository, running both steps on every get() and rejecting a null
 * repository.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.RxService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that wraps the RxService from its provider in a RxRepository.
 */
public final class ControllerModule_ProvideRxRepositoryFactory implements Factory<RxRepository> {
    private final ControllerModule module;
    private final Provider<RxService> rxServiceProvider;

    /**
     * Checked by asserts only when assertions are enabled. Otherwise a null provider fails on the
     * first get().
     */
    public ControllerModule_ProvideRxRepositoryFactory(ControllerModule module,
            Provider<RxService> rxServiceProvider) {
        assert module != null;
        this.module = module;
        assert rxServiceProvider != null;
        this.rxServiceProvider = rxServiceProvider;
    }

    @Override
    public RxRepository get() {
        // For example, if provideRxRepository returns null, this throws NullPointerException with
        // the message below instead of returning.
        return Preconditions.checkNotNull(
                module.provideRxRepository(rxServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RxRepository> create(ControllerModule module,
            Provider<RxService> rxServiceProvider) {
        return new ControllerModule_ProvideRxRepositoryFactory(module, rxServiceProvider);
    }

    /** Proxies {@link ControllerModule#provideRxRepository(RxService)}. */
    public static RxRepository proxyProvideRxRepository(ControllerModule instance, RxService rxService) {
        // No null check here, unlike get().
        return instance.provideRxRepository(rxService);
    }
}
