/*
 * Supplies a ChattingPanelQuickReplyFragment with its InquireRepository. The constructor or create
 * stores a Provider, and each injectMembers call takes one instance from it and writes it straight
 * into the fragment's field, so the fragment must already exist before injection.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChattingPanelQuickReplyFragment_MembersInjector
    implements MembersInjector<ChattingPanelQuickReplyFragment> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public ChattingPanelQuickReplyFragment_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider) {
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<ChattingPanelQuickReplyFragment> create(
      Provider<InquireRepository> inquireRepositoryProvider) {
    return new ChattingPanelQuickReplyFragment_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(ChattingPanelQuickReplyFragment instance) {
    // A null target is rejected with NullPointerException before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  /**
   * Static form of the same assignment, which does not check the instance for null.
   */
  public static void injectInquireRepository(
      ChattingPanelQuickReplyFragment instance,
      Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
