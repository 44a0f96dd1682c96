// Stand-in for AMap's search SDK (com.amap.api.services.geocoder; AMap's geocoding service can't be
// had and the served jar is left out). Geocodes against the small list of places in
// /amap-places.json (stubs/lib/resources, the same places the server's seed uses): a place matches
// when its name, address or district contains the query text and, when the query names a city,
// its city and that city contain one another. Results come asynchronously on the main thread with
// code 1000 (AMap's success code); an empty query or no match gives an empty list.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    private static final int CODE_SUCCESS = 1000;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** One entry of amap-places.json. */
    private static class Place {
        String name;
        String city;
        String district;
        String address;
        double lat;
        double lng;
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final GeocodeResult result = new GeocodeResult(search(query.getLocationName(), query.getCity()));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static List<GeocodeAddress> search(String text, String city) {
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        if (text == null || text.length() == 0) {
            return found;
        }
        List<Place> places;
        try (Reader reader = new InputStreamReader(GeocodeSearch.class.getResourceAsStream("/amap-places.json"), StandardCharsets.UTF_8)) {
            places = new Gson().fromJson(reader, new TypeToken<List<Place>>() {}.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (Place place : places) {
            boolean textMatch = place.name.contains(text) || place.address.contains(text) || place.district.contains(text);
            boolean cityMatch = city == null || city.length() == 0 || place.city.contains(city) || city.contains(place.city);
            if (textMatch && cityMatch) {
                found.add(new GeocodeAddress(new LatLonPoint(place.lat, place.lng), place.city, place.district, place.address));
            }
        }
        return found;
    }
}
