/*
 * Lists discounted offers near the user, paged by start and length, once a location fix is
 * obtained. init installs the pull handlers and starts location. On a fix, onLocationChanged
 * builds the adapter over models and loads the first page. On failure it sets mHasLocation false,
 * which makes every later pull end at once and every request a no-op. getOffersProduct sends the
 * coordinates and paging values as a GET without headers. handler then applies the result on the
 * main thread, growing models and advancing start by length.
 */
package com.pelsalio.jsw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.adapter.DiscountAdapter;
import com.pelsalio.jsw.model.OffersStoreResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DiscountsActivity extends Activity implements AMapLocationListener {
	/**
	 * MessageFormat placeholders: {0} is longitude, {1} latitude, {2} start and {3} length. Values
	 * are passed as strings so MessageFormat does not apply number grouping to them.
	 */
	private String getOffersProduct = "getOffersProduct?lng={0}&lat={1}&start={2}&length={3}";
	private int start = 1;
	private int length = 10;
	private PullToRefreshListView list;
	private List<OffersStoreResponseModel> models;
	private LoadingDialog loading;
	/**
	 * Stays true until the first response that passes responseResult. While it is true,
	 * getOffersProduct shows the loading dialog, so later pages load without it.
	 */
	private boolean isInit = true;
	private AMapLocationClient mlocationClient;
	private LatLng mLocation;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Starts true so pulls are allowed before the first location callback; it is set false only
	 * when a fix fails.
	 */
	private boolean mHasLocation = true;


	private DiscountAdapter adapter;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_discounts);
		init();
	}

	private void init()
	{
		loading = new LoadingDialog(this);
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
			{
				if (mHasLocation) {
					start = 1;
					// Cleared in place because the adapter built in onLocationChanged holds this
					// same list object.
					models.clear();
					getOffersProduct();
				} else {
					// No request follows without a location, so the pull ends here.
					list.onRefreshComplete();
				}
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
			{
				if (mHasLocation) {
					getOffersProduct();
				} else {
					list.onRefreshComplete();
				}


			}
		});

		// Created before location starts so it exists when onLocationChanged hands it to the
		// adapter.
		models = new ArrayList<>();

		initAmapLocation();
	}

	private void getOffersProduct()
	{
		if (mHasLocation) {
			if (isInit) loading.show();

			// The query string is built from the current mLocation, start and length, so it needs
			// a fix first.
			OkHttpHandle.get(HttpUtil.getUrl(MessageFormat
							.format(getOffersProduct, String.valueOf(mLocation.longitude), String
									.valueOf(mLocation.latitude), String.valueOf(start),
									String.valueOf(length))
					), null,
					new OkHttpListener() {
						@Override public void onSuccess(Object obj)
						{
							Message msg = new Message();
							msg.what = 1;
							msg.obj = obj;
							handler.sendMessage(msg);
						}

						@Override public void onFail(OkHttpHandle.Error error)
						{
							Message msg = new Message();
							msg.what = -1;
							msg.obj = error;
							handler.sendMessage(msg);
						}
					});
		}
	}

	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 1:
					String json = (String) msg.obj;
					if (HttpUtil.responseResult(json, DiscountsActivity.this)) {
						List<OffersStoreResponseModel> ms = JsonUtil.parseJsonArrayWithGsonByName(json, "data", OffersStoreResponseModel.class);
						if (ms != null && ms.size() > 0) {
							// For example, with start 1 and length 10, a full page moves start to
							// 11 for the next pull-up.
							start += length;
							models.addAll(ms);
							adapter.notifyDataSetChanged();

						} else {
							// An empty or unparsable page leaves start and models unchanged.
							new MessageDialog(DiscountsActivity.this,
									MessageDialog.Mode.None).show("没有更多了");
						}
						// Flips only after a response passes responseResult, so a failed first
						// request shows the dialog again on the next try.
						isInit = false;
					}

					break;
				case -1:
					OkHttpHandle.Error error = (OkHttpHandle.Error)msg.obj;
					if(error == OkHttpHandle.Error.TIMEOUT)
					{
						new MessageDialog(DiscountsActivity.this,MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
					}
					break;
			}

			// Runs after every message, hiding the dialog and ending the pull spinner whatever the
			// outcome.
			if (loading != null && loading.isShowing()) {
				loading.cancel();
			}

			if (list.isRefreshing()) {
				list.onRefreshComplete();
			}
		}
	};

	private void initAmapLocation()
	{
		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		mlocationClient.setLocationListener(this);

		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		mLocationOption.setInterval(2000);

		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();

		// Closed by handler after the first response, or by onLocationChanged when the fix fails.
		loading.show();
	}

	@Override public void onLocationChanged(AMapLocation aMapLocation)
	{
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			mLocation = new LatLng(aMapLocation.getLatitude(),
					aMapLocation.getLongitude());

			// Updates stop after the first good fix, so all pages use this single position.
			mlocationClient.stopLocation();

			adapter = new DiscountAdapter(models,this,mLocation);
			list.setAdapter(adapter);
			getOffersProduct();

			String errText = "定位成功," + aMapLocation.getLatitude() + ": " + aMapLocation
					.getLongitude();
			Log.e("Amap", errText);
		} else {
			if (aMapLocation != null) {
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation
						.getErrorInfo();
				Log.e("Amap", errText);
			}
			loading.cancel();
			mHasLocation = false;

			mlocationClient.stopLocation();

			new AlertDialog.Builder(this).setTitle("定位失败").setMessage(
					"请查看定位权限是否被禁止！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				// Left empty, so the button only dismisses the dialog.
				@Override public void onClick(DialogInterface dialog, int which)
				{

				}
			}).setCancelable(false).show();
		}
	}

	@Override protected void onDestroy()
	{
		// 关闭页面时停止定位，不再回调已关闭的页面
		mlocationClient.stopLocation();
		super.onDestroy();
	}
}
