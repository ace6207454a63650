package com.jd.dh.app.api.prescription;

import java.util.List;

/**
 * One page of prescriptions.
 */
public class RxPageEntity {
    public List<RxDetailEntity> data;
    public int totalPage;
}
