/*
 * Picks a position for a store search from a device fix, a saved location, or a place chosen in
 * SearchPositionActivity. Each route stores the chosen LocationModel through JSWClientUtil, sets
 * mLocation and calls search(), which either returns the coordinates to the caller or opens
 * StoreListActivity, then closes the screen. The AMap client is built in onCreate after the
 * listeners in init, which only use it on a later tap, and is stopped in onDestroy.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.LocationAdapter;
import com.pelsalio.jsw.model.LocationModel;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;

import java.util.List;

public class LocationActivity extends BaseActivity implements AMapLocationListener{

	@InjectView(R.id.getLocation)
	RelativeLayout getLocation;
	@InjectView(R.id.locations)
	ListView locations;
	@InjectView(R.id.search)
	ImageView search;
	
	/**
	 * Defaults to true, so without the requestPosition extra the coordinates go back as a result
	 * instead of opening a store list.
	 */
	private boolean mIsRequest = true;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private LocationAdapter mAdapter;
	private List<LocationModel> mLocations;
	/**
	 * Coordinates that search() sends; set right before each call to it.
	 */
	private LatLng mLocation;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		init();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("requestPosition")){
			mIsRequest = bundle.getBoolean("requestPosition");
		}
		initAmapLocation();
	}

	private void init() {
		
		loading = new LoadingDialog(this);
		
		getLocation.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Locating starts only on this tap; fixes arrive in onLocationChanged every 2000
				// ms until one succeeds.
				mlocationClient.startLocation();
				loading.show();
			}
			
		});
		
		mLocations = JSWClientUtil.getLocations(this);
		mAdapter = new LocationAdapter(mLocations, this);
		locations.setAdapter(mAdapter);
		locations.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				LocationModel location = mLocations.get(position);
				// A fresh copy with the same fields is stored, not the list's own instance.
				LocationModel locationModel = new LocationModel(location.getLat(), location.getLng(), location.getCityName(), location.getDistrict(), location.getAddress());
				JSWClientUtil.addLocation(LocationActivity.this, locationModel);
				mLocation = new LatLng(location.getLat(), location.getLng());
				search();
			}
			
		});
		
		search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(LocationActivity.this , SearchPositionActivity.class);
				// Request code 1; onActivityResult checks only the result code and data.
				startActivityForResult(intent, 1);
			}
			
		});

	}
	
	
	private void initAmapLocation(){
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位监听
		mlocationClient.setLocationListener(this);
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only result code 1 with data carries a chosen location in its location extra.
		if(data != null && resultCode == 1){
			
			LocationModel locationModel = (LocationModel) data.getSerializableExtra("location");
			JSWClientUtil.addLocation(this, locationModel);
			mLocation = new LatLng(locationModel.getLat(), locationModel.getLng());
			search();
		}
		
		
	}


	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		
		// Error code 0 marks a usable fix: the first one stops further updates and hides the
		// loading dialog before searching. Failures are only logged, so the client keeps trying at
		// its interval and the dialog stays shown.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				mLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				if(loading.isShowing()){
					loading.cancel();
				}
				mlocationClient.stopLocation();
				
				LocationModel locationModel = new LocationModel(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getAddress());
				JSWClientUtil.addLocation(this, locationModel);
				search();
				
				String errText = "定位成功," + aMapLocation.getLatitude() + ": " + aMapLocation.getLongitude();
				Log.e("Amap", errText);
			} else if (aMapLocation != null) {
				String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
				Log.e("Amap",errText);
			}
		
	}
	
	/**
	 * With mIsRequest true the result code is 2 with lat, lng and searchType 1 extras; otherwise
	 * the same extras open StoreListActivity. The screen finishes either way.
	 */
	private void search(){
		Intent intent = new Intent();
		intent.putExtra("lat", mLocation.latitude);
		intent.putExtra("lng", mLocation.longitude);
		intent.putExtra("searchType", 1);
		
		if(mIsRequest){
			setResult(2, intent);
		}else{
			intent.setClass(this, StoreListActivity.class);
			startActivity(intent);
		}
		
		finish();
		
	}

	@Override
	protected void onDestroy() {
		// 关闭页面时停止定位，不再回调已关闭的页面
		mlocationClient.stopLocation();
		super.onDestroy();
	}
	
}
