package com.jd.dh.app.api.mine;

/**
 * Base of the profile changes that go to audit; DocRepository.updateWithAudit fills the pin.
 */
public class UpdateDocInfoRequest {
    public String pin;
}
