/*
 * Writes both repositories that FragmentCompleteInquire needs into its fields. The two providers
 * are stored at construction, and each injectMembers call asks each provider for a value,
 * assigning inquireRepository before certifyRepository.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentCompleteInquire_MembersInjector
    implements MembersInjector<FragmentCompleteInquire> {
  private final Provider<InquireRepository> inquireRepositoryProvider;

  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public FragmentCompleteInquire_MembersInjector(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    // The providers are null-checked only when Java assertions are enabled. Otherwise a null
    // provider fails later, at get.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<FragmentCompleteInquire> create(
      Provider<InquireRepository> inquireRepositoryProvider,
      Provider<CertifyRepository> certifyRepositoryProvider) {
    return new FragmentCompleteInquire_MembersInjector(
        inquireRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(FragmentCompleteInquire instance) {
    // A null fragment throws before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
