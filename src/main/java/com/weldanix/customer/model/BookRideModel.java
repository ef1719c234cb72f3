/*
 * Collects the parts of a ride booking (pickup stops, drop-off places, a car type, and String
 * values for flags, waiting, extras, flight and card fields) and flattens them into an Android
 * Parcel so the whole booking can be passed as one object. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, and CREATOR is what the platform
 * calls to rebuild an instance. Every scalar, including the yes/no-style flags and the prices, is
 * a String, so callers do any parsing or comparison themselves.
 */
package com.weldanix.customer.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.ArrayList;

public class BookRideModel implements Parcelable
{

    private String rideDate;
    /**
     * Both lists start empty rather than null because the Parcel constructor fills them with
     * readList, which adds into an existing list. The getters return the live list, so a caller
     * that adds to it changes this model directly, while the setters replace the reference
     * outright.
     */
    private ArrayList<PickUpModel> pickupLocationsArralist = new ArrayList<>();
    private ArrayList<Place> dropoffLocationsArralist = new ArrayList<>();
    private CarTypesModel carTypesModel;
    /**
     * The flags are Strings rather than booleans, so an unset flag stays null, and
     * writeValue/readValue carry that null across the Parcel unchanged.
     */
    private String isASAP;
    private String isBid;
    private String isPayment;
    private String waitMinute;
    private String waitPrice;
    private String isAirportRide;
    private String extraService;
    private String extraPrice;
    private String flightNo;
    private String cardNo;
    private String cvv;
    private String expMonth;
    private String expYear;
    private String rideType;
    private String priceCalculationType;

    /**
     * Leaves every String and the car type null and both lists empty, so the setters fill it in.
     */
    public BookRideModel()
    {

    }

    /**
     * Rebuilds a booking by reading in exactly writeToParcel's sequence, because Parcel data is
     * positional, not keyed. rideDate is declared first but written fourth, after the two lists
     * and the car type, so reading it earlier would hand it bytes that belong to the pickup list.
     * A new field must sit at the same position in both methods.
     */
    protected BookRideModel(Parcel in)
    {
        // Class loaders are passed so each element's CREATOR can be found while the entries are
        // appended to the already-initialised lists.
        in.readList(this.pickupLocationsArralist, PickUpModel.class.getClassLoader());
        in.readList(this.dropoffLocationsArralist, Place.class.getClassLoader());
        // writeValue stored the car type as a Parcelable with its class name, so readValue needs
        // CarTypesModel's loader to rebuild it through CarTypesModel.CREATOR. A null car type
        // comes back as null.
        carTypesModel = (CarTypesModel) in.readValue(CarTypesModel.class.getClassLoader());
        this.rideDate = (String) in.readValue(String.class.getClassLoader());
        this.isASAP = (String) in.readValue(String.class.getClassLoader());
        this.isBid = (String) in.readValue(String.class.getClassLoader());
        this.isPayment = (String) in.readValue(String.class.getClassLoader());
        this.waitMinute = (String) in.readValue(String.class.getClassLoader());
        this.waitPrice = (String) in.readValue(String.class.getClassLoader());
        this.isAirportRide = (String) in.readValue(String.class.getClassLoader());
        this.extraService = (String) in.readValue(String.class.getClassLoader());
        this.extraPrice = (String) in.readValue(String.class.getClassLoader());
        this.flightNo = (String) in.readValue(String.class.getClassLoader());
        this.cardNo = (String) in.readValue(String.class.getClassLoader());
        this.cvv = (String) in.readValue(String.class.getClassLoader());
        this.expMonth = (String) in.readValue(String.class.getClassLoader());
        this.expYear = (String) in.readValue(String.class.getClassLoader());
        this.rideType = (String) in.readValue(String.class.getClassLoader());
        this.priceCalculationType = (String) in.readValue(String.class.getClassLoader());
    }

    public String getRideDate()
    {
        return rideDate;
    }

    public void setRideDate(String rideDate)
    {
        this.rideDate = rideDate;
    }

    public ArrayList<PickUpModel> getPickupLocationsArralist()
    {
        return pickupLocationsArralist;
    }

    public void setPickupLocationsArralist(ArrayList<PickUpModel> pickupLocationsArralist)
    {
        this.pickupLocationsArralist = pickupLocationsArralist;
    }


    public ArrayList<Place> getDropoffLocationsArralist()
    {
        return dropoffLocationsArralist;
    }

