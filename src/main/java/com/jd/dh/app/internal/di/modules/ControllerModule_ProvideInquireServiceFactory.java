/*
 * Builds an InquireService over the OkHttpClient supplied by its provider, via
 * ControllerModule.provideInquireService, each time get() is called, rejecting a null service.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.InquireService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds InquireService over the OkHttpClient from its provider.
 */
public final class ControllerModule_ProvideInquireServiceFactory implements Factory<InquireService> {
    private final ControllerModule module;
    /**
     * Read on every get() and never cached here, so client sharing between services depends on
     * this provider.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Null arguments are caught only with assertions enabled.
     */
    public ControllerModule_ProvideInquireServiceFactory(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public InquireService get() {
        // A null return from the module makes this throw NullPointerException with the message
        // below rather than hand back null.
        return Preconditions.checkNotNull(
                module.provideInquireService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InquireService> create(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new ControllerModule_ProvideInquireServiceFactory(module, okHttpClientProvider);
    }

    /** Proxies {@link ControllerModule#provideInquireService(OkHttpClient)}. */
    public static InquireService proxyProvideInquireService(ControllerModule instance, OkHttpClient okHttpClient) {
        // Skips the null check that get() applies.
        return instance.provideInquireService(okHttpClient);
    }
}
