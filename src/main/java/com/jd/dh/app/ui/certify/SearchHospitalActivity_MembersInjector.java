/*
 * Dagger members injector for SearchHospitalActivity. It holds a CommonRepository provider and
 * sets the activity's field from its get() on injectMembers.
 */
package com.jd.dh.app.ui.certify;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SearchHospitalActivity's repository from its provider.
 */
public final class SearchHospitalActivity_MembersInjector implements MembersInjector<SearchHospitalActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public SearchHospitalActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {
    // The assert runs only with Java assertions enabled. Without them, a null provider fails
    // later, inside injectMembers.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<SearchHospitalActivity> create(Provider<CommonRepository> commonRepositoryProvider) {
    return new SearchHospitalActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchHospitalActivity instance) {
    // A null activity is refused before the field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
