/*
 * Sets AdActivity's package-private commonRepository from the provider and asks the provider again
 * on each injectMembers call. A null activity is refused with a NullPointerException before any
 * assignment.
 */
package com.jd.dh.app.ui;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdActivity_MembersInjector implements MembersInjector<AdActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public AdActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {
    // This check runs only when assertions are enabled.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<AdActivity> create(Provider<CommonRepository> commonRepositoryProvider) {
    return new AdActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(AdActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
