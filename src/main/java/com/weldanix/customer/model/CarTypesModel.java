/*
 * Holds one car-type entry read from JSON, with its String id, type, price and image, numeric
 * holiday, distance and duration figures, and start/end times for two rates. Gson maps each field
 * through its @SerializedName key, and the class is Parcelable so it can travel inside
 * BookRideModel. The Parcel constructor and writeToParcel handle all sixteen fields in the same
 * fixed order. Numbers are boxed Integer and Double, so a key missing from the JSON stays null
 * rather than becoming 0, and that null survives the Parcel round trip.
 */
package com.weldanix.customer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarTypesModel implements Parcelable
{

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("car_type")
    @Expose
    private String carType;
    /**
     * price is a String while the distance and duration figures are Double, so Gson accepts a
     * quoted or bare number here, but callers must parse it themselves before doing arithmetic.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("car_image")
    @Expose
    private String carImage;
    /**
     * isHoliday is an Integer, so Gson expects a JSON number for this key, and a JSON true/false
     * would make parsing throw.
     */
    @SerializedName("is_holiday")
    @Expose
    private Integer isHoliday;
    @SerializedName("holiday_per_off")
    @Expose
    private Double holidayPerOff;
    @SerializedName("distance_in_meter")
    @Expose
    private Double distanceInMeter;
    @SerializedName("distance_price")
    @Expose
    private Double distancePrice;
    @SerializedName("duration_in_sec")
    @Expose
    private Double durationInSec;
    @SerializedName("duration_price")
    @Expose
    private Double durationPrice;
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    @SerializedName("rate1_start_time")
    @Expose
    private String rate1StartTime;
    @SerializedName("rate1_end_time")
    @Expose
    private String rate1EndTime;
    @SerializedName("rate2_strat_time")
    @Expose
    private String rate2StratTime;
    @SerializedName("rate2_end_time")
    @Expose
    private String rate2EndTime;
    @SerializedName("rate2_price_per")
    @Expose
    private Integer rate2PricePer;

    /**
     * Reads the sixteen values in writeToParcel's order. The casts rely on that order because
     * readValue returns whatever type sits at that position. For example, if isHoliday and
     * holidayPerOff were swapped here, the Double would be cast to Integer and throw
     * ClassCastException.
     */
    protected CarTypesModel(Parcel in)
    {
        this.id = (String) in.readValue(String.class.getClassLoader());
        this.carType = (String) in.readValue(String.class.getClassLoader());
        this.price = (String) in.readValue(String.class.getClassLoader());
        this.carImage = (String) in.readValue(String.class.getClassLoader());
        this.isHoliday = (Integer) in.readValue(Integer.class.getClassLoader());
        this.holidayPerOff = (Double) in.readValue(Double.class.getClassLoader());
        this.distanceInMeter = (Double) in.readValue(Double.class.getClassLoader());
        this.distancePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.durationInSec = (Double) in.readValue(Double.class.getClassLoader());
        this.durationPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.currentTime = (String) in.readValue(String.class.getClassLoader());
        this.rate1StartTime = (String) in.readValue(String.class.getClassLoader());
        this.rate1EndTime = (String) in.readValue(String.class.getClassLoader());
        this.rate2StratTime = (String) in.readValue(String.class.getClassLoader());
        this.rate2EndTime = (String) in.readValue(String.class.getClassLoader());
        this.rate2PricePer = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Needed alongside the Parcel constructor so that code and Gson can create instances without a
     * Parcel, since Gson uses a no-argument constructor when one exists.
     */
    public CarTypesModel()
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

    public String getCarType()
    {
        return carType;
    }

    public void setCarType(String carType)
    {
        this.carType = carType;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getCarImage()
    {
        return carImage;
    }

    public void setCarImage(String carImage)
    {
        this.carImage = carImage;
    }

    public Integer getIsHoliday()
    {
        return isHoliday;
    }

    public void setIsHoliday(Integer isHoliday)
    {
        this.isHoliday = isHoliday;
    }

    public Double getHolidayPerOff()
    {
        return holidayPerOff;
    }

    public void setHolidayPerOff(Double holidayPerOff)
    {
        this.holidayPerOff = holidayPerOff;
    }

    public Double getDistanceInMeter()
    {
        return distanceInMeter;
    }

    public void setDistanceInMeter(Double distanceInMeter)
    {
        this.distanceInMeter = distanceInMeter;
    }

    public Double getDistancePrice()
    {
        return distancePrice;
    }

    public void setDistancePrice(Double distancePrice)
    {
        this.distancePrice = distancePrice;
    }

    public Double getDurationInSec()
    {
        return durationInSec;
    }

    public void setDurationInSec(Double durationInSec)
    {
        this.durationInSec = durationInSec;
    }

    public Double getDurationPrice()
    {
        return durationPrice;
    }

    public void setDurationPrice(Double durationPrice)
    {
        this.durationPrice = durationPrice;
    }

    public String getCurrentTime()
    {
        return currentTime;
    }

    public void setCurrentTime(String currentTime)
    {
        this.currentTime = currentTime;
    }

    public String getRate1StartTime()
    {
        return rate1StartTime;
    }

    public void setRate1StartTime(String rate1StartTime)
    {
        this.rate1StartTime = rate1StartTime;
    }

    public String getRate1EndTime()
    {
        return rate1EndTime;
    }

    public void setRate1EndTime(String rate1EndTime)
    {
        this.rate1EndTime = rate1EndTime;
    }

    public String getRate2StratTime()
    {
        return rate2StratTime;
    }

    public void setRate2StratTime(String rate2StratTime)
    {
        this.rate2StratTime = rate2StratTime;
    }

    public String getRate2EndTime()
    {
        return rate2EndTime;
    }

    public void setRate2EndTime(String rate2EndTime)
    {
        this.rate2EndTime = rate2EndTime;
    }

    public Integer getRate2PricePer()
    {
        return rate2PricePer;
    }

    public void setRate2PricePer(Integer rate2PricePer)
    {
        this.rate2PricePer = rate2PricePer;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * writeValue prefixes each value with a type tag, so a null Integer or Double is written as a
     * null marker instead of failing on unboxing, as writeInt or writeDouble would.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.id);
        dest.writeValue(this.carType);
        dest.writeValue(this.price);
        dest.writeValue(this.carImage);
        dest.writeValue(this.isHoliday);
        dest.writeValue(this.holidayPerOff);
        dest.writeValue(this.distanceInMeter);
        dest.writeValue(this.distancePrice);
        dest.writeValue(this.durationInSec);
        dest.writeValue(this.durationPrice);
        dest.writeValue(this.currentTime);
        dest.writeValue(this.rate1StartTime);
        dest.writeValue(this.rate1EndTime);
        dest.writeValue(this.rate2StratTime);
        dest.writeValue(this.rate2EndTime);
        dest.writeValue(this.rate2PricePer);
    }

    /**
     * Found by Android through this exact static field name, and createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<CarTypesModel> CREATOR = new Creator<CarTypesModel>()
    {
        @Override
        public CarTypesModel createFromParcel(Parcel source)
        {
            return new CarTypesModel(source);
        }

        @Override
        public CarTypesModel[] newArray(int size)
        {
            return new CarTypesModel[size];
        }
    };
}
