/*
 * Exposes the certification endpoints of CertifyService as observables of their payload, each
 * delegating unchanged and unwrapping with a BaseRepository transform. Most calls use transform,
 * so the server must answer with inner code "0000". The two home calls use
 * transformHealthGatewayWithoutData, which checks only the gateway code and may emit null.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.certify.DocCerStep1Entity;
import com.jd.dh.app.api.certify.DocCerStep2Entity;
import com.jd.dh.app.api.home.HomeDiagNumEntity;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;

import rx.Observable;

public class CertifyRepository extends BaseRepository {

  private CertifyService certifyService;

  public CertifyRepository(CertifyService certifyService) {
    this.certifyService = certifyService;
  }

  public Observable<Boolean> saveCertifyStep1(DocCerStep1Entity docCerStep1Entity) {
    // A Boolean payload of false still counts as success here; only the codes decide failure.
    return transform(certifyService.saveCertifyStep1(docCerStep1Entity));
  }

  public Observable<Boolean> saveQualifyExtendInfo(DocCerStep1Entity docCerStep1Entity) {
    return transform(certifyService.saveQualifyExtendInfo(docCerStep1Entity));
  }

  public Observable<DocCerInfoEntity> getCertifyInfo(String pin) {
    return transform(certifyService.getCertifyInfo(pin));
  }

  public Observable<Boolean> saveCertifyStep2(DocCerStep2Entity docCerStep2Entity) {
    return transform(certifyService.saveCertifyStep2(docCerStep2Entity));
  }

  public Observable<Boolean> saveCertifyOnlineStep1(DocCerStep2Entity docCerStep2Entity) {
    return transform(certifyService.saveCertifyOnlineStep1(docCerStep2Entity));
  }

  public Observable<Boolean> getPracticeSwitch() {
    return transform(certifyService.getPracticeSwitch());
  }

  public Observable<DocCerInfoEntity> getPracticeInfo(String pin) {
    return transform(certifyService.getPracticeInfo(pin));
  }

  public Observable<HomeDoctorAuditInfo> getHomeDoctorAuditInfo() {
    // Both home calls pass the same fixed tenant type string. Data is not checked, so the audit
    // info can arrive as null.
    return transformHealthGatewayWithoutData(certifyService.getHomeDoctorAuditInfo("JD1111"));
  }

  public Observable<HomeDiagNumEntity> getHomeDiagNumEntity() {
    return transformHealthGatewayWithoutData(certifyService.getHomeDiagNumInfo("JD1111"));
  }

}
