/*
 * Dagger members injector for DepartmentChooseActivity. It keeps a CommonRepository provider and
 * writes the provider's get() result into the activity's field on each injectMembers call.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets DepartmentChooseActivity's repository from its provider.
 */
public final class DepartmentChooseActivity_MembersInjector implements MembersInjector<DepartmentChooseActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public DepartmentChooseActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {
    // The assert is checked only with Java assertions enabled. Otherwise a null provider fails
    // later, in injectMembers.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<DepartmentChooseActivity> create(Provider<CommonRepository> commonRepositoryProvider) {
    return new DepartmentChooseActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(DepartmentChooseActivity instance) {
    // A null activity is rejected before the field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
