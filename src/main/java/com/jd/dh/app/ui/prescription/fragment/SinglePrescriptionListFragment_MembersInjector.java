/*
 * Dagger member injector that keeps the RxRepository provider; each injectMembers call on a
 * non-null fragment fetches a value and writes it to rxRepository. create builds the same object
 * as the constructor.
 */
package com.jd.dh.app.ui.prescription.fragment;

import com.jd.dh.app.api.RxRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SinglePrescriptionListFragment's rxRepository from its provider.
 */
public final class SinglePrescriptionListFragment_MembersInjector implements MembersInjector<SinglePrescriptionListFragment> {
  private final Provider<RxRepository> rxRepositoryProvider;

  public SinglePrescriptionListFragment_MembersInjector(Provider<RxRepository> rxRepositoryProvider) {
    // Checked only with Java assertions enabled; without them a null provider is stored unchecked.
    assert rxRepositoryProvider != null;
    this.rxRepositoryProvider = rxRepositoryProvider;
  }

  public static MembersInjector<SinglePrescriptionListFragment> create(Provider<RxRepository> rxRepositoryProvider) {
    return new SinglePrescriptionListFragment_MembersInjector(rxRepositoryProvider);
  }

  @Override
  public void injectMembers(SinglePrescriptionListFragment instance) {
    // Null is refused before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxRepository = rxRepositoryProvider.get();
  }
}
