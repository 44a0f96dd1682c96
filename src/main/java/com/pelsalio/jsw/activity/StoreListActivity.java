/*
 * Shows a paged list of stores filtered by district, search type, coordinates and keyword, which
 * the user can refresh, page through, re-search by keyword or re-locate. init reads launch extras
 * into fields, wires the listeners and starts an AMap location request, and the first good fix
 * builds the adapter and fetches page one. getStoreList builds the query from the shared fields
 * and sends the response or error to handler, which appends to models and notifies whichever
 * adapter hasKeyword() selects. Every new search resets start to 1, replaces models and calls
 * setupAdapter before getStoreList, so the new adapter wraps the list the handler appends to.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pelsalio.jsw.adapter.StoreListWithProductAdapter;
import com.pelsalio.jsw.model.LocationModel;
import com.pelsalio.jsw.model.StoreModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseActivity implements AMapLocationListener {

    @InjectView(R.id.list)
    PullToRefreshListView list;
    @InjectView(R.id.keyword)
    ImageView keyword;
    @InjectView(R.id.searType)
    TextView searType;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.l)
    ImageView locateIcon;
    @InjectView(R.id.d)
    ImageView dropIcon;
    @InjectView(R.id.searchArea)
    RelativeLayout searchArea;
    /**
     * Rows fetched so far across all pages; handler appends each page here and both adapters are
     * built over it.
     */
    private List<StoreModel> models;
    private StoreAdapter adapter;

    private LoadingDialog loading;

    /**
     * Null when no districtId extra was given, which sends an empty districtId in the query.
     */
    private Integer mDistrictId;
    /**
     * Position handed to the adapters; stays null until a location fix or a picked location sets
     * it, and is not used in the query.
     */
    private LatLng mLocation;
    private String mSearchTypeDesc;
    /**
     * Starts as the saved selection and is replaced by a "location" extra; its coordinates and
     * district are used only for search type 1.
     */
    private LocationModel mLocations;

    /**
     * Placeholders {0} to {5} are filled in getStoreList(), numbers as strings so MessageFormat
     * does not group or round them, and the keyword URL-encoded. The page length is fixed at 10
     * here and must match the step used on pull-up.
     */
    private String getStoreList = "getStoreList?start={0}&length=10&radius=&districtId={1}&type={2}&lng={3}&lat={4}&keyword={5}";
    /**
     * One-based index of the first row requested; pull-up adds 10, giving 1, 11, 21 and so on.
     */
    private int start = 1;
    /**
     * Defaults to 2, which titles the page with the passed district name; 1 switches to the
     * selected location.
     */
    private int mSearchType = 2;
    /**
     * Null coordinates are sent as empty lng and lat values.
     */
    private Double mLng = null;
    private Double mLat = null;
    /**
     * A non-blank value switches the list to the store-with-product adapter.
     */
    private String mKeyword = "";

    private StoreListWithProductAdapter storeListWithProductAdapter;

    /**
     * False for null, empty or whitespace-only text, so a keyword of "  " still shows the plain
     * store list.
     */
    boolean hasKeyword() {
        if (TextUtils.isEmpty(mKeyword) || TextUtils.isEmpty(mKeyword.trim())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_list);
        super.onCreate(savedInstanceState);
        // Must run after the layout is set and before init, which uses title, list and the other
        // injected views.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        String titleStr = "";
        mLocations = JSWClientUtil.getSelectedLocation(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // Each extra overrides its default only when present, so missing keys keep type 2,
            // null coordinates and an empty keyword.
            if (bundle.containsKey("districtId")) {
                mDistrictId = bundle.getInt("districtId");
            }

            if (bundle.containsKey("searchType")) {
                mSearchType = bundle.getInt("searchType");
            }

            if (bundle.containsKey("lng")) {
                mLng = bundle.getDouble("lng");
            }

            if (bundle.containsKey("lat")) {
                mLat = bundle.getDouble("lat");
            }
			
            if (bundle.containsKey("keyword")) {
                mKeyword = bundle.getString("keyword");
            }
			
            if (bundle.containsKey("districtName")) {
                titleStr = bundle.getString("districtName");
            }
			
            if (bundle.containsKey("searchTypeDesc")) {
                mSearchTypeDesc = bundle.getString("searchTypeDesc");
            }

            if (bundle.containsKey("location")) {
                mLocations = (LocationModel) bundle.getSerializable("location");
            }
        }

        // Type 1 replaces any passed coordinates with those of mLocations and makes the search
        // area open the location picker; other types leave the title empty.
        if (mSearchType == 2) {
            title.setText(titleStr);
        } else if (mSearchType == 1) {
            mLat = mLocations.getLat();
            mLng = mLocations.getLng();
            title.setText(mLocations.getDistrict());
            locateIcon.setVisibility(View.VISIBLE);
            dropIcon.setVisibility(View.VISIBLE);
            searchArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                 // The answer is handled in onActivityResult by result code 2, not by this request
                 // code.
                 startActivityForResult(new Intent(StoreListActivity.this, LocationActivity.class).putExtra("requestPosition", true), 2);
                }
            });


        }

        // Must exist before the first location fix, which calls setupAdapter with this list.
        models = new ArrayList<>();

        if (!StringUtil.isEmpty(mSearchTypeDesc)) {
            searType.setText(mSearchTypeDesc);
        }

        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: page one into a fresh list and a fresh adapter.
                start = 1;
                models = new ArrayList<StoreModel>();
                setupAdapter();
                getStoreList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Steps by the page length of 10 fixed in the URL, so start 11 becomes 21.
                start = start + 10;
                getStoreList();
            }
        });

        list.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int storeId = -1;
                        // Both branches read adapter item position - 1, the pull-to-refresh list
                        // counting one row before the adapter's items; with a keyword, product
                        // rows follow their store, so the loop walks back to the nearest
                        // StoreModel.
                        if (hasKeyword()) {
                            // Walk back from the clicked row to the store row it belongs to
                            for (int i = position - 1; i >= -1; i--) {
                                Object obj = storeListWithProductAdapter.getItem(i);
                                Class clazz = StoreModel.class;
                                if (clazz.equals(obj.getClass())) {
                                    StoreModel model = (StoreModel) obj;
                                    storeId = model.getId();
                                    break;
                                }
                            }
                        } else {
                            storeId = models.get(position - 1).getId();
                        }

                        // storeId stays -1 when no store row is found, and then nothing opens.
                        if (storeId > 0)
                            startActivity(new Intent(StoreListActivity.this, StoreProductActivity.class).putExtra("storeId", storeId));
                    }
                }
        );

        keyword.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The chosen keyword comes back with result code 1.
                Intent intent = new Intent(StoreListActivity.this, KeywordActivity.class).putExtra("isResult", true);
                StoreListActivity.this.startActivityForResult(intent, 1);
            }
        });

        loading = new LoadingDialog(this);

        // Shows the loading dialog, which handler cancels once the first page arrives.
        initAmapLocation();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode rather than requestCode; a null data intent leaves everything
        // unchanged.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (resultCode == 1 && bundle.containsKey("keyword")) {
                mKeyword = bundle.getString("keyword");
                start = 1;
                models = new ArrayList<>();
                setupAdapter();
                getStoreList();

            }

            if (resultCode == 2) {

                // The picked location is read from the saved selection, not from data.
                LocationModel locationModel = JSWClientUtil.getSelectedLocation(this);

                title.setText(locationModel.getDistrict());


                // mLocation goes to the new adapter, while mLng and mLat feed the query.
                mLocation = new LatLng(locationModel.getLat(), locationModel.getLng());
                mLng = locationModel.getLng();
                mLat = locationModel.getLat();
                loading.show();
                start = 1;
                models = new ArrayList<>();
                setupAdapter();
                getStoreList();

            }

        }

    }

    /**
     * Chooses the adapter by hasKeyword() and builds it over the current models and mLocation;
     * handler later notifies the same adapter by the same test.
     */
    private void setupAdapter() {
        if (hasKeyword()) {
            storeListWithProductAdapter = new StoreListWithProductAdapter(this, models, mLocation);
            list.setAdapter(storeListWithProductAdapter);
        } else {
            adapter = new StoreAdapter(this, models, mLocation);
            list.setAdapter(adapter);
        }
    }

    private void getStoreList() {
        // For example start 11, no district, type 1, lng 120.1, lat 30.2 and keyword "a b" give
        // start=11&length=10&radius=&districtId=&type=1&lng=120.1&lat=30.2&keyword=a%20b.
        String url = HttpUtil.getUrl(
                MessageFormat.format(getStoreList, String.valueOf(start),
                        mDistrictId == null ? "" : String.valueOf(mDistrictId),
                        mSearchType,
                        mLng == null ? "" : String.valueOf(mLng),
                        mLat == null ? "" : String.valueOf(mLat),
                        Uri.encode(mKeyword)
                )
        );

        android.util.Log.i("getStoreList", url);
        // Both outcomes go to handler as messages, what 1 with the JSON string and -1 with the
        // error, so all UI work happens in handleMessage.
        OkHttpHandle.get(url, null, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.obj = obj;
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.obj = error;
                msg.what = -1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created with the activity, so it processes messages on the thread that created the activity.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Only a timeout shows a dialog; other errors just end the loading state
                    // below.
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(StoreListActivity.this, MessageDialog.Mode.Sad).show(StoreListActivity.this.getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                case 1:
                    String json = (String) msg.obj;
                    if (HttpUtil.responseResult(json, StoreListActivity.this)) {
                        List<StoreModel> stores = JsonUtil.parseJsonArrayWithGsonByName(json, "data", StoreModel.class);
                        models.addAll(stores);
                        // An empty or null page shows a "no more" message instead of refreshing
                        // the list.
                        if (stores != null && stores.size() > 0) {
                            if (hasKeyword()) {
                                storeListWithProductAdapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            new MessageDialog(StoreListActivity.this, MessageDialog.Mode.None).show("没有更多了");
                        }
                    }
                    break;
            }

            // Runs for every message, including a rejected response, so the dialog and refresh
            // indicator always end.
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }

            if (list.isRefreshing()) {
                list.onRefreshComplete();
            }
        }
    };

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * High-accuracy updates every 2000 ms continue until a fix succeeds; a failed fix only logs,
     * so the loading dialog stays up while locating retries.
     */
    private void initAmapLocation() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);

        mlocationClient.startLocation();
        loading.show();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            // Error code 0 is a successful fix; stopping here means only the first fix triggers a
            // fetch.
            if (aMapLocation.getErrorCode() == 0) {

                mLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mlocationClient.stopLocation();
                setupAdapter();
                getStoreList();


                String errText = "定位成功," + aMapLocation.getLatitude() + ": " + aMapLocation.getLongitude();
                android.util.Log.e("Amap", errText);
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                android.util.Log.e("Amap", errText);
            }


        }
    }

    @Override
    protected void onDestroy() {
        // 关闭页面时停止定位，不再回调已关闭的页面
        mlocationClient.stopLocation();
        super.onDestroy();
    }
}
