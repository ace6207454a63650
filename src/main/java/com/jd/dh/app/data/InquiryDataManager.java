/*
 * Loads inquiry data from InquireRepository through a lazily created single instance and passes
 * results to callers. Each static loader first creates the instance if needed, and its constructor
 * injects the repository; the loader then subscribes to an Rx request. The list load stores the
 * page data in the shared static inquiringList and broadcasts the in-progress count. The detail
 * loads all go through subscribeInquiryDetail, which relays start, result and failure to an
 * optional OnInquiryDataLoadListener.
 */
package com.jd.dh.app.data;

import android.support.annotation.NonNull;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.BusinessException;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;

import rx.Observable;
import rx.functions.Func1;

public class InquiryDataManager {

    /**
     * Created on first use by any static loader and kept afterwards; nothing in this class clears
     * it.
     */
    private static InquiryDataManager inquiryDataManager;

    @Inject
    InquireRepository inquireRepository;

    //问诊列表
    public static List<InquireBean> inquiringList;

    private InquiryDataManager() {
        // Injection must finish here, because each static loader calls into inquireRepository
        // right after construction.
        DoctorHelperApplication.getApplicationComponent().
                newControllerComponent(new ControllerModule()).inject(this);
    }

    /**
     * 获取问诊列表
     */
    public static void loadInquiryDataList() {
        if (inquiryDataManager == null) {
            inquiryDataManager = new InquiryDataManager();
        }
        // Results are applied in the subscriber's onNext rather than returned here.
        inquiryDataManager.syncInquiringUnRead();
    }

    /**
     * 获取指定问诊单
     */
    public static void loadInquiryDetail(
            long diagnosisId, @Nullable OnInquiryDataLoadListener<InquiryDetailEntity> dataLoadListener) {
        if (inquiryDataManager == null) {
            inquiryDataManager = new InquiryDataManager();
        }
        // The id is a diagnosis id, so the inquiry is entered directly via enterInquireIM.
        inquiryDataManager.asyncLoadInquiryByDiagnosisId(diagnosisId, dataLoadListener);
    }

    /**
     * 获取指定问诊单详情数据
     */
    public static void loadLatestInquiryDetail(
            long diagnosisId, long patientId, @Nullable OnInquiryDataLoadListener<InquiryDetailEntity> dataLoadListener) {
        if (inquiryDataManager == null) {
            inquiryDataManager = new InquiryDataManager();
        }
        // Uses both ids. The overload below uses the patient id alone and goes through
        // enterInquiryWithPatientId instead.
        inquiryDataManager.asyncLoadInquiryDetail(diagnosisId, patientId, dataLoadListener);
    }

    /**
     * 获取患者最新一条问诊单详情
     */
    public static void loadLatestInquiryDetail(
            long patientId, @Nullable OnInquiryDataLoadListener<InquiryDetailEntity> dataLoadListener) {
        if (inquiryDataManager == null) {
            inquiryDataManager = new InquiryDataManager();
        }
        inquiryDataManager.asyncLoadInquiryDetail(patientId, dataLoadListener);
    }


