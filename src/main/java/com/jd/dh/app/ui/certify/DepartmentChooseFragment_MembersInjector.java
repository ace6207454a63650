/*
 * Dagger members injector for DepartmentChooseFragment. It keeps a CommonRepository provider, and
 * injectMembers sets the fragment's field from that provider's get().
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets DepartmentChooseFragment's repository from its provider.
 */
public final class DepartmentChooseFragment_MembersInjector implements MembersInjector<DepartmentChooseFragment> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public DepartmentChooseFragment_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {
    // The assert only takes effect with Java assertions enabled. Otherwise a null provider
    // surfaces in injectMembers instead.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<DepartmentChooseFragment> create(Provider<CommonRepository> commonRepositoryProvider) {
    return new DepartmentChooseFragment_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(DepartmentChooseFragment instance) {
    // A null fragment is rejected before the field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
