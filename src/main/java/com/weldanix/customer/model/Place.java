package com.weldanix.customer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A chosen location: the app's own implementation of the Place interface that PickUpModel holds,
 * made from a picked place or from a ride's stored address and coordinates. Parcelable so that
 * BookRideModel and PickUpModel can carry it in an Intent.
 */
public class Place implements com.google.android.gms.location.places.Place, Parcelable
{

    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng)
    {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    /**
     * Reads name, address, latitude and longitude in writeToParcel order.
     */
    protected Place(Parcel in)
    {
        this.name = (CharSequence) in.readValue(CharSequence.class.getClassLoader());
        this.address = (CharSequence) in.readValue(CharSequence.class.getClassLoader());
        // Java evaluates arguments left to right, so the first double read is the latitude, the
        // order in which writeToParcel wrote them.
        this.latLng = new LatLng(in.readDouble(), in.readDouble());
    }

    @Override
    public CharSequence getName()
    {
        return name;
    }

    @Override
    public CharSequence getAddress()
    {
        return address;
    }

    @Override
    public LatLng getLatLng()
    {
        return latLng;
    }

    @Override
    public int describeContents()
    {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue keeps the type and also writes null, so name and address may be null. latLng
        // must not be null, since its two doubles are written and read without a check.
        dest.writeValue(this.name);
        dest.writeValue(this.address);
        dest.writeDouble(this.latLng.latitude);
        dest.writeDouble(this.latLng.longitude);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>()
    {
        @Override
        public Place createFromParcel(Parcel source)
        {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size)
        {
            return new Place[size];
        }
    };
}
