/*
 * Shows one order, chosen by the orderId extra, and lets the user cancel it, pay for it, open its
 * code as a QR image, or phone the store, the support line or the courier. Every resume fetches
 * the order. The network callbacks post a Message to handler, where the codes 1 (detail), 2
 * (cancel), 3 (store details) and -1 (failure) pick the UI-thread work, and every message closes
 * the loading dialog. show() draws a loaded order. For deliverable orders with a contact it also
 * fetches the store and geocodes the contact address, and onGeocodeSearched then turns the
 * distance into a delivery time. mOrderDetailResponseModel, set by code 1, is the state that the
 * click handlers, the popup and the geocode step read.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateBasicDataBaseStatic;
import com.pelsalio.jsw.model.BusinessAndProductsResponseModel;
import com.pelsalio.jsw.model.BuyProduct;
import com.pelsalio.jsw.model.CityModel;
import com.pelsalio.jsw.model.DistrictModel;
import com.pelsalio.jsw.model.OrderDetailResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.view.ConfirmProductItemView;
import com.pelsalio.jsw_libs.dialog.ConfirmDialog;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The permission callbacks serve EasyPermissions, and the geocode listener lets mGeocodeSearch
 * report back to this activity.
 */
public class OrderDescriptionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        GeocodeSearch.OnGeocodeSearchListener {


