/*
 * Keeps one location client for the whole process. The client is created and started by the first
 * getInstance call, and it reports to onReceiveLocation, which remembers the newest non-null fix
 * for getLastKnownLocation.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client for the application, started on first use; keeps the latest fix.
 */
public class LocationHelper implements BDLocationListener {
    private static LocationHelper instance;
    private final LocationClient client;
    private BDLocation lastLocation;

    private LocationHelper(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // The client is set to request a fix every 60 * 1000 = 60000 ms, with GPS on and bd09ll
        // coordinates.
        option.setScanSpan(60 * 1000);
        client.setLocOption(option);
        client.registerLocationListener(this);
        client.start();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            // The singleton keeps the application context, falling back to the given one when it
            // has none.
            Context app = context.getApplicationContext();
            instance = new LocationHelper(app != null ? app : context);
        }
        return instance;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            lastLocation = location;
        }
    }

    /**
     * The latest fix, or null when there is none yet.
     */
    public BDLocation getLastKnownLocation() {
        // Before any fix has arrived, this falls back to the client's own cached location.
        return lastLocation != null ? lastLocation : client.getLastKnownLocation();
    }
}
