/*
 * Supplies the OkHttpClient that the service factories draw on. get() calls
 * ControllerModule.provideOkHttpClient with no inputs and refuses a null result.
 */
package com.jd.dh.app.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for the controller-scoped OkHttpClient, built by ControllerModule on each get().
 */
public final class ControllerModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final ControllerModule module;

    public ControllerModule_ProvideOkHttpClientFactory(ControllerModule module) {
        // This assert runs only with assertions enabled. Otherwise a null module fails as a
        // NullPointerException in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        // There is no caching here: two get() calls ask the module twice, so sharing one client
        // requires a scoped provider around this factory.
        return Preconditions.checkNotNull(
                module.provideOkHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(ControllerModule module) {
        return new ControllerModule_ProvideOkHttpClientFactory(module);
    }

    /** Proxies {@link ControllerModule#provideOkHttpClient()}. */
    public static OkHttpClient proxyProvideOkHttpClient(ControllerModule instance) {
        // Bypasses the null check that get() applies.
        return instance.provideOkHttpClient();
    }
}
