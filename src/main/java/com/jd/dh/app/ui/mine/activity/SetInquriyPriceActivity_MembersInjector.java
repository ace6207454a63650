/*
 * Dagger member injector that keeps a DocRepository provider and, on each injectMembers call,
 * writes one value from it into the activity's package-visible field; create builds the same
 * object as the constructor.
 */
package com.jd.dh.app.ui.mine.activity;

import com.jd.dh.app.api.DocRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SetInquriyPriceActivity's DocRepository from its provider.
 */
public final class SetInquriyPriceActivity_MembersInjector implements MembersInjector<SetInquriyPriceActivity> {
  private final Provider<DocRepository> docRepositoryProvider;

  public SetInquriyPriceActivity_MembersInjector(Provider<DocRepository> docRepositoryProvider) {
    // Checked only when Java assertions are enabled; otherwise null is kept as is.
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<SetInquriyPriceActivity> create(Provider<DocRepository> docRepositoryProvider) {
    return new SetInquriyPriceActivity_MembersInjector(docRepositoryProvider);
  }

  @Override
  public void injectMembers(SetInquriyPriceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.docRepository = docRepositoryProvider.get();
  }
}
