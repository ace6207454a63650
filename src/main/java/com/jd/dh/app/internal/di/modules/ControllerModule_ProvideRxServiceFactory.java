/*
 * Supplies RxService to Dagger: each get() takes an OkHttpClient from its provider, passes it to
 * ControllerModule.provideRxService and rejects a null result. create builds the factory from a
 * module and a provider, while proxyProvideRxService calls the module directly with a client the
 * caller already holds.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.RxService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds RxService over the OkHttpClient from its provider.
 */
public final class ControllerModule_ProvideRxServiceFactory implements Factory<RxService> {
    private final ControllerModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public ControllerModule_ProvideRxServiceFactory(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public RxService get() {
        // A client is requested from the provider on every call, and a null service from the
        // module ends in a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideRxService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RxService> create(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new ControllerModule_ProvideRxServiceFactory(module, okHttpClientProvider);
    }

    /** Proxies {@link ControllerModule#provideRxService(OkHttpClient)}. */
    public static RxService proxyProvideRxService(ControllerModule instance, OkHttpClient okHttpClient) {
        return instance.provideRxService(okHttpClient);
    }
}
