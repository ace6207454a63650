package com.jd.dh.app.api.mine;

/**
 * The page a login jump token is asked for.
 */
public class H5url {
    public String to;
}
