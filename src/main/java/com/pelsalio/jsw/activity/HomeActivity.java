/*
 * The home screen finds the device position and then pages a list of nearby stores under a zooming
 * header. onCreate builds the views in init and starts the location client. The first good fix
 * sets mLocation, though a stored selection takes priority; it then triggers getStore, and the
 * client is stopped. getStore and the mHandle Handler share start, isLoadMore and the loading
 * dialog, and each non-empty page appends StoreItemViews and advances start by ten. Reaching the
 * scroll end asks for the next page, returning from LocationActivity restarts paging for the new
 * place, and the scroll offset fades in the header background.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.LocationModel;
import com.pelsalio.jsw.model.StoreModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.view.StoreItemView;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity implements
        View.OnClickListener,
        AMapLocationListener,
        PullToZoomScrollViewEx.OnMineScrollChangedListener,
        PullToZoomScrollViewEx.OnScrollEndListener {
    private PullToZoomScrollViewEx scrollView;
    private TextView titleBar;
    private TextView location;
    private TextView keyword;
    private View backgroundView;
    private String[] mPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Passed when LocationActivity is opened for a result. onActivityResult checks only the result
     * code, not this value.
     */
    private static final int REQUEST_CODE_LOCATION = 1;
    // 周边商家Layout
    private LinearLayout nearbyStore;
    // 猜你喜欢是list
    private LinearLayout list;
    // 地图定位
    private LocationModel mLocation;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    // 正在加载
    private LoadingDialog loading;
    /**
     * {0} is the offset, {1} latitude, {2} longitude. Values go in as strings so MessageFormat does
     * not format them with the locale's NumberFormat (grouping, at most three fraction digits).
     */
    private String getStore = "getStoreList?start={0}&length=10&radius=&districtId=&type=1&lat={1}&lng={2}&keyword=";
    /**
     * Offset of the next page. It starts at 1 and grows by 10 after each non-empty page, so it
     * goes 1, 11, 21, and a newly chosen location resets it to 1.
     */
    private int start = 1;
    /**
     * True while a store request is in flight. getStore sets it and mHandle clears it whatever the
     * outcome, so onEnd does not stack requests.
     */
    private boolean isLoadMore = false;
    /**
     * Holds only the most recent page. addGuessList appends its rows after the views already in
     * list.
     */
    private List<StoreModel> mList = new ArrayList<>();
    /**
     * Cleared when a location fix fails, after which onClick ignores every tap. Nothing in this
     * class sets it back to true.
     */
    private boolean mHasLocation = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_home);
        // init must run first, because it creates the loading dialog that initAmapLocation shows.
        init();
        // 获取当前位置
        initAmapLocation();
    }

    private void init() {
        loading = new LoadingDialog(this);
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        loadViewForCode();
        // 设置放大图片的高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        // Header height is 9/16 of the screen width. For example, 1080 px wide gives 1080/16 × 9 =
        // 607.5, which is truncated to 607 px.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0f * (mScreenWidth / 16.0f)));
        scrollView.setHeaderLayoutParams(headerLayoutParams);
        // 滑动监听
        scrollView.setOnMineScrollChangedListener(this);
        scrollView.setOnScrollEndListener(this);
    }

    /**
     * 利用代码加载布局
     */
    private void loadViewForCode() {
        loadViewHeader();
        loadViewZoom();
        loadViewContent();
    }

    private void loadViewHeader() {
        // 获取头布局
        View headView = this.findViewById(R.id.home_header);
        // 初始化定位
        location = (TextView) headView.findViewById(R.id.location);
        // A location chosen earlier labels the header at once, before any fix arrives.
        LocationModel locationModel = JSWClientUtil.getSelectedLocation(this);
        if (locationModel != null) {
            location.setText(locationModel.getDistrict());
        }
        keyword = (TextView) headView.findViewById(R.id.keyword);
        // 扫一扫
        View scan = headView.findViewById(R.id.scan);
        scan.setOnClickListener(this);
        // 定位
        View locationLayout = this.findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(this);
        // 搜索店铺或商品
        keyword.setOnClickListener(this);
        // 渐变View
        backgroundView = headView.findViewById(R.id.background_view);
        // The background starts fully transparent and is faded in by mineScrollChanged.
        if (backgroundView != null) {
            backgroundView.setAlpha(0.0f);
        }
    }

    private void loadViewZoom() {
        View zoomView = LayoutInflater.from(this).inflate(R.layout.fragment_home_zoom, null, false);
        scrollView.setZoomView(zoomView);
    }

    private void loadViewContent() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.fragment_home_content, null, false);
        // 地图搜索
        LinearLayout mapSearch = (LinearLayout) contentView.findViewById(R.id.mapSearch);
        mapSearch.setOnClickListener(this);
        // 区域搜索
        LinearLayout areaSearch = (LinearLayout) contentView.findViewById(R.id.areaSearch);
        areaSearch.setOnClickListener(this);
        scrollView.setScrollContentView(contentView);
        // 附近商家
        nearbyStore = (LinearLayout) contentView.findViewById(R.id.nearbyStore);
        nearbyStore.setOnClickListener(this);
        list = (LinearLayout) contentView.findViewById(R.id.list);
    }

    /**
     * 请求商家列表
     */
    private void getStore() {
        // The in-flight flag is set before the call starts, so scroll-end events during the
        // request are ignored. The dialog may already be up from initAmapLocation on the first
        // load, hence the check.
        isLoadMore = true;
        if (!loading.isShowing()) {
            loading.show();
        }
        // mLocation must be set before this call. For example, start 11 at 31.23, 121.47 yields
        // start=11&length=10 … &lat=31.23&lng=121.47.
        OkHttpHandle.get(HttpUtil.getUrl(MessageFormat.format(getStore, String.valueOf(start), String.valueOf(mLocation.getLat()), String.valueOf(mLocation.getLng()))), null, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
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

    @Override
    public void onClick(View v) {
        // 如果当前没有进行地图定位则不能操作
        if (mHasLocation) {
            Intent intent;
            switch (v.getId()) {
                case R.id.scan:
                    startActivity(new Intent().setClass(this, ScanActivity.class));
                    break;
                case R.id.location_layout:
                    // A returned result code 2 makes onActivityResult reload stores for the chosen
                    // place.
                    intent = new Intent(this, LocationActivity.class).putExtra("requestPosition", true);
                    startActivityForResult(intent, REQUEST_CODE_LOCATION);
                    break;
                case R.id.keyword:
                    // mLocation goes along as an extra. It is still null if neither a fix nor a
                    // stored selection has arrived.
                    startActivity(new Intent(this, KeywordActivity.class).putExtra("location", mLocation));
                    break;
                case R.id.nearbyStore:
                    intent = new Intent(this, StoreListActivity.class);
                    intent.putExtra("searchType", 1);
                    intent.putExtra("location", mLocation);
                    startActivity(intent);
                    break;
                case R.id.mapSearch:
                    startActivity(new Intent(this, MapStoreActivity.class));
                    break;
                case R.id.areaSearch:
                    startActivity(new Intent(this, AreaSearchActivity.class));
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "Home onResume");
        // Each resume re-reads the stored selection, so a choice made on another screen replaces
        // the label and mLocation. No stores are reloaded here.
        LocationModel locationModel = JSWClientUtil.getSelectedLocation(this);
        if (locationModel != null) {
            location.setText(locationModel.getDistrict());
            mLocation = new LocationModel(locationModel.getLat(), locationModel.getLng(), locationModel.getCityName(), locationModel.getDistrict(), locationModel.getAddress());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 地址返回
        if (resultCode == 2) {
            // Any result code 2 is handled here, whatever the requestCode. mLocation is then
            // rebuilt from the stored selection.
            LocationModel locationModel = JSWClientUtil.getSelectedLocation(this);
            if (locationModel != null) {
                location.setText(locationModel.getDistrict());
                mLocation = new LocationModel(locationModel.getLat(), locationModel.getLng(), locationModel.getCityName(), locationModel.getDistrict(), locationModel.getAddress());
                // 新位置的商家从第一页重新加载
                start = 1;
                // Old rows are removed before the first page for the new place arrives.
                list.removeAllViews();
                getStore();
            }
        }
    }

    /**
     * Runs on the thread that created the activity. After either message kind, the loading dialog
     * closes and isLoadMore is cleared so the next scroll end can request again.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    if (HttpUtil.responseResult(result, HomeActivity.this)) {
                        // A non-empty page advances start by ten and is appended, so start 1
                        // becomes 11. An empty or missing data array leaves start unchanged and
                        // shows a no-more message, so the next scroll end asks for the same offset
                        // again.
                        mList = JsonUtil.parseJsonArrayWithGsonByName(result, "data", StoreModel.class);
                        if (mList != null && mList.size() > 0) {
                            start = start + 10;
                            addGuessList();
                        } else {
                            new MessageDialog(HomeActivity.this, MessageDialog.Mode.None).show("没有更多了");
                        }
                    }
                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    HttpUtil.requestErrorMessage(error, HomeActivity.this);
                    break;
            }
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
            isLoadMore = false;
        }
    };

    /**
     * Every row of the page receives the same LatLng, built from mLocation as it stood when the
     * response arrived.
     */
    private void addGuessList() {
        for (int i = 0; i < mList.size(); i++) {
            StoreItemView storeItemView = new StoreItemView(this, mList.get(i), new LatLng(mLocation.getLat(), mLocation.getLng()));
            list.addView(storeItemView);
        }
    }

    /**
     * 初始化定位
     */
    private void initAmapLocation() {
        // The listener and options are set before startLocation. The loading dialog opened at the
        // end stays up through the first store request and is closed by mHandle, or by
        // onLocationChanged if the fix fails.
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
        // 启动定位
        mlocationClient.startLocation();
        loading.show();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix counts only when it is non-null and its error code is 0.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mLocation = new LocationModel(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getAddress());
            // 获取当前位置
            LocationModel locationModel = JSWClientUtil.getSelectedLocation(this);
            // A stored selection is preferred for both the label and mLocation, which drives the
            // store request.
            if (locationModel == null) {
                location.setText(mLocation.getDistrict());
            }else {
                location.setText(locationModel.getDistrict());
                mLocation = new LocationModel(locationModel.getLat(), locationModel.getLng(), locationModel.getCityName(), locationModel.getDistrict(), locationModel.getAddress());
            }
            // Stopping after the first good fix makes location effectively one-shot, despite the
            // 2000 ms interval.
            mlocationClient.stopLocation();
            // 获取距离当前位置最近的商家
            getStore();
            String errText = "定位成功," + aMapLocation.getLatitude() + ": " + aMapLocation.getLongitude();
            Log.e("Amap", errText);
        } else {
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            Log.e("Amap", errText);
            // 定位失败
            loading.cancel();
            // From here on onClick ignores taps, and this path never calls getStore.
            mHasLocation = false;
            // 停止定位
            mlocationClient.stopLocation();
            // The dialog cannot be dismissed with back or an outside touch. Its OK button does
            // nothing beyond closing it.
            new AlertDialog.Builder(this)
                    .setTitle("定位失败")
                    .setMessage("请查看定位权限是否被禁止！")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).setCancelable(false).show();
        }
    }

    @Override
    protected void onDestroy() {
        // 关闭页面时停止定位，不再回调已关闭的页面
        mlocationClient.stopLocation();
        super.onDestroy();
    }

    @Override
    public void mineScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (backgroundView != null) {
            backgroundView.setAlpha(getAlpha(scrollY));
        }
    }

    /**
     * Maps the scroll offset to header alpha. Below 73 it is 0 and above 370 it is 0.95. In
     * between it follows (scrollTop − 70)/300 − 0.05, so 220 gives 150/300 − 0.05 = 0.45 and 370
     * gives 0.95, meeting the cap.
     */
    private float getAlpha(int scrollTop) {
        float alpha = 0.0f;

        if (scrollTop >= 73) {
            if (scrollTop > 370) {
                alpha = 0.95f;
            } else {
                alpha = ((scrollTop - 70) / 300f) - 0.05f;
            }
        }
        return alpha;
    }

    @Override
    public void onEnd() {
        // Scroll-end events that arrive while a page is loading, or before there is a location,
        // are ignored.
        if (!isLoadMore && mLocation != null) {
            getStore();
        }
    }
}
