package com.jd.dh.app.api.prescription;

import java.io.Serializable;

/**
 * A drug of the open drug catalogue, as found by a search.
 */
public class OpenRpEntity implements Serializable {
    public long medicineId;
    public String medicineName;
    public String packUnit;
    public String specification;
    public String useType;
    public String useFreq;
    public String useUnit;
    public int drugSkuType;
    public String drugSkuUrl;
}
