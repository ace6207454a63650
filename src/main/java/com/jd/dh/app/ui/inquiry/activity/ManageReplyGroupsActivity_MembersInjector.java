/*
 * create wraps the provider; each injectMembers call then asks it for a repository and stores the
 * result in the activity's field.
 */
package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ManageReplyGroupsActivity's InquireRepository from its provider.
 */
public final class ManageReplyGroupsActivity_MembersInjector implements MembersInjector<ManageReplyGroupsActivity> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public ManageReplyGroupsActivity_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<ManageReplyGroupsActivity> create(Provider<InquireRepository> inquireRepositoryProvider) {
    return new ManageReplyGroupsActivity_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(ManageReplyGroupsActivity instance) {
    // A null activity is rejected before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection; the provider decides whether the instance is shared.
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
