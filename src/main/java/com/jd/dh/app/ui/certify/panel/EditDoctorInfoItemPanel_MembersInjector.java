/*
 * Fills the panel's repository fields from Dagger providers. create wraps the three providers in
 * one injector. Each injectMembers call then asks every provider for a value and assigns it
 * straight to the panel's fields, so those fields must be reachable from this package.
 */
package com.jd.dh.app.ui.certify.panel;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets EditDoctorInfoItemPanel's three repositories from their providers.
 */
public final class EditDoctorInfoItemPanel_MembersInjector implements MembersInjector<EditDoctorInfoItemPanel> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;
  private final Provider<DocRepository> docRepositoryProvider;

  public EditDoctorInfoItemPanel_MembersInjector(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider, Provider<DocRepository> docRepositoryProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get().
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<EditDoctorInfoItemPanel> create(Provider<CommonRepository> commonRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider, Provider<DocRepository> docRepositoryProvider) {
    return new EditDoctorInfoItemPanel_MembersInjector(commonRepositoryProvider, certifyRepositoryProvider, docRepositoryProvider);
  }

  @Override
  public void injectMembers(EditDoctorInfoItemPanel instance) {
    // A null panel is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection; whether the same repository comes back depends on the
    // provider.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
    instance.docRepository = docRepositoryProvider.get();
  }
}