    /**
     * PRIVATE 问诊单未读消息列表
     */
    private void syncInquiringUnRead() {
        inquireRepository.getInquireList(1,
                0, 10, 1)
                .subscribe(new DefaultErrorHandlerSubscriber<InquirePageEntity>() {
                    @Override
                    public void onNext(InquirePageEntity inquirePageEntity) {
                        if (inquirePageEntity == null
                                || inquirePageEntity.data == null
                                || inquirePageEntity.data.size() <= 0) {
                            inquiringList = null;
                        } else {
                            inquiringList = inquirePageEntity.data;
                        }
                        // The count comes from doingDiagNum, not from the list size. A page with
                        // no data still reports its own count, and only a null page reports 0.
                        BCLocaLightweight.notifyUpdateInquiringCount(DoctorHelperApplication.instance,
                                inquirePageEntity == null ? 0 : inquirePageEntity.doingDiagNum);
                    }

                    // Completion needs no action, since the list and count were already applied in
                    // onNext.
                    @Override
                    public void onCompleted() {

                    }

                    // Error completion is ignored. A failed load therefore keeps the previous
                    // inquiringList and sends no count broadcast.
                    @Override
                    public void onErrorCompleted() {

                    }

                    @Override
                    public void onErrorHandled(String code) {
                        // Keeps the base class's error handling before the switch.
                        super.onErrorHandled(code);
                        switch (ErrrorCodeHelper.convertCodeEnum(code)) {
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Enters the inquiry by its diagnosis id. A null listener is allowed.
     */
    private void asyncLoadInquiryByDiagnosisId(long diagnosisId, @Nullable OnInquiryDataLoadListener<InquiryDetailEntity> dataLoadListener) {
        subscribeInquiryDetail(inquireRepository.enterInquireIM(diagnosisId), dataLoadListener);
    }

    private void asyncLoadInquiryDetail(long patientId, @Nullable final OnInquiryDataLoadListener<InquiryDetailEntity> dataLoadListener) {
        subscribeInquiryDetail(inquireRepository.enterInquiryWithPatientId(patientId), dataLoadListener);
    }

    /**
     * 获取指定问诊单
     */
    private void asyncLoadInquiryDetail(long diagnosisId, long patientId, @NonNull final OnInquiryDataLoadListener<InquiryDetailEntity> dataLoadListener) {
        subscribeInquiryDetail(inquireRepository.enterInquiryIM(diagnosisId, patientId), dataLoadListener);
    }

    /**
     * private 获取问诊单详情
     */
    private void asyncLoadInquiryPatientData(long patientId, @Nullable final OnInquiryDataLoadListener<InquiryDetailEntity> dataLoadListener) {
        // Chains two requests: the first yields the patient's latest diagnosis id, then flatMap
        // enters that diagnosis. A null id throws a BusinessException with code -1. RxJava turns
        // an exception thrown inside flatMap into an error on the stream, so the listener's error
        // path runs instead of onSuccess.
        subscribeInquiryDetail(inquireRepository.getLatestDiagDetail(patientId)
                .flatMap(new Func1<Long, Observable<InquiryDetailEntity>>() {
                    @Override
                    public Observable<InquiryDetailEntity> call(Long diagId) {
                        if (diagId == null) {
                            BusinessException businessException = new BusinessException("-1", "获取患者最后一条问诊单失败");
                            throw businessException;
                        }
                        return inquireRepository.enterInquireIM(diagId);
                    }
                }), dataLoadListener);
    }

    /**
     * Hands the inquiry request's start, result and failure to the listener. A null listener is
     * allowed, because every callback is guarded.
     */
    private void subscribeInquiryDetail(Observable<InquiryDetailEntity> request,
                                        @Nullable final OnInquiryDataLoadListener<InquiryDetailEntity> dataLoadListener) {
        // onStart runs when the subscription begins, before any result, so the listener can react
        // before data arrives. onNext forwards each emitted entity to onSuccess. The listener gets
        // no separate callback for normal completion.
        request.subscribe(new DefaultErrorHandlerSubscriber<InquiryDetailEntity>() {
            @Override
            public void onStart() {
                if (dataLoadListener != null) {
                    dataLoadListener.onStart();
                }
            }

            @Override
            public void onNext(InquiryDetailEntity inquiryDetailEntity) {
                if (dataLoadListener != null) {
                    dataLoadListener.onSuccess(inquiryDetailEntity);
                }
            }

            @Override
            public void onErrorCompleted() {
                if (dataLoadListener != null) {
                    dataLoadListener.onError();
                }
            }
        });
    }

    /**
     * Callbacks for one load: onStart at subscription, then onSuccess with the result or onError
     * on failure.
     */
    public interface OnInquiryDataLoadListener<T> {
        public void onStart();

        public void onSuccess(T data);

        public void onError();
    }
}
