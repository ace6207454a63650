/*
 * Dagger members injector that fills MainActivity's two @Inject repository fields from their
 * providers. injectMembers takes one instance from each provider on every call, and the static
 * helpers each set a single field.
 */
package com.jd.dh.app;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<DocRepository> docRepositoryProvider;

  public MainActivity_MembersInjector(Provider<CommonRepository> commonRepositoryProvider, Provider<DocRepository> docRepositoryProvider) {  
    // These asserts are checked only when Java assertions are enabled; otherwise a null provider
    // fails later, when get() is called.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<CommonRepository> commonRepositoryProvider, Provider<DocRepository> docRepositoryProvider) {  
      return new MainActivity_MembersInjector(commonRepositoryProvider, docRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {  
    // A null target fails fast with a message, before either provider is asked for an instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonRepository = commonRepositoryProvider.get();
    instance.docRepository = docRepositoryProvider.get();
  }

  public static void injectCommonRepository(MainActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectDocRepository(MainActivity instance, Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }
}
