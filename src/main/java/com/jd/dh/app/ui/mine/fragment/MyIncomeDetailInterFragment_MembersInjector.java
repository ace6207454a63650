/*
 * Dagger members injector that sets the fragment's package-private docRepository field from a
 * Provider. injectMembers throws NullPointerException for a null fragment. The static
 * injectDocRepository performs the same assignment without that null check. Each call uses a fresh
 * provider.get(), so whether fragments share a repository depends on the provider.
 */
package com.jd.dh.app.ui.mine.fragment;

import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyIncomeDetailInterFragment_MembersInjector implements MembersInjector<MyIncomeDetailInterFragment> {
  private final Provider<DocRepository> docRepositoryProvider;

  public MyIncomeDetailInterFragment_MembersInjector(Provider<DocRepository> docRepositoryProvider) {
    // The assert only runs when JVM assertions are enabled, so a null provider otherwise fails
    // later inside get().
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<MyIncomeDetailInterFragment> create(
          Provider<DocRepository> docRepositoryProvider) {
    return new MyIncomeDetailInterFragment_MembersInjector(docRepositoryProvider);
  }

  @Override
  public void injectMembers(MyIncomeDetailInterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.docRepository = docRepositoryProvider.get();
  }

  public static void injectDocRepository(MyIncomeDetailInterFragment instance,
                                         Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }
}
