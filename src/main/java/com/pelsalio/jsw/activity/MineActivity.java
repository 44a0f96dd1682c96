/*
 * Shows the signed-in user's profile and routes each row to the screen that edits it. Every
 * onResume fetches the user info with an authenticated GET. The HTTP callbacks pass the outcome as
 * a Message to handler, which fills in the nickname, avatar, masked mobile and identity label,
 * then closes the loading dialog. The parsed userInfo is shared with onClick, which needs it for
 * every row except logout and the identity row, so until a successful load onClick ignores those
 * other rows.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.UserInfoResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.view.CycleImageView;

public class MineActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.avatar)
    CycleImageView avatar;
    @InjectView(R.id.nickName)
    TextView nickName;
    @InjectView(R.id.avatarItem)
    RelativeLayout avatarItem;
    @InjectView(R.id.nickNameItem)
    RelativeLayout nickNameItem;
    @InjectView(R.id.mobile)
    TextView mobile;
    @InjectView(R.id.setPayPwd)
    RelativeLayout setPayPwd;
    @InjectView(R.id.password)
    TextView password;
    @InjectView(R.id.setPwd)
    RelativeLayout setPwd;
    @InjectView(R.id.logout)
    TextView logout;
    @InjectView(R.id.mobileArea)
    RelativeLayout mobileArea;
    @InjectView(R.id.identityStatus)
    TextView identityStatus;
    @InjectView(R.id.identityArea)
    RelativeLayout identityArea;

    private String getUserInfoPath = "getUserInfo";

    private LoadingDialog loading;

    /**
     * Stays null until a response passes HttpUtil.responseResult. It keeps its previous value if a
     * later reload fails or is rejected.
     */
    private UserInfoResponseModel userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, because injection looks the views up
        // in the content view and throws for any required one it cannot find.
        setContentView(R.layout.activity_mine);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on the first show and again on every return from a screen opened by onClick, so the
        // profile is fetched each time.
        getUserInfo();
    }

    private void init() {
        // Created here so it exists before onResume's first getUserInfo call shows it.
        loading = new LoadingDialog(MineActivity.this);
    }

    // 获取用户信息
    private void getUserInfo() {
        // Shown before the request; handler cancels it on both success and failure.
        loading.show();

        // The listener only wraps the result in a Message: what 1 carries the response text and
        // what -1 carries the Error. All view work happens later in handler.
        OkHttpHandle.get(
                HttpUtil.getUrl(getUserInfoPath),
                getUserHeader(),
                new OkHttpListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        String response = obj.toString();

                        Message message = new Message();
                        message.what = 1;
                        message.obj = response;

                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFail(OkHttpHandle.Error error) {
                        Message message = new Message();
                        message.what = -1;
                        message.obj = error;

                        handler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it is tied to
     * that thread's looper. handleMessage runs there whatever thread the listener is called on.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String response;

            switch (msg.what) {
                case 1:
                    response = (String) msg.obj;

                    // Fields are filled only when HttpUtil.responseResult accepts the response.
                    // Otherwise the views keep their previous values and only the dialog is
                    // closed.
                    if (HttpUtil.responseResult(response, MineActivity.this)) {
                        // Reads the object under the "data" key of the response JSON.
                        userInfo = JsonUtil.parseJsonWithGsonByName(response, "data", UserInfoResponseModel.class);

                        nickName.setText(userInfo.getNickname());
                        PicassoUtil.loadImg(MineActivity.this, userInfo.getAvatar(), R.drawable.profile_icon_avatar, avatar);

                        // Masks the middle four digits. Characters 0 to 2 are kept, 3 to 6 become
                        // "****" and 7 to 10 are kept, so "12345678901" shows as "123****8901".
                        // The mobile must be at least 11 characters long, or substring throws.
                        mobile.setText(userInfo.getMobile().substring(0, 3) + "****" + userInfo.getMobile().substring(7, 11));

                        // Statuses 0 to 3 map to not verified, applying, verified and failed. Any
                        // other value leaves the label as it was.
                        switch (userInfo.getRealNameStatus()) {
                            case 0:
                                identityStatus.setText("未认证");
                                break;
                            case 1:
                                identityStatus.setText("申请中");
                                break;
                            case 2:
                                identityStatus.setText("认证完成");
                                break;
                            case 3:
                                identityStatus.setText("认证失败");
                                break;
                        }
                    }

                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;

                    // Only a timeout gets a dialog, and only while the activity is not finishing.
                    // Other errors show nothing apart from closing the loading dialog.
                    if (error == OkHttpHandle.Error.TIMEOUT && !isFinishing()) {
                        new MessageDialog(MineActivity.this, MessageDialog.Mode.Sad)
                                .show(getResources().getString(R.string.error_connect_timeout));
                    }

                    break;
            }

            // Runs for every message, including unmatched what values, so the dialog shown in
            // getUserInfo is closed whatever the outcome.
            if (loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    @OnClick({R.id.avatarItem, R.id.nickNameItem, R.id.setPayPwd, R.id.setPwd, R.id.logout, R.id.mobileArea, R.id.identityArea})
    public void onClick(View v) {
        // Stays null when the id matches no case, and then nothing is started.
        Intent intent = null;
        // Until the user info has loaded, only logout and the real-name row open anything.
        if (userInfo == null && v.getId() != R.id.logout && v.getId() != R.id.identityArea) {
            return;
        }

        // Every case except logout and identityArea reads userInfo, which the guard above keeps
        // non-null for them.
        switch (v.getId()) {
            case R.id.avatarItem:
                intent = new Intent(MineActivity.this, AvatarActivity.class);
                intent.putExtra("avatarUrl", userInfo.getAvatar());

                break;
            case R.id.nickNameItem:
                intent = new Intent(MineActivity.this, NickNameActivity.class);
                intent.putExtra("nickName", userInfo.getNickname());

                break;
            // Both password rows open the same screen and differ only in the type extra: 2 here
            // and 1 for setPwd. Both also pass the unmasked mobile.
            case R.id.setPayPwd:
                intent = new Intent(MineActivity.this, ResetPasswordActivity.class);
                intent.putExtra("mobile", userInfo.getMobile());
                intent.putExtra("type", 2);

                break;
            case R.id.setPwd:
                intent = new Intent(MineActivity.this, ResetPasswordActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("mobile", userInfo.getMobile());

                break;
            case R.id.logout:
                // Calls JSWClientUtil.logout first, then prepares to open MainActivity with target
                // 1.
                JSWClientUtil.logout(MineActivity.this);

                intent = new Intent(MineActivity.this, MainActivity.class);
                intent.putExtra("target", 1);
                // finish() only asks for this activity to close, so the startActivity call below
                // still launches MainActivity.
                finish();

                break;
            case R.id.mobileArea:
                intent = new Intent(MineActivity.this, ChangeMobileActivity.class);
                intent.putExtra("mobile", userInfo.getMobile());
                intent.putExtra("type", 1);

                break;
            // Needs no userInfo, which is why the guard lets it through before the info has
            // loaded.
            case R.id.identityArea:
                intent = new Intent(MineActivity.this, IdentityActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
