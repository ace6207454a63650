/*
 * Dagger members injector for CertifySuccessPopActivity. It keeps a DocRepository provider, and
 * injectMembers writes the provider's get() result into the activity's package-visible field.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets CertifySuccessPopActivity's repository from its provider.
 */
public final class CertifySuccessPopActivity_MembersInjector implements MembersInjector<CertifySuccessPopActivity> {
  private final Provider<DocRepository> docRepositoryProvider;

  public CertifySuccessPopActivity_MembersInjector(Provider<DocRepository> docRepositoryProvider) {
    // The assert runs only when Java assertions are enabled. Without them, a null provider shows
    // up later in injectMembers.
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<CertifySuccessPopActivity> create(Provider<DocRepository> docRepositoryProvider) {
    return new CertifySuccessPopActivity_MembersInjector(docRepositoryProvider);
  }

  @Override
  public void injectMembers(CertifySuccessPopActivity instance) {
    // A null activity fails at once, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.docRepository = docRepositoryProvider.get();
  }
}
