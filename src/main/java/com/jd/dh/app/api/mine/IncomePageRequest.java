package com.jd.dh.app.api.mine;

/**
 * One page of the doctor's income.
 */
public class IncomePageRequest {
    public String doctorId;
    public String pin;
    public int pageNo;
}
