/*
 * Click action of a PagedGridItem, called with no arguments.
 */
package com.jd.dh.app.widgets.paged_grid;

public interface GridItemClickListener {
    void onGridItemClick();
}
