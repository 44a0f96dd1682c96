/*
 * Shows an order confirmation for one store and submits it. init reads the store, the optional
 * repeat-order id and the store coordinates from the intent. Each resume asks the server for the
 * remaining discount quota; its reply either draws prices and rows from the local cart or, for a
 * repeat order, fetches the earlier order and the store details. Every network callback posts a
 * Message to the one handler, so replies are applied on the main thread and told apart by what.
 * Picking an address starts a geocode that sets the delivery-time text; confirm rebuilds the order
 * from current state, and a successful submit clears the cart and opens payment.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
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
import com.google.gson.Gson;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateBasicDataBaseStatic;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw.dialog.TextAreaDialog;
import com.pelsalio.jsw.model.AddressResponseModel;
import com.pelsalio.jsw.model.BusinessAndProductsResponseModel;
import com.pelsalio.jsw.model.BuyProduct;
import com.pelsalio.jsw.model.CartOtherItem;
import com.pelsalio.jsw.model.GoodsBean;
import com.pelsalio.jsw.model.OrderDetailResponseModel;
import com.pelsalio.jsw.model.OrderParameter;
import com.pelsalio.jsw.model.PayProductModel;
import com.pelsalio.jsw.model.UserHongbaoResponseModel;
import com.pelsalio.jsw.util.CalculateUtils;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.view.ConfirmProductItemView;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The checked-change listener shows or hides the address block for the delivery switch. The
 * geocode listener turns a picked address into a delivery-time estimate.
 */
