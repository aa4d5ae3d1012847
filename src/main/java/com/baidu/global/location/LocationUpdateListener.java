package com.baidu.global.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.baidu.global.util.task.TaskExecutor;

/**
 * Location updates of a LocationHelper: the first fix stops the updates and is reverse geocoded
 * in the background, which caches the city and tells the helper's listeners.
 */
final class LocationUpdateListener implements LocationListener {
    private final LocationHelper helper;

    LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(final Location location) {
        helper.stopLocationUpdates();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                helper.reverseGeocode(location);
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
