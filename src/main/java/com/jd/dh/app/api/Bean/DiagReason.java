package com.jd.dh.app.api.Bean;

/**
 * One reason a doctor can give to end or refuse an inquiry.
 */
public class DiagReason extends BaseBean {
    private int endStuCode;
    private String endDesc;

    public int getEndStuCode() {
        return endStuCode;
    }

    public String getEndDesc() {
        return endDesc;
    }
}
