// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): what to geocode, a place name or
// address, optionally within a city (null or empty: any city).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private String locationName;
    private String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
