/*
 * Holds one pickup point of a ride, with every value as a String that Gson fills from the JSON
 * keys given in @SerializedName. Coordinates stay as text, so callers parse lat and lng
 * themselves. Being Parcelable lets an instance travel in a Bundle or Intent: writeToParcel writes
 * the seven fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.weldanix.customer.feature.your_rides;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RidesPickupPointsModel implements Parcelable
{

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("rides_id")
    @Expose
    private String ridesId;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("insert_date")
    @Expose
    private String insertDate;
    @SerializedName("ridetype")
    @Expose
    private String ridetype;

    /**
     * The reads must stay in the same order as writeToParcel (id, ridesId, location, lat, lng,
     * insertDate, ridetype). Swapping two lines would silently put values into the wrong fields.
     */
    protected RidesPickupPointsModel(Parcel in)
    {
        id = (String) in.readValue(String.class.getClassLoader());
        ridesId = (String) in.readValue(String.class.getClassLoader());
        location = (String) in.readValue(String.class.getClassLoader());
        lat = (String) in.readValue(String.class.getClassLoader());
        lng = (String) in.readValue(String.class.getClassLoader());
        insertDate = (String) in.readValue(String.class.getClassLoader());
        ridetype = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Gson and callers use this; every field stays null until set.
     */
    public RidesPickupPointsModel()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getRidesId()
    {
        return ridesId;
    }

    public void setRidesId(String ridesId)
    {
        this.ridesId = ridesId;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getLat()
    {
        return lat;
    }

    public void setLat(String lat)
    {
        this.lat = lat;
    }

    public String getLng()
    {
        return lng;
    }

    public void setLng(String lng)
    {
        this.lng = lng;
    }

    public String getInsertDate()
    {
        return insertDate;
    }

    public void setInsertDate(String insertDate)
    {
        this.insertDate = insertDate;
    }

    public String getRidetype()
    {
        return ridetype;
    }

    public void setRidetype(String ridetype)
    {
        this.ridetype = ridetype;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue tags each entry with its type, so null fields survive the round trip through
        // readValue.
        dest.writeValue(id);
        dest.writeValue(ridesId);
        dest.writeValue(location);
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeValue(insertDate);
        dest.writeValue(ridetype);
    }

    /**
     * Android needs this public static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<RidesPickupPointsModel> CREATOR = new Parcelable.Creator<RidesPickupPointsModel>()
    {
        @Override
        public RidesPickupPointsModel createFromParcel(Parcel in)
        {
            return new RidesPickupPointsModel(in);
        }

        @Override
        public RidesPickupPointsModel[] newArray(int size)
        {
            return new RidesPickupPointsModel[size];
        }
    };

}
