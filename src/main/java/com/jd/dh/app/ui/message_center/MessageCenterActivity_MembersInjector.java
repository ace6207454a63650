/*
 * Dagger injector for MessageCenterActivity: on each injectMembers call it takes a fresh value
 * from its Provider and writes it into the activity's messageRepository field.
 */
package com.jd.dh.app.ui.message_center;

import com.jd.dh.app.api.MessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterActivity_MembersInjector implements MembersInjector<MessageCenterActivity> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  public MessageCenterActivity_MembersInjector(Provider<MessageRepository> messageRepositoryProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails at get().
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  public static MembersInjector<MessageCenterActivity> create(Provider<MessageRepository> messageRepositoryProvider) {
    return new MessageCenterActivity_MembersInjector(messageRepositoryProvider);
  }

  @Override
  public void injectMembers(MessageCenterActivity instance) {
    // A null activity fails here with a clear message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.messageRepository = messageRepositoryProvider.get();
  }
}
