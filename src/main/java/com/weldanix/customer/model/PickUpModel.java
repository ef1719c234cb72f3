/*
 * Pairs a passenger name with a Google Play services Place for one pickup stop. It is Parcelable
 * so BookRideModel can write its pickup list element by element and read it back.
 */
package com.weldanix.customer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.Place;

public class PickUpModel implements Parcelable
{

    private String passengerName;
    private Place place;

    public PickUpModel()
    {

    }

    /**
     * Reads the name, then the place, in writeToParcel's order. The place is rebuilt by readValue
     * using Place's class loader, and a null name or place comes back as null.
     */
    protected PickUpModel(Parcel in)
    {
        this.passengerName = (String) in.readValue(String.class.getClassLoader());
        this.place = (Place) in.readValue(Place.class.getClassLoader());
    }

    public String getPassengerName()
    {
        return passengerName;
    }

    public void setPassengerName(String passengerName)
    {
        this.passengerName = passengerName;
    }

    public Place getPlace()
    {
        return place;
    }

    public void setPlace(Place place)
    {
        this.place = place;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.passengerName);
        dest.writeValue(this.place);
    }

    public static final Creator<PickUpModel> CREATOR = new Creator<PickUpModel>()
    {
        @Override
        public PickUpModel createFromParcel(Parcel source)
        {
            return new PickUpModel(source);
        }

        @Override
        public PickUpModel[] newArray(int size)
        {
            return new PickUpModel[size];
        }
    };
}
