// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionResult: the places suggested for a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

    /** One suggested place: its name (key) and point (pt). */
    public static class SuggestionInfo {
        public String key;
        public LatLng pt;
    }

    List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
