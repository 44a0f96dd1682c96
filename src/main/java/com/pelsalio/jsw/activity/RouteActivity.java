package com.pelsalio.jsw.activity;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelsalio.jsw.R;

/**
 * Shows a store's position on the 2D map: a marker at the "lat"/"lng" extras (boxed Doubles from
 * StoreProductActivity), with the map centred on it.
 */
public class RouteActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_route);
        super.onCreate(savedInstanceState);

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();

        LatLng position = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        // The icon is the app's own drawable: the SDK's default marker image is read from the APK's
        // assets, which this build does not carry.
        aMap.addMarker(new MarkerOptions().position(position).title("商家位置")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)).anchor(0.5f, 0.5f));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
    }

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
