/*
 * Carries a user-check result parsed from JSON, with an Integer under the key OTP and another
 * under UserId, plus a mobile number and country code, and passes all four between components as a
 * Parcelable whose constructor and writeToParcel share one field order.
 */
package com.weldanix.customer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserModel implements Parcelable
{

    @SerializedName("OTP")
    @Expose
    private Integer oTP;
    @SerializedName("UserId")
    @Expose
    private Integer userId;
    private String mobileNo;
    private String countryCode;

    /**
     * Reads oTP, userId, mobileNo, then countryCode in write order. Swapping the first two reads
     * would silently exchange the values, because both are Integers and no cast would fail.
     */
    protected CheckUserModel(Parcel in)
    {
        this.oTP = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mobileNo = (String) in.readValue(String.class.getClassLoader());
        this.countryCode = (String) in.readValue(String.class.getClassLoader());
    }

    public CheckUserModel()
    {
    }

    public Integer getOTP()
    {
        return oTP;
    }

    public void setOTP(Integer oTP)
    {
        this.oTP = oTP;
    }

    public Integer getUserId()
    {
        return userId;
    }

    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }

    public String getMobileNo()
    {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.oTP);
        dest.writeValue(this.userId);
        dest.writeValue(this.mobileNo);
        dest.writeValue(this.countryCode);
    }

    public static final Parcelable.Creator<CheckUserModel> CREATOR = new Parcelable.Creator<CheckUserModel>()
    {
        @Override
        public CheckUserModel createFromParcel(Parcel source)
        {
            return new CheckUserModel(source);
        }

        @Override
        public CheckUserModel[] newArray(int size)
        {
            return new CheckUserModel[size];
        }
    };
}
