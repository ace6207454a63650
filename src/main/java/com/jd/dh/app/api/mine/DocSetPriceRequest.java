package com.jd.dh.app.api.mine;

import java.math.BigDecimal;

/**
 * A new inquiry price.
 */
public class DocSetPriceRequest {
    public String pin;
    public BigDecimal price;
}
