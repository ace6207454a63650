package com.jd.dh.app.api.Bean;

import java.util.List;

/**
 * One page of an inquiry list with the counts of waiting, running and finished inquiries.
 */
public class InquirePageEntity extends BaseBean {
    public List<InquireBean> data;
    public int totalPage;
    public int todoDiagNum;
    public int doingDiagNum;
    public int finishedDiagNum;
}
