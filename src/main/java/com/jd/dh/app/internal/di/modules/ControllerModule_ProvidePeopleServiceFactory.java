/*
 * Dagger factory for PeopleService that needs only the module, since providePeopleService builds
 * its own client. get calls that method and throws NullPointerException with the given message if
 * it returns null; proxyProvidePeopleService calls it without that check.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.PeopleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvidePeopleServiceFactory implements Factory<PeopleService> {
    private final ControllerModule module;

    public ControllerModule_ProvidePeopleServiceFactory(ControllerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PeopleService get() {
        // Nothing is cached here, so each get builds a new client and Retrofit unless a scoping
        // provider wraps this factory.
        return Preconditions.checkNotNull(
                module.providePeopleService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PeopleService> create(ControllerModule module) {
        return new ControllerModule_ProvidePeopleServiceFactory(module);
    }

    /** Proxies {@link ControllerModule#providePeopleService()}. */
    public static PeopleService proxyProvidePeopleService(ControllerModule instance) {
        return instance.providePeopleService();
    }
}
