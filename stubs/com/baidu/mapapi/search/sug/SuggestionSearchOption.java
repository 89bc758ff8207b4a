// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearchOption: city and keyword to suggest for.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String city;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
