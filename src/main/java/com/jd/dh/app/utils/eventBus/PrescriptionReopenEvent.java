package com.jd.dh.app.utils.eventBus;

/**
 * The prescription page asks to write a rejected prescription again.
 */
public class PrescriptionReopenEvent {
    public long rxId;

    public PrescriptionReopenEvent(long rxId) {
        this.rxId = rxId;
    }
}
