/*
 * Shows the profile screen: a header with nickname, masked phone, real-name badge, balance and
 * hongbao count, a fixed menu list, a hongbao shortcut and a share button. User info is fetched
 * over HTTP in getUserInfo on resume and on pull-down. The OkHttp callbacks only post Messages to
 * handler, which updates the views on the main thread and sets isLogin. Menu and login-view taps
 * read isLogin and isInit to choose between the login screen and the feature screen. The share
 * button downloads an image and passes it to a share dialog through the same handler.
 */
package com.pelsalio.jsw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.adapter.ProfilesAdapter;
import com.pelsalio.jsw.dialog.ShareAppDialog;
import com.pelsalio.jsw.model.ItemModel;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class ProfilesActivity extends Activity implements View.OnClickListener {
    private String getUserInfoPath = "getUserInfo";

    //登陆界面
    private RelativeLayout loginView;
    private CycleImageView login_img;


    private TextView txt1, txt2, balance, hb;
    @InjectView(R.id.userLevel)
    TextView userLevel;
    @InjectView(R.id.share)
    ImageView share;


    private PullToRefreshScrollView pull_refresh_scrollview;

    private ListView items;
    /**
     * Menu rows in display order. The list click handler indexes this list by position, so row
     * order and the ids 1 to 5 must stay in step with itemClick.
     */
    private List<ItemModel> models = new ArrayList<ItemModel>();
    private ProfilesAdapter adapter;

    /**
     * Becomes true only after a user-info response parses to a non-null model, and false again
     * when the screen resumes logged out.
     */
    private boolean isLogin = false;

    /**
     * Lets the first onResume fetch user info once even when JSWClientUtil reports no login;
     * cleared after that first fetch.
     */
    private boolean mIsInit = true;

    /**
     * Gates the one-time redirect to LoginActivity from the menu. It is cleared after that
     * redirect, or whenever the login view starts a screen, so later menu taps while logged out
     * open nothing.
     */
    private boolean isInit = true;
    private LoadingDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profiles);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        loading = new LoadingDialog(this);
        loginView = (RelativeLayout) findViewById(R.id.loginView);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        balance = (TextView) findViewById(R.id.balance);
        hb = (TextView) findViewById(R.id.hb);

        login_img = (CycleImageView) findViewById(R.id.login_img);

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

        loginView.setOnClickListener(this);
        items = (ListView) findViewById(R.id.items);
        // Ids here select the branch in itemClick: 1 to 4 need a login, and 5 opens the company
        // page without one.
        models.add(new ItemModel(1, "我的评价", R.drawable.profile_icon_comment));
        models.add(new ItemModel(2, "收货地址", R.drawable.profile_icon_addresses));
        models.add(new ItemModel(3, "我的收藏", R.drawable.profile_icon_favorites));
        models.add(new ItemModel(4, "帮助与反馈", R.drawable.profile_icon_feedback));
        models.add(new ItemModel(5, "关于我们", R.drawable.profile_icon_about_us));

        adapter = new ProfilesAdapter(ProfilesActivity.this, models);
        items.setAdapter(adapter);

        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps to the model at the same index, e.g. tapping the third row passes
                // id 3.
                itemClick(models.get(position).getId());
            }
        });

        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getUserInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        View hbLayout = findViewById(R.id.hb_layout);
        hbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfilesActivity.this, HongbaoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 点击列表操作
     *
     * @param id 按钮对应的ID
     */
    private void itemClick(int id) {
        // Only case 5 builds an intent here; cases 1 to 4 go to itemClickSelect, which checks
        // login state and starts its own activity.
        Intent intent = null;
        switch (id) {
            case 1:
                //我的评论
                itemClickSelect(1);
                break;
            case 2:
                //收货地址
                itemClickSelect(2);
                break;
            case 3:
                //我的收藏
                itemClickSelect(3);
                break;
            case 4:
                //帮助与反馈
                itemClickSelect(4);
                break;
            case 5:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("code", "COMPANY");
                break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    private void itemClickSelect(int id) {
        // Logged out with isInit still true opens login once and clears the flag. Any later call
        // while logged out reaches the else branch, where every case requires isLogin, so nothing
        // opens; e.g. a second tap on row 2 before logging in does nothing.
        if (!isLogin && isInit) {
            startActivity(new Intent(this, LoginActivity.class));
            isInit = false;
        } else {
            switch (id) {
                case 1:
                    if (isLogin) {
                        // Avatar and nickname come from the last parsed userInfo, which is
                        // non-null here because isLogin only becomes true after a non-null parse.
                        startActivity(new Intent(this, MineCommentActivity.class)
                                .putExtra("avatarUrl", userInfo.getAvatar())
                                .putExtra("nickName", userInfo.getNickname()));
                    }
                    break;
                case 2:
                    if (isLogin) {
                        startActivity(new Intent(this, AddressesActivity.class));
                    }
                    break;
                case 3:
                    if (isLogin) {
                        startActivity(new Intent(this, CollectionActivity.class));
                    }
                    break;
                case 4:
                    if (isLogin) {
                        startActivity(new Intent(this, HelperActivity.class));
                    }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the stored login says logged in, every resume refetches to refresh the header;
        // handler cancels the loading dialog on the reply.
        if (JSWClientUtil.isLogin(this)) {
            loading.show();
            getUserInfo();
        } else {
            // Puts each header field back to its logged-out default and hides the level badge.
            if (isLogin) {
                // 已在别处退出登录
                isLogin = false;
                txt1.setText("登录/注册");
                txt2.setText("登录后可享受更多服务");
                userLevel.setVisibility(View.GONE);
                balance.setText("0");
                hb.setText("0");
                login_img.setImageResource(R.drawable.profile_icon_avatar);
            }
            // Only on the first resume: fetches once even while logged out, then clears mIsInit so
            // later logged-out resumes do not fetch.
            if (mIsInit) {
                loading.show();
                getUserInfo();
                mIsInit = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Only loginView is registered with this listener. Logged out, it opens LoginActivity;
        // logged in, it opens MineActivity; either way isInit is cleared before the start.
        switch (v.getId()) {
            case R.id.loginView:
                if (!isLogin) {
                    intent = new Intent(this, LoginActivity.class);
                } else {
                    intent = new Intent(this, MineActivity.class);
                }
            default:
                break;
        }
        if (intent != null) {
            isInit = false;
            startActivity(intent);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {

        // The request carries the user header from JSWClientUtil. Both callbacks only post a
        // Message, so views change in handler: what 1 carries the JSON string and what -1 the
        // error code.
        OkHttpHandle.get(HttpUtil.getUrl(getUserInfoPath), JSWClientUtil.getUserHeader(this), new OkHttpListener() {
            @Override
            public void onSuccess(Object result) {
                String json = result.toString();

                Message message = new Message();
                message.what = 1;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(OkHttpHandle.Error errorCode) {
                Message message = new Message();
                message.what = -1;
                message.obj = errorCode;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Receives replies from getUserInfo and from the share download. The loading dialog is
     * cancelled first for every message, and any running pull-to-refresh is completed last,
     * whatever the outcome.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (loading.isShowing())
                loading.cancel();

            switch (msg.what) {
                case -1:
                    OkHttpHandle.Error errorCode = (OkHttpHandle.Error) msg.obj;
                    // Only timeouts show a dialog; other error codes leave the screen as it was.
                    if (errorCode == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(ProfilesActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                case 1:
                    String json = (String) msg.obj;
                    // HttpUtil.responseResult decides whether the reply counts as success, and the
                    // model is read from the JSON field named data.
                    if (HttpUtil.responseResult(json, ProfilesActivity.this)) {
                        userInfo = JsonUtil.parseJsonWithGsonByName(json, "data", UserInfoResponseModel.class);
                        if (userInfo != null) {
                            // Nicknames longer than 11 characters are cut: a 14-character name
                            // shows its first 11 characters followed by two dots.
                            if (userInfo.getNickname().length() > 11) {
                                String showNickname = userInfo.getNickname().substring(0, 11) + "..";
                                txt1.setText(showNickname);
                            } else {
                                txt1.setText(userInfo.getNickname());
                            }

                            // Masks the middle of the phone number by keeping characters 0 to 2
                            // and 7 to 10, so 13812345678 becomes 138****5678; the value needs at
                            // least 11 characters.
                            txt2.setText(userInfo.getMobile().substring(0, 3) + "****" + userInfo.getMobile().substring(7, 11));
                            userLevel.setVisibility(View.VISIBLE);
                            // The badge becomes visible for every parsed user, but its text
                            // changes only when realNameStatus is 2.
                            if (userInfo.getRealNameStatus() == 2) {
                                userLevel.setText("实名用户");
                            }

                            balance.setText(String.valueOf(userInfo.getBalance()));
                            hb.setText(String.valueOf(userInfo.getHongbaoCount()));

                            PicassoUtil.loadImg(ProfilesActivity.this, userInfo.getAvatar(), R.drawable.profile_icon_avatar, login_img);

                            // Set last, so isLogin is true only after the header has been filled
                            // from a non-null model.
                            isLogin = true;

                        }
                    }
                    break;
                case 2://一键分享
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null)
                        share(bitmap);
                    break;
            }
            if (pull_refresh_scrollview.isRefreshing()) {
                pull_refresh_scrollview.onRefreshComplete();
            }
        }
    };

    /**
     * Last parsed user info. It is null until the first successful parse and is kept when later
     * replies fail.
     */
    private UserInfoResponseModel userInfo;

    @OnClick(R.id.share)
    public void onClick() {
        loading.show();
        OkHttpHandle.getBitmap("http://www.shop.example/share.jpg", new OkHttpListener() {
            @Override
            public void onSuccess(Object result) {

                Message message = new Message();
                message.what = 2;
                message.obj = result;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(OkHttpHandle.Error errorCode) {
                Message message = new Message();
                message.what = -1;
                message.obj = errorCode;
                handler.sendMessage(message);
            }
        });
    }

    private void share(Bitmap bitmap) {
        ShareAppDialog share = new ShareAppDialog(this, bitmap);
        share.show();
    }
}
