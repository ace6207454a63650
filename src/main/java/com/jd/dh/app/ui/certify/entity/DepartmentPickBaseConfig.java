package com.jd.dh.app.ui.certify.entity;

import java.io.Serializable;

/**
 * What the department picker starts from: the ids of the first- and second-level departments
 * picked before, which it shows as selected (either may be null or match nothing).
 */
public class DepartmentPickBaseConfig implements Serializable {
    public final String pickedLevel1Id;
    public final String pickedLevel2Id;

    DepartmentPickBaseConfig(String pickedLevel1Id, String pickedLevel2Id) {
        this.pickedLevel1Id = pickedLevel1Id;
        this.pickedLevel2Id = pickedLevel2Id;
    }
}
