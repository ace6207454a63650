/*
 * Holds providers for CertifyStep2's two repository fields and, each time injectMembers is called,
 * sets commonRepository and then certifyRepository from them. create forwards to the constructor.
 * A null activity throws NullPointerException before any provider is used.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifyStep2's two repositories from their providers.
 */
public final class CertifyStep2_MembersInjector implements MembersInjector<CertifyStep2> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyStep2_MembersInjector(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    // Enforced only with assertions enabled; otherwise a null provider is caught only at
    // injection.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyStep2> create(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyStep2_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyStep2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is asked for both fields on every call; no value is reused between injections here.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
