/*
 * Holds one repository provider and writes a value from it into a CertifyLicense's
 * certifyRepository field each time injectMembers is called. A null activity raises
 * NullPointerException.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifyLicense's repository from its provider.
 */
public final class CertifyLicense_MembersInjector implements MembersInjector<CertifyLicense> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyLicense_MembersInjector(Provider<CertifyRepository> certifyRepositoryProvider) {
    // Only enforced with assertions enabled; with them off, a null provider fails later, in
    // injectMembers.
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyLicense> create(Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyLicense_MembersInjector(certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyLicense instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call; no value is cached here.
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
