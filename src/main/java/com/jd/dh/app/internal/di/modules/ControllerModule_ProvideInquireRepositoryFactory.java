/*
 * Produces an InquireRepository from the InquireService its provider supplies, through
 * ControllerModule.provideInquireRepository. get() runs the whole chain each time and refuses a
 * null repository.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.InquireService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that wraps the InquireService from its provider in a InquireRepository.
 */
public final class ControllerModule_ProvideInquireRepositoryFactory implements Factory<InquireRepository> {
    private final ControllerModule module;
    private final Provider<InquireService> inquireServiceProvider;

    /**
     * These are Java asserts, active only when assertions are enabled. With them off, a null
     * module or provider is stored and the failure waits for get().
     */
    public ControllerModule_ProvideInquireRepositoryFactory(ControllerModule module,
            Provider<InquireService> inquireServiceProvider) {
        assert module != null;
        this.module = module;
        assert inquireServiceProvider != null;
        this.inquireServiceProvider = inquireServiceProvider;
    }

    @Override
    public InquireRepository get() {
        // The service provider is called before the module, so a failure building the service
        // stops here before any repository is made.
        return Preconditions.checkNotNull(
                module.provideInquireRepository(inquireServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InquireRepository> create(ControllerModule module,
            Provider<InquireService> inquireServiceProvider) {
        return new ControllerModule_ProvideInquireRepositoryFactory(module, inquireServiceProvider);
    }

    /** Proxies {@link ControllerModule#provideInquireRepository(InquireService)}. */
    public static InquireRepository proxyProvideInquireRepository(ControllerModule instance, InquireService inquireService) {
        // Unlike get(), returns a null repository unchanged.
        return instance.provideInquireRepository(inquireService);
    }
}
