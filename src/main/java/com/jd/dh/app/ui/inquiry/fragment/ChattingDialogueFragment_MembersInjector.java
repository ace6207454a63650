/*
 * Sets ChattingDialogueFragment's inquireRepository and docRepository fields from two Providers,
 * calling get() on each once per injection. create and the constructor only store the providers.
 * The two static methods set one field each, for callers that need only that field.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChattingDialogueFragment_MembersInjector
    implements MembersInjector<ChattingDialogueFragment> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  private final Provider<DocRepository> docRepositoryProvider;

  public ChattingDialogueFragment_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<DocRepository> docRepositoryProvider) {
    // These checks run only when Java assertions are enabled, so a null provider is otherwise
    // caught only when get() is called.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
    assert docRepositoryProvider != null;
    this.docRepositoryProvider = docRepositoryProvider;
  }

  public static MembersInjector<ChattingDialogueFragment> create(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<DocRepository> docRepositoryProvider) {
    return new ChattingDialogueFragment_MembersInjector(
        inquireRepositoryProvider, docRepositoryProvider);
  }

  @Override
  public void injectMembers(ChattingDialogueFragment instance) {
    // A null fragment fails here with a message before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // inquireRepository is set before docRepository; the providers do not depend on each other.
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.docRepository = docRepositoryProvider.get();
  }

  /**
   * Sets only inquireRepository, calling get() on the given provider each time it runs.
   */
  public static void injectInquireRepository(
      ChattingDialogueFragment instance,
      Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  /**
   * Sets only docRepository in the same way, with no null check on the instance.
   */
  public static void injectDocRepository(
      ChattingDialogueFragment instance,
      Provider<DocRepository> docRepositoryProvider) {
    instance.docRepository = docRepositoryProvider.get();
  }
}
