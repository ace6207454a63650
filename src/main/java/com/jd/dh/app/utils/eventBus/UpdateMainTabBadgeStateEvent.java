package com.jd.dh.app.utils.eventBus;

/**
 * Shows (state 1) or hides (state 0) the badge of the main tab at index.
 */
public class UpdateMainTabBadgeStateEvent {
    public int state;
    public int index;

    public UpdateMainTabBadgeStateEvent(int state, int index) {
        this.state = state;
        this.index = index;
    }
}
