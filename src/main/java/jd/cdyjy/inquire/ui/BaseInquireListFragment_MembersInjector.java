/*
 * A Dagger members injector that fills the two @Inject repository fields of
 * BaseInquireListFragment from their providers. injectMembers takes a fresh value from each
 * provider on every call, while the static helpers set one field each.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInquireListFragment_MembersInjector implements MembersInjector<BaseInquireListFragment> {
  private final Provider<InquireRepository> inquireRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public BaseInquireListFragment_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    // These null checks run only when Java assertions are enabled.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<BaseInquireListFragment> create(Provider<InquireRepository> inquireRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
      return new BaseInquireListFragment_MembersInjector(inquireRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseInquireListFragment instance) {
    // Injecting into a null instance fails right away with a message instead of failing later
    // inside a provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, the static helpers do not check the instance for null.
   */
  public static void injectInquireRepository(BaseInquireListFragment instance, Provider<InquireRepository> inquireRepositoryProvider) {
    instance.inquireRepository = inquireRepositoryProvider.get();
  }

  public static void injectCertifyRepository(BaseInquireListFragment instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
