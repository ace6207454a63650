/*
 * Lets Dagger obtain a DocService. get() takes an OkHttpClient from its provider and passes it to
 * ControllerModule.provideDocService, which builds the service.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.DocService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds DocService over the OkHttpClient from its provider.
 */
public final class ControllerModule_ProvideDocServiceFactory implements Factory<DocService> {
    private final ControllerModule module;
    /**
     * Queried on each get(). This factory keeps no client, so the provider decides whether one
     * client is shared.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public ControllerModule_ProvideDocServiceFactory(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public DocService get() {
        // A null service from the module is turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideDocService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DocService> create(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new ControllerModule_ProvideDocServiceFactory(module, okHttpClientProvider);
    }

    /** Proxies {@link ControllerModule#provideDocService(OkHttpClient)}. */
    public static DocService proxyProvideDocService(ControllerModule instance, OkHttpClient okHttpClient) {
        // No null check on this path.
        return instance.provideDocService(okHttpClient);
    }
}
