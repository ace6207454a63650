/*
 * Fills a CertifyStep1Panel's injected repository fields. The two providers are stored when the
 * injector is built. Each injectMembers call asks each provider once and assigns the result to the
 * panel's package-visible fields, so it must run before the panel uses either repository.
 */
package com.jd.dh.app.ui.certify.panel;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifyStep1Panel's two repositories from their providers.
 */
public final class CertifyStep1Panel_MembersInjector implements MembersInjector<CertifyStep1Panel> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyStep1Panel_MembersInjector(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    // These asserts act only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get().
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyStep1Panel> create(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyStep1Panel_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyStep1Panel instance) {
    // A null panel fails here with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes the values the providers give now; whether that is a shared instance depends
    // on the providers' scope.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
