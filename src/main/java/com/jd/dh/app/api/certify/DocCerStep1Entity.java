package com.jd.dh.app.api.certify;

import java.io.Serializable;

/**
 * Basic certification data of a doctor (step one), also sent to save the good-at text.
 */
public class DocCerStep1Entity implements Serializable {
    public String pin;
    public String name;
    public long hospitalId;
    public String hospitalName;
    public long firstDepartmentId;
    public String firstDepartmentName;
    public long secondDepartmentId;
    public String secondDepartmentName;
    public long titleId;
    public String titleName;
    public String adept;
    public String introduction;
}
