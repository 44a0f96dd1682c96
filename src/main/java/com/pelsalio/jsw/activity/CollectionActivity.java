/*
 * Shows a paged list of the user's collected stores, and loads it only after a first location fix.
 * init installs the pull handlers and starts location. onLocationChanged keeps the position, stops
 * updates, builds the adapter over the shared mResult list and fetches the first page. getData
 * requests the page at the current start, and its callbacks post to handler. On the main thread,
 * handler appends the results, advances start by 10, and closes the spinner and loading dialog.
 * Pull-down rebuilds the list and adapter and restarts at 1, while pull-up asks for the next page.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.adapter.StoreAdapter;
import com.pelsalio.jsw.model.StoreModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements AMapLocationListener {
	@InjectView(R.id.collections) PullToRefreshListView collections;
	private List<StoreModel> mResult;
	private AMapLocationClient mlocationClient;
	private LatLng mLocation;
	private AMapLocationClientOption mLocationOption;
	private StoreAdapter mAdapter;
	private LoadingDialog loading;
	/**
	 * The %d is filled with start. Each request asks for 10 items, which matches the step by which
	 * handler advances start.
	 */
	private String path = "getUserCollectionStore?start=%d&length=10";
	/**
	 * One-based offset of the next page to request; for example, after two non-empty pages it is
	 * 21.
	 */
	private int start = 1;

	@Override protected void onRestart()
	{
		super.onRestart();
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_collection);
		super.onCreate(savedInstanceState);
		// Must run after setContentView so that R.id.collections can be found; init relies on
		// collections being set.
		ButterKnife.inject(this);
		init();
	}

	private void init()
	{
		loading = new LoadingDialog(this);

		collections.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
			{
				// A new list and adapter replace the old ones, so earlier pages disappear. The
				// adapter gets whatever mLocation holds at that moment.
				mResult = new ArrayList<>();
				mAdapter = new StoreAdapter(CollectionActivity.this, mResult, mLocation);
				collections.setAdapter(mAdapter);
				start = 1;
				getData();
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
			{
				getData();
			}
		});

		collections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// List positions are one higher than mResult indexes, so the first store sits at
				// position 1.
				int storeId = mResult.get(position - 1).getId();

				Intent intent = new Intent(CollectionActivity.this,StoreProductActivity.class);
				intent.putExtra("storeId",storeId);
				startActivity(intent);
			}
		});

		// Starts empty. The adapter is built over this list only once a location fix arrives in
		// onLocationChanged.
		mResult = new ArrayList<>();
		initAmapLocation();
	}

	/**
	 * Handles messages on the thread that created the activity, so views can be updated here. A
	 * what of 1 carries the JSON string, and -1 carries an OkHttpHandle.Error.
	 */
	final Handler handler = new Handler() {
		@Override public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 1:
					String json = (String) msg.obj;
					if (HttpUtil.responseResult(json, CollectionActivity.this)) {
						List<StoreModel> l = JsonUtil.parseJsonArrayWithGsonByName(json, "data", StoreModel.class);
						// An empty or unparsable page is treated as the end. start stays
						// unchanged, so a later pull-up asks for the same offset again.
						if (l != null && l.size() > 0) {
							mResult.addAll(l);
							mAdapter.notifyDataSetChanged();
							// Advances by the page length in path, for example 1 → 11 → 21.
							start += 10;
						} else {
							new MessageDialog(CollectionActivity.this, MessageDialog.Mode.None).show("没有更多了");
						}
					}
					break;
				case -1:
					OkHttpHandle.Error error = (OkHttpHandle.Error)msg.obj;
					// Only timeouts are shown to the user; other errors just end the refresh and
					// loading states below.
					if(error == OkHttpHandle.Error.TIMEOUT)
					{
						new MessageDialog(CollectionActivity.this,MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
					}
					break;
			}

			// Runs after every message, so the spinner and dialog close after a success, an empty
			// page or a failure.
			if (collections.isRefreshing()) {
				collections.onRefreshComplete();
			}

			if (loading != null && loading.isShowing()) {
				loading.cancel();
			}
		}
	};

	private void getData()
	{
		// Skips show when the dialog is already up from initAmapLocation.
		if (!loading.isShowing()) loading.show();

		OkHttpHandle.get(HttpUtil.getUrl(String.format(path, start)), getUserHeader(), new OkHttpListener() {
			@Override public void onSuccess(Object obj)
			{

				String json = obj.toString();

				// The result goes through handler rather than touching views directly from the
				// listener.
				Message message = new Message();
				message.what = 1;
				message.obj = json;
				handler.sendMessage(message);
			}

			@Override public void onFail(OkHttpHandle.Error error)
			{
				Message message = new Message();
				message.what = -1;
				message.obj = error;
				handler.sendMessage(message);

			}
		});
	}

	/**
	 * Requests high-accuracy fixes every 2000 ms. The loading dialog shown here stays up until the
	 * first page's response reaches handler.
	 */
	private void initAmapLocation()
	{
		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		mlocationClient.setLocationListener(this);

		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		mLocationOption.setInterval(2000);

		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();

		loading.show();
	}

	@Override public void onLocationChanged(AMapLocation aMapLocation)
	{
		// Error code 0 marks a usable fix. Updates stop after it, so this is the single fix the
		// list uses.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			mLocation = new LatLng(aMapLocation.getLatitude(),
					aMapLocation.getLongitude());

			mlocationClient.stopLocation();

			mAdapter = new StoreAdapter(this, mResult, mLocation);
			collections.setAdapter(mAdapter);

			getData();

			String errText = "定位成功," + aMapLocation.getLatitude() + ": " + aMapLocation
					.getLongitude();
			Log.e("Amap", errText);
		} else if (aMapLocation != null) {
			String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation
					.getErrorInfo();
			Log.e("Amap", errText);
		}
	}

	@Override protected void onDestroy()
	{
		// 关闭页面时停止定位，不再回调已关闭的页面
		mlocationClient.stopLocation();
		if (loading.isShowing()) loading.cancel();
		super.onDestroy();
	}
}
