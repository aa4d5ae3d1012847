/*
 * Locates the device through the Android location service and turns a position into a city by
 * calling the Google Geocoding web service. A single shared instance, created by getInstance from
 * the first context passed, answers provider-status and last-known-location queries, each of which
 * swallows exceptions and returns false or null. reverseGeocode builds a CityLocation from the
 * coordinates, fetches and parses the geocoding JSON, stores the result as JSON in LocationCache
 * under a key suffixed with the current language, and returns it, or null on failure.
 */
package com.baidu.global.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.baidu.browser.util.Logger;
import com.baidu.global.net.NetworkUtils;
import com.baidu.global.util.LocaleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationHelper {
    /**
     * Weak references let registered objects still be garbage-collected; notifyListeners and
     * reverseGeocode dereference the entries, and neither removes any.
     */
    private static List<WeakReference<Object>> listeners = new ArrayList();
    private static LocationHelper instance = null;
    private final Context context;
    Timer geocodeTimer = null;
    Timer locationTimer = null;
    /**
     * Listener that stopLocationUpdates unregisters; it is built with a reference back to this
     * helper.
     */
    private final LocationListener locationListener = new LocationUpdateListener(this);

    private LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads only the first geocode result. The city is taken, in order, from locality, then
     * administrative_area_level_2, then administrative_area_level_1, then natural_feature, and
     * finally from the formatted address. Any JSON error is logged and null is returned.
     */
    private CityLocation parseGeocodeResult(String text, CityLocation cityLocation) {
        try {
            cityLocation.locale = LocaleUtils.getLanguage(this.context);
            // A response without a results array, or with an empty one, throws here and ends in
            // the null return.
            JSONObject firstResult = new JSONObject(text).getJSONArray("results").getJSONObject(0);
            text = firstResult.getString("formatted_address");
            cityLocation.address = text;
            JSONArray components = firstResult.getJSONArray("address_components");
            JSONObject component = null;
            // text is reused: after holding the raw response and then the address, it now collects
            // the natural_feature name.
            text = "";
            String adminArea1 = "";
            String adminArea2 = "";
            String locality = "";
            for (int i = 0;; i++) {
                if (i >= components.length()) {
                    break;
                }
                // Only the first entry of each component's types array is compared, so a component
                // listing a matching type second is skipped; when a type repeats, the last
                // component's long_name wins.
                component = components.getJSONObject(i);
                if (component.getJSONArray("types").getString(0).equals("locality")) {
                    locality = components.getJSONObject(i).getString("long_name");
                }
                if (component.getJSONArray("types").getString(0).equals("administrative_area_level_2")) {
                    adminArea2 = components.getJSONObject(i).getString("long_name");
                }
                if (component.getJSONArray("types").getString(0).equals("administrative_area_level_1")) {
                    adminArea1 = components.getJSONObject(i).getString("long_name");
                    // adminArea is set from level 1 whichever name ends up as the city, and
                    // countryCode comes from short_name rather than long_name.
                    cityLocation.adminArea = adminArea1;
                }
                if (component.getJSONArray("types").getString(0).equals("natural_feature")) {
                    text = components.getJSONObject(i).getString("long_name");
                }
                if (component.getJSONArray("types").getString(0).equals("country")) {
                    cityLocation.countryCode = components.getJSONObject(i).getString("short_name");
                }
            }
            // Example: with no locality, administrative_area_level_2 "Kings County" and level 1
            // "New York", city becomes "Kings County" while adminArea stays "New York".
            if (!locality.equals("")) {
                cityLocation.city = locality;
                return cityLocation;
            }
            if (!adminArea2.equals("")) {
                cityLocation.city = adminArea2;
                return cityLocation;
            }
            if (!adminArea1.equals("")) {
                cityLocation.city = adminArea1;
                return cityLocation;
            }
            if (!text.equals("")) {
                cityLocation.city = text;
                return cityLocation;
            }
            // no named area found: fall back to the formatted address
            cityLocation.city = cityLocation.address;
            return cityLocation;
        } catch (Exception e) {
            Logger.log("LocationUtil", e.getMessage());
        }
        return null;
    }

    /**
     * The synchronized method and the inner block both lock the class, so only one instance is
     * made; later calls ignore their context argument.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        synchronized (LocationHelper.class) {
            if (instance == null) {
                instance = new LocationHelper(context);
            }
            return instance;
        }
    }

    /**
     * Dereferences each weak entry in order; a cleared reference gives null, which is ignored, and
     * the list is left as it was.
     */
    static void notifyListeners() {
        if (listeners != null) {
            int i = 0;
            while (i < listeners.size()) {
                ((WeakReference) listeners.get(i)).get();
                i++;
            }
        }
    }

    public final CityLocation reverseGeocode(Location location) {
        try {
            // Coordinates and locale are filled in before the request so the parser adds the
            // address fields to the same object.
            CityLocation cityLocation = new CityLocation();
            cityLocation.latitude = location.getLatitude();
            cityLocation.longitude = location.getLongitude();
            cityLocation.locale = LocaleUtils.getLanguage(this.context);
            ArrayList list = new ArrayList();
            // The language parameter asks for results in the current app language; the empty list
            // and the createParams values go straight to NetworkUtils.httpGet.
            cityLocation = parseGeocodeResult(NetworkUtils.httpGet("http://maps.googleapis.com/maps/api/geocode/json?latlng="
                            + location.getLatitude() + "," + location.getLongitude() + "&sensor=false&language="
                            + LocaleUtils.getLanguage(this.context),
                    list, NetworkUtils.createParams(8000, 8000)),
                    cityLocation);
            // A parse failure notifies listeners before returning null; an exception anywhere
            // else, including a null location, skips both notification and caching.
            if (cityLocation == null) {
                Logger.log("LocationUtil", "failed:get CityLocation");
                notifyListeners();
                return null;
            }
            LocationCache locationCache = LocationCache.getInstance(this.context);
            String json = cityLocation.toJson().toString();
            // The key's suffix comes from the cache's own context, so cached locations for
            // different languages are kept apart.
            locationCache.saveString("CUR_LOATION_DATA_" + LocaleUtils.getLanguage(locationCache.context), json);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    ((WeakReference) listeners.get(i)).get();
                }
            }
            return cityLocation;
        } catch (Exception e) {
            return null;
        }
    }

    public final boolean isGpsEnabled() {
        try {
            // "location" is the location system service name and "gps" the satellite provider; any
            // exception here is printed and reported as disabled.
            if (((LocationManager) this.context.getSystemService("location")).isProviderEnabled("gps")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean isNetworkEnabled() {
        try {
            // Same check against the "network" provider.
            if (((LocationManager) this.context.getSystemService("location")).isProviderEnabled("network")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void stopLocationUpdates() {
        // Failures while unregistering are printed and otherwise ignored.
        try {
            ((LocationManager) this.context.getSystemService("location")).removeUpdates(this.locationListener);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Location getGpsLastKnownLocation() {
        // Returns the last fix held by the GPS provider, which is null if it has none; exceptions
        // such as a missing location permission also yield null.
        try {
            return ((LocationManager) this.context.getSystemService("location")).getLastKnownLocation("gps");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final Location getNetworkLastKnownLocation() {
        // Same lookup against the "network" provider.
        try {
            return ((LocationManager) this.context.getSystemService("location")).getLastKnownLocation("network");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
