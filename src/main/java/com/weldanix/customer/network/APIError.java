/*
 * Holds a server error body: an int status and a map of message entries, read through accessors.
 */
package com.weldanix.customer.network;

import android.arch.persistence.room.Ignore;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class APIError {

    @Ignore
    @Nullable
    public final static int LOGOUT_STATUS_CODE = 401;

    private int status;

    private HashMap<String, String> message;

    public int status() {
        return status;
    }

    /**
     * Returns the first entry whose key is not "error" and falls back to the "error" entry. For
     * example {"error":"Bad","mobile_no":"Taken"} gives "Taken", while an empty map gives null.
     * With several non-error keys, HashMap order decides which one wins.
     */
    public String message() {
        for (Map.Entry<String, String> entry : message.entrySet()) {
            Log.w("dd:", "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (!entry.getKey().equalsIgnoreCase("error")) {
                return entry.getValue();
            }
        }
        return message.get("error");
    }

    /**
     * True only when status is 401.
     */
    public boolean isLogout() {
        return LOGOUT_STATUS_CODE == status;
    }

}
