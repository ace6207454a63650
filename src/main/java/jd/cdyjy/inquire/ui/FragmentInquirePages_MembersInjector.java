/*
 * Gives FragmentInquirePages its CertifyRepository by holding one provider and assigning
 * provider.get() to the fragment's field on each injectMembers call.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentInquirePages_MembersInjector
    implements MembersInjector<FragmentInquirePages> {
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public FragmentInquirePages_MembersInjector(
      Provider<CertifyRepository> certifyRepositoryProvider) {
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<FragmentInquirePages> create(
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new FragmentInquirePages_MembersInjector(certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(FragmentInquirePages instance) {
    // A null fragment is rejected with NullPointerException instead of failing at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.certifyRepository = certifyRepositoryProvider.get();
  }

  /**
   * Static variant that injects only this field and does not check the fragment for null.
   */
  public static void injectCertifyRepository(
      FragmentInquirePages instance, Provider<CertifyRepository> certifyRepositoryProvider) {
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
