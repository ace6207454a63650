/*
 * Builds InquireBean objects from two sources: a stored chat message row, and the diagnosis data
 * returned by the IEP lookup. The first method creates a new bean that carries only the diagnosis
 * id, status, service type and business type. The second fills patient, timing, reply-count and
 * prescription fields into a bean the caller supplies.
 */
package com.jd.dh.app.utils;

import android.support.annotation.NonNull;

import com.jd.dh.app.api.Bean.InquireBean;

import jd.cdyjy.inquire.http.entities.IepGetDiagGeneralById;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class BeanTranslate {


    @NonNull
    public static InquireBean translateToInquireBean(TbChatMessages tbChatMessages) {
        InquireBean inquireBean = new InquireBean();
        // diag_id is a string, so Long.parseLong throws NumberFormatException if it is null or not
        // a decimal long; for example, "123" becomes 123L.
        inquireBean.setDiagId(Long.parseLong(tbChatMessages.diag_id));
        inquireBean.setDiagStatus(tbChatMessages.diag_stu);
        inquireBean.setServiceType(tbChatMessages.diag_service_type);
        inquireBean.setBusinessType(tbChatMessages.diag_business_type);
        return inquireBean;
    }

    /**
     * 将IEP获取问诊信息转化为inquireBean
     */
    public static InquireBean iepGetDiagGeneralByIdConvertToInquireBean(
            IepGetDiagGeneralById.Data inquireDetail, InquireBean inquireBean) {
        // Writes into and returns the same inquireBean that was passed in, so any fields not set
        // here keep their earlier values. inquireDetail.patient must be non-null, or the patient
        // reads throw NullPointerException.
        inquireBean.setDiagId(inquireDetail.diagId);
        inquireBean.setPatientId(inquireDetail.patient.id);
        inquireBean.setPatientPin(inquireDetail.patient.pin);
        inquireBean.setName(inquireDetail.patient.name);
        inquireBean.setAge(inquireDetail.patient.age);
        inquireBean.setAgeString(inquireDetail.patient.getAgeString());
        inquireBean.setGender(inquireDetail.patient.gender);
        inquireBean.setServiceType(inquireDetail.serviceType);
        inquireBean.setBusinessType(inquireDetail.businessType);
        inquireBean.setDiagStatus(inquireDetail.diagStu);
        inquireBean.setTimeout(inquireDetail.timeout);
        inquireBean.setFreeReplyCount(inquireDetail.freeReplyCount);
        inquireBean.setRxStu(inquireDetail.rxStu);
        inquireBean.setRxAuth(inquireDetail.rxAuth);
        inquireBean.setName(inquireDetail.patient.name);
        inquireBean.setAge(inquireDetail.patient.age);
        inquireBean.setGender(inquireDetail.patient.gender);
        inquireBean.setPatientId(inquireDetail.patient.id);
        inquireBean.setPatientPin(inquireDetail.patient.pin);
        return inquireBean;
    }

}
