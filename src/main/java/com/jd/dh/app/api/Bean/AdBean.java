package com.jd.dh.app.api.Bean;

/**
 * One ad or banner: its picture, the page it opens and the line shown under it.
 */
public class AdBean extends BaseBean {
    private String img;
    private String url;
    private String subTitle;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
