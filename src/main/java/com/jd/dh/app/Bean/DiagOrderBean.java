package com.jd.dh.app.Bean;

/**
 * A quick inquiry order the doctor skips.
 */
public class DiagOrderBean {
    public long diagId;
    public long orderId;
}
