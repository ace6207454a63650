/*
 * Dagger MembersInjector that puts an InquireRepository from its provider into
 * QuickInquiryDetailActivity each time injectMembers runs; create is the factory method that
 * builds it.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets inquireRepository on QuickInquiryDetailActivity from the provider.
 */
public final class QuickInquiryDetailActivity_MembersInjector implements MembersInjector<QuickInquiryDetailActivity> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public QuickInquiryDetailActivity_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider) {
    // The assert runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, at get().
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<QuickInquiryDetailActivity> create(Provider<InquireRepository> inquireRepositoryProvider) {
    return new QuickInquiryDetailActivity_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(QuickInquiryDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() runs on every injection; whether it returns a shared repository depends on the
    // provider's scope.
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
