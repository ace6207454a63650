/*
 * Holds a repository provider and, for each activity passed in, asks it for a value and stores
 * that in the activity's certifyRepository field. A null activity raises NullPointerException.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifyAdept's repository from its provider.
 */
public final class CertifyAdept_MembersInjector implements MembersInjector<CertifyAdept> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyAdept_MembersInjector(Provider<CertifyRepository> certifyRepositoryProvider) {
    // The assert only runs when Java assertions are enabled; with them off, a null provider is
    // accepted and fails later in injectMembers.
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyAdept> create(Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyAdept_MembersInjector(certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyAdept instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so how many repositories exist depends on the provider,
    // not on this class.
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
