package com.weldanix.customer.model.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile from the Graph "/me" request. The picture URL is nested in the reply, so it is set
 * by hand; the Graph profile has no phone number, so mobile stays null.
 */
public class FbUserModel
{

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    private String profileImage;
    private String mobile;

    public String getId()
    {
        return id;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getEmail()
    {
        return email;
    }

    public String getProfileImage()
    {
        return profileImage;
    }

    public void setProfile_image(String profileImage)
    {
        this.profileImage = profileImage;
    }

    public String getMobile()
    {
        return mobile;
    }
}
