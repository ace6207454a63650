package com.jd.dh.app.api.mine;

/**
 * A new department, first and second level.
 */
public class UpdateDocDepRequest extends UpdateDocInfoRequest {
    public long firstDepartmentId;
    public String firstDepartmentName;
    public long secondDepartmentId;
    public String secondDepartmentName;
}
