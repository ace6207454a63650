/*
 * Hands Dagger a MessageRepository. get() asks its provider for a MessageService, gives it to
 * ControllerModule.provideMessageRepository and passes back the result once it is known to be
 * non-null.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.MessageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that wraps the MessageService from its provider in a MessageRepository.
 */
public final class ControllerModule_ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
    private final ControllerModule module;
    private final Provider<MessageService> messageServiceProvider;

    /**
     * The asserts only fire with assertions enabled. Otherwise a null provider is stored and fails
     * at the first get().
     */
    public ControllerModule_ProvideMessageRepositoryFactory(ControllerModule module,
            Provider<MessageService> messageServiceProvider) {
        assert module != null;
        this.module = module;
        assert messageServiceProvider != null;
        this.messageServiceProvider = messageServiceProvider;
    }

    @Override
    public MessageRepository get() {
        // Each call does fresh work: the provider and the module are both asked again, and the
        // factory remembers neither result.
        return Preconditions.checkNotNull(
                module.provideMessageRepository(messageServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MessageRepository> create(ControllerModule module,
            Provider<MessageService> messageServiceProvider) {
        return new ControllerModule_ProvideMessageRepositoryFactory(module, messageServiceProvider);
    }

    /** Proxies {@link ControllerModule#provideMessageRepository(MessageService)}. */
    public static MessageRepository proxyProvideMessageRepository(ControllerModule instance, MessageService messageService) {
        // A direct call with no null check.
        return instance.provideMessageRepository(messageService);
    }
}
