// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): the places a geocode query
// matched (an empty list when none).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
