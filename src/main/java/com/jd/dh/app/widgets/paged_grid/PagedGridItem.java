package com.jd.dh.app.widgets.paged_grid;

import android.support.annotation.DrawableRes;

/**
 * One cell of a PagedGridView: icon, title, click action, and whether a badge dot shows.
 */
public class PagedGridItem {
    @DrawableRes
    public final int iconRes;
    public final String title;
    public final GridItemClickListener listener;
    public boolean shouldShowBadge;

    public PagedGridItem(@DrawableRes int iconRes, String title, GridItemClickListener listener) {
        this.iconRes = iconRes;
        this.title = title;
        this.listener = listener;
    }
}
