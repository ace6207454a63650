/*
 * Dagger members injector that fills PortalActivity's @Inject field. Each injectMembers call
 * assigns commonRepository from commonRepositoryProvider.get() and rejects a null instance with a
 * NullPointerException.
 */
package com.jd.dh.app.ui;

import com.jd.dh.app.api.CommonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PortalActivity_MembersInjector implements MembersInjector<PortalActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public PortalActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider) {  
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  public static MembersInjector<PortalActivity> create(Provider<CommonRepository> commonRepositoryProvider) {  
      return new PortalActivity_MembersInjector(commonRepositoryProvider);
  }

  @Override
  public void injectMembers(PortalActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, which is why that field cannot be private.
    instance.commonRepository = commonRepositoryProvider.get();
  }

  /**
   * Static variant that takes the provider per call and does no null check on the instance.
   */
  public static void injectCommonRepository(PortalActivity instance, Provider<CommonRepository> commonRepositoryProvider) {  
    instance.commonRepository = commonRepositoryProvider.get();
  }
}
