package com.weldanix.customer.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns API replies into model objects. A reply is {"status":"200","message":{...},"data":...}
 * and the payload is "data".
 */
@SuppressWarnings("unchecked")
public class Converter {

    /**
     * Built once and shared by every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * A "data" array becomes a List of type, an object one type (JsonObject.class gives the object
     * itself); null when "data" is absent or null.
     */
    public static Object convertResponseData(JsonObject body, Class type) {
        JsonElement data = body.get("data");
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            // Each element is converted on its own, so the list holds objects of type rather than
            // Gson's generic maps.
            for (JsonElement item : data.getAsJsonArray()) {
                list.add(GSON.fromJson(item, type));
            }
            return list;
        }
        return GSON.fromJson(data, type);
    }

    public static Object jsonObjectToClass(JsonObject jsonObject, Class type) {
        return GSON.fromJson(jsonObject, type);
    }

    /**
     * The org.json object goes through its text form, since Gson reads only its own tree or a
     * string.
     */
    public static Object jsonObjectToClass(JSONObject jsonObject, Class type) {
        return GSON.fromJson(jsonObject.toString(), type);
    }
}
