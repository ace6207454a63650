/*
 * Dagger member injector that keeps the RxRepository provider and, on each injectMembers call with
 * a non-null activity, fetches a value and writes it to rxRepository; create gives the same object
 * as the constructor.
 */
package com.jd.dh.app.ui.prescription.activity;

import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SearchRxActivity's rxRepository from its provider.
 */
public final class SearchRxActivity_MembersInjector implements MembersInjector<SearchRxActivity> {
  private final Provider<RxRepository> rxRepositoryProvider;

  public SearchRxActivity_MembersInjector(Provider<RxRepository> rxRepositoryProvider) {
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<SearchRxActivity> create(Provider<RxRepository> rxRepositoryProvider) {
    return new SearchRxActivity_MembersInjector(rxRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchRxActivity instance) {
    // Null is refused before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
