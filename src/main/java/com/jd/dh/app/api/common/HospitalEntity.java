package com.jd.dh.app.api.common;

import java.io.Serializable;

/**
 * A hospital found by name.
 */
public class HospitalEntity implements Serializable {
    public long id;
    public String name;
}
