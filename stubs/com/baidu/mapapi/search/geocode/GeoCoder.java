// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder: with no map service, it answers the
// point of the place in the stand-in's table (core.Places) with the longest name that the address contains, or
// "not found", through the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final String city = option.city, address = option.address;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    GeoCodeResult result = new GeoCodeResult();
                    Places.Place place = Places.in(city, address);
                    if (place != null) result.location = place.point;
                    else result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
