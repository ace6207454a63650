/*
 * Keeps one provider for each of CertifyStep1's repository fields and copies a value from each
 * into a given activity whenever injectMembers runs; create only wraps the constructor. Passing a
 * null activity throws NullPointerException, and no provider is called.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifyStep1's two repositories from their providers.
 */
public final class CertifyStep1_MembersInjector implements MembersInjector<CertifyStep1> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;
  private final Provider<CommonRepository> commonRepositoryProvider;

  public CertifyStep1_MembersInjector(Provider<CertifyRepository> certifyRepositoryProvider, Provider<CommonRepository> commonRepositoryProvider) {
    // Checked only when assertions are enabled, so in a normal run a null provider is kept until
    // get() is called on it.
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<CertifyStep1> create(Provider<CertifyRepository> certifyRepositoryProvider, Provider<CommonRepository> commonRepositoryProvider) {
    return new CertifyStep1_MembersInjector(certifyRepositoryProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyStep1 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // certifyRepository is set before commonRepository; if the first provider's get() throws,
    // commonRepository is left untouched.
    instance.certifyRepository = certifyRepositoryProvider.get();
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
