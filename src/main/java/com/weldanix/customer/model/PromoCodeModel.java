/*
 * Holds a promo-code result parsed by Gson, made of String id, code and discount-type values plus
 * Double fare, discount and after-promo amounts, and makes it Parcelable. The Parcel constructor
 * and writeToParcel handle the six fields in one shared order, and the amounts are boxed Doubles
 * so absent JSON keys stay null.
 */
package com.weldanix.customer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeModel implements Parcelable
{

    @SerializedName("promocode_id")
    @Expose
    private String promocodeId;
    @SerializedName("promocode")
    @Expose
    private String promocode;
    /**
     * discountType stays a raw String. Nothing in this class applies discount to farePrice, so
     * afterPromoPrice is whatever the JSON supplied and is not checked against the other two.
     */
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    @SerializedName("fare_price")
    @Expose
    private Double farePrice;
    @SerializedName("discount")
    @Expose
    private Double discount;
    @SerializedName("after_promo_price")
    @Expose
    private Double afterPromoPrice;

    /**
     * Reads the three Strings and then the three Doubles in writeToParcel's order. Because
     * readValue returns whatever was written at each position, adding a field to only one of the
     * two methods shifts every later value. For example, farePrice would receive the discount.
     */
    protected PromoCodeModel(Parcel in)
    {
        this.promocodeId = (String) in.readValue(String.class.getClassLoader());
        this.promocode = (String) in.readValue(String.class.getClassLoader());
        this.discountType = (String) in.readValue(String.class.getClassLoader());
        this.farePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.discount = (Double) in.readValue(Double.class.getClassLoader());
        this.afterPromoPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    public PromoCodeModel()
    {
    }

    public String getPromocodeId()
    {
        return promocodeId;
    }

    public void setPromocodeId(String promocodeId)
    {
        this.promocodeId = promocodeId;
    }

    public String getPromocode()
    {
        return promocode;
    }

    public void setPromocode(String promocode)
    {
        this.promocode = promocode;
    }

    public String getDiscountType()
    {
        return discountType;
    }

    public void setDiscountType(String discountType)
    {
        this.discountType = discountType;
    }

    public Double getFarePrice()
    {
        return farePrice;
    }

    public void setFarePrice(Double farePrice)
    {
        this.farePrice = farePrice;
    }

    public Double getDiscount()
    {
        return discount;
    }

    public void setDiscount(Double discount)
    {
        this.discount = discount;
    }

    public Double getAfterPromoPrice()
    {
        return afterPromoPrice;
    }

    public void setAfterPromoPrice(Double afterPromoPrice)
    {
        this.afterPromoPrice = afterPromoPrice;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so a null Double is written as a null marker
     * rather than unboxed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.promocodeId);
        dest.writeValue(this.promocode);
        dest.writeValue(this.discountType);
        dest.writeValue(this.farePrice);
        dest.writeValue(this.discount);
        dest.writeValue(this.afterPromoPrice);
    }

    public static final Parcelable.Creator<PromoCodeModel> CREATOR = new Parcelable.Creator<PromoCodeModel>()
    {
        @Override
        public PromoCodeModel createFromParcel(Parcel source)
        {
            return new PromoCodeModel(source);
        }

        @Override
        public PromoCodeModel[] newArray(int size)
        {
            return new PromoCodeModel[size];
        }
    };
}
