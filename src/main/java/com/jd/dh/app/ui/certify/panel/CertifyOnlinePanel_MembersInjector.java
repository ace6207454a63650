/*
 * Dagger members injector for CertifyOnlinePanel. It fills the two repository fields inherited
 * through CertifyLicensePanel, taking each from its own provider.
 */
package com.jd.dh.app.ui.certify.panel;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifyOnlinePanel's two repositories from their providers.
 */
public final class CertifyOnlinePanel_MembersInjector implements MembersInjector<CertifyOnlinePanel> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyOnlinePanel_MembersInjector(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    // These asserts only run with Java assertions enabled. A null provider otherwise throws later,
    // in injectMembers.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyOnlinePanel> create(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyOnlinePanel_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyOnlinePanel instance) {
    // A null panel is rejected before either field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called once per injection, so the result depends on how the provider scopes
    // its repository.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
