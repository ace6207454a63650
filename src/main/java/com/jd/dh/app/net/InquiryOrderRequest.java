/*
 * Sends an inquiry-order transfer request and binds its subscription to the calling activity. The
 * constructor fills inquireRepository through the application's controller component, so every new
 * instance is ready to use.
 */
package com.jd.dh.app.net;

import com.jd.dh.app.Bean.TransferTreatmentReq;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseAppCompatActivity;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

/**
 * 转诊请求
 */
public class InquiryOrderRequest {

  @Inject
  InquireRepository inquireRepository;

  public InquiryOrderRequest() {
    DoctorHelperApplication.getApplicationComponent()
        .newControllerComponent(new ControllerModule())
        .inject(this);
  }

  /**
   * Subscribing starts the request. Handing it to managerSubscription lets the activity manage its
   * lifetime, and the returned Subscription lets the caller unsubscribe earlier.
   */
  public Subscription transferTreatment(BaseAppCompatActivity activity, TransferTreatmentReq reqBean,
      Subscriber<Boolean> sber) {
    Subscription subscribe = inquireRepository.transferInquiryOrder(reqBean).subscribe(sber);
    activity.managerSubscription(subscribe);
    return subscribe;
  }
}
