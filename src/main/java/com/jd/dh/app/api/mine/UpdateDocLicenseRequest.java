package com.jd.dh.app.api.mine;

/**
 * A new practice licence date, with the licence pictures (comma-joined, as uploaded).
 */
public class UpdateDocLicenseRequest extends UpdateDocInfoRequest {
    public String practiceTime;
    public String practiceImgUrl;
}
