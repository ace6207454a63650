/*
 * Dagger member injector for MineFragment: it keeps one provider per repository and, on each
 * injectMembers call, fetches from each and writes the two package-visible fields, docRepository
 * first and then certifyRepository; create builds the same object as the constructor.
 */
package com.jd.dh.app.ui.mine.fragment;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MineFragment's two repositories from their providers.
 */
public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<DocRepository> docRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public MineFragment_MembersInjector(Provider<DocRepository> docRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    // Both asserts run only with Java assertions enabled, so without them a null provider is
    // stored unchecked.
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<MineFragment> create(Provider<DocRepository> docRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    return new MineFragment_MembersInjector(docRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    // A null fragment is refused before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.docRepository = docRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
