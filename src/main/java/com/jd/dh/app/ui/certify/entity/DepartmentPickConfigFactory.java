package com.jd.dh.app.ui.certify.entity;

/**
 * Builds the configs handed to DepartmentChooseActivity as "req_base_config".
 */
public class DepartmentPickConfigFactory {

    public static DepartmentPickBaseConfig createBaseConfig(String pickedLevel1Id, String pickedLevel2Id) {
        return new DepartmentPickBaseConfig(pickedLevel1Id, pickedLevel2Id);
    }
}
