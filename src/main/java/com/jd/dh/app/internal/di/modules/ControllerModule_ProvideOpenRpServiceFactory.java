/*
 * Supplies an OpenRpService by giving ControllerModule.provideOpenRpService the OkHttpClient its
 * provider returns. get() repeats this each time and never returns null.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.OpenRpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds OpenRpService over the OkHttpClient from its provider.
 */
public final class ControllerModule_ProvideOpenRpServiceFactory implements Factory<OpenRpService> {
    private final ControllerModule module;
    /**
     * Asked on every get(). This factory does not hold the client, so any sharing is up to the
     * provider.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * The asserts act only with assertions enabled. Otherwise a null argument fails later in
     * get().
     */
    public ControllerModule_ProvideOpenRpServiceFactory(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public OpenRpService get() {
        // A null service from the module throws NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideOpenRpService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OpenRpService> create(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new ControllerModule_ProvideOpenRpServiceFactory(module, okHttpClientProvider);
    }

    /** Proxies {@link ControllerModule#provideOpenRpService(OkHttpClient)}. */
    public static OpenRpService proxyProvideOpenRpService(ControllerModule instance, OkHttpClient okHttpClient) {
        // Bypasses the non-null check that get() enforces.
        return instance.provideOpenRpService(okHttpClient);
    }
}
