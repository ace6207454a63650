/*
 * Dagger members injector for FragmentWaitingInquire. It stores a provider for each repository,
 * and each injectMembers call pulls one value from each provider into the fragment's matching
 * field. create is a static shortcut for the constructor.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets FragmentWaitingInquire's two repositories from their providers.
 */
public final class FragmentWaitingInquire_MembersInjector implements MembersInjector<FragmentWaitingInquire> {
  private final Provider<InquireRepository> inquireRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public FragmentWaitingInquire_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    // The asserts check for null only when assertions are turned on; otherwise a null provider
    // only fails when injectMembers calls it.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<FragmentWaitingInquire> create(Provider<InquireRepository> inquireRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    return new FragmentWaitingInquire_MembersInjector(inquireRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(FragmentWaitingInquire instance) {
    if (instance == null) {
      // A null target is refused immediately with a message rather than failing on the first
      // field.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so any sharing of repository instances between fragments
    // comes from the providers.
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
