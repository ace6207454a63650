/*
 * Sets ChattingCureRecordFragment's inquireRepository field from a Provider, calling get() once
 * per injection; create and the constructor only store the provider.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChattingCureRecordFragment_MembersInjector
    implements MembersInjector<ChattingCureRecordFragment> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public ChattingCureRecordFragment_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider) {
    // This check runs only when Java assertions are enabled.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<ChattingCureRecordFragment> create(
      Provider<InquireRepository> inquireRepositoryProvider) {
    return new ChattingCureRecordFragment_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(ChattingCureRecordFragment instance) {
    // A null fragment fails here with a message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  /**
   * Static form that sets the single field from the given provider, with no null check on the
   * instance.
   */
  public static void injectInquireRepository(
      ChattingCureRecordFragment instance,
      Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
