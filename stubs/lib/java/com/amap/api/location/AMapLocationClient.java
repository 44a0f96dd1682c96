// Stand-in for AMap's location SDK (com.amap.api.location; positioning needs the device and AMap's
// servers, and the served jar is left out). After startLocation() it reports, on the main thread,
// the position named by the system property jsw.location, at once and then every option interval
// until stopLocation(). Format: "lat,lng,city,district,address", e.g.
// "31.230416,121.473701,上海市,黄浦区,上海市黄浦区人民大道120号" (the address is everything after
// the fourth comma). With the property unset it reports an AMapLocation with error code 12 and
// its error info instead.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private Runnable mReport = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, mOption.getInterval());
            if (mListener != null) {
                mListener.onLocationChanged(currentLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }

    private static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation();
        String setting = System.getProperty("jsw.location");
        if (setting == null) {
            location.errorCode = 12;
            location.errorInfo = "定位失败，没有可用的定位来源（未设置 jsw.location）";
            return location;
        }
        String[] parts = setting.split(",", 5);
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        location.city = parts[2];
        location.district = parts[3];
        location.address = parts[4];
        return location;
    }
}
