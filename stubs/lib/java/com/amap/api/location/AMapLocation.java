// Stand-in for AMap's location SDK (com.amap.api.location): one position report. Error code 0
// means a valid position (latitude, longitude, city, district, address); otherwise the error
// code and error info say why there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "success";
    String city;
    String district;
    String address;

    AMapLocation() {
        super("lbs");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
