package com.jd.dh.app.api.mine;

/**
 * One audited profile change: modifiedItem is a DocRepository.MODIFIED_ITEM_* value (7 the
 * signature); auditStatus 2 means rejected, for rejectReason.
 */
public class QualificationDTOEntity {
    public int modifiedItem;
    public int auditStatus;
    public String rejectReason;
}
