/*
 * Dagger members injector for FragmentInquiryHistoryDetail. It keeps one provider for each
 * repository and, when injectMembers runs, fetches from both and writes the values into the
 * fragment's fields. create builds an injector through the constructor.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.InquireRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets FragmentInquiryHistoryDetail's two repositories from their providers.
 */
public final class FragmentInquiryHistoryDetail_MembersInjector implements MembersInjector<FragmentInquiryHistoryDetail> {
  private final Provider<InquireRepository> inquireRepositoryProvider;
  private final Provider<CertifyRepository> certifyRepositoryProvider;

  public FragmentInquiryHistoryDetail_MembersInjector(Provider<InquireRepository> inquireRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider is stored and
    // surfaces as an exception in injectMembers.
    assert inquireRepositoryProvider != null;
    this.inquireRepositoryProvider = inquireRepositoryProvider;
    assert certifyRepositoryProvider != null;
    this.certifyRepositoryProvider = certifyRepositoryProvider;
  }

  public static MembersInjector<FragmentInquiryHistoryDetail> create(Provider<InquireRepository> inquireRepositoryProvider, Provider<CertifyRepository> certifyRepositoryProvider) {
    return new FragmentInquiryHistoryDetail_MembersInjector(inquireRepositoryProvider, certifyRepositoryProvider);
  }

  @Override
  public void injectMembers(FragmentInquiryHistoryDetail instance) {
    if (instance == null) {
      // Rejects a null fragment up front with an explanatory message.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get on each call means each injection receives whatever the provider returns at that
    // moment, shared or new.
    instance.inquireRepository = inquireRepositoryProvider.get();
    instance.certifyRepository = certifyRepositoryProvider.get();
  }
}
