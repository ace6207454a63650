/*
 * Dagger factory that produces a PeopleRepository on demand. get pulls a PeopleService from the
 * injected provider, passes it to ControllerModule.providePeopleRepository and rejects a null
 * result. create builds a factory instance, and proxyProvidePeopleRepository calls the module
 * method directly without the null check.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.PeopleRepository;
import com.jd.dh.app.api.PeopleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ProvidePeopleRepositoryFactory implements Factory<PeopleRepository> {
    private final ControllerModule module;
    private final Provider<PeopleService> peopleServiceProvider;

    public ControllerModule_ProvidePeopleRepositoryFactory(ControllerModule module,
                                                           Provider<PeopleService> peopleServiceProvider) {
        // The asserts only run when JVM assertions are enabled; otherwise null arguments are
        // stored and fail later in get.
        assert module != null;
        this.module = module;
        assert peopleServiceProvider != null;
        this.peopleServiceProvider = peopleServiceProvider;
    }

    @Override
    public PeopleRepository get() {
        // Each get call asks the provider again, so any caching comes from the provider passed in,
        // not from this factory.
        return Preconditions.checkNotNull(
                module.providePeopleRepository(peopleServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PeopleRepository> create(ControllerModule module,
                                                   Provider<PeopleService> peopleServiceProvider) {
        return new ControllerModule_ProvidePeopleRepositoryFactory(module, peopleServiceProvider);
    }

    /** Proxies {@link ControllerModule#providePeopleRepository(PeopleService)}. */
    public static PeopleRepository proxyProvidePeopleRepository(
            ControllerModule instance, PeopleService peopleService) {
        return instance.providePeopleRepository(peopleService);
    }
}
