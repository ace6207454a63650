/*
 * Supplies a DocRepository by taking a DocService from its provider and handing it to
 * ControllerModule.provideDocRepository. get() repeats this on every call and rejects null.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.DocService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that wraps the DocService from its provider in a DocRepository.
 */
public final class ControllerModule_ProvideDocRepositoryFactory implements Factory<DocRepository> {
    private final ControllerModule module;
    private final Provider<DocService> docServiceProvider;

    /**
     * The assert checks run only with assertions enabled, so a null provider would otherwise
     * surface on the first get() as a NullPointerException.
     */
    public ControllerModule_ProvideDocRepositoryFactory(ControllerModule module,
            Provider<DocService> docServiceProvider) {
        assert module != null;
        this.module = module;
        assert docServiceProvider != null;
        this.docServiceProvider = docServiceProvider;
    }

    @Override
    public DocRepository get() {
        // Throws NullPointerException with this message when the module yields null.
        return Preconditions.checkNotNull(
                module.provideDocRepository(docServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DocRepository> create(ControllerModule module,
            Provider<DocService> docServiceProvider) {
        return new ControllerModule_ProvideDocRepositoryFactory(module, docServiceProvider);
    }

    /** Proxies {@link ControllerModule#provideDocRepository(DocService)}. */
    public static DocRepository proxyProvideDocRepository(ControllerModule instance, DocService docService) {
        // Calls the module straight through: a null repository is returned here where get() would
        // throw.
        return instance.provideDocRepository(docService);
    }
}
