package com.jd.dh.app.api.common;

import java.io.Serializable;

/**
 * A department that can be picked for a doctor.
 */
public class DepartmentHitDTOEntity implements Serializable {
    public long thirdDepartId;
    public String thirdDepartName;
}
