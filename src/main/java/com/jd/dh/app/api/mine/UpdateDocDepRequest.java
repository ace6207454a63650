package com.jd.dh.app.api.mine;

/**
 * A new department, first and second level.
 */
public class UpdateDocDepRequest extends UpdateDocInfoRequest {
    public String firstDepartmentId;
    public String firstDepartmentName;
    public String secondDepartmentId;
    public String secondDepartmentName;
}
