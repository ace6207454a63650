/*
 * Stores a repository provider at construction and, on each injectMembers call, writes one value
 * from it into the activity's certifyRepository field; create is a static shortcut to the
 * constructor. A null activity is refused with a NullPointerException before the provider is
 * called.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CertifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifyFailedRepostActivity's repository from its provider.
 */
public final class CertifyFailedRepostActivity_MembersInjector implements MembersInjector<CertifyFailedRepostActivity> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public CertifyFailedRepostActivity_MembersInjector(Provider<CertifyRepository> certifyRepositoryProvider) {
    // Checked only when assertions are enabled; otherwise a null provider slips through until
    // injectMembers calls get().
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<CertifyFailedRepostActivity> create(Provider<CertifyRepository> certifyRepositoryProvider) {
    return new CertifyFailedRepostActivity_MembersInjector(certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifyFailedRepostActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
