/*
 * Dagger injector for MessageListActivity: on each injectMembers call it gets a value from its
 * Provider and sets the activity's messageRepository field, which the nested fragment reads.
 */
package com.jd.dh.app.ui.message_list;

import com.jd.dh.app.api.MessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListActivity_MembersInjector implements MembersInjector<MessageListActivity> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  public MessageListActivity_MembersInjector(Provider<MessageRepository> messageRepositoryProvider) {
    // Enforced only when Java assertions are on; otherwise a null provider fails later, at get().
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  public static MembersInjector<MessageListActivity> create(Provider<MessageRepository> messageRepositoryProvider) {
    return new MessageListActivity_MembersInjector(messageRepositoryProvider);
  }

  @Override
  public void injectMembers(MessageListActivity instance) {
    // A null activity is rejected here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.messageRepository = messageRepositoryProvider.get();
  }
}
