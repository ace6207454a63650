/*
 * Serves doctor profile, pricing, income, audit and follow-up queries by calling DocService and
 * passing each Observable through one of the inherited transform helpers chosen per endpoint.
 * Several methods ignore any caller-supplied identity and read the logged-in pin from the login
 * helper instead. Both income queries also build a cookie string from the login helper's A2 value
 * and a double MD5 of the cached doctor's platformId. Audited profile updates go through one
 * generic method that stamps the pin and dispatches on the request's runtime type.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.Bean.FollowupWhiteListResponse;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.mine.DocSetPriceRequest;
import com.jd.dh.app.api.mine.IncomeDetailMonthWrapperEntity;
import com.jd.dh.app.api.mine.IncomePageEntity;
import com.jd.dh.app.api.mine.IncomePageRequest;
import com.jd.dh.app.api.mine.QualificationDTOEntity;
import com.jd.dh.app.api.mine.UpdateDocDepRequest;
import com.jd.dh.app.api.mine.UpdateDocHosRequest;
import com.jd.dh.app.api.mine.UpdateDocImgRequest;
import com.jd.dh.app.api.mine.UpdateDocInfoRequest;
import com.jd.dh.app.api.mine.UpdateDocLicenseRequest;
import com.jd.dh.app.api.mine.UpdateDocSignatureRequest;
import com.jd.dh.app.api.mine.UpdateDocTitRequest;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.Md5Encrypt;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Description: 医生信息相关-对外的api
 */
public class DocRepository extends BaseRepository {

    //用户认证审核信息字段定义
    public static final int MODIFIED_ITEM_AVATAR = 1;
    /**
     * Audit item codes, which skip the value 5.
     */
    public static final int MODIFIED_ITEM_DOCTITLE = 2;
    public static final int MODIFIED_ITEM_DEPARTMENT = 3;
    public static final int MODIFIED_ITEM_HOSPITAL = 4;
    public static final int MODIFIED_ITEM_LICENSE = 6;

    /**
     * Set once in the constructor; every public method delegates to it.
     */
    DocService docService;

    public DocRepository(DocService docService) {
        this.docService = docService;
    }

    public Observable<DocInfoEntity> queryDoctorInfo() {
        // Uses transformHealthGatewayWithoutData instead of transform, like the follow-up check at
        // the bottom.
        return transformHealthGatewayWithoutData(docService.queryDoctorInfo());
    }

    public Observable<Boolean> saveExtendInfo(DocSaveExtendInfo docSaveExtendInfo) {
        return transform(docService.saveExtendInfo(docSaveExtendInfo));
    }

    public Observable<Boolean> updateExtendInfo(DocSaveExtendInfo docSaveExtendInfo) {
        return transform(docService.updateExtendInfo(docSaveExtendInfo));
    }

    public Observable<Boolean> updateExtendPrice(String pin, BigDecimal price) {
        // Packs the pin and price into the request body that updatePrice posts.
        DocSetPriceRequest request = new DocSetPriceRequest();
        request.pin = pin;
        request.price = price;
        return transform(docService.updatePrice(request));
    }

    public Observable<DocSaveExtendInfo> getExtendInfo(String pin) {
        return transform(docService.getExtendInfo(pin));
    }

    public Observable<IncomePageEntity> getIncomePage(String pin, String doctorId, int pageNo) {
        IncomePageRequest request = new IncomePageRequest();
        request.doctorId = doctorId;
        request.pin = pin;
        request.pageNo = pageNo;
        // The cookie has the form ws_key=K; client=android; doctorId=H, where H is md5(md5(String
        // of platformId)).
        String ptKey = "ws_key=" + (ClientUtils.getWJLoginHelper().getA2());

        // When no doctor info is cached, doctorId is sent empty rather than hashed.
        String doctorIdValue = "doctorId=" + (Contants.docInfo == null ? "" : Md5Encrypt.md5(Md5Encrypt.md5("" + Contants.docInfo.platformId)));
        String cookie = ptKey + "; " + "client=android" + "; " + doctorIdValue;
        // Goes through transformIncome, not transform, as does the detail page.
        return transformIncome(docService.getIncomePage(request, cookie));
    }

    public Observable<List<IncomeDetailMonthWrapperEntity>> getIncomeDetailPage(String pin, String doctorId, int pageNo) {
        IncomePageRequest request = new IncomePageRequest();
        request.doctorId = doctorId;
        request.pin = pin;
        request.pageNo = pageNo;
        String ptKey = "ws_key=" + (ClientUtils.getWJLoginHelper().getA2());
        // Same cookie construction as getIncomePage, so a change to its format must be made in
        // both places.
        String doctorIdValue = "doctorId=" + (Contants.docInfo == null ? "" : Md5Encrypt.md5(Md5Encrypt.md5("" + Contants.docInfo.platformId)));
        String cookie = ptKey + "; " + "client=android" + "; " + doctorIdValue;
        return transformIncome(docService.getIncomeDetailPage(request, cookie));
    }

    public Observable<List<QualificationDTOEntity>> getAuditUnpass() {
        // The pin comes from the login helper, not from a parameter.
        return transform(docService.getAuditUnpass(ClientUtils.getWJLoginHelper().getPin()));
    }

    public Observable<Boolean> getAuditWait(int modifyLicenseType) {
        return transform(docService.getAuditWait(ClientUtils.getWJLoginHelper().getPin(), modifyLicenseType));
    }

    public <T extends UpdateDocInfoRequest> Observable<Boolean> updateWithAudit(T request) {
        // The pin is stamped on the request before dispatch, overwriting any value the caller set.
        request.pin = ClientUtils.getWJLoginHelper().getPin();
        // The casts select the matching DocService overload at compile time. Checks run in the
        // order shown, so a request matching several types goes to the first.
        if (request instanceof UpdateDocImgRequest) {
            return transform(docService.updateWithAudit((UpdateDocImgRequest) request));
        } else if (request instanceof UpdateDocHosRequest) {
            return transform(docService.updateWithAudit((UpdateDocHosRequest) request));
        } else if (request instanceof UpdateDocDepRequest) {
            return transform(docService.updateWithAudit((UpdateDocDepRequest) request));
        } else if (request instanceof UpdateDocLicenseRequest) {
            return transform(docService.updateWithAudit((UpdateDocLicenseRequest) request));
        } else if (request instanceof UpdateDocSignatureRequest) {
            return transform(docService.updateWithAudit((UpdateDocSignatureRequest) request));
        } else {
            // Any request that is none of the five earlier types is cast here, which throws
            // ClassCastException unless it is an UpdateDocTitRequest.
            return transform(docService.updateWithAudit((UpdateDocTitRequest) request));
        }
    }

    /**
     * 忽略审核不通过原因
     */
    public Observable<Boolean> ignore() {
        return transform(docService.ignore(ClientUtils.getWJLoginHelper().getPin()));
    }


    /**
     * @param firstDepartmentId  一级科室代码
     * @param secondDepartmentId 二级科室代码
     */
    public Observable<FollowupWhiteListResponse> checkDocDeptSupportsFollowup(long firstDepartmentId, long secondDepartmentId) {
        // The two ids are boxed to Long and sent as a map with exactly these two keys.
        Map<String, Long> params = new HashMap<>();
        params.put("firstDepartmentId", firstDepartmentId);
        params.put("secondDepartmentId", secondDepartmentId);
        return transformHealthGatewayWithoutData(docService.queryIsInWhiteListWithPlanScaleInquiry(params));
    }
}
