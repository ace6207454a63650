package com.jd.dh.app.utils.eventBus;

/**
 * The prescription page submitted its prescription.
 */
public class PrescriptionSubmitEvent {
}
