/*
 * Carries a changed hospital; the pin comes from the inherited request.
 */
package com.jd.dh.app.api.mine;

/**
 * A new hospital.
 */
public class UpdateDocHosRequest extends UpdateDocInfoRequest {
    public String hospitalId;
    public String hospitalName;
}
