/*
 * Dagger member injector that keeps the OpenRpRepository provider and, on each injectMembers call
 * with a non-null activity, writes one value from it into openRpRepository. create builds the same
 * object as the constructor, and no other state is kept.
 */
package com.jd.dh.app.ui.prescription.activity;

import com.jd.dh.app.api.OpenRpRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SearchRpActivity's openRpRepository from its provider.
 */
public final class SearchRpActivity_MembersInjector implements MembersInjector<SearchRpActivity> {
  private final Provider<OpenRpRepository> openRpRepositoryProvider;

  public SearchRpActivity_MembersInjector(Provider<OpenRpRepository> openRpRepositoryProvider) {
    // Active only with Java assertions enabled; without them a null provider is stored unchecked.
    assert openRpRepositoryProvider != null;
    this.openRpRepositoryProvider = openRpRepositoryProvider;
  }

  public static MembersInjector<SearchRpActivity> create(Provider<OpenRpRepository> openRpRepositoryProvider) {
    return new SearchRpActivity_MembersInjector(openRpRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchRpActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.openRpRepository = openRpRepositoryProvider.get();
  }
}
