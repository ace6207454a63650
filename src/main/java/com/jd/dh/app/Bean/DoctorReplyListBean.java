package com.jd.dh.app.Bean;

import java.util.List;

/**
 * The server's reply suggestions and the action code to mark when one is sent.
 */
public class DoctorReplyListBean {
    public String nextActionCode;
    public List<String> candidateMsgList;
}
