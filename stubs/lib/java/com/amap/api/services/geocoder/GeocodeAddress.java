// Stand-in for AMap's search SDK (com.amap.api.services.geocoder): one place a query matched.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * This stub holds only the point, city, district and formatted address, while AMap's
 * GeocodeAddress also offers getters such as getProvince and getAdcode.
 */
public class GeocodeAddress {

    private LatLonPoint latLonPoint;
    private String city;
    private String district;
    private String formatAddress;

    GeocodeAddress(LatLonPoint latLonPoint, String city, String district, String formatAddress) {
        this.latLonPoint = latLonPoint;
        this.city = city;
        this.district = district;
        this.formatAddress = formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
