// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. There is no positioning service:
// a started client delivers a fix only when code has set one with setMockLocation (a stand-in-only hook for
// tests); it is delivered to the listeners on the main looper and kept as the last known location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final List<LocationClient> started = new ArrayList<LocationClient>();
    private static BDLocation mockLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private BDLocation lastKnown;
    private boolean isStarted;

    public LocationClient(Context context) {
    }

    /** Stand-in only: the fix every started client reports from now on (null: no fix). */
    public static void setMockLocation(BDLocation location) {
        mockLocation = location;
        synchronized (started) {
            for (LocationClient client : started) {
                client.deliver();
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!isStarted) {
            isStarted = true;
            synchronized (started) {
                started.add(this);
            }
            deliver();
        }
    }

    /** Delivers the mock fix, if any, to the listeners. */
    private void deliver() {
        final BDLocation fix = mockLocation;
        if (fix != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    lastKnown = fix;
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(fix);
                    }
                }
            });
        }
    }

    public BDLocation getLastKnownLocation() {
        return lastKnown;
    }
}
