package com.jd.dh.app.api.certify;

import java.io.Serializable;

/**
 * Certification pictures (qualification or online practice), as the comma-joined paths that
 * CommonRepository.upload returns.
 */
public class DocCerStep2Entity implements Serializable {
    public String pin;
    public String imgs;
}
