/*
 * Creates a CertifyService whenever get() runs. The OkHttpClient comes from the provider,
 * ControllerModule.provideCertifyService builds the service over it, and a null service is
 * refused.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CertifyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds CertifyService over the OkHttpClient from its provider.
 */
public final class ControllerModule_ProvideCertifyServiceFactory implements Factory<CertifyService> {
    private final ControllerModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Both checks are Java asserts and run only with assertions enabled. With them off, a null
     * module or provider fails later as a NullPointerException inside get().
     */
    public ControllerModule_ProvideCertifyServiceFactory(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public CertifyService get() {
        // The client provider is asked again on every call, so services share one client only if
        // that provider returns the same one.
        return Preconditions.checkNotNull(
                module.provideCertifyService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CertifyService> create(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new ControllerModule_ProvideCertifyServiceFactory(module, okHttpClientProvider);
    }

    /** Proxies {@link ControllerModule#provideCertifyService(OkHttpClient)}. */
    public static CertifyService proxyProvideCertifyService(ControllerModule instance, OkHttpClient okHttpClient) {
        // Returns the module's result without the null check that get() applies.
        return instance.provideCertifyService(okHttpClient);
    }
}
