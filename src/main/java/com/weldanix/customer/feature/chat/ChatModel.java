/*
 * Holds one chat message as Gson reads it. Every field is a String, and the JSON key is spelled
 * the same as the field. A key missing from the JSON leaves its field null. The getters and
 * setters only read and write the fields, with the field's first letter in upper case. ChatAdapter
 * reads the sender id to choose a sent or received row, and shows the message text and the
 * creation date.
 */
package com.weldanix.customer.feature.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message; the keys are the same in the chat history reply and in the chat push.
 */
public class ChatModel
{

    @SerializedName("iMessageId")
    @Expose
    private String iMessageId;
    @SerializedName("iThreadId")
    @Expose
    private String iThreadId;
    /**
     * ChatAdapter compares this with the driver's id via driverId.equals, so a null sender id is
     * drawn as a sent message, not a received one.
     */
    @SerializedName("iSenderId")
    @Expose
    private String iSenderId;
    @SerializedName("iReceiverId")
    @Expose
    private String iReceiverId;
    /**
     * Put on screen unchanged by ChatAdapter; a null text shows as an empty row.
     */
    @SerializedName("vMessage")
    @Expose
    private String vMessage;
    @SerializedName("eStatus")
    @Expose
    private String eStatus;
    @SerializedName("eSenderStatus")
    @Expose
    private String eSenderStatus;
    @SerializedName("eReceiverStatus")
    @Expose
    private String eReceiverStatus;
    /**
     * Kept as the server sends it; ChatAdapter shows this string as is, with no parsing or
     * formatting.
     */
    @SerializedName("dCreatedDate")
    @Expose
    private String dCreatedDate;

    public String getIMessageId()
    {
        return iMessageId;
    }

    public void setIMessageId(String iMessageId)
    {
        this.iMessageId = iMessageId;
    }

    public String getIThreadId()
    {
        return iThreadId;
    }

    public void setIThreadId(String iThreadId)
    {
        this.iThreadId = iThreadId;
    }

    public String getISenderId()
    {
        return iSenderId;
    }

    public void setISenderId(String iSenderId)
    {
        this.iSenderId = iSenderId;
    }

    public String getIReceiverId()
    {
        return iReceiverId;
    }

    public void setIReceiverId(String iReceiverId)
    {
        this.iReceiverId = iReceiverId;
    }

    public String getVMessage()
    {
        return vMessage;
    }

    public void setVMessage(String vMessage)
    {
        this.vMessage = vMessage;
    }

    public String getEStatus()
    {
        return eStatus;
    }

    public void setEStatus(String eStatus)
    {
        this.eStatus = eStatus;
    }

    public String getESenderStatus()
    {
        return eSenderStatus;
    }

    public void setESenderStatus(String eSenderStatus)
    {
        this.eSenderStatus = eSenderStatus;
    }

    public String getEReceiverStatus()
    {
        return eReceiverStatus;
    }

    public void setEReceiverStatus(String eReceiverStatus)
    {
        this.eReceiverStatus = eReceiverStatus;
    }

    public String getDCreatedDate()
    {
        return dCreatedDate;
    }

    public void setDCreatedDate(String dCreatedDate)
    {
        this.dCreatedDate = dCreatedDate;
    }
}
