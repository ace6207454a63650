/*
 * Sets the adapter's inquireRepository field from a Provider, calling Provider.get on each
 * injection. injectMembers must run on the adapter before a prescription tap, or getReply finds
 * the field null and skips the reply lookup.
 */
package jd.cdyjy.inquire.ui.adapter;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InquireBaseRecyclerAdapter2_MembersInjector implements MembersInjector<InquireBaseRecyclerAdapter2> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public InquireBaseRecyclerAdapter2_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider) {
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<InquireBaseRecyclerAdapter2> create(
      Provider<InquireRepository> inquireRepositoryProvider) {
    return new InquireBaseRecyclerAdapter2_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(InquireBaseRecyclerAdapter2 instance) {
    // A null instance is rejected with NullPointerException; the static injectInquireRepository
    // has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectInquireRepository(
      InquireBaseRecyclerAdapter2 instance,
      Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
