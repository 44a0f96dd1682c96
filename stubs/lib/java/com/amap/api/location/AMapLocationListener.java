// Stand-in for AMap's location SDK (com.amap.api.location; positioning needs the device and AMap's
// servers): receives each position the AMapLocationClient stand-in reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
