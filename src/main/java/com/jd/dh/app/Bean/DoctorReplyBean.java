package com.jd.dh.app.Bean;

import java.util.List;

/**
 * Reply suggestions offered before prescribing: key is the next action code, value the texts.
 */
public class DoctorReplyBean {
    public String key;
    public List<String> value;
}
