/*
 * Sets ResponseSpeechActivity's inquireRepository field from a Provider kept by the constructor.
 * Both injectMembers and the static injectInquireRepository assign the result of provider.get().
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseSpeechActivity_MembersInjector implements MembersInjector<ResponseSpeechActivity> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public ResponseSpeechActivity_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider) {  
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<ResponseSpeechActivity> create(
      Provider<InquireRepository> inquireRepositoryProvider) {  
      return new ResponseSpeechActivity_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(ResponseSpeechActivity instance) {  
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  /**
   * Static form that assigns the field for a given instance and provider without constructing an
   * injector.
   */
  public static void injectInquireRepository(
      ResponseSpeechActivity instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
