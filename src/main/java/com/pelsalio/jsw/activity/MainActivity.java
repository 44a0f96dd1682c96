/*
 * Hosts four tab screens (home, orders, discounts and profiles) by running each as an embedded
 * activity through LocalActivityManager and putting its window's decor view into a FrameLayout.
 * The first tab comes from an optional "target" extra. nowRadio records the current tab so tapping
 * it again does nothing, and each host lifecycle event is passed on to the embedded activities.
 * The status bar is colored by a method chosen by API level. The handler turns a basic-data JSON
 * response into BasicDataResponseModel items saved through JSWClientUtil, reports request errors,
 * and closes the loading dialog after every message.
 */
package com.pelsalio.jsw.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.ApiResponseResult;
import com.pelsalio.jsw.model.BasicDataResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.view.IconRadioButton;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private IconRadioButton tab_bar_item_home;
    private IconRadioButton tab_bar_item_orders;
    private IconRadioButton tab_bar_item_discounts;
    private IconRadioButton tab_bar_item_profiles;
    private FrameLayout fragment_container;
    /**
     * View id of the tab now shown. init leaves it at home for target 1 and sets it for targets 2
     * to 4.
     */
    private int nowRadio = R.id.tab_bar_item_home;

    /**
     * 1 to 4 select home, orders, discounts and profiles; any other value shows no tab and checks
     * no button.
     */
    private int mTargetTab = 1;

    protected LocalActivityManager mLocalActivityManager;

    private LoadingDialog loading;

    /**
     * what=-1 carries an OkHttpHandle.Error passed to HttpUtil.requestErrorMessage. what=1 carries
     * the response text, whose "data" field must hold a JSON array.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    HttpUtil.requestErrorMessage(error, MainActivity.this);
                    break;
                case 1:
                    String resJson = msg.obj.toString();
                    ApiResponseResult responseResult = HttpUtil.getResult(resJson);

                    if (responseResult.isSuccess() && StringUtil.isEmpty(responseResult.getMessage())) {
                        String dataJson = JsonUtil.getJsonByName(resJson, "data");
                        List<BasicDataResponseModel> bList = new ArrayList<>();

                        try {
                            // Each element gives its name, version and the raw JSON text of its
                            // value, copied into one model.
                            JSONArray jar = new JSONArray(dataJson);
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject jObj = (JSONObject)jar.get(i);
                                BasicDataResponseModel m = new BasicDataResponseModel();
                                m.setName(jObj.getString("name"));
                                m.setVersion(jObj.getInt("version"));

                                m.setValue(JsonUtil.getJsonByName(jObj.toString(), "value"));
                                bList.add(m);
                            }
                        } catch (JSONException e) {
                            // A parse error ends the loop, but models built before it are still
                            // saved; if the third element lacks "name", the first two are kept.
                            e.printStackTrace();
                        }



                        // Runs even when the list is empty, for example when "data" did not parse
                        // as an array.
                        JSWClientUtil.saveBasicData(bList, MainActivity.this);

                    } else {
                        new MessageDialog(MainActivity.this, MessageDialog.Mode.Sad).show(responseResult.getMessage());
                    }
                    break;
            }

            // Runs after any message, including ones with an unknown what.
            if (loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    /**
     * 获取status bar
     *
     * @return status bar高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension; if it is not found, the id is 0
        // and the height stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }

        return result;
    }

    /**
     * Android 4.4时，设置透明状态栏并添加假的status bar来设置状态栏颜色
     */
    private void setStatusBarUpperAPI19() {
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //获取主布局
        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
        // On API 19 the content view itself cannot be tinted, so a plain view of this height and
        // the primary color stands in for the bar.
        int statusBarHeight = getStatusBarHeight();

        int statusColor = getResources().getColor(R.color.colorPrimary);

        // 通过添加fake status bar来设置状态栏颜色.

        View mTopView = mContentView.getChildAt(0);

        // A first child whose height equals the status bar height is taken as a fake bar added
        // before, so a repeat call only recolors it instead of adding a second one.
        if (mTopView != null && mTopView.getLayoutParams() != null && mTopView.getLayoutParams().height == statusBarHeight) {
            //假设存在，则设置新的颜色
            mTopView.setBackgroundColor(statusColor);
        } else {
            //fitsSystemWindows
            if (mTopView != null) {
                // Makes the layout root pad itself below the translucent bar instead of drawing
                // under it.
                ViewCompat.setFitsSystemWindows(mTopView, true);
            }

            //不存在，添加假的status bar view

            View fakeStatusBar = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            fakeStatusBar.setBackgroundColor(statusColor);
            // Inserted at index 0 so a later call finds it as the first child.
            mContentView.addView(fakeStatusBar, 0, lp);
        }

    }

    /**
     * 21以上允许绘制状态栏背景，并设置主布局fitsSystemWindows
     */
    private void setStatusBarUpperAPI21() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色

        //设置主布局fitsSystemWindows
        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
        // The layout root is set to fit system windows, so the content is laid out below the
        // colored bar.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added for every API level; on 21 and up setStatusBarUpperAPI21 clears it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.activity_main);

        // API 21 and up draws the status bar background. API 19–20 uses a translucent bar plus a
        // fake view. Below 19 no status bar styling is applied. It follows setContentView, since
        // it styles the layout's root view.
        if (Build.VERSION.SDK_INT >= 21) {
            setStatusBarUpperAPI21();
        } else if (Build.VERSION.SDK_INT >= 19) {
            setStatusBarUpperAPI19();
        }

        //初始化其他activity
        mLocalActivityManager = new LocalActivityManager(this, true);
        // Embedded activities receive this host's create, resume, pause, stop and destroy events
        // through the dispatch calls here and in onResume, onPause, onStop and onDestroy.
        mLocalActivityManager.dispatchCreate(savedInstanceState);

        // Runs after dispatchCreate, since init starts an embedded activity through the manager.
        init();
    }

    private void init() {
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        loading = new LoadingDialog(this);

        // Without extras or a "target" key, the home tab (1) is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("target")) {
            mTargetTab = bundle.getInt("target");
        }

        findRadioBtn();
        initRadioBtn();

        // For target 3 the discounts screen is shown, its button checked and nowRadio set, so a
        // later tap on discounts does nothing.
        if (mTargetTab == 1) {
            showHome();
            tab_bar_item_home.check();
        } else if (mTargetTab == 2) {
            showOrders();
            tab_bar_item_orders.check();
            nowRadio = R.id.tab_bar_item_orders;
        } else if (mTargetTab == 3) {
            showDiscounts();
            tab_bar_item_discounts.check();
            nowRadio = R.id.tab_bar_item_discounts;
        } else if (mTargetTab == 4) {
            showProfiles();
            tab_bar_item_profiles.check();
            nowRadio = R.id.tab_bar_item_profiles;
        }
    }

    private void findRadioBtn () {
        tab_bar_item_home = (IconRadioButton) findViewById(R.id.tab_bar_item_home);
        tab_bar_item_home.setOnClickListener(this);

        tab_bar_item_orders = (IconRadioButton) findViewById(R.id.tab_bar_item_orders);
        tab_bar_item_orders.setOnClickListener(this);

        tab_bar_item_discounts = (IconRadioButton) findViewById(R.id.tab_bar_item_discounts);
        tab_bar_item_discounts.setOnClickListener(this);

        tab_bar_item_profiles = (IconRadioButton) findViewById(R.id.tab_bar_item_profiles);
        tab_bar_item_profiles.setOnClickListener(this);
    }

    /**
     * Unchecks all four buttons so that, after each switch, only the one checked next stays
     * selected.
     */
    private void initRadioBtn() {
        tab_bar_item_home.unCheck();
        tab_bar_item_orders.unCheck();
        tab_bar_item_discounts.unCheck();
        tab_bar_item_profiles.unCheck();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen.
        JSWClientUtil.readDatabase(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_bar_item_discounts:
                // Each case does nothing if its tab is already shown. Otherwise it records the
                // tab, resets all buttons, checks the new one and swaps the content.
                if (nowRadio != R.id.tab_bar_item_discounts) {
                    nowRadio = R.id.tab_bar_item_discounts;
                    initRadioBtn();
                    tab_bar_item_discounts.check();
                    showDiscounts();
                }
                break;
            case R.id.tab_bar_item_home:
                if (nowRadio != R.id.tab_bar_item_home) {
                    nowRadio = R.id.tab_bar_item_home;
                    initRadioBtn();
                    tab_bar_item_home.check();
                    showHome();
                }
                break;
            case R.id.tab_bar_item_orders:
                if (nowRadio != R.id.tab_bar_item_orders) {
                    nowRadio = R.id.tab_bar_item_orders;
                    initRadioBtn();
                    tab_bar_item_orders.check();
                    showOrders();
                }
                break;
            case R.id.tab_bar_item_profiles:
                if (nowRadio != R.id.tab_bar_item_profiles) {
                    nowRadio = R.id.tab_bar_item_profiles;
                    initRadioBtn();
                    tab_bar_item_profiles.check();
                    showProfiles();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the embedded activities whether the host is going away for good.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }

    private void showOrders() {
        Intent intent = new Intent(this, OrdersActivity.class);
        // Each tab has a fixed id, "one" to "four", so the manager keeps one embedded activity per
        // tab under that id.
        View v = mLocalActivityManager.startActivity("two", intent).getDecorView();
        // The container is cleared first so only the chosen tab's window is shown.
        fragment_container.removeAllViews();
        fragment_container.addView(v);
    }

    private void showHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        View v = mLocalActivityManager.startActivity("one", intent).getDecorView();
        fragment_container.removeAllViews();
        fragment_container.addView(v);
    }


    private void showDiscounts() {
        Intent intent = new Intent(this, DiscountsActivity.class);
        View v = mLocalActivityManager.startActivity("three", intent).getDecorView();
        fragment_container.removeAllViews();
        fragment_container.addView(v);
    }


    private void showProfiles() {
        Intent intent = new Intent(this, ProfilesActivity.class);
        View v = mLocalActivityManager.startActivity("four", intent).getDecorView();
        fragment_container.removeAllViews();
        fragment_container.addView(v);
    }
}
