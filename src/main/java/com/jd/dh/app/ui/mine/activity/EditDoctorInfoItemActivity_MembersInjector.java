/*
 * Dagger injector for EditDoctorInfoItemActivity: each injectMembers call asks both providers for
 * a value and writes them into the activity's package-visible fields. No superclass injector is
 * called, so any inherited injected fields are not filled here.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets EditDoctorInfoItemActivity's two repositories from their providers.
 */
public final class EditDoctorInfoItemActivity_MembersInjector implements MembersInjector<EditDoctorInfoItemActivity> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;
  private final Provider<CommonRepository> commonRepositoryProvider;

  public EditDoctorInfoItemActivity_MembersInjector(Provider<CertifyRepository> certifyRepositoryProvider, Provider<CommonRepository> commonRepositoryProvider) {
    // These asserts run only with Java assertions on; otherwise a null provider fails later, at
    // get().
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<EditDoctorInfoItemActivity> create(Provider<CertifyRepository> certifyRepositoryProvider, Provider<CommonRepository> commonRepositoryProvider) {
    return new EditDoctorInfoItemActivity_MembersInjector(certifyRepositoryProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(EditDoctorInfoItemActivity instance) {
    // A null activity is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two fields are filled in declaration order, certify then common.
    instance.certifyRepository = certifyRepositoryProvider.get();
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
