/*
 * Holds the home carousel as a list of nested banner records, each with texts, an image, a target
 * and a share picture.
 */
package com.jd.dh.app.api.home;

import java.util.List;

/**
 * The banners of the home carousel.
 */
public class BannerListEntity {
    public List<MiddleBannerVO> middleBannerVOs;

    public static class MiddleBannerVO {
        public String title;
        public String description;
        public String imageUrl;
        public String targetUrl;
        public String shareImgUrl;
    }
}
