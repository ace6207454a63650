/*
 * Wraps ControllerModule.provideCommonService so Dagger can make a CommonService on request,
 * feeding it the OkHttpClient from its provider and refusing a null result.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.CommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds CommonService over the OkHttpClient from its provider.
 */
public final class ControllerModule_ProvideCommonServiceFactory implements Factory<CommonService> {
    private final ControllerModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * The asserts guard only when assertions are enabled. Otherwise a null argument is kept and
     * first fails inside get().
     */
    public ControllerModule_ProvideCommonServiceFactory(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public CommonService get() {
        // Each call fetches a client and asks the module afresh, so two get() calls make two
        // module calls; any sharing comes from the provider side.
        return Preconditions.checkNotNull(
                module.provideCommonService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CommonService> create(ControllerModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new ControllerModule_ProvideCommonServiceFactory(module, okHttpClientProvider);
    }

    /** Proxies {@link ControllerModule#provideCommonService(OkHttpClient)}. */
    public static CommonService proxyProvideCommonService(ControllerModule instance, OkHttpClient okHttpClient) {
        return instance.provideCommonService(okHttpClient);
    }
}
