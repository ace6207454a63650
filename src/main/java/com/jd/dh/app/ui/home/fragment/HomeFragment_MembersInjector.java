/*
 * Fills HomeFragment's five repository fields from Dagger providers. injectMembers sets all five
 * at once, while the static inject methods each set one field from a provider passed in. Each
 * field receives whatever its provider's get returns at call time, so whether instances are shared
 * depends on how those providers are scoped.
 */
package com.jd.dh.app.ui.home.fragment;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.PeopleRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<CommonRepository> commonRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;
  private final Provider<DocRepository> docRepositoryProvider;
  private final Provider<MessageRepository> messageRepositoryProvider;
  private final Provider<PeopleRepository> peopleRepositoryProvider;

  public HomeFragment_MembersInjector(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider,
      Provider<DocRepository> docRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is
    // accepted here and fails later, at get.
    assert commonRepositoryProvider != null;
    this.commonRepositoryProvider = commonRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
    assert peopleRepositoryProvider != null;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
  }

  /**
   * Builds an injector the same way as the constructor, so the same null checks apply.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider,
      Provider<DocRepository> docRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider) {
    return new HomeFragment_MembersInjector(
        commonRepositoryProvider,
        certifyRepositoryProvider,
        docRepositoryProvider,
        messageRepositoryProvider,
        peopleRepositoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Rejects a null fragment before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order. If a provider throws, the fields set before it keep their
    // new values.
    instance.commonRepository = commonRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
    instance.docRepository = docRepositoryProvider.get();
    instance.messageRepository = messageRepositoryProvider.get();
    instance.peopleRepository = peopleRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field methods do no null check of their own.
   */
  public static void injectCommonRepository(
      HomeFragment instance, Provider<CommonRepository> commonRepositoryProvider) {
    instance.commonRepository = commonRepositoryProvider.get();
  }

  public static void injectCertifyRepository(
      HomeFragment instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  public static void injectDocRepository(
      HomeFragment instance, Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }

  public static void injectMessageRepository(
      HomeFragment instance, Provider<MessageRepository> messageRepositoryProvider) {
    instance.messageRepository = messageRepositoryProvider.get();
  }

  public static void injectPeopleRepository(
      HomeFragment instance, Provider<PeopleRepository> peopleRepositoryProvider) {
    instance.peopleRepository = peopleRepositoryProvider.get();
  }
}