    public void setDropoffLocationsArralist(ArrayList<Place> dropoffLocationsArralist)
    {
        this.dropoffLocationsArralist = dropoffLocationsArralist;
    }

    public CarTypesModel getCarTypesModel()
    {
        return carTypesModel;
    }

    public void setCarTypesModel(CarTypesModel carTypesModel)
    {
        this.carTypesModel = carTypesModel;
    }

    public String getIsASAP()
    {
        return isASAP;
    }

    public void setIsASAP(String isASAP)
    {
        this.isASAP = isASAP;
    }

    public String getIsBid()
    {
        return isBid;
    }

    public void setIsBid(String isBid)
    {
        this.isBid = isBid;
    }

    public String getIsPayment()
    {
        return isPayment;
    }

    public void setIsPayment(String isPayment)
    {
        this.isPayment = isPayment;
    }

    public String getWaitMinute()
    {
        return waitMinute;
    }

    public void setWaitMinute(String waitMinute)
    {
        this.waitMinute = waitMinute;
    }

    public String getWaitPrice()
    {
        return waitPrice;
    }

    public void setWaitPrice(String waitPrice)
    {
        this.waitPrice = waitPrice;
    }

    public String getIsAirportRide()
    {
        return isAirportRide;
    }

    public void setIsAirportRide(String isAirportRide)
    {
        this.isAirportRide = isAirportRide;
    }

    public String getExtraService()
    {
        return extraService;
    }

    public void setExtraService(String extraService)
    {
        this.extraService = extraService;
    }

    public String getExtraPrice()
    {
        return extraPrice;
    }

    public void setExtraPrice(String extraPrice)
    {
        this.extraPrice = extraPrice;
    }

    public String getFlightNo()
    {
        return flightNo;
    }

    public void setFlightNo(String flightNo)
    {
        this.flightNo = flightNo;
    }

    public String getCardNo()
    {
        return cardNo;
    }

    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public String getCvv()
    {
        return cvv;
    }

    public void setCvv(String cvv)
    {
        this.cvv = cvv;
    }

    public String getExpMonth()
    {
        return expMonth;
    }

    public void setExpMonth(String expMonth)
    {
        this.expMonth = expMonth;
    }

    public String getExpYear()
    {
        return expYear;
    }

    public void setExpYear(String expYear)
    {
        this.expYear = expYear;
    }

    public String getRideType()
    {
        return rideType;
    }

    public void setRideType(String rideType)
    {
        this.rideType = rideType;
    }

    public String getPriceCalculationType()
    {
        return priceCalculationType;
    }

    public void setPriceCalculationType(String priceCalculationType)
    {
        this.priceCalculationType = priceCalculationType;
    }

    /**
     * Returns 0 because no field holds a file descriptor that the Parcel would need to flag.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the two lists, then the car type, then the sixteen String fields, and the constructor
     * above reads them back in this same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each list element goes through writeValue, so PickUpModel entries are written by their
        // own writeToParcel.
        dest.writeList(this.pickupLocationsArralist);
        dest.writeList(this.dropoffLocationsArralist);
        dest.writeValue(this.carTypesModel);
        dest.writeValue(this.rideDate);
        dest.writeValue(this.isASAP);
        dest.writeValue(this.isBid);
        dest.writeValue(this.isPayment);
        dest.writeValue(this.waitMinute);
        dest.writeValue(this.waitPrice);
        dest.writeValue(this.isAirportRide);
        dest.writeValue(this.extraService);
        dest.writeValue(this.extraPrice);
        dest.writeValue(this.flightNo);
        dest.writeValue(this.cardNo);
        dest.writeValue(this.cvv);
        dest.writeValue(this.expMonth);
        dest.writeValue(this.expYear);
        dest.writeValue(this.rideType);
        dest.writeValue(this.priceCalculationType);
    }

    /**
     * Android looks up this static field by name to unparcel the type. createFromParcel hands the
     * Parcel to the protected constructor, and newArray sizes arrays for typed array reads.
     */
    public static final Creator<BookRideModel> CREATOR = new Creator<BookRideModel>()
    {
        @Override
        public BookRideModel createFromParcel(Parcel source)
        {
            return new BookRideModel(source);
        }

        @Override
        public BookRideModel[] newArray(int size)
        {
            return new BookRideModel[size];
        }
    };
}
