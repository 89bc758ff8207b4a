// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearch: with no map service, it suggests
// the places of the stand-in's table (core.Places) whose name contains the keyword in the requested city, each
// with its point, through the listener on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final String city = option.city, keyword = option.keyword;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    SuggestionResult result = new SuggestionResult();
                    for (Places.Place place : Places.containing(city, keyword)) {
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = place.name;
                        info.pt = place.point;
                        result.suggestions.add(info);
                    }
                    if (result.suggestions.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetSuggestionResult(result);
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
