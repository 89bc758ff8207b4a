// Part of the Baidu map search stand-ins (SuggestionSearch, GeoCoder): there is no map service, so they
// search this small table of named places in 成都 and their points instead. Some lie within a few
// kilometres of the stand-in server's terminals (天府软件园, 锦城花园, 天府三街), the others farther away.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    /** The city the table covers. */
    static final String CITY = "成都";

    public static final class Place {
        public final String name;
        public final LatLng point;

        Place(String name, double latitude, double longitude) {
            this.name = name;
            this.point = new LatLng(latitude, longitude);
        }
    }

    private static final Place[] TABLE = {
            new Place("天府软件园", 30.5468, 104.0665),
            new Place("天府软件园A区", 30.5474, 104.0661),
            new Place("天府软件园E区", 30.5431, 104.0698),
            new Place("天府大道中段1268号", 30.5470, 104.0668),
            new Place("天府大道中段666号", 30.5581, 104.0678),
            new Place("天府三街", 30.5404, 104.0706),
            new Place("天府三街88号", 30.5402, 104.0711),
            new Place("天府四街", 30.5369, 104.0702),
            new Place("天府五街", 30.5358, 104.0719),
            new Place("锦城花园", 30.5715, 104.0591),
            new Place("锦城大道666号", 30.5712, 104.0586),
            new Place("锦城广场", 30.5746, 104.0631),
            new Place("锦城湖公园", 30.5652, 104.0508),
            new Place("环球中心", 30.5700, 104.0627),
            new Place("世纪城新会展中心", 30.5546, 104.0712),
            new Place("金融城", 30.5862, 104.0630),
            new Place("孵化园", 30.5807, 104.0548),
            new Place("高新区政务中心", 30.5787, 104.0610),
            new Place("火车南站", 30.6071, 104.0703),
            new Place("桐梓林", 30.6183, 104.0661),
            new Place("天府广场", 30.6574, 104.0657),
            new Place("春熙路", 30.6571, 104.0808),
            new Place("太古里", 30.6543, 104.0834),
            new Place("九眼桥", 30.6421, 104.0871),
            new Place("宽窄巷子", 30.6699, 104.0553),
            new Place("武侯祠", 30.6461, 104.0481),
            new Place("锦里", 30.6449, 104.0502),
            new Place("杜甫草堂", 30.6602, 104.0281),
            new Place("青羊宫", 30.6601, 104.0432),
            new Place("四川大学望江校区", 30.6302, 104.0833),
            new Place("成都东站", 30.6289, 104.1418),
            new Place("成都站", 30.6962, 104.0731),
            new Place("双流国际机场", 30.5786, 103.9561),
            new Place("大熊猫繁育研究基地", 30.7361, 104.1459),
    };

    /** The places of city whose name contains keyword, in the table's order; none for an empty keyword. */
    public static List<Place> containing(String city, String keyword) {
        List<Place> found = new ArrayList<Place>();
        if (CITY.equals(city) && keyword != null && !keyword.isEmpty())
            for (Place place : TABLE)
                if (place.name.contains(keyword)) found.add(place);
        return found;
    }

    /** The place of city with the longest name that address contains, or null. */
    public static Place in(String city, String address) {
        Place best = null;
        if (CITY.equals(city) && address != null)
            for (Place place : TABLE)
                if (address.contains(place.name) && (best == null || place.name.length() > best.name.length())) best = place;
        return best;
    }
}
