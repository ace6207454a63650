package com.jd.dh.app.api.mine;

/**
 * A new professional title.
 */
public class UpdateDocTitRequest extends UpdateDocInfoRequest {
    public long titleId;
    public String titleName;
}
