package com.baidu.global.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place found by reverse geocoding: its coordinates, address, city, first-level administrative
 * area and country code, with the language the names are in.
 */
public final class CityLocation {
    public double latitude;
    public double longitude;
    public String locale;
    public String address;
    public String city;
    public String adminArea;
    public String countryCode;

    /**
     * The fields as a JSON object; unset names are left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("locale", locale);
        json.put("address", address);
        json.put("city", city);
        json.put("adminArea", adminArea);
        json.put("countryCode", countryCode);
        return json;
    }
}
