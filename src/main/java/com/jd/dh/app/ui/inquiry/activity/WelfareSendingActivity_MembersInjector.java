/*
 * Dagger MembersInjector for WelfareSendingActivity: it keeps a repository provider, and each
 * injectMembers call writes provider.get() into the activity's inquireRepository.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets WelfareSendingActivity's InquireRepository from its provider.
 */
public final class WelfareSendingActivity_MembersInjector implements MembersInjector<WelfareSendingActivity> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public WelfareSendingActivity_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider) {
    // Only enforced when Java assertions are enabled; without them, a null provider is kept and
    // fails at the first get().
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<WelfareSendingActivity> create(Provider<InquireRepository> inquireRepositoryProvider) {
    return new WelfareSendingActivity_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(WelfareSendingActivity instance) {
    // A null activity fails with NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
