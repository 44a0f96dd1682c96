/*
 * Finds stores around a point and places them on the map in a fixed order of steps. onCreate picks
 * the point: a saved selected location goes straight to getStore, otherwise a device fix is
 * requested and onLocationChanged passes it on. getStore centres the camera, shows the loading
 * dialog and sends one GET. The OkHttp callbacks post the body or the error to mHandle, which
 * parses the list, adds markers and then closes the dialog. The MapView is driven by the lifecycle
 * methods at the end.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.LocationModel;
import com.pelsalio.jsw.model.StoreModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * Map search from Home ("地图搜索"): the stores nearest the selected location, one marker each on
 * the 2D map, centred on that location. Tapping a store's marker opens StoreProductActivity with
 * its "storeId". Without a selected location the device's position is used, as HomeActivity does.
 * Markers use the app's map_marker drawable: the SDK's default marker image is read from the APK's
 * assets, which this build does not carry.
 */
public class MapStoreActivity extends BaseActivity implements AMapLocationListener {

    /**
     * The first page of HomeActivity's nearby-store request. {0} latitude, {1} longitude, passed
     * as strings so MessageFormat does not round them.
     */
    private String getStore = "getStoreList?start=1&length=10&radius=&districtId=&type=1&lat={0}&lng={1}&keyword=";

    private MapView mapView;
    private AMap aMap;
    private LoadingDialog loading;
    /**
     * Created only when no location was selected, so it is non-null whenever onLocationChanged
     * runs.
     */
    private AMapLocationClient mlocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map_store);
        super.onCreate(savedInstanceState);

        loading = new LoadingDialog(this);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the activity's onCreate bundle and, below, its resume, pause, save and
        // destroy calls; getMap is read only after this.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Every marker on this map is a store carrying its id.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The marker's object is unboxed as an Integer, so markers must be tagged with an
                // Integer id as handleMessage does; returning true marks the tap as handled.
                startActivity(new Intent(MapStoreActivity.this, StoreProductActivity.class)
                        .putExtra("storeId", (int) (Integer) marker.getObject()));
                return true;
            }
        });

        LocationModel location = JSWClientUtil.getSelectedLocation(this);
        if (location != null) {
            getStore(location.getLat(), location.getLng());
        } else {
            mlocationClient = new AMapLocationClient(this);
            mlocationClient.setLocationListener(this);
            mlocationClient.startLocation();
            // The dialog also covers the wait for the fix; getStore then leaves it open rather
            // than showing it again.
            loading.show();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stopped on the first callback, so the store list is requested once even if more fixes
        // would follow.
        mlocationClient.stopLocation();
        // An error code of 0 means a valid fix.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            getStore(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        } else {
            loading.cancel();
            new MessageDialog(this, MessageDialog.Mode.Sad).show("定位失败");
        }
    }

    private void getStore(double lat, double lng) {
        // Zoom 14 around the search point. The camera moves before the request, so the map is
        // centred even when the list fails or is empty.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14));
        if (!loading.isShowing()) {
            loading.show();
        }
        // MessageFormat fills {0} and {1} with the strings; for example 31.23 and 121.47 give
        // lat=31.23&lng=121.47.
        OkHttpHandle.get(HttpUtil.getUrl(MessageFormat.format(getStore, String.valueOf(lat), String.valueOf(lng))), null, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                // The callbacks may run off the main thread, so results go to mHandle instead of
                // touching the map or dialogs here.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = obj;
                mHandle.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                mHandle.sendMessage(msg);
            }
        });
    }

    /**
     * Created by the field initialiser, so it is bound to the main thread's looper and its
     * messages run where views may be changed. what 1 carries the response body, -1 an
     * OkHttpHandle.Error.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = msg.obj.toString();
                    // When responseResult returns false, the list is not parsed and no markers are
                    // added.
                    if (HttpUtil.responseResult(result, MapStoreActivity.this)) {
                        List<StoreModel> stores = JsonUtil.parseJsonArrayWithGsonByName(result, "data", StoreModel.class);
                        if (stores != null && stores.size() > 0) {
                            for (StoreModel store : stores) {
                                Marker marker = aMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(store.getLat(), store.getLng()))
                                        .title(store.getName())
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker))
                                        .anchor(0.5f, 0.5f));
                                // The store id rides on the marker for the click listener set in
                                // onCreate.
                                marker.setObject(store.getId());
                            }
                        } else {
                            // A null list and an empty list both count as no nearby stores.
                            new MessageDialog(MapStoreActivity.this, MessageDialog.Mode.None).show("附近没有商家");
                        }
                    }
                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    HttpUtil.requestErrorMessage(error, MapStoreActivity.this);
                    break;
            }
            // Runs for every message, so the dialog closes on success, failure or an empty list.
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    /**
     * Forwarded so the map view follows the screen's lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
