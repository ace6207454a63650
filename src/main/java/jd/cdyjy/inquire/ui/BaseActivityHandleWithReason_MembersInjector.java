/*
 * Sets the activity's inquireRepository field from a Provider, either through the instance method
 * injectMembers or through the static injectInquireRepository helper.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityHandleWithReason_MembersInjector
    implements MembersInjector<BaseActivityHandleWithReason> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  public BaseActivityHandleWithReason_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider) {
    // This null check runs only when Java assertions are enabled.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
  }

  public static MembersInjector<BaseActivityHandleWithReason> create(
      Provider<InquireRepository> inquireRepositoryProvider) {
    return new BaseActivityHandleWithReason_MembersInjector(inquireRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseActivityHandleWithReason instance) {
    // A null activity fails at once with a NullPointerException instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances are shared depends on the provider.
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectInquireRepository(
      BaseActivityHandleWithReason instance,
      Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }
}
