/*
 * Signs a user in with a mobile number and either a one-time code or a password, switching between
 * the two modes on the changeType view. Each request is sent through OkHttpHandle. Success
 * callbacks post their UI work with runOnUiThread. Failures are routed to the shared handler,
 * which also receives the once-per-second ticks of the resend countdown timer; countDown and
 * canGet are shared by the timer thread, the handler and the click code. A successful login stores
 * the parsed result through JSWClientUtil, saves the number in shared preferences and finishes the
 * screen once the success dialog is over.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.ApiResponseResult;
import com.pelsalio.jsw.model.LoginResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobile;
    private TextView getCode;
    private EditText code;
    private EditText password;
    private TextView tip;
    private TextView changeType;
    private Button login;
    private LoadingDialog loading;

    /**
     * Endpoint names turned into full URLs by HttpUtil.getUrl for the login and send-code
     * requests.
     */
    private String loginPath = "userLogin";
    private String getCodePath = "sendCode";

    /**
     * Created only after a code is sent successfully, and cancelled either when the countdown
     * reaches zero or in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left before another code may be requested. The timer thread lowers it once per
     * second, and the handler puts it back to 60 when it reaches zero.
     */
    private int countDown = 60;
    /**
     * False from a successful send until the countdown ends; while false, taps on getCode do
     * nothing.
     */
    private boolean canGet = true;
    /**
     * MessageFormat pattern whose {0} is replaced by the remaining seconds on each tick.
     */
    private String countDownStr = "重新发送({0})";

    /**
     * True for code login, false for password login. It decides which field is read, which
     * validation message appears and whether type 1 or 2 is sent.
     */
    private boolean loginByCode = true;
    private View getCodeLine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        super.onCreate(savedInstanceState);
        // Called after setContentView, since init looks up every view by id.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Binds the views and registers this activity as click listener for getCode, login, changeType
     * and tip. The tip text is parsed as HTML so the agreement title shows in the given blue.
     */
    private void init() {
        loading = new LoadingDialog(this);
        mobile = (EditText) findViewById(R.id.mobile);
        getCode = (TextView) findViewById(R.id.getCode);
        changeType = (TextView) findViewById(R.id.changeType);
        code = (EditText) findViewById(R.id.code);
        login = (Button) findViewById(R.id.login);
        password = (EditText) findViewById(R.id.password);

        getCode.setOnClickListener(this);
        login.setOnClickListener(this);
        changeType.setOnClickListener(this);
        getCodeLine = findViewById(R.id.getCodeLine);


        tip = (TextView) findViewById(R.id.tip);
        String str = "温馨提示：未注册酒食网账号的手机号，登录时将自动注册，且代表您已同意<font color='#1C86EE'>《用户服务协议》</font>";
        tip.setText(Html.fromHtml(str));
        tip.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeType:
                // Going to password mode shows the password field and hides the code field, the
                // get-code button and its divider line; the reverse restores them. The label on
                // changeType always names the other mode, and flipping the flag makes the next tap
                // undo this one.
                if (loginByCode) {
                    changeType.setText(getResources().getText(R.string.code_login));
                    password.setVisibility(View.VISIBLE);
                    code.setVisibility(View.GONE);
                    getCode.setVisibility(View.GONE);
                    getCodeLine.setVisibility(View.GONE);
                    loginByCode = false;
                } else {
                    changeType.setText(getResources().getText(R.string.pwd_login));
                    password.setVisibility(View.GONE);
                    code.setVisibility(View.VISIBLE);
                    getCode.setVisibility(View.VISIBLE);
                    getCodeLine.setVisibility(View.VISIBLE);
                    loginByCode = true;
                }
                break;
            case R.id.getCode:
                // Taps are ignored without any message while a countdown is running or in password
                // mode.
                if (canGet && loginByCode) {
                    String userMobile = mobile.getText().toString();
                    if (StringUtil.isEmpty(userMobile)) {
                        new MessageDialog(this, MessageDialog.Mode.None).show("请输入手机号");
                        return;
                    }

                    // The format check follows the empty check, so an empty field gets its own
                    // message.
                    if (!StringUtil.isMobileNO(userMobile)) {
                        new MessageDialog(this, MessageDialog.Mode.None).show("请输入正确的手机号");
                        return;
                    }

                    if (!StringUtil.isEmpty(userMobile)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("mobile", userMobile);
                        loading.show();

                        // The listener may be called off the main thread, so onSuccess moves its
                        // dialog and timer work onto the UI thread.
                        OkHttpHandle.post(HttpUtil.getUrl(getCodePath), null, params, new OkHttpListener() {
                            @Override
                            public void onSuccess(Object obj) {
                                final ApiResponseResult responseResult = HttpUtil.getResult(obj.toString());
                                loading.cancel();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A send counts as done only when the result is a success
                                        // and its message is empty; a success carrying a message
                                        // is treated as a failure, and that message is shown.
                                        if (responseResult.isSuccess() && StringUtil.isEmpty(responseResult.getMessage())) {
                                            // Cleared before the timer starts, so further taps
                                            // cannot send again while the countdown runs.
                                            canGet = false;
                                            new MessageDialog(LoginActivity.this, MessageDialog.Mode.Happy).show("发送成功");

                                            //开启timer计数
                                            timer = new Timer();
                                            // The first tick comes after 1000 ms and then one
                                            // every 1000 ms. The task runs on the timer's thread,
                                            // so it only lowers countDown and posts what=1 for the
                                            // handler to update the view; after three ticks
                                            // countDown is 57 and the button reads "重新发送(57)".
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    countDown = countDown - 1;
                                                    Message message = new Message();
                                                    message.what = 1;
                                                    handler.sendMessage(message);
                                                }
                                            }, 1000, 1000);
                                        } else {
                                            new MessageDialog(LoginActivity.this, MessageDialog.Mode.Sad).show(responseResult.getMessage());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFail(OkHttpHandle.Error error) {
                                // Failures go to the handler as what=-1 with the error in obj; the
                                // handler closes the loading dialog.
                                Message message = new Message();
                                message.what = -1;
                                message.obj = error;
                                handler.sendMessage(message);
                            }
                        });
                    } else {
                        new MessageDialog(this, MessageDialog.Mode.None).show("请输入手机号");
                    }
                }
                break;
            case R.id.login:
                // Final so the success dialog's callback can save it after the request returns.
                final String userMobile = mobile.getText().toString();
                if (StringUtil.isEmpty(userMobile)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请输入手机号");
                    return;
                }

                if (!StringUtil.isMobileNO(userMobile)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("手机号错误");
                    return;
                }

                // The one "pwd" parameter carries the code (type 1) or the password (type 2),
                // depending on the current mode.
                int type = 1;
                String pwd;
                if (loginByCode) {
                    pwd = code.getText().toString();
                } else {
                    pwd = password.getText().toString();
                    type = 2;
                }

                // An empty entry is reported with the message for the current mode, and nothing is
                // sent.
                if (StringUtil.isEmpty(pwd)) {
                    if (loginByCode) {
                        new MessageDialog(this, MessageDialog.Mode.None).show("请输入验证码");
                        return;
                    } else {
                        new MessageDialog(this, MessageDialog.Mode.None).show("请输入密码");
                        return;
                    }
                }


                Map<String, String> loginParams = new HashMap<>();
                loginParams.put("mobile", userMobile);
                loginParams.put("pwd", pwd);
                loginParams.put("type", String.valueOf(type));
                loading.show();

                OkHttpHandle.post(HttpUtil.getUrl(loginPath), null, loginParams, new OkHttpListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        final ApiResponseResult responseResult = HttpUtil.getResult(obj.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.cancel();

                                if (responseResult.isSuccess() && StringUtil.isEmpty(responseResult.getMessage())) {
                                    // The data part of the response is parsed into a
                                    // LoginResponseModel and registered through
                                    // JSWClientUtil.addLogin before the success dialog shows.
                                    LoginResponseModel loginResponseModel = JsonUtil.parseJsonWithGson(responseResult.getData().toString(), LoginResponseModel.class);
                                    JSWClientUtil.addLogin(LoginActivity.this, loginResponseModel);
                                    // The number is saved and the activity finished only in the
                                    // dialog's over callback, so the user sees "登录成功!" before the
                                    // screen closes.
                                    new MessageDialog(LoginActivity.this, MessageDialog.Mode.Happy).show("登录成功!", new MessageDialog.OnOverListener() {
                                        @Override
                                        public void success() {
                                            SharedPreferences.Editor editor = JSWClientUtil.getSharedSharedPreferencesEditor(LoginActivity.this);
                                            editor.putString("UserMobile", userMobile);
                                            // commit writes synchronously, so the number is stored
                                            // before finish runs.
                                            editor.commit();
                                            finish();
                                        }
                                    });
                                } else {
                                    new MessageDialog(LoginActivity.this, MessageDialog.Mode.Sad).show(responseResult.getMessage());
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
                break;
            case R.id.tip:
                // Opens the service agreement in WebActivity, identified by the code
                // "USER_PROTOCOL" with its title.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("code", "USER_PROTOCOL");
                intent.putExtra("title", "用户服务协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * Built while the activity is constructed, on the main thread, so handleMessage runs on the UI
     * thread. what=1 is a countdown tick and what=-1 a request failure.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The label is updated on every tick before the zero check. At countDown 0 it
                    // briefly reads "重新发送(0)", then the timer stops, the text returns to "获取验证码",
                    // countDown goes back to 60 and canGet allows a new request.
                    getCode.setText(MessageFormat.format(countDownStr, String.valueOf(countDown)));

                    if (countDown <= 0) {
                        countDown = 60;
                        timer.cancel();
                        getCode.setText("获取验证码");
                        canGet = true;
                    }
                    break;
                case -1:
                    // Closes the loading dialog only if it is open. Only TIMEOUT produces a
                    // message; any other error just closes the dialog.
                    if (loading.isShowing()) {
                        loading.cancel();
                    }
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(LoginActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
            }
        }
    };
}
