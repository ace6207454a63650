/*
 * Sets the docRepository field of a GoodAtEditActivity from a Provider, either through
 * injectMembers or through the static injectDocRepository helper.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoodAtEditActivity_MembersInjector implements MembersInjector<GoodAtEditActivity> {
  private final Provider<DocRepository> docRepositoryProvider;

  public GoodAtEditActivity_MembersInjector(Provider<DocRepository> docRepositoryProvider) {
    // The assert runs only when Java assertions are enabled; otherwise a null provider is accepted
    // and fails later, in injectMembers.
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<GoodAtEditActivity> create(
      Provider<DocRepository> docRepositoryProvider) {
    return new GoodAtEditActivity_MembersInjector(docRepositoryProvider);
  }

  @Override
  public void injectMembers(GoodAtEditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.docRepository = docRepositoryProvider.get();
  }

  public static void injectDocRepository(
      GoodAtEditActivity instance, Provider<DocRepository> docRepositoryProvider) {
    // Unlike injectMembers, this helper does not check instance for null, so a null instance fails
    // with NullPointerException on the assignment.
    instance.docRepository = docRepositoryProvider.get();
  }
}
