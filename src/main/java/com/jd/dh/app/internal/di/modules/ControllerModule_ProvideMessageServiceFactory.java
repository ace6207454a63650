/*
 * Creates a MessageService by passing the OkHttpClient from its provider to
 * ControllerModule.provideMessageService. get() does this on each call and turns a null result
 * into an exception.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.MessageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds MessageService over the OkHttpClient from its provider.
 */
public final class ControllerModule_ProvideMessageServiceFactory implements Factory<MessageService> {
    private final ControllerModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * The argument checks are asserts, effective only with assertions enabled.
     */
    public ControllerModule_ProvideMessageServiceFactory(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public MessageService get() {
        // If the provider hands out a new client per call, each service gets its own; the factory
        // does nothing to share one.
        return Preconditions.checkNotNull(
                module.provideMessageService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MessageService> create(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new ControllerModule_ProvideMessageServiceFactory(module, okHttpClientProvider);
    }

    /** Proxies {@link ControllerModule#provideMessageService(OkHttpClient)}. */
    public static MessageService proxyProvideMessageService(ControllerModule instance, OkHttpClient okHttpClient) {
        // Returns the module's result as is, null included.
        return instance.provideMessageService(okHttpClient);
    }
}
