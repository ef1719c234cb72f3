package com.weldanix.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An extra service offered for airport rides. selected is local state set from the list.
 */
public class ExtraServiceModel
{

    @SerializedName("extra_name")
    @Expose
    private String extraName;
    /**
     * The price as received, as text.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Not in the JSON, so it is false for every parsed item, and a fresh list starts with nothing
     * selected.
     */
    private boolean selected;

    public String getExtraName()
    {
        return extraName;
    }

    public String getPrice()
    {
        return price;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
