/*
 * Dagger member injector holding the RxRepository provider; each injectMembers call on a non-null
 * activity fetches one value and writes it to the activity's rxRepository field, and create is a
 * static way to build it.
 */
package com.jd.dh.app.ui.prescription.activity;

import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets PrescriptionEditActivity's RxRepository from its provider.
 */
public final class PrescriptionEditActivity_MembersInjector implements MembersInjector<PrescriptionEditActivity> {
  private final Provider<RxRepository> rxRepositoryProvider;

  public PrescriptionEditActivity_MembersInjector(Provider<RxRepository> rxRepositoryProvider) {
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<PrescriptionEditActivity> create(Provider<RxRepository> rxRepositoryProvider) {
    return new PrescriptionEditActivity_MembersInjector(rxRepositoryProvider);
  }

  @Override
  public void injectMembers(PrescriptionEditActivity instance) {
    // Null is rejected with NullPointerException before the provider is touched, so nothing is
    // half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
