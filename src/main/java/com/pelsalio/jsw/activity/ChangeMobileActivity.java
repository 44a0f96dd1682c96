/*
 * Runs a two-step phone-number change with a server-sent SMS code. With type 1 the code for the
 * shown number is checked, and on success this activity is started again with type 2. With type 2
 * (or any other value) the new number and its code are submitted, and on success the user is sent
 * to LoginActivity and logged out. Network callbacks and a one-second timer post Messages to a
 * shared Handler, so dialogs and text changes happen on the main thread. The countdown, canGet and
 * timer fields together stop a new code from being requested until 60 ticks have passed.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.ApiResponseResult;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换手机 or 修改手机号
 */
public class ChangeMobileActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.inject in onCreate, so these stay null until that call.
     */
    @InjectView(R.id.mobile)
    EditText mobile;
    @InjectView(R.id.getCode)
    TextView getCode;
    @InjectView(R.id.code)
    EditText code;
    @InjectView(R.id.password)
    EditText password;
    @InjectView(R.id.sure)
    Button sure;

    private LoadingDialog loading;

    /**
     * Starts at 60 and is lowered once per timer tick on the timer thread; the Handler reads it
     * and puts it back to 60 when it reaches 0.
     */
    private int countDown = 60;//倒计时剩余数

    /**
     * Set to false once a code has been sent and back to true when the countdown ends, so taps on
     * getCode in between do nothing.
     */
    private boolean canGet = true;//可以获取验证码

    private String countDownStr = "重新发送({0})";
    private Timer timer = new Timer();
    /**
     * 1 means the check step and 2 the update step; a Bundle without "type" yields 0, which
     * onClick treats the same as 2.
     */
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's setup already runs with the
        // content view in place.
        setContentView(R.layout.activity_change_mobile);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        init();
    }

    /**
     * Message codes are 1 for a countdown tick, 2 for the update reply, 3 for the check reply and
     * -1 for a network failure.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // For example, after the first tick countDown is 59 and the label shows that
                    // number; at 0 this text is replaced straight away by the reset below.
                    getCode.setText(MessageFormat.format(countDownStr, String.valueOf(countDown)));
                    if (countDown <= 0) {
                        timer.cancel();
                        getCode.setText("获取验证码");
                        canGet = true;
                        // a cancelled Timer and a used TimerTask cannot be scheduled again
                        countDown = 60;
                        timer = new Timer();
                        // Without a fresh Timer and TimerTask, the schedule call in getCode would
                        // throw on the next request.
                        task = createCountDownTask();
                    }
                    break;
                case 2://更新手机号
                    String json = (String) msg.obj;
                    // HttpUtil.responseResult decides success, and it also receives the activity,
                    // so the failure feedback is left to it.
                    if (HttpUtil.responseResult(json, ChangeMobileActivity.this)) {
                        new MessageDialog(ChangeMobileActivity.this, MessageDialog.Mode.Happy).show("操作成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                startActivity(new Intent(ChangeMobileActivity.this, LoginActivity.class));
                                // LoginActivity is started before logout runs, so the screen
                                // change is already requested when the session is cleared.
                                JSWClientUtil.logout(ChangeMobileActivity.this);
                            }
                        });
                    }
                    break;
                case 3://验证手机验证码
                    String json3code = (String) msg.obj;
                    if (HttpUtil.responseResult(json3code, ChangeMobileActivity.this)) {
                        // The current screen is not finished, so going back from the type-2 screen
                        // returns here.
                        startActivity(new Intent(ChangeMobileActivity.this, ChangeMobileActivity.class).putExtra("type", 2));
                    }
                    break;
                case -1://error
                    // Every failure closes the loading dialog, but only a timeout gets a message
                    // dialog; other errors end silently.
                    loading.cancel();
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(ChangeMobileActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
            }
        }
    };

    private void init() {
        loading = new LoadingDialog(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "type" is missing, so an Intent with other extras but no type
            // moves away from the default of 1.
            mType = bundle.getInt("type");
            if (bundle.containsKey("mobile")) {
                mobile.setText(bundle.getString("mobile"));
                // A number passed in by the caller is locked so the user cannot edit it in this
                // step.
                mobile.setFocusable(false);
                mobile.setEnabled(false);
            }
        }
        if (mType == 2)
            sure.setText("登录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops further ticks from reaching the Handler after the views are gone.
        timer.cancel();
    }

    @OnClick({R.id.getCode, R.id.sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                if (canGet) {
                    String userMobile = mobile.getText().toString();
                    // Only emptiness is checked before sending; the phone-number format is
                    // validated only when sure is pressed.
                    if (!StringUtil.isEmpty(userMobile)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("mobile", userMobile);
                        getCode(params);
                    } else
                        new MessageDialog(this, MessageDialog.Mode.None).show("请输入手机号");
                }
                break;
            case R.id.sure:
                String mobileStr = mobile.getEditableText().toString();
                if (StringUtil.isEmpty(mobileStr)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请输入手机号");
                    break;
                }
                if (!StringUtil.isMobileNO(mobileStr)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请输入正确的手机号");
                    break;
                }
                String codeStr = code.getEditableText().toString();
                // codeStr.length() <= 0 catches an empty code field, because
                // getEditableText().toString() gives "" rather than null.
                if (StringUtil.isEmpty(mobileStr) || codeStr.length() <= 0) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请输入验证码");
                    break;
                }
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobileStr);
                params.put("code", codeStr);
                // The same mobile and code pair goes to the check endpoint on step 1 and to the
                // update endpoint otherwise.
                if (mType == 1)
                    checkMobileCode(params);
                else
                    updateMobile(params);
                break;
        }
    }


    /**
     * A TimerTask runs on only one schedule, so this field is replaced every time the countdown
     * finishes.
     */
    TimerTask task = createCountDownTask();

    private TimerTask createCountDownTask() {
        return new TimerTask() {

            @Override
            public void run() {
                // The decrement happens on the Timer's thread; the Handler only reads the value
                // later on the main thread.
                countDown--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    //验证手机验证码
    private void checkMobileCode(Map<String, String> params) {
        // Both outcomes are sent to the Handler rather than handled here, because these callbacks
        // may not run on the main thread.
        OkHttpHandle.post(HttpUtil.getUrl("checkMobileCode"), getUserHeader(), params, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message message = new Message();
                message.what = 3;
                message.obj = obj;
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

    //修改手机号
    private void updateMobile(Map<String, String> params) {
        OkHttpHandle.post(HttpUtil.getUrl("updateMobile"), getUserHeader(), params, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message message = new Message();
                message.what = 2;
                message.obj = obj;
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

    private void getCode(Map<String, String> params) {
        loading.show();
        // The send-code request goes out with a null header, unlike the check and update calls,
        // which pass getUserHeader().
        OkHttpHandle.post(HttpUtil.getUrl("sendCode"), null, params, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                // The reply is parsed on the callback thread, and only the dialog work is moved to
                // the UI thread.
                final ApiResponseResult responseResult = HttpUtil.getResult(obj.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.cancel();
                        // A send counts as successful only when the result reports success and
                        // carries no message; otherwise the server's message is shown.
                        if (responseResult.isSuccess()&&StringUtil.isEmpty(responseResult.getMessage())) {
                            canGet = false;
                            loading.cancel();
                            new MessageDialog(ChangeMobileActivity.this, MessageDialog.Mode.Happy).show("发送成功");
                            // The first tick comes after 1000 ms and then one every 1000 ms, so
                            // the label counts down from 59 to 0 over about a minute.
                            timer.schedule(task, 1000, 1000);
                        } else {
                            new MessageDialog(ChangeMobileActivity.this, MessageDialog.Mode.Sad).show(responseResult.getMessage());
                        }
                    }
                });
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
}
