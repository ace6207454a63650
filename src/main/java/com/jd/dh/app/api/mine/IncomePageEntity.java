/*
 * Holds the income totals as BigDecimal amounts and a nested list of per-month figures for the
 * page asked for.
 */
package com.jd.dh.app.api.mine;

import java.math.BigDecimal;
import java.util.List;

/**
 * Income totals and one page of monthly figures.
 */
public class IncomePageEntity {
    public BigDecimal yesterdayEarning;
    public BigDecimal thisMonthEarning;
    public BigDecimal totalEarning;
    public List<EarningMonthDTO> earningMonthTDOList;

    /**
     * One month's figures; monthNumer holds the month as text.
     */
    public static class EarningMonthDTO {
        public String monthNumer;
        public BigDecimal factEarning;
        public BigDecimal totalEarning;
        public BigDecimal payTax;
    }
}
