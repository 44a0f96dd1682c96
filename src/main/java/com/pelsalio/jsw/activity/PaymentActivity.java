/*
 * Shows an unpaid order with a thirty-minute payment countdown and sends it to WeChat Pay, Alipay
 * or the balance-password screen. Server replies, the Alipay result and the timer ticks all come
 * back as messages to one Handler, and the message's what code picks the step. The codes are 1 for
 * order detail, 2 for balance, 3 for the payment-request reply, 4 for the Alipay result, -1 for a
 * network failure and -2 for a one-second tick. Each resume fetches the order; show then fills the
 * screen, starts the countdown and asks for the balance. onClick keeps the chosen method in
 * payType, which goToPay and the reply to it both read.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.BuyProduct;
import com.pelsalio.jsw.model.OrderDetailResponseModel;
import com.pelsalio.jsw.model.PayResult;
import com.pelsalio.jsw.model.WechatAppPayResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.view.ConfirmProductItemView;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.DateTimeUtil;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PaymentActivity extends BaseActivity implements IWXAPIEventHandler {

    @InjectView(R.id.contactName)
    TextView contactName;
    @InjectView(R.id.contactGender)
    TextView contactGender;
    @InjectView(R.id.contactMobile)
    TextView contactMobile;
    @InjectView(R.id.products)
    LinearLayout products;
    @InjectView(R.id.wechatRadio)
    ImageView wechatRadio;
    @InjectView(R.id.wechatPay)
    RelativeLayout wechatPay;
    @InjectView(R.id.aliRadio)
    ImageView aliRadio;
    @InjectView(R.id.aliPay)
    RelativeLayout aliPay;
    @InjectView(R.id.yueRadio)
    ImageView yueRadio;
    @InjectView(R.id.balance)
    TextView balance;
    @InjectView(R.id.yuePay)
    RelativeLayout yuePay;
    @InjectView(R.id.payment)
    TextView payment;

    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.orderDetail)
    RelativeLayout orderDetail;

    private LoadingDialog loading;
    /**
     * Order to pay, read from the "orderId" extra; it stays 0 without that extra, and it is sent
     * in every request and passed to the password screen.
     */
    private int mOrderId;
    private OrderDetailResponseModel mOrderDetailResponseModel;
    private WechatAppPayResponseModel wechat;
    private String mAliOrderStr;

    /**
     * Payment method code sent to the server: 1 is Alipay, 2 is WeChat and 3 is balance. It starts
     * as WeChat until a method row is tapped.
     */
    private int payType = 2;

    IWXAPI msgApi;

    /**
     * Tracks whether the last tap on the order-detail row showed the product list; each tap on
     * that row flips it.
     */
    private boolean isShowProducts = false;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Seconds left to pay. show first sets it to the seconds since the order was created and then
     * turns that into the time remaining; timer ticks count it down.
     */
    private long mSurplusSecond = 0;

    /**
     * Set once the countdown reaches 0:00, or when the order is shown after its thirty minutes.
     * After that the payment button ignores clicks.
     */
    private boolean timeOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject looks up views. The order itself is
        // loaded in onResume, not here.
        setContentView(R.layout.activity_payment);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        init();
    }

    private void init() {
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        loading = new LoadingDialog(this);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("orderId")) {
                mOrderId = extras.getInt("orderId");
            }
        }
    }

    private void getOrderDetail() {
        loading.show();
        // The listener only wraps the reply in message 1, or the error in -1, so all parsing and
        // view changes happen in the handler.
        OkHttpHandle.get(HttpUtil.getUrl("getOrderDetail?orderId=" + mOrderId), getUserHeader(), new OkHttpListener() {
            @Override
            public void onSuccess(Object result) {
                String response = result.toString();

                Message message = new Message();
                message.what = 1;
                message.obj = response;

                handler.sendMessage(message);
            }

            @Override
            public void onFail(OkHttpHandle.Error e) {
                Message message = new Message();
                message.what = -1;
                message.obj = e;
                handler.sendMessage(message);
            }
        });
    }

    private void getUserBalance() {
        // Called from show, which runs in the handler's case 1 while getOrderDetail's dialog is
        // still up, so no second show is made. The handler then cancels that dialog when case 1
        // ends.
        if (!loading.isShowing()) {
            loading.show();
        }

        OkHttpHandle.get(HttpUtil.getUrl("getUserBalance"), getUserHeader(), new OkHttpListener() {
            @Override
            public void onSuccess(Object result) {
                String response = result.toString();

                Message message = new Message();
                message.what = 2;
                message.obj = response;

                handler.sendMessage(message);
            }

            @Override
            public void onFail(OkHttpHandle.Error e) {
                Message message = new Message();
                message.what = -1;
                message.obj = e;
                handler.sendMessage(message);
            }
        });
    }

    private void initPayRadio() {
        wechatRadio.setImageDrawable(getResources().getDrawable(R.drawable.checkout_icon_radio_unchecked));
        aliRadio.setImageDrawable(getResources().getDrawable(R.drawable.checkout_icon_radio_unchecked));
        yueRadio.setImageDrawable(getResources().getDrawable(R.drawable.checkout_icon_radio_unchecked));
    }

    /**
     * Built with the no-argument constructor, so it is bound to the main thread's looper, where
     * the activity is constructed, and every step below runs there.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String response = (String) msg.obj;
                    // The data field is parsed only when responseResult accepts the reply; a null
                    // parse leaves the screen as it was.
                    if (HttpUtil.responseResult(response, PaymentActivity.this)) {
                        mOrderDetailResponseModel = JsonUtil.parseJsonWithGsonByName(response, "data", OrderDetailResponseModel.class);
                        if (mOrderDetailResponseModel != null) {
                            show();
                        }
                    }
                    break;
                case 2:
                    String balanceRsp = (String) msg.obj;
                    if (HttpUtil.responseResult(balanceRsp, PaymentActivity.this)) {
                        String b = JsonUtil.getJsonByName(balanceRsp, "data");
                        // The balance row is made visible only for a positive balance; an empty or
                        // zero value leaves its visibility unchanged.
                        if (!StringUtil.isEmpty(b) && Double.valueOf(b) > 0) {
                            balance.setText("余额 ￥" + StringUtil.getPrice(Double.valueOf(b)));
                            yuePay.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3:
                    String payRsp = (String) msg.obj;
                    if (HttpUtil.responseResult(payRsp, PaymentActivity.this)) {
                        // payType is read when the reply is handled, so the branch follows the
                        // method selected at that moment; a value of 3 matches neither branch.
                        if (payType == 1) {
                            mAliOrderStr = JsonUtil.getJsonByName(payRsp, "data");
                            aliPay();
                        }
                        if (payType == 2) {
                            wechat = JsonUtil.parseJsonWithGsonByName(payRsp, "data", WechatAppPayResponseModel.class);
                            wechatPay();
                        }
                    }
                    break;
                case 4:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startActivity(new Intent(PaymentActivity.this, PayOverActivity.class));
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        new MessageDialog(PaymentActivity.this, MessageDialog.Mode.Sad).show("支付失败");
                    }
                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Only a timeout is reported to the user; any other error just ends with the
                    // loading dialog closed below.
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(PaymentActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                case -2:
                    // Held at zero, so ticks that still arrive after the end keep showing 0分0秒.
                    if (mSurplusSecond > 0) {
                        mSurplusSecond--;
                    }
                    showGoPay();
                    break;
                default:
                    break;
            }

            // Runs after every message, -2 ticks included, so any handled message closes an open
            // loading dialog.
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    private void show() {
        price.setText("待支付：￥" + StringUtil.getPrice(mOrderDetailResponseModel.getPrice()));

        // Cleared first because show runs again on each resume and would otherwise add the product
        // rows twice.
        products.removeAllViews();
        List<BuyProduct> allProduct = mOrderDetailResponseModel.getProducts();
        for (BuyProduct buyProduct : allProduct) {
            products.addView(new ConfirmProductItemView(this, buyProduct.getName(), buyProduct.getAmount(), buyProduct.getPrice()));
        }

        if (!StringUtil.isEmpty(mOrderDetailResponseModel.getYhmdRemark())) {
            // The remark is added as one more row, with an empty amount and a null price.
            products.addView(new ConfirmProductItemView(this, mOrderDetailResponseModel.getYhmdRemark(), "", null));
        }

        Date nowDate = new Date();
        Date oddDate = DateTimeUtil.strToDate(mOrderDetailResponseModel.getCreateTime(), null);
        // The difference is treated as seconds elapsed since creation; on a ParseException,
        // mSurplusSecond keeps its previous value.
        try {
            mSurplusSecond = DateTimeUtil.secondsBetween(nowDate, oddDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Orders can be paid within 30 minutes of creation; count down the rest
        if (mSurplusSecond < 1800) {
            // For example, 600 s elapsed leaves 1800 - 600 = 1200 s, shown as 20分0秒. At 1800 s or
            // more, no timer is started and the time is up at once.
            mSurplusSecond = 1800 - mSurplusSecond;
            // A new Timer is made each time because onPause cancels the old one, and a cancelled
            // Timer cannot schedule again. Ticks run on the timer's thread, so they only post -2
            // for the handler to count.
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(-2);
                }
            };
            mTimer.schedule(mTimerTask, 1000, 1000);
        } else {
            mSurplusSecond = 0;
            // With mSurplusSecond at 0, showGoPay reads 0分0秒 and marks the order as timed out.
            showGoPay();
        }

        // Contact lines are filled only for delivery orders that carry contact info.
        if (mOrderDetailResponseModel.isSupportDeliver() && mOrderDetailResponseModel.getContactInfo() != null) {
            // A gender of 1 shows 先生; any other value shows 女生.
            contactGender.setText(mOrderDetailResponseModel.getContactInfo().getGender() == 1 ? "先生" : "女生");
            contactMobile.setText(mOrderDetailResponseModel.getContactInfo().getMobile());
            contactName.setText(mOrderDetailResponseModel.getContactInfo().getContact());
        }

        getUserBalance();
    }

    @OnClick({R.id.wechatPay, R.id.aliPay, R.id.yuePay, R.id.payment, R.id.orderDetail})
    public void onClick(View view) {
        // The three method rows act as radio buttons: initPayRadio unchecks all three, then the
        // tapped row is checked and its code is stored.
        switch (view.getId()) {
            case R.id.wechatPay:
                payType = 2;
                initPayRadio();
                wechatRadio.setImageDrawable(getResources().getDrawable(R.drawable.checkout_icon_radio_checked));
                break;
            case R.id.aliPay:
                payType = 1;
                initPayRadio();
                aliRadio.setImageDrawable(getResources().getDrawable(R.drawable.checkout_icon_radio_checked));
                break;
            case R.id.yuePay:
                payType = 3;
                initPayRadio();
                yueRadio.setImageDrawable(getResources().getDrawable(R.drawable.checkout_icon_radio_checked));
                break;
            case R.id.payment:
                // Once the time is up, clicks do nothing. A balance payment opens the password
                // screen with the order id, while Alipay and WeChat first ask the server for
                // payment data.
                if (!timeOut) {
                    if (payType == 3) {
                        Intent intent = new Intent();
                        intent.setClass(this, PayPasswordActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        startActivity(intent);
                    } else {
                        goToPay();
                    }
                }
                break;
            case R.id.orderDetail:
                // The first tap shows the list, since isShowProducts starts false.
                if (isShowProducts) {
                    products.setVisibility(View.GONE);
                } else {
                    products.setVisibility(View.VISIBLE);
                }
                isShowProducts = !isShowProducts;
                break;
        }
    }

    private void goToPay() {
        loading.show();

        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("orderId", String.valueOf(mOrderId));
        requestBody.put("payType", String.valueOf(payType));
        // The password is sent empty. Balance payments go through PayPasswordActivity and never
        // reach goToPay.
        requestBody.put("payPassword", "");

        OkHttpHandle.post(HttpUtil.getUrl("payment"), getUserHeader(), requestBody, new OkHttpListener() {
            @Override
            public void onSuccess(Object result) {
                String response = result.toString();

                Message message = new Message();
                message.what = 3;
                message.obj = response;

                handler.sendMessage(message);
            }

            @Override
            public void onFail(OkHttpHandle.Error e) {
                Message message = new Message();
                message.what = -1;
                message.obj = e;
                handler.sendMessage(message);
            }
        });
    }

    private void showGoPay() {
        // Time is up once neither part is positive. Then the timer stops, the button is dimmed and
        // timeOut is set, and nothing here clears it again. For example, 75 seconds reads 1分15秒,
        // while 0 reads 0分0秒 and triggers the time-out.
        if (getMinutes() <= 0 && getSeconds() <= 0) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            payment.setAlpha(0.85f);
            timeOut = true;
        }
        payment.setText("去支付(还剩" + getMinutes() + "分" + getSeconds() + "秒)");
    }

    private long getMinutes() {
        return mSurplusSecond / 60;
    }

    private long getSeconds() {
        return mSurplusSecond % 60;
    }

    private void aliPay() {
        // PayTask.payV2 runs on a new thread, and its result map is posted as message 4 so the
        // outcome is handled on the handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
                Map<String, String> result = alipay.payV2(mAliOrderStr, true);

                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void wechatPay() {
        // Copies the server's prepay fields one for one into the WeChat request. sendReq's boolean
        // is only logged, and no payment result is handled in this method.
        PayReq request = new PayReq();
        request.appId = wechat.getAppid();
        request.partnerId = wechat.getPartnerid();
        request.prepayId= wechat.getPrepayid();
        request.packageValue = wechat.getPackageName();
        request.nonceStr= wechat.getNoncestr();
        request.timeStamp= wechat.getTimestamp();
        request.sign= wechat.getSign();
        boolean openChat = msgApi.sendReq(request);

        Log.i("OpenWechat", "openChat:"+String.valueOf(openChat));
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the order, the countdown and the balance are
        // reloaded each time.
        super.onResume();
        getOrderDetail();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    protected void onPause() {
        // Stops the ticks while the screen is hidden. The reload in onResume starts a fresh timer
        // from the order's creation time instead of resuming this one.
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }
}
