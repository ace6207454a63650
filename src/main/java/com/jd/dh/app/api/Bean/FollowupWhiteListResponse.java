package com.jd.dh.app.api.Bean;

/**
 * Whether the doctor's departments may send follow-up plans (otherResult) and patient articles.
 */
public class FollowupWhiteListResponse extends BaseBean {
    public boolean otherResult;
    public boolean patientArticleResult;
}
