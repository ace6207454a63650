/*
 * Dagger member injector for RpDetailActivity. The constructor or create keeps one provider for
 * the catalogue repository and one for the prescription repository. Each injectMembers call on a
 * non-null activity fetches a value from each and writes openRpRepository, then rxRepository. No
 * other state is kept between calls.
 */
package com.jd.dh.app.ui.prescription.activity;

import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets RpDetailActivity's drug catalogue and prescription repositories from their providers.
 */
public final class RpDetailActivity_MembersInjector implements MembersInjector<RpDetailActivity> {
  private final Provider<OpenRpRepository> openRpRepositoryProvider;
  private final Provider<RxRepository> rxRepositoryProvider;

  public RpDetailActivity_MembersInjector(Provider<OpenRpRepository> openRpRepositoryProvider, Provider<RxRepository> rxRepositoryProvider) {
    // The asserts run only with Java assertions enabled; without them a null provider is stored
    // unchecked.
    assert openRpRepositoryProvider != null;
    this.openRpRepositoryProvider = openRpRepositoryProvider;
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<RpDetailActivity> create(Provider<OpenRpRepository> openRpRepositoryProvider, Provider<RxRepository> rxRepositoryProvider) {
    return new RpDetailActivity_MembersInjector(openRpRepositoryProvider, rxRepositoryProvider);
  }

  @Override
  public void injectMembers(RpDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.openRpRepository = openRpRepositoryProvider.get();
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
