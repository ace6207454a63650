/*
 * Gson-mapped card holding a title, subtitle, several string ids and an integer itemType; each
 * string starts as "" so a JSON key that is absent leaves an empty string rather than null.
 */
package com.jd.dh.app.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowupCardBean {

    @SerializedName("title")
    @Expose
    public String title = "";

    @SerializedName("subtitle")
    @Expose
    public String subtitle = "";

    @SerializedName("taskGroupId")
    @Expose
    public String taskGroupId = "";

    @SerializedName("taskItemId")
    @Expose
    public String taskItemId = "";

    @SerializedName("toolId")
    @Expose
    public String toolId = "";

    @SerializedName("ticketId")
    @Expose
    public String ticketId = "";

    /**
     * No initializer here, so a missing itemType key leaves it at 0.
     */
    @SerializedName("itemType")
    @Expose
    public int itemType ;
}
