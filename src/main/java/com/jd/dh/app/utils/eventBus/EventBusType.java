package com.jd.dh.app.utils.eventBus;

/**
 * Events without data, posted as the constant itself.
 */
public enum EventBusType {
    /**
     * Closes the inquiry type filter menu.
     */
    CloseInquireFitterMenu,
    /**
     * The web page reported that online practice certification was submitted.
     */
    OnlineMedicalVerifySuccess
}
