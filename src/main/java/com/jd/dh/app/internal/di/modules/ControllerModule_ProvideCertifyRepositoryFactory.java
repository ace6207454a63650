/*
 * Turns a CertifyService into a CertifyRepository on demand: get() asks the service provider for
 * an instance, hands it to ControllerModule.provideCertifyRepository and returns the result. The
 * factory keeps neither object, so any sharing of repositories depends on how its callers hold it.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CertifyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that wraps the CertifyService from its provider in a CertifyRepository.
 */
public final class ControllerModule_ProvideCertifyRepositoryFactory implements Factory<CertifyRepository> {
    private final ControllerModule module;
    private final Provider<CertifyService> certifyServiceProvider;

    /**
     * The null checks here are Java asserts and run only with assertions enabled. Otherwise a null
     * argument first shows up as a NullPointerException inside get().
     */
    public ControllerModule_ProvideCertifyRepositoryFactory(ControllerModule module,
            Provider<CertifyService> certifyServiceProvider) {
        assert module != null;
        this.module = module;
        assert certifyServiceProvider != null;
        this.certifyServiceProvider = certifyServiceProvider;
    }

    @Override
    public CertifyRepository get() {
        // A null repository from the module throws NullPointerException with this message rather
        // than being returned.
        return Preconditions.checkNotNull(
                module.provideCertifyRepository(certifyServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CertifyRepository> create(ControllerModule module,
            Provider<CertifyService> certifyServiceProvider) {
        return new ControllerModule_ProvideCertifyRepositoryFactory(module, certifyServiceProvider);
    }

    /** Proxies {@link ControllerModule#provideCertifyRepository(CertifyService)}. */
    public static CertifyRepository proxyProvideCertifyRepository(ControllerModule instance, CertifyService certifyService) {
        // This direct route lacks the null check that get() applies.
        return instance.provideCertifyRepository(certifyService);
    }
}
