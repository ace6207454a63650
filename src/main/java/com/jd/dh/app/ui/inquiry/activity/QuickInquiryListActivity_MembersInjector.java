/*
 * Dagger MembersInjector for QuickInquiryListActivity: create wraps a repository provider, and
 * each injectMembers call stores a value from that provider in the activity's field.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets inquireRepository on QuickInquiryListActivity from the provider.
 */
public final class QuickInquiryListActivity_MembersInjector implements MembersInjector<QuickInquiryListActivity> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public QuickInquiryListActivity_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider is kept and fails
    // later, at get().
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<QuickInquiryListActivity> create(Provider<InquireRepository> inquireRepositoryProvider) {
    return new QuickInquiryListActivity_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(QuickInquiryListActivity instance) {
    // Rejects a null activity before the provider is used at all.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
