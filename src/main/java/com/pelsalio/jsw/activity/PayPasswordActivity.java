/*
 * Runs a six-digit payment password screen. An on-screen keypad fills a digit list, six masked
 * boxes mirror it, and a confirm key posts the digits with the order id to the payment endpoint.
 * Taps flow through onClick(View) into inputNumber or deleteNumber, and both redraw through
 * showPwd; the over key joins the list into passwordStr and calls goToPay. The network callback
 * passes its outcome to the main-thread handler as a Message, which shows a dialog for the
 * returned code, clears the input and hides the loading dialog. Tapping the tip text opens a
 * bottom popup that dials the service number once the phone-call permission is held.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PayPasswordActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Shown in goToPay and cancelled at the end of handleMessage, whichever outcome arrives.
     */
    private LoadingDialog loading;

    @InjectView(R.id.num0) TextView num0;
    @InjectView(R.id.num1) TextView num1;
    @InjectView(R.id.num2) TextView num2;
    @InjectView(R.id.num3) TextView num3;
    @InjectView(R.id.num4) TextView num4;
    @InjectView(R.id.num5) TextView num5;
    @InjectView(R.id.num6) TextView num6;
    @InjectView(R.id.num7) TextView num7;
    @InjectView(R.id.num8) TextView num8;
    @InjectView(R.id.num9) TextView num9;
    @InjectView(R.id.numDel) TextView numDel;

    @InjectView(R.id.tip) TextView tip;
    @InjectView(R.id.over) TextView over;

    /**
     * The six mask boxes in display order, filled in init. Index i shows the mask for
     * password.get(i).
     */
    private List<TextView> showWords;

    @InjectView(R.id.pwd1) TextView pwd1;
    @InjectView(R.id.pwd2) TextView pwd2;
    @InjectView(R.id.pwd3) TextView pwd3;
    @InjectView(R.id.pwd4) TextView pwd4;
    @InjectView(R.id.pwd5) TextView pwd5;
    @InjectView(R.id.pwd6) TextView pwd6;

    /**
     * Entered digits as one-character strings, oldest first. inputNumber caps the list at six and
     * deleteNumber pops the last entry.
     */
    private List<String> password = new ArrayList<String>();
    /**
     * Order id from the launching intent. It stays 0 when the extra is absent, and 0 is then sent
     * as "0".
     */
    private int mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is set before super.onCreate, so the view hierarchy already exists when
        // BaseActivity's onCreate runs.
        setContentView(R.layout.activity_pay_password);
        super.onCreate(savedInstanceState);

        // Binds the @InjectView fields and @OnClick handlers. init reads pwd1 to pwd6 and tip, so
        // it must come after this call.
        ButterKnife.inject(this);

        init();

    }

    private void init() {

        Bundle bundle = getIntent().getExtras();
        // Only an "orderId" extra is read, and Bundle.getInt returns 0 if that value is not an
        // int.
        if(bundle != null && bundle.containsKey("orderId")) {
            mOrderId = bundle.getInt("orderId");
        }

        showWords = new ArrayList<>();
        showWords.add(pwd1);
        showWords.add(pwd2);
        showWords.add(pwd3);
        showWords.add(pwd4);
        showWords.add(pwd5);
        showWords.add(pwd6);

        loading = new LoadingDialog(this);

        // The prefix is plain text and the service number from resources is wrapped in a font tag,
        // so Html.fromHtml renders the number in the given color.
        String tipStr = "如有其他问题，请联系客服<font color='#1C86EE'>"+getResources().getString(R.string.jsw_service_tel)+"</font>";
        Log.i("PayPasswordActivity", tipStr);
        tip.setText(Html.fromHtml(tipStr));

    }


    /**
     * One handler covers all twelve keypad views. Each digit key maps to its own character, numDel
     * deletes and over submits.
     */
    @OnClick({R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9, R.id.numDel, R.id.over})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.num0 :
                inputNumber("0");
                break;
            case R.id.num1 :
                inputNumber("1");
                break;
            case R.id.num2 :
                inputNumber("2");
                break;
            case R.id.num3 :
                inputNumber("3");
                break;
            case R.id.num4 :
                inputNumber("4");
                break;
            case R.id.num5 :
                inputNumber("5");
                break;
            case R.id.num6 :
                inputNumber("6");
                break;
            case R.id.num7 :
                inputNumber("7");
                break;
            case R.id.num8 :
                inputNumber("8");
                break;
            case R.id.num9 :
                inputNumber("9");
                break;
            case R.id.numDel :
                deleteNumber();
                break;
            case R.id.over :
                // Joins the collected digits in order, so entering 4, 0 and 2 gives "402".
                // Whatever has been typed, from zero to six digits, is sent.
                StringBuffer sb = new StringBuffer();
                for(int i=0; i<password.size(); i++) {
                    sb.append(password.get(i));
                }
                passwordStr = sb.toString();
                goToPay();
                break;
        }
    }

    private void inputNumber(String num) {
        // Key presses made once six digits are held are ignored. This keeps the list within the
        // six boxes that showPwd indexes.
        if(password.size() < 6) {
            password.add(num);
            showPwd();
        }
    }
    private void deleteNumber() {
        // Delete on an empty list does nothing.
        if(password.size() > 0) {
            password.remove(password.size()-1);
            showPwd();
        }
    }

    /**
     * Blanks all six boxes, then masks the first password.size() of them. With three digits held,
     * boxes 1 to 3 show "*" and boxes 4 to 6 stay blank.
     */
    private void showPwd() {
        for(TextView view : showWords) {
            view.setText("");
        }
        for(int i=0; i<password.size(); i++) {
            showWords.get(i).setText("*");
        }
    }


    /**
     * Set by the over key just before goToPay reads it into the request.
     */
    private String passwordStr;

    private void goToPay() {
        loading.show();

        // Form parameters for the payment call: the order id as text, payType fixed at "3", and
        // the joined digits.
        Map<String, String> params = new HashMap<>();
        params.put("orderId",String.valueOf(mOrderId));
        params.put("payType", "3");
        params.put("payPassword", passwordStr);

        // Both outcomes are posted to handler as Messages. what 1 carries the response text and
        // what -1 carries the OkHttpHandle.Error, so dialogs are shown from handleMessage whatever
        // thread calls the listener.
        OkHttpHandle.post(HttpUtil.getUrl("payment"), getUserHeader(), params, new OkHttpListener() {

            @Override
            public void onSuccess(Object obj) {
                String json = obj.toString();
                Message message = new Message();
                message.what = 1;
                message.obj = json;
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
     * Created on the main thread during construction, so it dispatches on the main looper.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1 :
                    String resultJson = (String)msg.obj;
                    // responseResult decides whether the body counts as a success. When it returns
                    // false nothing else in this branch runs, so the entered digits remain.
                    boolean result = HttpUtil.responseResult(resultJson, PayPasswordActivity.this);
                    if(result) {
                        // The data field holds a status code. Each of -5 to -1 shows its own
                        // message, and any other value is treated as a completed payment.
                        String ret = JsonUtil.getJsonByName(resultJson, "data");
                        int error = Integer.valueOf(ret);
                        switch (error) {
                            case -5 :
                                // Code -5 leads to a password reset: confirming the dialog opens
                                // ResetPasswordActivity with type 2 and the user's mobile.
                                new MessageDialog(PayPasswordActivity.this, MessageDialog.Mode.None).
                                        show("支付密码未设置", new MessageDialog.OnOverListener() {
                                            @Override
                                            public void success() {
                                                startActivity(new Intent(PayPasswordActivity.this, ResetPasswordActivity.class).
                                                        putExtra("type", 2).putExtra("mobile", JSWClientUtil.getUserMobile(PayPasswordActivity.this)));
                                            }
                                        });
                                break;
                            case -4 :
                                new MessageDialog(PayPasswordActivity.this, MessageDialog.Mode.None).show("已经完成");
                                break;
                            case -3 :
                                new MessageDialog(PayPasswordActivity.this, MessageDialog.Mode.None).show("不是自己的订单");
                                break;
                            case -2 :
                                new MessageDialog(PayPasswordActivity.this, MessageDialog.Mode.None).show("支付密码错误");
                                break;
                            case -1 :
                                new MessageDialog(PayPasswordActivity.this, MessageDialog.Mode.Sad).show("余额不足");
                                break;
                            default :
                                // Any other code shows a success dialog and, on confirm, opens
                                // PayOverActivity. This activity is not finished here.
                                new MessageDialog(PayPasswordActivity.this, MessageDialog.Mode.Happy). show("支付完成", new MessageDialog.OnOverListener() {
                                    @Override
                                    public void success() {
                                        startActivity(new Intent(PayPasswordActivity.this, PayOverActivity.class));
                                    }
                                });
                                break;
                        }

                        // Every code, success or error, wipes the digits and blanks the boxes, so
                        // a retry starts from empty.
                        password.clear();
                        showPwd();

                    }
                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error)msg.obj;
                    // Only a timeout shows a dialog. Other errors just end with the loading dialog
                    // being dismissed below.
                    if(error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(PayPasswordActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
            }

            // Runs after either branch, including a false responseResult, so the loading dialog
            // does not stay up once a reply arrives.
            if(loading != null && loading.isShowing()) {
                loading.cancel();
            }
        }
    };




    /**
     * Bound to the tip text. Using the no-argument overload keeps it out of the keypad switch.
     */
    @OnClick(R.id.tip)
    public void onClick() {
        userCall();
    }

    private void userCall() {
        final String tel = getResources().getString(R.string.jsw_service_tel);

        // The popup holds the call and cancel buttons. Showing it dims the window to half alpha,
        // and the dismiss listener restores full alpha whether the popup closes by cancel or by an
        // outside touch.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_call, null);
        TextView call = (TextView)view.findViewById(R.id.call);
        call.setText("客服电话 " + tel);
        TextView cancel = (TextView)view.findViewById(R.id.cancel);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view = LayoutInflater.from(this).inflate(R.layout.activity_store_product,null);
        // Placed at the bottom edge with zero offsets, spanning the full width given by
        // MATCH_PARENT above.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // params is the window's attribute object, captured as final so the dismiss listener
        // writes back to the same instance.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials directly only when CALL_PHONE is already held. Otherwise it asks for the
                // permission instead of dialing.
                if (EasyPermissions.hasPermissions(PayPasswordActivity.this, mPers)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + tel);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    requestPermission();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Permissions needed for ACTION_CALL, shared by the check in userCall and by the request.
     */
    String[] mPers = new String[]{
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Request code 1 ties this request to the annotation and to the callbacks below.
     * EasyPermissions may show the rationale text before asking.
     */
    @AfterPermissionGranted(1)
    private void requestPermission() {
        //请求权限
        EasyPermissions.requestPermissions(this, "酒食网需要拨打电话的权限", 1, mPers);
    }
    /**
     * Both callbacks are empty. The result only takes effect on the next tap of the call button,
     * which checks the permission again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
