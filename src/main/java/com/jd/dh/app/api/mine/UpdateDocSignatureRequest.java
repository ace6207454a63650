package com.jd.dh.app.api.mine;

/**
 * A new hand-written signature picture.
 */
public class UpdateDocSignatureRequest extends UpdateDocInfoRequest {
    public String handWrittenSignature;
}
