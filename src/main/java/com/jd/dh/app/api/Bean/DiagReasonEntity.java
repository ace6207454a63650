package com.jd.dh.app.api.Bean;

import java.util.List;

/**
 * A titled group of end or refusal reasons.
 */
public class DiagReasonEntity extends BaseBean {
    public String title;
    public String fontColor;
    public List<DiagReason> endDiagReasonList;
}
