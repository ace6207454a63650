package com.jd.dh.app.api.home;

/**
 * Answer of the content server's home banner pit; no caller reads its fields.
 */
public class HomeBannerResponse {
}
