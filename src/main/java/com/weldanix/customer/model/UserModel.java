/*
 * Each field is filled from the JSON key in its @SerializedName and read back through a getter.
 * walletAmount is the only field with a setter, so the balance is the only value callers can
 * replace after parsing, and that change persists only if the model is saved again. Any arithmetic
 * on the money strings has to parse them first.
 */
package com.weldanix.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the login, register and profile calls return it, also stored as JSON
 * by AppSharedPreferences. mobile is the full number with "+" and the country code, and
 * countryCode has no "+". The money values (wallet, tax percent, prices) are numeric strings.
 */
public class UserModel
{

    @SerializedName("vAuthToken")
    @Expose
    private String vAuthToken;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Holds the full number, while countryCode below has no "+". Comparing them means adding or
     * removing the "+".
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("work_address")
    @Expose
    private String workAddress;
    @SerializedName("fav_music_album")
    @Expose
    private String favMusicAlbum;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    /**
     * A numeric string such as "12.50". The setter replaces it with another string and does no
     * check.
     */
    @SerializedName("wallet_amount")
    @Expose
    private String walletAmount;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * A percent as a string, for example "5" for 5 percent, which callers parse before applying
     * it.
     */
    @SerializedName("general_tax")
    @Expose
    private String generalTax;
    /**
     * The start price and the per-minute waiting price are numeric strings in the user's currency.
     */
    @SerializedName("start_price")
    @Expose
    private String startPrice;
    @SerializedName("wait_for_minute_price")
    @Expose
    private String waitForMinutePrice;

    public String getVAuthToken()
    {
        return vAuthToken;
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

    public String getMobile()
    {
        return mobile;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public String getAddress()
    {
        return address;
    }

    public String getWorkAddress()
    {
        return workAddress;
    }

    public String getFavMusicAlbum()
    {
        return favMusicAlbum;
    }

    public String getProfileImage()
    {
        return profileImage;
    }

    public String getWalletAmount()
    {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount)
    {
        this.walletAmount = walletAmount;
    }

    public String getCurrency()
    {
        return currency;
    }

    public String getGeneralTax()
    {
        return generalTax;
    }

    public String getStartPrice()
    {
        return startPrice;
    }

    public String getWaitForMinutePrice()
    {
        return waitForMinutePrice;
    }
}
