/*
 * Dagger members injector that fills NewDocInfoActivity's commonRepository and docRepository
 * fields from two providers. create wraps the constructor, injectMembers takes a fresh get() from
 * each provider on every call, and the static inject helpers set one field at a time.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewDocInfoActivity_MembersInjector implements MembersInjector<NewDocInfoActivity> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<DocRepository> docRepositoryProvider;
  public NewDocInfoActivity_MembersInjector(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<DocRepository> docRepositoryProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;  
  }

  public static MembersInjector<NewDocInfoActivity> create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<DocRepository> docRepositoryProvider) {
    return new NewDocInfoActivity_MembersInjector(commonRepositoryProvider, docRepositoryProvider);
  }

  @Override
  public void injectMembers(NewDocInfoActivity instance) {  	
    // A null activity throws at once instead of failing on the first field write.
    if (instance == null) {    
      throw new NullPointerException("Cannot inject members into a null reference");  
    }
    instance.commonRepository = commonRepositoryProvider.get();
    instance.docRepository = docRepositoryProvider.get();  
  }

  public static void injectCommonRepository(NewDocInfoActivity instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectDocRepository(NewDocInfoActivity instance, Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }
}
