/*
 * Runs the screen that resets a password, or sets a payment password when opened with type 2, for
 * the mobile number passed in the intent. The user first asks for a verification code, then posts
 * the code and the new password. A successful code request starts a Timer that lowers countDown
 * once a second and posts message 1 to the main-thread handler. The handler updates the button
 * text, and at zero it allows a new request and replaces the Timer and task. Network failures
 * arrive at the handler as message -1 and the reset response as message 2, and the handler closes
 * the loading dialog after every message.
 */
package com.pelsalio.jsw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.ApiResponseResult;
import com.pelsalio.jsw.util.HttpUtil;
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
 * 重设密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, getCode;
    private EditText code, password1, password2;
    private Button sure;
    /**
     * Endpoint names passed to HttpUtil.getUrl; init replaces resetUrl with the payment-password
     * endpoint when the type extra is 2.
     */
    private String getCodePath = "sendCode", resetUrl = "userResetPwd";
    private String mobile;

    //60s倒计时
    private LoadingDialog loading;
    /**
     * Seconds left before another code may be requested; task lowers it on the Timer thread and
     * the handler reads it and sets it back to 60.
     */
    private int countDown = 60;
    /**
     * False from a successful code send until the countdown reaches zero; taps on getCode during
     * that time do nothing and show nothing.
     */
    private boolean canGet = true;
    /**
     * MessageFormat pattern where {0} becomes the seconds left, so a countDown of 59 shows the
     * text with 59 in the brackets.
     */
    private String countDownStr = "重新发送({0})";
    /**
     * Nothing is scheduled on this Timer until a code send succeeds; onDestroy cancels it.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops task from posting more countdown messages to the handler once the
        // screen is gone.
        timer.cancel();
    }

    /**
     * 初始化界面
     */
    private void init() {
        loading = new LoadingDialog(this);

        code = (EditText) findViewById(R.id.code);
        password1 = (EditText) findViewById(R.id.password1);
        password2 = (EditText) findViewById(R.id.password2);

        getCode = (TextView) findViewById(R.id.getCode);
        title = (TextView) findViewById(R.id.title);
        getCode.setOnClickListener(this);

        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);

        //判断是通过哪个界面过来的
        Bundle b = getIntent().getExtras();
        // Without a "mobile" extra, mobile stays null and the type is never read, so the plain
        // reset endpoint and title remain.
        if (b != null && b.containsKey("mobile")) {
            mobile = b.getString("mobile");

            // getInt returns 0 when the key is absent, so only an explicit 2 switches the screen
            // to the payment password.
            int type = b.getInt("type");
            if (type == 2) {
                resetUrl = "setPayPwd";
                title.setText("设置支付密码");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                if (canGet) {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);

                    loading.show();
                    // The code request passes null headers, while the reset request passes
                    // getUserHeader().
                    OkHttpHandle.post(HttpUtil.getUrl(getCodePath), null, params, new OkHttpListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            final ApiResponseResult responseResult = HttpUtil.getResult(obj.toString());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading.cancel();
                                    // A send counts as successful only when isSuccess() is true
                                    // and the message is empty; otherwise that message is shown in
                                    // a sad dialog.
                                    if (responseResult.isSuccess() && StringUtil.isEmpty(responseResult.getMessage())) {
                                        canGet = false;
                                        loading.cancel();
                                        new MessageDialog(ResetPasswordActivity.this, MessageDialog.Mode.Happy).show("发送成功");
                                        // The first tick comes after 1000 ms and then one every
                                        // 1000 ms, so 60 ticks bring countDown from 60 to 0.
                                        timer.schedule(task, 1000, 1000);
                                    } else {
                                        new MessageDialog(ResetPasswordActivity.this, MessageDialog.Mode.Sad).show(responseResult.getMessage());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(OkHttpHandle.Error error) {
                            // Failures go through the handler as message -1; only a TIMEOUT error
                            // shows a dialog.
                            Message message = new Message();
                            message.what = -1;
                            message.obj = error;
                            handler.sendMessage(message);
                        }
                    });
                }
                break;
            case R.id.sure:
                String codeStr = code.getEditableText().toString();
                String password1Str = password1.getEditableText().toString();
                String password2Str = password2.getEditableText().toString();

                // Checks run in order: code, password, confirmation, then whether the two match.
                // The first failure shows a dialog and returns before any request is sent.
                if (StringUtil.isEmpty(codeStr)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("验证码不能为空");
                    return;
                }

                if (StringUtil.isEmpty(password1Str)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show(getResources().getString(R.string.hint_insert_password));
                    return;
                }

                if (StringUtil.isEmpty(password2Str)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show(getResources().getString(R.string.hint_insert_password_again));
                    return;
                }

                if (!password1Str.equals(password2Str)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("两次密码输入不一样");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("pwd", password1Str);
                params.put("code", codeStr);

                loading.show();
                OkHttpHandle.post(HttpUtil.getUrl(resetUrl), getUserHeader(), params, new OkHttpListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The raw response goes to the handler as message 2, and the handler casts
                        // obj back to String.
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
                break;
        }
    }

    /**
     * 处理网络回调信息
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Errors other than TIMEOUT show nothing; the loading dialog is still closed
                    // at the end of handleMessage.
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(ResetPasswordActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                case 1:
                    // The label is set before the zero check, so the last tick briefly writes 0
                    // before the text is replaced.
                    getCode.setText(MessageFormat.format(countDownStr, String.valueOf(countDown)));
                    // After the 60th tick countDown is 0: the timer stops, the original label
                    // returns, and code requests are allowed again.
                    if (countDown <= 0) {
                        timer.cancel();
                        getCode.setText("获取验证码");
                        canGet = true;
                        // a cancelled Timer and a used TimerTask cannot be scheduled again
                        countDown = 60;
                        timer = new Timer();
                        task = createCountDownTask();
                    }
                    break;
                case 2:
                    String result = (String) msg.obj;
                    // HttpUtil.responseResult decides whether the reset worked; on success the
                    // dialog's OnOverListener closes this screen.
                    if (HttpUtil.responseResult(result, ResetPasswordActivity.this)) {
                        new MessageDialog(ResetPasswordActivity.this, MessageDialog.Mode.Happy)
                                .show(getResources().getString(R.string.successful_operation), new MessageDialog.OnOverListener() {
                                    @Override
                                    public void success() {
                                        finish();
                                    }
                                });
                    }
                    break;
            }

            // This also runs for countdown ticks, where the dialog is normally already closed.
            if (loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    /**
     * 60S倒计时
     */
    TimerTask task = createCountDownTask();

    /**
     * Every call makes a fresh task that lowers countDown and posts message 1, leaving all view
     * changes to the handler.
     */
    private TimerTask createCountDownTask() {
        return new TimerTask() {
            @Override
            public void run() {
                countDown--;

                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }
}
