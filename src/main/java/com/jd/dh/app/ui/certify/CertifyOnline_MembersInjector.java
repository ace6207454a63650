/*
 * Keeps one provider per repository field. On each injectMembers call it fills CertifyOnline's
 * commonRepository and then its certifyRepository from them. create is a static shortcut to the
 * constructor. A null activity is rejected with NullPointerException before either provider is
 * asked.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifyOnline's two repositories from their providers.
 */
public final class CertifyOnline_MembersInjector implements MembersInjector<CertifyOnline> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyOnline_MembersInjector(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    // These asserts only fire with Java assertions enabled; otherwise a null provider is stored
    // and fails at the first injection.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyOnline> create(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyOnline_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyOnline instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set common first; if that provider's get() throws, certifyRepository is left
    // unset.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
