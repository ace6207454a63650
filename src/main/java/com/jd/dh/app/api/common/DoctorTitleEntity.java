package com.jd.dh.app.api.common;

/**
 * A professional title a doctor can hold.
 */
public class DoctorTitleEntity {
    public long id;
    public String name;
}
