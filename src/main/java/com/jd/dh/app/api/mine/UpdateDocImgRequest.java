package com.jd.dh.app.api.mine;

/**
 * A new avatar.
 */
public class UpdateDocImgRequest extends UpdateDocInfoRequest {
    public String img;
}
