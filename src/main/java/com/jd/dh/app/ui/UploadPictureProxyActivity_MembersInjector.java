/*
 * Injects a single field, taking a fresh value from the provider on each injectMembers call, so
 * whether activities share one CommonRepository depends on the provider's scope. A null activity
 * ends in a NullPointerException before the provider is touched.
 */
package com.jd.dh.app.ui;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets UploadPictureProxyActivity's CommonRepository from its provider.
 */
public final class UploadPictureProxyActivity_MembersInjector implements MembersInjector<UploadPictureProxyActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public UploadPictureProxyActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {
    // This null check is an assert, active only when assertions are enabled.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<UploadPictureProxyActivity> create(Provider<CommonRepository> commonRepositoryProvider) {
    return new UploadPictureProxyActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(UploadPictureProxyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
