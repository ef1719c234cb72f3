/*
 * Holds one notification from the server's list, with fields bound to JSON keys and read-only
 * getters; NotificationsAdapter shows the title, message and date and sets the title bold from
 * isRead.
 */
package com.weldanix.customer.feature.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's notification list; isRead is "1" or "0".
 */
public class NotificationModel
{

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("is_read")
    @Expose
    private String isRead;

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    public String getCreatedDate()
    {
        return createdDate;
    }

    /**
     * The adapter compares this with "0", so null or any other value counts as read.
     */
    public String getIsRead()
    {
        return isRead;
    }
}
