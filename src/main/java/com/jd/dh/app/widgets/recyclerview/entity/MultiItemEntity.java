/*
 * Lets an item report its own view type as an int.
 */
package com.jd.dh.app.widgets.recyclerview.entity;

public interface MultiItemEntity {
    int getItemType();
}
