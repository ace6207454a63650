/*
 * Dagger injector for MyQrcodeActivity that keeps one provider per field and draws a new value
 * from each on every injection. The inherited field is handled by the superclass injector first,
 * so its rules apply unchanged here.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.ui.BaseSharableActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MyQrcodeActivity: the inherited CommonService through BaseSharableActivity's injector, then
 * its CommonRepository.
 */
public final class MyQrcodeActivity_MembersInjector implements MembersInjector<MyQrcodeActivity> {
  private final Provider<CommonService> dhCommonServiceProvider;
  private final Provider<CommonRepository> commonRepositoryProvider;

  public MyQrcodeActivity_MembersInjector(Provider<CommonService> dhCommonServiceProvider, Provider<CommonRepository> commonRepositoryProvider) {
    // Checked only when Java assertions are enabled; a null provider otherwise fails at get().
    assert dhCommonServiceProvider != null;
    this.dhCommonServiceProvider = dhCommonServiceProvider;
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<MyQrcodeActivity> create(Provider<CommonService> dhCommonServiceProvider, Provider<CommonRepository> commonRepositoryProvider) {
    return new MyQrcodeActivity_MembersInjector(dhCommonServiceProvider, commonRepositoryProvider);
  }

  @Override
  public void injectMembers(MyQrcodeActivity instance) {
    // Rejects a null activity before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider, not a value, so BaseSharableActivity's injector decides when to call
    // get().
    BaseSharableActivity_MembersInjector.injectDhCommonService(instance, dhCommonServiceProvider);
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
