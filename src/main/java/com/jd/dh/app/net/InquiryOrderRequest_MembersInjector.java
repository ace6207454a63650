/*
 * Fills the inquireRepository field of an InquiryOrderRequest from a Provider, as a Dagger
 * MembersInjector. Each injection calls get() again, so whether instances are shared depends on
 * the provider's scope.
 */
package com.jd.dh.app.net;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InquiryOrderRequest_MembersInjector
    implements MembersInjector<InquiryOrderRequest> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public InquiryOrderRequest_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider) {
    // assert runs only when Java assertions are enabled, so this null check is normally skipped.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<InquiryOrderRequest> create(
      Provider<InquireRepository> inquireRepositoryProvider) {
    return new InquiryOrderRequest_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(InquiryOrderRequest instance) {
    // A null target is rejected with NullPointerException before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  /**
   * Static variant that sets the field without building an injector; it has no explicit null
   * check, and a null instance fails with NullPointerException on the assignment.
   */
  public static void injectInquireRepository(
      InquiryOrderRequest instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
