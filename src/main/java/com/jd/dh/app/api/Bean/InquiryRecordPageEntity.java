package com.jd.dh.app.api.Bean;

import java.util.List;

/**
 * One page of a patient's inquiry history.
 */
public class InquiryRecordPageEntity extends BaseBean {
    public List<InquiryRecordBean> data;
    public int totalPage;
}
