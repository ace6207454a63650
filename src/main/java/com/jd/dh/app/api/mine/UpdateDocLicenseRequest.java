package com.jd.dh.app.api.mine;

/**
 * A new practice licence date.
 */
public class UpdateDocLicenseRequest extends UpdateDocInfoRequest {
    public String practiceTime;
}
