package com.jd.dh.app.api.home;

/**
 * Inquiry counts of the home workbench.
 */
public class HomeDiagNumEntity {
    public int todayDiagNum;
    public int totalDiagNum;
    public int unDiagNum;
}
