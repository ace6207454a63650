/*
 * Dagger injector for ManagePatientActivity, storing one provider per field. On each injection the
 * superclass field is set first through BaseSharableActivity's injector, then the activity's own
 * commonRepository from a fresh get().
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.ui.BaseSharableActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ManagePatientActivity: the inherited CommonService through BaseSharableActivity's injector,
 * then its CommonRepository.
 */
public final class ManagePatientActivity_MembersInjector implements MembersInjector<ManagePatientActivity> {
  private final Provider<CommonService> dhCommonServiceProvider;
  private final Provider<CommonRepository> commonRepositoryProvider;

  public ManagePatientActivity_MembersInjector(Provider<CommonService> dhCommonServiceProvider, Provider<CommonRepository> commonRepositoryProvider) {
    // Active only with Java assertions on; a null provider otherwise shows up at injection time.
    assert dhCommonServiceProvider != null;
    this.dhCommonServiceProvider = dhCommonServiceProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<ManagePatientActivity> create(Provider<CommonService> dhCommonServiceProvider, Provider<CommonRepository> commonRepositoryProvider) {
    return new ManagePatientActivity_MembersInjector(dhCommonServiceProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(ManagePatientActivity instance) {
    // Stops on a null activity before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is passed on as is; the superclass injector reads it.
    BaseSharableActivity_MembersInjector.injectDhCommonService(instance, dhCommonServiceProvider);
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
