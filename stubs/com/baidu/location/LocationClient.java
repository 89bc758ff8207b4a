// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. There is no positioning service
// here, so a started client never gets a fix: its listeners hear nothing and the last known location stays null.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
    }

    public BDLocation getLastKnownLocation() {
        return null;
    }
}