public class OrderConfirmActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Checked means delivery, sent as deliveryType 1 in getProducts; unchecked means pickup, sent
     * as 2. Only when it is checked does confirm require an address.
     */
    @InjectView(R.id.isDeliver)
    Switch isDeliver;
    @InjectView(R.id.contactName)
    TextView contactName;
    @InjectView(R.id.contactGender)
    TextView contactGender;
    @InjectView(R.id.contactMobile)
    TextView contactMobile;
    @InjectView(R.id.contactAddress)
    TextView contactAddress;
    @InjectView(R.id.changeAddress)
    RelativeLayout changeAddress;
    @InjectView(R.id.useHBText)
    TextView useHBText;
    @InjectView(R.id.changeHongbao)
    RelativeLayout changeHongbao;
    @InjectView(R.id.orderRemark)
    TextView orderRemark;
    @InjectView(R.id.changeRemark)
    RelativeLayout changeRemark;
    @InjectView(R.id.storeLogo)
    ImageView storeLogo;
    @InjectView(R.id.storeName)
    TextView storeName;
    @InjectView(R.id.orderPrice)
    TextView orderPrice;
    @InjectView(R.id.yhPrice)
    TextView yhPrice;
    @InjectView(R.id.toPay1)
    TextView toPay1;
    @InjectView(R.id.toPay2)
    TextView toPay2;
    @InjectView(R.id.confirm)
    TextView confirm;
    @InjectView(R.id.addressArea)
    LinearLayout addressArea;
    @InjectView(R.id.products)
    LinearLayout products;
    @InjectView(R.id.deliverServiceTime)
    TextView deliverServiceTime;
    @InjectView(R.id.toDeliver)
    TextView toDeliver;
    @InjectView(R.id.deliverArea)
    RelativeLayout deliverArea;
    @InjectView(R.id.syYHP)
    TextView syYHP;
    @InjectView(R.id.syNYHP)
    TextView syNYHP;
    /**
     * Key for every local cart lookup and for the store-details request; Bundle.getInt gives 0
     * when the extra is absent.
     */
    private int storeId;
    private String storeLogoUrl;
    private String storeNameStr;
    /**
     * One dialog shared by every request, so overlapping requests show and cancel the same
     * instance.
     */
    private LoadingDialog loading;
    private BusinessAndProductsResponseModel mBusinessAndProductsResponseModel;
    /**
     * Null until the address picker returns one; with delivery on, confirm refuses to submit while
     * it is null.
     */
    private AddressResponseModel mAddressResponseModel;
    /**
     * Read only for its size in updateHongbaoStatus.
     */
    private List<UserHongbaoResponseModel> mHongBaoList;
    private GeocodeSearch mGeocodeSearch;

    /**
     * When true, rows and totals come from the earlier order mAgainOrderId instead of the local
     * cart, and getProducts sends that order's products.
     */
    private boolean mIsAgainOrder = false;
    /**
     * For a user not logged in, only the first resume fetches the quota. A logged-in user gets it
     * fetched on every resume.
     */
    private boolean mIsInit = true;

    /**
     * Set from the case 3 reply; read by againShowPrice and getProducts only while mIsAgainOrder
     * is true.
     */
    private OrderDetailResponseModel mAgainOrderDetailModel;
    private int mAgainOrderId;

    /**
     * Store coordinates, used as one end of the distance in onGeocodeSearched. They come from the
     * intent and are overwritten by the store details in a repeat order; they stay 0 if neither
     * supplies them.
     */
    private double mLat;
    private double mLng;
    /**
     * Taken from the directMode extra, false when absent, and passed into the order unchanged.
     */
    private boolean mIsDirectMode;

    /**
     * Sent back to the hongbao picker as selectId. It is null until a pick result arrives and 0
     * after a result without a hongbao.
     */
    private Integer hongbaoId;
    private String mRemark;
    /**
     * The picked hongbao. showPrice subtracts its value from the amount to pay, and getProducts
     * sends its id when that id is above 0.
     */
    private UserHongbaoResponseModel mHongBao;

    /**
     * Built afresh on each confirm, from the address, hongbao, remark and products of that moment.
     */
    private OrderParameter mOrderParameter;

    // 钱
    private double mYhmdSurplusPrice;       //优惠买单剩余额度
    /**
     * Set by showPrice as the extra item's price minus its price after getAfterYhmdPrice; it feeds
     * both the discount line and the amount to pay.
     */
    private double mYHPrice;                // 优惠金额
    /**
     * Comes only from the intent and is only shown. mYhmdSurplusPrice, filled from the server
     * reply, decides both the rows in showProducts and the totals.
     */
    private double yhmdSurplusPrice;        // 剩余可享优惠额度

    /**
     * The layout is set before super.onCreate, and ButterKnife.inject must follow it because it
     * looks the views up in that layout. init then uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_order);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        init();
    }

    /**
     * The bundle is used without a null check, so the activity must be started with extras. Absent
     * isAgain, lat and lng extras leave their defaults of false, 0 and 0.
     */
    private void init() {
        loading = new LoadingDialog(this);

        // Results of getFromLocationNameAsyn, started in onActivityResult, come back to this
        // activity through onGeocodeSearched.
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        isDeliver.setOnCheckedChangeListener(this);
        Bundle bundle = getIntent().getExtras();
        storeId = bundle.getInt("storeId");
        mIsDirectMode = bundle.getBoolean("directMode", false);

        // The logo is loaded only for a non-empty URL; otherwise the layout's own image stays.
        if (!StringUtil.isEmpty(bundle.getString("storeLogo"))) {
            PicassoUtil.loadImg(this, bundle.getString("storeLogo"), R.drawable.placeholder_image, storeLogo);
        }
        storeName.setText(bundle.getString("storeName"));

        // againId is read only together with isAgain, so mAgainOrderId stays 0 for a cart order.
        if (bundle.containsKey("isAgain")) {
            mIsAgainOrder = bundle.getBoolean("isAgain");
            mAgainOrderId = bundle.getInt("againId");
        }

        if (bundle.containsKey("lat")) {
            mLat = bundle.getDouble("lat");
        }

        if (bundle.containsKey("lng")) {
            mLng = bundle.getDouble("lng");
        }

        // Optional. Without it the quota line stays empty.
        if (bundle.containsKey("yhmdSurplusPrice")) {
            yhmdSurplusPrice = bundle.getDouble("yhmdSurplusPrice");
            syYHP.setText("您当前可享受折扣优惠价格为：￥" + StringUtil.getPrice(yhmdSurplusPrice));
        }
    }

    /**
     * Each quota reply redraws prices and rows through handler case 5. The hongbao list is
     * requested only for a logged-in user, so a guest's hongbao line changes only after a pick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (JSWClientUtil.isLogin(this)) {
            getYhmdSurplusPrice();
            getHongbao();
        } else {
            if (mIsInit) {
                getYhmdSurplusPrice();
                mIsInit = false;
            }
        }
    }

    /**
     * Show not participating promotions of the price
     */
    private void showNYHPrice() {
        OperateGoodsDataBaseStatic.getShoppingCartPrice(OrderConfirmActivity.this, storeId);
        double otherItemBeforePrice = OperateGoodsDataBaseStatic.getOtherItemBeforePrice(OrderConfirmActivity.this, storeId);
        double otherItemAfterPrice = 0.0;

        // Only the part of the extra item above the quota falls outside the discount. For example,
        // 80 against a quota of 50 shows 30, while 40 against 50 shows 0.
        if (otherItemBeforePrice > mYhmdSurplusPrice)
            otherItemAfterPrice = CalculateUtils.sub(otherItemBeforePrice, mYhmdSurplusPrice);

        syNYHP.setText("未参与优惠买单：￥" + StringUtil.getPrice(otherItemAfterPrice));
    }

    /**
     * Draws the order total, the discount and the amount to pay, all computed from the local cart
     * for storeId and the current quota.
     */
    private void showPrice() {
        double totalPrice = OperateGoodsDataBaseStatic.getShoppingCartPrice(OrderConfirmActivity.this, storeId);

        double otherItemBeforePrice = OperateGoodsDataBaseStatic.getOtherItemBeforePrice(OrderConfirmActivity.this, storeId);
        // The stored discount is divided by 100 to get the factor prices are multiplied by; for
        // example, 85 gives 0.85.
        double discount = JSWClientUtil.getDiscount(OrderConfirmActivity.this) / 100.0;

        // getAfterYhmdPrice receives the extra item's price, the quota and the factor, and the
        // difference from the original price is the discount shown.
        mYHPrice = otherItemBeforePrice - OperateGoodsDataBaseStatic.getAfterYhmdPrice(otherItemBeforePrice, mYhmdSurplusPrice, discount);


        orderPrice.setText("订单 ￥" + StringUtil.getPrice(totalPrice));
        yhPrice.setText("优惠  -￥" + StringUtil.getPrice(mYHPrice));
        // Amount to pay is the total minus the discount minus the hongbao value. For example, a
        // total of 100 with a discount of 12 and a hongbao of 5 gives 83.
        double goPayPrice = CalculateUtils.sub(totalPrice, mYHPrice);
        if (mHongBao != null)
            goPayPrice = CalculateUtils.sub(goPayPrice, mHongBao.getValue());
        toPay1.setText("待支付 ￥" + StringUtil.getPrice(goPayPrice));
        toPay2.setText("待支付 ￥" + StringUtil.getPrice(goPayPrice));

        // Below the store's free-delivery threshold, the shortfall is shown and the delivery row
        // hidden. For example, a threshold of 20 and a total of 15.5 give a shortfall of 4.5.
        if (totalPrice < Double.valueOf(JSWClientUtil.getDistributePrice(OrderConfirmActivity.this))) {
            toDeliver.setVisibility(View.VISIBLE);
            // The total is formatted and parsed back before subtracting, so the shortfall matches
            // the total as displayed.
            String result = StringUtil.getPrice(Double.valueOf(JSWClientUtil.getDistributePrice(OrderConfirmActivity.this)) - Double.valueOf(StringUtil.getPrice(totalPrice)));
            toDeliver.setText("还差" + result + "元可以免费配送");
            deliverArea.setVisibility(View.GONE);
        }
    }

    /**
     * 获取可以享受折扣算法的总金额
     */
    private void getYhmdSurplusPrice() {
        // Success goes to handler case 5 with the raw reply, failure to case -1; the handler
        // closes this dialog either way.
        loading.show();
        OkHttpHandle.get(HttpUtil.getUrl("getYHPrice"), JSWClientUtil.getUserHeader(OrderConfirmActivity.this), new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                Message msg = new Message();
                msg.what = 5;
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

    /**
     * Rebuilds rows and totals from the earlier order instead of the cart. A product with id -1 is
     * the extra item, and its remark row follows it. Its discount is price × (1 − factor): a price
     * of 50 at factor 0.85 gives 7.5. yhPrice is assigned, not summed, so if several such items
     * exist the last one decides.
     */
    private void againShowPrice() {
        double yhPrice = 0.0;
        double totalPrice = 0.0;
        products.removeAllViews();
        List<BuyProduct> mList = mAgainOrderDetailModel.getProducts();
        for (int i = 0; i < mList.size(); i++) {
            BuyProduct goodsBean = mList.get(i);
            products.addView(new ConfirmProductItemView(this, goodsBean.getName(), goodsBean.getAmount(), goodsBean.getPrice()));
            // The total sums price × amount over every product, the extra item included.
            totalPrice += goodsBean.getPrice() * goodsBean.getAmount();
            if (goodsBean.getProductId() == -1) {
                double discount = JSWClientUtil.getDiscount(this) / 100.0;
                yhPrice = goodsBean.getPrice() - (goodsBean.getPrice() * discount);

                if (!StringUtil.isEmpty(mAgainOrderDetailModel.getYhmdRemark())) {
                    products.addView(new ConfirmProductItemView(this, mAgainOrderDetailModel.getYhmdRemark(), "", null));
                }
            }
        }

        orderPrice.setText("订单 ￥" + StringUtil.getPrice(totalPrice));
        this.yhPrice.setText("优惠  -￥" + StringUtil.getPrice(yhPrice));
        // Unlike showPrice, this total has no hongbao subtracted.
        String goPayPrice = StringUtil.getPrice(totalPrice - yhPrice);
        toPay1.setText("待支付 ￥" + goPayPrice);
        toPay2.setText("待支付 ￥" + goPayPrice);

        if (totalPrice < Double.valueOf(JSWClientUtil.getDistributePrice(OrderConfirmActivity.this))) {
            toDeliver.setVisibility(View.VISIBLE);
            String result = StringUtil.getPrice(Double.valueOf(JSWClientUtil.getDistributePrice(OrderConfirmActivity.this)) - totalPrice);
            toDeliver.setText("还差" + result + "元可以免费配送");

            deliverArea.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the cart products, then splits the extra item into discounted and non-discounted rows
     * against mYhmdSurplusPrice.
     */
    private void showProducts() {
        // 购物车的数据
        products.removeAllViews();
        List<GoodsBean> mList = OperateGoodsDataBaseStatic.getProductList(this, storeId);
        for (int i = 0; i < mList.size(); i++) {
            GoodsBean goodsBean = mList.get(i);
            products.addView(new ConfirmProductItemView(this, goodsBean.getName(), goodsBean.getAmount(), goodsBean.getPrice()));
        }

        CartOtherItem cartOtherItem = OperateGoodsDataBaseStatic.getOtherItem(this, storeId);
        if (cartOtherItem != null) {
            double surplusPrice;
            double youhuiPrice = 0.0;

            // When the quota covers the whole extra item, three rows follow: the full price, the
            // discount label with the amount saved, and what remains to pay. For example, a price
            // of 40 at factor 0.85 saves 6 and leaves 34.
            if (mYhmdSurplusPrice - cartOtherItem.getPrice() >= 0) {
                products.addView(new ConfirmProductItemView(this, "优惠金额", 1, cartOtherItem.getPrice()));

                double discount = JSWClientUtil.getDiscount(this) / 100.0;
                double temp = cartOtherItem.getPrice() - (cartOtherItem.getPrice() * discount);
                // The label divides the same stored value by 10, so 85 is shown as 8.5 before the
                // suffix.
                products.addView(new ConfirmProductItemView(this, "", StringUtil.getPrice(JSWClientUtil.getDiscount(this) / 10.0) + "折", temp));
                products.addView(new ConfirmProductItemView(this, "", "", cartOtherItem.getPrice() - temp));

                if (!StringUtil.isEmpty(cartOtherItem.getRemark())) {
                    products.addView(new ConfirmProductItemView(this, cartOtherItem.getRemark(), "", null));
                }
            } else {
                // When the quota is smaller than the item, the discounted part equals the quota
                // and the rest is listed as a separate row. For example, a price of 80 with a
                // quota of 50 gives youhuiPrice 50 and surplusPrice 30. With no quota left,
                // youhuiPrice stays 0 and the whole price is listed as not discounted.
                if (mYhmdSurplusPrice > 0) {
                    surplusPrice = Math.abs(cartOtherItem.getPrice() - mYhmdSurplusPrice);
                    youhuiPrice = cartOtherItem.getPrice() - surplusPrice;
                } else {
                    surplusPrice = cartOtherItem.getPrice();
                }

                products.addView(new ConfirmProductItemView(this, "优惠买单", 1, youhuiPrice));

                double discount = JSWClientUtil.getDiscount(this) / 100.0;
                double temp = youhuiPrice - youhuiPrice * discount;
                products.addView(new ConfirmProductItemView(this, "", StringUtil.getPrice(JSWClientUtil.getDiscount(this) / 10.0) + "折", temp));

                products.addView(new ConfirmProductItemView(this, "未参与优惠买单", 1, Math.abs(surplusPrice)));
                if (!StringUtil.isEmpty(cartOtherItem.getRemark())) {
                    products.addView(new ConfirmProductItemView(this, cartOtherItem.getRemark(), "", null));
                }
            }
        }
    }

    /**
     * isDeliver is bound here but has no case in the switch, so tapping it has effect only through
     * onCheckedChanged.
     */
    @OnClick({R.id.isDeliver, R.id.changeAddress, R.id.changeHongbao, R.id.changeRemark, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // The current address is passed as selectId for preselection. onActivityResult
            // branches on the result code, so the address list has to finish with result code 1.
            case R.id.changeAddress: {
                Intent intent = new Intent(this, AddressesActivity.class)
                        .putExtra("isSelect", true);
                if (mAddressResponseModel != null)
                    intent.putExtra("selectId", mAddressResponseModel.getAddressId());
                startActivityForResult(intent, 1);
            }
            break;
            // Passes the cart total as price and the current pick as selectId. The hongbao list
            // has to finish with result code 2, with a hongbao extra to pick one or without it to
            // clear the pick.
            case R.id.changeHongbao: {
                Intent intent = new Intent(this, HongbaoActivity.class)
                        .putExtra("isSelect", true)
                        .putExtra("price", OperateGoodsDataBaseStatic.getShoppingCartPrice(OrderConfirmActivity.this, storeId));
                if (hongbaoId != null) {
                    intent.putExtra("selectId", hongbaoId);
                    intent.putExtra("isSelect", true);
                }
                startActivityForResult(intent, 2);
            }
            break;
            // An empty entry keeps the earlier remark, so the remark can be changed here but not
            // cleared.
            case R.id.changeRemark:
                new TextAreaDialog(this, new TextAreaDialog.OnSureListener() {
                    @Override
                    public void onSure(String data) {
                        if (!StringUtil.isEmpty(data)) {
                            mRemark = data;
                            orderRemark.setText("已备注");
                        }
                    }
                }, mRemark, "备注").show();
                break;
            // Pickup needs no address. With delivery on and no address, the tap stops at the
            // message and nothing is sent.
            case R.id.confirm:
                if (isDeliver.isChecked() && mAddressResponseModel == null)
                    new MessageDialog(this, MessageDialog.Mode.None).show("请选择收货地址!");
                else {
                    mOrderParameter = null;
                    getProducts();
                    submitOrder();
                }
                break;
        }
    }

    /**
     * Fills mOrderParameter from either the earlier order or the cart. It only runs while
     * mOrderParameter is null, which the confirm tap sees to before each submit.
     */
    private void getProducts() {
        if (mOrderParameter == null) {
            mOrderParameter = new OrderParameter();
            // The hongbao id is sent only when positive, so a cleared pick leaves hbId unset.
            if (mHongBao != null && mHongBao.getId() > 0)
                mOrderParameter.setHbId(mHongBao.getId());           // 红包

            mOrderParameter.setStoreId(storeId);
            mOrderParameter.setDeliveryType(isDeliver.isChecked() ? 1 : 2);     // 1是配送，2是自取
            // addressId is null when no address has been picked, which is allowed only for pickup.
            mOrderParameter.setAddressId(mAddressResponseModel == null ? null : mAddressResponseModel.getAddressId());
            mOrderParameter.setRemark(mRemark);
            mOrderParameter.setDirectMode(mIsDirectMode);

            // In a repeat order, the product with id -1 becomes yhmdPrice and yhmdRemark instead
            // of a product entry. Every other product is sent by its product id and amount.
            if (mIsAgainOrder) {
                List<BuyProduct> mList = mAgainOrderDetailModel.getProducts();
                List<PayProductModel> tempList = new ArrayList<PayProductModel>();
                for (int i = 0; i < mList.size(); i++) {
                    BuyProduct goodsBean = mList.get(i);
                    PayProductModel temp = new PayProductModel();
                    if (goodsBean.getProductId() == -1) {
                        mOrderParameter.setYhmdPrice(goodsBean.getPrice());
                        mOrderParameter.setYhmdRemark(mAgainOrderDetailModel.getYhmdRemark());
                    } else {
                        temp.setId(goodsBean.getProductId());
                        temp.setAmount(goodsBean.getAmount());
                        tempList.add(temp);
                    }
                }
                mOrderParameter.setProducts(tempList);
            } else {
                // For a cart order, the extra item, if present, is sent the same way at its full
                // price; no discount is subtracted here.
                CartOtherItem cartOtherItem = OperateGoodsDataBaseStatic.getOtherItem(this, storeId);
                if (cartOtherItem != null) {
                    mOrderParameter.setYhmdPrice(cartOtherItem.getPrice());
                    mOrderParameter.setYhmdRemark(cartOtherItem.getRemark());
                }

                List<PayProductModel> tempList = new ArrayList<PayProductModel>();
                List<GoodsBean> mList = OperateGoodsDataBaseStatic.getProductList(this, storeId);
                for (GoodsBean goodsBean : mList) {
                    PayProductModel temp = new PayProductModel();
                    temp.setId(goodsBean.getId());
                    temp.setAmount(goodsBean.getAmount());
                    tempList.add(temp);
                }
                mOrderParameter.setProducts(tempList);
            }
        }
    }

    /**
     * Posts mOrderParameter as JSON, so getProducts must have filled it first. Success goes to
     * case 2 as a string, failure to case -1.
     */
    private void submitOrder() {
        loading.show();
        OkHttpHandle.postJson(HttpUtil.getUrl("submitOrder"), getUserHeader(),
                new Gson().toJson(mOrderParameter), new OkHttpListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        String jsonObject = obj.toString();
                        Message message = new Message();
                        message.what = 2;
                        message.obj = jsonObject;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFail(OkHttpHandle.Error error) {
                        Message message = new Message();
                        message.what = -1;
                        message.obj = error;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Branches on the code each picker finishes with: 1 for an address, 2 for a hongbao. Any other
     * result, a cancel included, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                mAddressResponseModel = (AddressResponseModel) data.getExtras().getSerializable("address");

                contactAddress.setText(mAddressResponseModel.getAddress());
                contactGender.setText(mAddressResponseModel.getGender() == 1 ? "男士" : "女士");
                contactMobile.setText(mAddressResponseModel.getMobile());
                contactName.setText(mAddressResponseModel.getName());

                // The city of the address's district narrows the geocode query for the address
                // text. The result arrives asynchronously in onGeocodeSearched.
                int cityId = OperateBasicDataBaseStatic.getDistrict(this, mAddressResponseModel.getDistrictId()).getCityId();
                String cityName = OperateBasicDataBaseStatic.getCity(this, cityId).getName();
                GeocodeQuery query = new GeocodeQuery(mAddressResponseModel.getAddress(), cityName);
                mGeocodeSearch.getFromLocationNameAsyn(query);
                break;
            case 2:
                // A result without a hongbao extra clears the pick, so later price updates
                // subtract no hongbao and the line falls back to the list count.
                if (data.hasExtra("hongbao")) {
                    UserHongbaoResponseModel hongbaoResponseModel = (UserHongbaoResponseModel) data.getExtras().getSerializable("hongbao");
                    hongbaoId = hongbaoResponseModel.getId();
                    mHongBao = hongbaoResponseModel;
                } else {
                    hongbaoId = 0;
                    mHongBao = null;
                }

                updateHongbaoStatus();
                break;
        }
    }

    /**
     * Network replies arrive here keyed by what: 1 hongbao list, 2 submit, 3 earlier order, 4
     * store details, 5 quota, and -1 any failure. The dialog is cancelled after every message, so
     * with overlapping requests it closes at the first reply to arrive.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String s0 = (String) msg.obj;
                    if (HttpUtil.responseResult(s0, OrderConfirmActivity.this)) {
                        // The data field must hold the new order id as a decimal integer string;
                        // Integer.valueOf throws on anything else.
                        int orderId = Integer.valueOf(JsonUtil.getJsonByName(s0, "data"));
                        // 下单成功，清空购物车；拉起支付
                        OperateGoodsDataBaseStatic.deleteAll(OrderConfirmActivity.this, storeId);
                        OperateGoodsDataBaseStatic.deleteOtherItem(OrderConfirmActivity.this, storeId);
                        // The cart is cleared only after a successful reply, so a failed submit
                        // keeps it for another try.
                        startActivity(new Intent(OrderConfirmActivity.this, PaymentActivity.class).putExtra("orderId", orderId));
                    }
                    break;
                case 3: {
                    String s1 = (String) msg.obj;
                    if (HttpUtil.responseResult(s1, OrderConfirmActivity.this)) {
                        // Arrives only in a repeat order, requested from case 5 once the quota is
                        // known.
                        mAgainOrderDetailModel = JsonUtil.parseJsonWithGsonByName(s1, "data", OrderDetailResponseModel.class);
                        againShowPrice();
                        showNYHPrice();
                    }
                }
                break;
                case 4: {
                    String s2 = (String) msg.obj;
                    if (HttpUtil.responseResult(s2, OrderConfirmActivity.this)) {
                        mBusinessAndProductsResponseModel = JsonUtil.parseJsonWithGsonByName(s2, "data", BusinessAndProductsResponseModel.class);
                        // The store coordinates from the server replace those from the intent;
                        // both strings are parsed with Double.valueOf.
                        mLat = Double.valueOf(mBusinessAndProductsResponseModel.getLat());
                        mLng = Double.valueOf(mBusinessAndProductsResponseModel.getLng());
                    }
                }
                break;
                case 5: {
                    String s2 = (String) msg.obj;
                    if (loading != null && loading.isShowing())
                        loading.cancel();
                    if (HttpUtil.responseResult(s2, OrderConfirmActivity.this)) {
                        String data = JsonUtil.getJsonByName(s2, "data");
                        // The quota is set before either branch because showProducts, showPrice
                        // and showNYHPrice all compare against it; a non-numeric data field throws
                        // here.
                        mYhmdSurplusPrice = new Double(data);

                        // A cart order draws everything at once. A repeat order requests the
                        // earlier order (case 3) and the store details (case 4), whose replies may
                        // arrive in either order.
                        if (!mIsAgainOrder) {
                            showPrice();
                            showNYHPrice();
                            showProducts();
                        } else {
                            getOrderDetail();
                            getBusinessAndProducts();
                        }
                    }
                    break;
                }
                case 1: {
                    String s3 = (String) msg.obj;
                    if (HttpUtil.responseResult(s3, OrderConfirmActivity.this)) {
                        mHongBaoList = JsonUtil.parseJsonArrayWithGsonByName(s3, "data", UserHongbaoResponseModel.class);
                        updateHongbaoStatus();
                    }
                }
                break;
                case -1:
                    // Shown for every failure alike; msg.obj is never read, which is why an empty
                    // -1 message works too.
                    MessageDialog mMessageDialog = new MessageDialog(OrderConfirmActivity.this, MessageDialog.Mode.Sad);
                    mMessageDialog.show("服务器异常，请稍后再试！");
                    break;
            }
            if (loading != null && loading.isShowing())
                loading.cancel();
        }
    };

    /**
     * Hiding the block leaves its texts and mAddressResponseModel as they are, so switching
     * delivery back on restores them.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            addressArea.setVisibility(View.VISIBLE);
        else
            addressArea.setVisibility(View.GONE);
    }

    /**
     * The reply goes to case 4, which only updates the store coordinates.
     */
    private void getBusinessAndProducts() {
        loading.show();
        OkHttpHandle.get(HttpUtil.getUrl("getBusinessAndProducts?storeId=" + storeId), JSWClientUtil.getUserHeader(this), new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                Message msg = new Message();
                msg.what = 4;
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

    /**
     * The reply goes to case 1 as a string, where it fills mHongBaoList and refreshes the hongbao
     * line.
     */
    private void getHongbao() {
        loading.show();
        OkHttpHandle.get(HttpUtil.getUrl("getUserHb"), getUserHeader(), new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                String jsonObject = obj.toString();
                Message message = new Message();
                message.what = 1;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message message = new Message();
                message.what = -1;
                message.obj = error;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * A failure posts an empty -1 message, which case -1 handles like any other failure.
     */
    private void getOrderDetail() {
        loading.show();
        OkHttpHandle.get(HttpUtil.getUrl("getOrderDetail?orderId=" + mAgainOrderId), getUserHeader(), new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                String jsonObject = obj.toString();
                Message message = new Message();
                message.what = 3;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Only forward geocoding is started in this class, so reverse results need no handling.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // A failed search (any code but AMap's success, 1000) comes without a result.
        if (rCode != 1000) {
            return;
        }
        // Only the first match is used. Its straight-line distance to the store, together with the
        // current time, sets the delivery-time text; an empty list leaves the text unchanged.
        List<GeocodeAddress> addrList = geocodeResult.getGeocodeAddressList();
        Date currentTime = new Date();
        if (addrList.size() > 0) {
            GeocodeAddress address = addrList.get(0);
            LatLng desLatLan = new LatLng(mLat, mLng);
            LatLng oriLatLan = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
            float distance = AMapUtils.calculateLineDistance(desLatLan, oriLatLan);
            deliverServiceTime.setText(JSWClientUtil.getDeliverServiceTime(this, distance, currentTime));
        }
    }

    /**
     * A picked hongbao takes priority over the list count; with neither, the no-hongbao text is
     * shown. It is called both when the list arrives and after a pick.
     */
    private void updateHongbaoStatus() {
        if (mHongBao != null)
            // 说明用户选择了红包
            useHBText.setText("-" + StringUtil.getPrice(mHongBao.getValue()));
        else {
            if (mHongBaoList != null && mHongBaoList.size() > 0) {
                // 说明用户有可使用红包，但是没有选择
                useHBText.setText("共" + String.valueOf(mHongBaoList.size()) + "个红包可用");
            } else
                // 说明用户没有可使用的红包
                useHBText.setText("没有可用红包");
        }
    }
}
