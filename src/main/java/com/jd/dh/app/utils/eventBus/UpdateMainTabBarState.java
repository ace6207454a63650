package com.jd.dh.app.utils.eventBus;

/**
 * Asks the main screen to refresh its tab bar.
 */
public class UpdateMainTabBarState {
}
