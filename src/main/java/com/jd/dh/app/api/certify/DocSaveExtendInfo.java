package com.jd.dh.app.api.certify;

import java.math.BigDecimal;

/**
 * The doctor's good-at text, introduction and inquiry price.
 */
public class DocSaveExtendInfo {
    public String pin;
    public String adept;
    public String introduction;
    public BigDecimal diagPrice;
}