    /**
     * These view fields are package-private because the view injector assigns them directly,
     * during ButterKnife.inject in onCreate.
     */
    @InjectView(R.id.products)
    LinearLayout products;
    @InjectView(R.id.deliverArea)
    LinearLayout deliverArea;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.validNo)
    TextView validNo;
    @InjectView(R.id.validArea)
    RelativeLayout validArea;
    @InjectView(R.id.tel)
    ImageView tel;
    @InjectView(R.id.dd2)
    View dd2;
    @InjectView(R.id.deliverMan)
    TextView deliverMan;
    @InjectView(R.id.deliverMobile)
    TextView deliverMobile;
    @InjectView(R.id.deliverArea2)
    LinearLayout deliverArea2;
    @InjectView(R.id.callDeliver)
    ImageView callDeliver;
    @InjectView(R.id.deliverServiceTime)
    TextView deliverServiceTime;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.orderStatusLogo)
    ImageView orderStatusLogo;
    @InjectView(R.id.statusDesc)
    TextView statusDesc;
    @InjectView(R.id.createTime)
    TextView createTime;
    @InjectView(R.id.nowStatus)
    TextView nowStatus;
    @InjectView(R.id.storeLogo)
    ImageView storeLogo;
    @InjectView(R.id.storeName)
    TextView storeName;
    @InjectView(R.id.payPrice)
    TextView payPrice;
    @InjectView(R.id.contactMobile)
    TextView contactMobile;
    @InjectView(R.id.contactGender)
    TextView contactGender;
    @InjectView(R.id.contactName)
    TextView contactName;
    @InjectView(R.id.contactAddress)
    TextView contactAddress;
    @InjectView(R.id.orderNo)
    TextView orderNo;
    @InjectView(R.id.payType)
    TextView payType;
    @InjectView(R.id.createTime2)
    TextView createTime2;
    @InjectView(R.id.orderRemark)
    TextView orderRemark;
    @InjectView(R.id.cancelOrder)
    TextView cancelOrder;
    @InjectView(R.id.goPay)
    TextView goPay;
    @InjectView(R.id.buttonArea)
    RelativeLayout buttonArea;

    /**
     * Stays 0 when the extra is absent, and that 0 is then sent in every request and intent.
     */
    private int mOrderId;
    private LoadingDialog loading;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Null until the first detail reply parses, then replaced on each reload.
     */
    private OrderDetailResponseModel mOrderDetailResponseModel;

    /**
     * The single permission that every call button checks and requestPermission asks for.
     */
    String[] mPers = new String[] {Manifest.permission.CALL_PHONE};

    /**
     * Set from the store-details reply just before the geocode query starts, so its coordinates
     * are present when onGeocodeSearched reads them.
     */
    private BusinessAndProductsResponseModel mBusinessAndProductsResponseModel;//商家详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must exist before ButterKnife.inject, whose required lookups fail on any
        // missing view.
        setContentView(R.layout.activity_order_description);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        init();

    }

    private void init() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("orderId")){
            mOrderId = bundle.getInt("orderId");
        }
        loading = new LoadingDialog(this);
        // Created once and reused for each lookup; results arrive in onGeocodeSearched.
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * The four ids reach this method through the view injector's debounced listeners.
     */
    @OnClick({R.id.tel, R.id.cancelOrder, R.id.goPay,R.id.validArea})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tel:
                // The numbers come with the order detail, so the popup waits for its first load.
                if (mOrderDetailResponseModel != null) {
                    callStore();
                }
                break;
            case R.id.cancelOrder:
                // Cancelling asks first ("是否取消订单？", "cancel the order?"). Only onSure sends the
                // request, whose reply comes back as message code 2.
                new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                        cancelOrder();
                    }
                }).show("是否取消订单？");
                break;
            case R.id.goPay:
                // When the user comes back from PaymentActivity, onResume reloads the order, so
                // the status shown here is refreshed.
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                break;
            case R.id.validArea:
                startActivity(new Intent(this,QRCodeActivity.class).putExtra("code", mOrderDetailResponseModel.getPassword()));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the popup's three text views, filled by its own injector from the inflated popup view.
     */
    static class CallStoreHolder {
        @InjectView(R.id.business)
        TextView business;
        @InjectView(R.id.service)
        TextView service;
        @InjectView(R.id.cancel)
        TextView cancel;

        CallStoreHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Opens a full-width popup at the bottom with the store and service numbers from the loaded
     * order and dims the activity window while it is open. A tapped number is dialed directly when
     * CALL_PHONE is granted; otherwise the tap asks for the permission.
     */
    private void callStore() {
        final View view = LayoutInflater.from(this).inflate(R.layout.popup_call_store, null);
        final CallStoreHolder callStoreHolder = new CallStoreHolder(view);
        callStoreHolder.business.setText("商家电话：" + mOrderDetailResponseModel.getStoreContactMobile());
        callStoreHolder.service.setText("客服电话：" + mOrderDetailResponseModel.getServiceMobile());
        final PopupWindow pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
        // A PopupWindow needs a background drawable to close on outside touches, and a transparent
        // one keeps the popup's own look.
        pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        pw.setOutsideTouchable(true);
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View parent = LayoutInflater.from(this).inflate(R.layout.activity_order_description, null);
        pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // params is the window's attribute object, shared by the dim step and the dismiss
        // listener. The listener sets alpha back to 1.0, so the window is not left at half opacity
        // however the popup closes.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        callStoreHolder.business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检查是否获取拨打电话权限
                if (EasyPermissions.hasPermissions(OrderDescriptionActivity.this, mPers)) {
                    // ACTION_CALL places the call without showing the dialer, which is why it is
                    // gated on CALL_PHONE. Without the permission, the tap only starts the
                    // request.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + mOrderDetailResponseModel.getStoreContactMobile());
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    requestPermission();
                }
            }
        });
        callStoreHolder.service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检查是否获取拨打电话权限
                if (EasyPermissions.hasPermissions(OrderDescriptionActivity.this, mPers)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + mOrderDetailResponseModel.getServiceMobile());
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    requestPermission();
                }
            }
        });
        // Dismissing also fires the dismiss listener, which restores the window alpha.
        callStoreHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
    }

    //查询订单详情
    private void getOrderDetail(){
        // Sends a GET with the user header. Success posts the body as code 1 and failure posts the
        // error as code -1, so parsing and view updates happen in handler.
        loading.show();
        OkHttpHandle.get(HttpUtil.getUrl("getOrderDetail?orderId=" + mOrderId), getUserHeader(), new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                String result = o.toString();

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Loading here rather than in onCreate refreshes the order whenever the screen comes back to
     * the front, for example after PaymentActivity or CancelOrderActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderDetail();
    }

    /**
     * POSTs orderId as a form field; the reply comes back to handler as code 2, or as code -1 on
     * failure.
     */
    private void cancelOrder(){
        loading.show();
        Map<String,String> params = new HashMap<>();
        params.put("orderId", String.valueOf(mOrderId));
        OkHttpHandle.post(HttpUtil.getUrl("cancelOrder"), getUserHeader(), params, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                String result = o.toString();

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Copies the loaded order onto the views. It runs again on every reload, so each step must set
     * its view anew rather than add to it.
     */
    private void show() {
        //加载商家图标
        PicassoUtil.loadImg(this, mOrderDetailResponseModel.getLogo(), R.drawable.placeholder_image, storeLogo);
        //加载订单状态图标
        if (mOrderDetailResponseModel.getStatus() == 1 || mOrderDetailResponseModel.getStatus() == 2) {
            orderStatusLogo.setImageDrawable(getResources().getDrawable(R.drawable.bank_card_primary));
        } else if (mOrderDetailResponseModel.getStatus() == 5) {
            orderStatusLogo.setImageDrawable(getResources().getDrawable(R.drawable.order_desc_shopping_cart_green));
        }

        //商家名称
        title.setText(mOrderDetailResponseModel.getStoreName());
        storeName.setText(mOrderDetailResponseModel.getStoreName());

        statusDesc.setText(mOrderDetailResponseModel.getStatusDesc());

        //订单状态
        nowStatus.setText(mOrderDetailResponseModel.getStatusDesc());

        //下单时间
        createTime.setText(mOrderDetailResponseModel.getCreateTime());
        createTime2.setText(mOrderDetailResponseModel.getCreateTime());

        //添加商品
        products.removeAllViews();
        List<BuyProduct> allProduct = mOrderDetailResponseModel.getProducts();
        for (BuyProduct p : allProduct) {
            products.addView(new ConfirmProductItemView(this, p.getName(), p.getAmount(), p.getPrice()));
        }
        // The extra remark row passes an empty amount and a null price.
        if(!StringUtil.isEmpty(mOrderDetailResponseModel.getYhmdRemark())){
            products.addView(new ConfirmProductItemView(this, mOrderDetailResponseModel.getYhmdRemark(),"", null));

        }

        //价格
        if (mOrderDetailResponseModel.getStatus() == 1 || mOrderDetailResponseModel.getStatus() == 6) {
            payPrice.setText("待支付：￥" + StringUtil.getPrice(mOrderDetailResponseModel.getPrice()));
        } else {
            payPrice.setText("已支付：￥" + StringUtil.getPrice(mOrderDetailResponseModel.getPrice()));
        }

        //配送信息
        if (mOrderDetailResponseModel.isSupportDeliver() && mOrderDetailResponseModel.getContactInfo() != null) {
            contactAddress.setText(mOrderDetailResponseModel.getContactInfo().getAddress());
            contactGender.setText(mOrderDetailResponseModel.getContactInfo().getGender() == 1 ? "男士" : "女士");
            contactMobile.setText(mOrderDetailResponseModel.getContactInfo().getMobile());
            contactName.setText(mOrderDetailResponseModel.getContactInfo().getContact());
        } else {
            deliverArea.setVisibility(View.GONE);
        }
        // The courier block shows whenever delivery info exists. Its call button uses the same
        // permission gate as the popup numbers.
        if (mOrderDetailResponseModel.getDeliverInfo() != null) {
            deliverArea2.setVisibility(View.VISIBLE);
            deliverMan.setText(mOrderDetailResponseModel.getDeliverInfo().getName());
            deliverMobile.setText(mOrderDetailResponseModel.getDeliverInfo().getMobile());
            callDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //检查是否获取拨打电话权限
                    if (EasyPermissions.hasPermissions(OrderDescriptionActivity.this, mPers)) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + mOrderDetailResponseModel.getDeliverInfo().getMobile());
                        intent.setData(data);
                        startActivity(intent);
                    } else {
                        requestPermission();
                    }
                }
            });
        }

        //根据距离计算配送时间
        if (mOrderDetailResponseModel.isSupportDeliver() && mOrderDetailResponseModel.getContactInfo() != null) {
            getBusinessAndProducts();
        }


        //订单信息
        orderNo.setText(mOrderDetailResponseModel.getOrderNo());
        payType.setText(mOrderDetailResponseModel.getPayTypeDesc());
        orderRemark.setText(mOrderDetailResponseModel.getRemark());

        // The cancel and pay bar stays only for status 1. For any other status the bar is hidden
        // and the scroll view's padding is zeroed along with it.
        if (mOrderDetailResponseModel.getStatus() != 1) {
            buttonArea.setVisibility(View.GONE);
            scrollView.setPadding(0, 0, 0, 0);
        }

        //有效码
        if(!StringUtil.isEmpty(mOrderDetailResponseModel.getPassword())){
            validArea.setVisibility(View.VISIBLE);
            validNo.setText(mOrderDetailResponseModel.getPassword());
        }
    }


    /**
     * Built while the activity is constructed on the UI thread, so messages posted from the HTTP
     * callbacks are handled there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case -1:
                    //错误
                    if (msg.obj == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(OrderDescriptionActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                case 1://获取详情成功
                    final String result = (String) msg.obj;
                    // HttpUtil.responseResult decides whether the reply counts as a success. The
                    // order is read from the reply's data member, and a null parse leaves the
                    // screen unchanged.
                    final boolean responseResult = HttpUtil.responseResult(result, OrderDescriptionActivity.this);
                    if (responseResult) {
                        mOrderDetailResponseModel = JsonUtil.parseJsonWithGsonByName(result, "data", OrderDetailResponseModel.class);
                        if (mOrderDetailResponseModel != null) {
                            show();
                        }
                    }
                    break;
                case 2://取消订单成功
                    final String cancelOrderResult = (String) msg.obj;
                    final boolean cancelOrderResponseResult = HttpUtil.responseResult(cancelOrderResult, OrderDescriptionActivity.this);
                    if (cancelOrderResponseResult) {
                        // After a successful cancel, the user is taken to CancelOrderActivity with
                        // the same orderId.
                        Intent intent = new Intent(OrderDescriptionActivity.this, CancelOrderActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        startActivity(intent);
                    }
                    break;
                case 3: {//获取商家详情成功，按收货地址查询坐标
                    final String businessResult = (String) msg.obj;
                    final boolean getBusinessAndProductsSuccess = HttpUtil.responseResult(businessResult, OrderDescriptionActivity.this);
                    if (getBusinessAndProductsSuccess) {
                        mBusinessAndProductsResponseModel = JsonUtil.parseJsonWithGsonByName(businessResult, "data", BusinessAndProductsResponseModel.class);

                        // The geocode city is the name of the city that owns the contact's
                        // district, found in the local district table. If no district name
                        // matches, the district name itself is used. The loop does not stop at a
                        // match, so a later match wins. Example: district "D", whose row has
                        // cityId 7 resolving to city "C", gives the query (address, "C").
                        String address = "";
                        String city = "";
                        List<DistrictModel> districtModels = OperateBasicDataBaseStatic.getAllDistrict(OrderDescriptionActivity.this);
                        String contact_city = mOrderDetailResponseModel.getContactInfo().getDistrict();
                        for (int i = 0; i < districtModels.size(); i++) {
                            if (districtModels.get(i).getName().equals(mOrderDetailResponseModel.getContactInfo().getDistrict())) {
                                CityModel cityModel = OperateBasicDataBaseStatic.getCity(OrderDescriptionActivity.this, districtModels.get(i).getCityId());
                                if (cityModel != null) {
                                    contact_city = cityModel.getName();
                                }
                            }
                        }

                        address = mOrderDetailResponseModel.getContactInfo().getAddress();

                        city = contact_city;
                        GeocodeQuery query = new GeocodeQuery(address, city);

                        // The search runs asynchronously and reports through onGeocodeSearched.
                        mGeocodeSearch.getFromLocationNameAsyn(query);
                    }
                    break;
                }
                default:
                    break;
            }


            // Runs after every message code, including unknown ones, so each reply or failure
            // closes the loading dialog.
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }



    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    /**
     * Only the first match in the address list is used; an empty list leaves the delivery time
     * text unchanged.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // A failed search (any code but AMap's success, 1000) comes without a result and leaves
        // the delivery time text unchanged.
        if (rCode != 1000) {
            return;
        }
        List<GeocodeAddress> addresses = geocodeResult.getGeocodeAddressList();
        if (addresses.size() > 0) {
            GeocodeAddress geocodeAddress = addresses.get(0);

            //获取商家位置和顾客收货位置距离，实现配送时间函数
            float distane = AMapUtils.calculateLineDistance(new LatLng(Double.valueOf(mBusinessAndProductsResponseModel.getLat()), Double.valueOf(mBusinessAndProductsResponseModel.getLng())), new LatLng(geocodeAddress.getLatLonPoint().getLatitude(), geocodeAddress.getLatLonPoint().getLongitude()));
            // The create time must match yyyy-MM-dd HH:mm:ss. A parse failure prints the stack
            // trace and leaves the delivery time text as it was.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                deliverServiceTime.setText(JSWClientUtil.getDeliverServiceTime(this, distane, sdf.parse(mOrderDetailResponseModel.getCreateTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求拨打电话权限
     */
    @AfterPermissionGranted(1)
    private void requestPermission() {
        // Request code 1 matches the @AfterPermissionGranted(1) tag, so EasyPermissions calls this
        // method again once the permission is granted. The message is the rationale shown if the
        // user refused before.
        EasyPermissions.requestPermissions(this, "酒食网需要拨打电话的权限", 1, mPers);
    }

    /**
     * 获取商家详情
     */
    private void getBusinessAndProducts() {
        // Fetches the store by the order's storeId. The raw reply object goes to handler as code
        // 3, where it is cast to String.
        loading.show();
        OkHttpHandle.get(HttpUtil.getUrl("getBusinessAndProducts?storeId=" + mOrderDetailResponseModel.getStoreId()), JSWClientUtil.getUserHeader(OrderDescriptionActivity.this), new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = o;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }
}
