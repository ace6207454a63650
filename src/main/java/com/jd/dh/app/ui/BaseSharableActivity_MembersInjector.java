/*
 * Sets the package-private dhCommonService of a BaseSharableActivity from its provider.
 * injectMembers does this for the activity itself after refusing null. The static
 * injectDhCommonService does only the assignment, so injectors of subclasses in other packages can
 * set a field they cannot reach.
 */
package com.jd.dh.app.ui;

import com.jd.dh.app.api.CommonService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSharableActivity_MembersInjector implements MembersInjector<BaseSharableActivity> {
  private final Provider<CommonService> dhCommonServiceProvider;

  public BaseSharableActivity_MembersInjector(Provider<CommonService> dhCommonServiceProvider) {
    assert dhCommonServiceProvider != null;
    this.dhCommonServiceProvider = dhCommonServiceProvider;
  }

  public static MembersInjector<BaseSharableActivity> create(Provider<CommonService> dhCommonServiceProvider) {
    return new BaseSharableActivity_MembersInjector(dhCommonServiceProvider);
  }

  @Override
  public void injectMembers(BaseSharableActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dhCommonService = dhCommonServiceProvider.get();
  }

  /**
   * This method has no null check, so a null instance fails on the assignment.
   */
  public static void injectDhCommonService(BaseSharableActivity instance, Provider<CommonService> dhCommonServiceProvider) {
    instance.dhCommonService = dhCommonServiceProvider.get();
  }
}
