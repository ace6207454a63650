package com.jd.dh.app.api.certify;

/**
 * The certification data saved so far, with its audit state: qualificationStatus 0 (or null) not
 * submitted, 1 auditing, 2 passed, 3 failed, and examineContent the auditor's reason.
 */
public class DocCerInfoEntity extends DocCerStep1Entity {
    public Integer qualificationStatus;
    public String examineContent;
    public String imgs;
}
