/*
 * Fills MyIncomeActivity's certifyRepository field from a Provider, either through a
 * MembersInjector built by create or through the static helper. Each injection calls get on the
 * provider, so whether the repository is shared or new depends on that provider.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CertifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyIncomeActivity_MembersInjector implements MembersInjector<MyIncomeActivity> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public MyIncomeActivity_MembersInjector(Provider<CertifyRepository> certifyRepositoryProvider) {
    // The assert checks only when JVM assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<MyIncomeActivity> create(
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new MyIncomeActivity_MembersInjector(certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(MyIncomeActivity instance) {
    // A null activity throws here rather than at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectCertifyRepository(
      MyIncomeActivity instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
