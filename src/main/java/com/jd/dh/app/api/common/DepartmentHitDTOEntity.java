package com.jd.dh.app.api.common;

import java.io.Serializable;
import java.util.List;

/**
 * A department that can be picked for a doctor; a first-level department lists its second-level
 * ones in children.
 */
public class DepartmentHitDTOEntity implements Serializable {
    public long thirdDepartId;
    public String thirdDepartName;
    public List<DepartmentHitDTOEntity> children;
}
