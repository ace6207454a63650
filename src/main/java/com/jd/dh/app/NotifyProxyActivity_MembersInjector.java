/*
 * Injects NotifyProxyActivity's messageRepository field by asking the provider on each
 * injectMembers call, so whether activities share one repository depends on the provider's scope.
 */
package com.jd.dh.app;

import com.jd.dh.app.api.MessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets NotifyProxyActivity's MessageRepository from its provider.
 */
public final class NotifyProxyActivity_MembersInjector implements MembersInjector<NotifyProxyActivity> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  public NotifyProxyActivity_MembersInjector(Provider<MessageRepository> messageRepositoryProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, at
    // injection.
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  public static MembersInjector<NotifyProxyActivity> create(Provider<MessageRepository> messageRepositoryProvider) {
    return new NotifyProxyActivity_MembersInjector(messageRepositoryProvider);
  }

  @Override
  public void injectMembers(NotifyProxyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The injection must happen before the activity uses messageRepository.
    instance.messageRepository = messageRepositoryProvider.get();
  }
}
