/*
 * Sets InquiryDataManager's inquireRepository field from a Provider, calling get() on each
 * injection.
 */
package com.jd.dh.app.data;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InquiryDataManager_MembersInjector implements MembersInjector<InquiryDataManager> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public InquiryDataManager_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider) {  
    // The assert runs only when assertions are enabled, so otherwise a null provider is not caught
    // here.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<InquiryDataManager> create(Provider<InquireRepository> inquireRepositoryProvider) {  
      return new InquiryDataManager_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(InquiryDataManager instance) {  
    // A null instance fails immediately here. The static injectInquireRepository below has no such
    // check and fails on the field write instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectInquireRepository(InquiryDataManager instance, Provider<InquireRepository> inquireRepositoryProvider) {  
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
