/*
 * Dagger members injector that sets MyIncomeInterFragment's docRepository field from a Provider.
 * injectMembers rejects a null fragment with NullPointerException. The static injectDocRepository
 * assigns the field without that check. Each injection calls provider.get() again.
 */
package com.jd.dh.app.ui.mine.fragment;

import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyIncomeInterFragment_MembersInjector implements MembersInjector<MyIncomeInterFragment> {
  private final Provider<DocRepository> docRepositoryProvider;

  public MyIncomeInterFragment_MembersInjector(Provider<DocRepository> docRepositoryProvider) {
    // This check is active only when JVM assertions are enabled.
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<MyIncomeInterFragment> create(
          Provider<DocRepository> docRepositoryProvider) {
    return new MyIncomeInterFragment_MembersInjector(docRepositoryProvider);
  }

  @Override
  public void injectMembers(MyIncomeInterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.docRepository = docRepositoryProvider.get();
  }

  public static void injectDocRepository(MyIncomeInterFragment instance,
                                         Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }
}
