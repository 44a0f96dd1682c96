/*
 * Shows a start screen that displays either a static splash layout or, until the intro has been
 * finished once, a three-page intro pager, while it loads basic data from the server before moving
 * on to MainActivity. Each onStart checks location permission and then calls updateBasicData,
 * which sends the stored version of each data set and hands the reply to the handler on the UI
 * thread. The handler saves the returned entries and marks that the user may proceed. It then
 * either shows an update dialog or opens MainActivity at once when the intro was already seen.
 * Otherwise the tap listener on the last intro page stores the intro flag and makes the move, so
 * the two paths meet through mCanNextActivity and the update fields.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.ApiResponseResult;
import com.pelsalio.jsw.model.BasicDataResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Filled by ButterKnife.inject in onCreate; holds the intro pages.
     */
    @InjectView(R.id.container)
    ViewPager container;
    @InjectView(R.id.splash)
    RelativeLayout splash;

    /**
     * The three intro pages built by splash(); stays null when the intro was already shown,
     * because splash() is not called then.
     */
    List<ImageView> splashImg;
    private String[] mPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Set once basic data has been parsed and saved; until then a tap on the last intro page does
     * nothing.
     */
    private boolean mCanNextActivity = false;
    /**
     * mForceUpdate, mPublicVersion and mHasUpdate are filled from the first element of the
     * clientVersion entry's value; mHasUpdate is only ever set to true, never cleared, for this
     * activity's life.
     */
    private boolean mForceUpdate = false;
    private String mPublicVersion = "";
    private boolean mHasUpdate = false;

    /**
     * Created on the main thread with no explicit looper, so both network callbacks are handled
     * here on the UI thread, where dialogs and activity starts are allowed. what -1 is a failed
     * request; 1 is a successful one with the response in obj. An answer that comes after the
     * user has left this screen is dropped.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                // The positive button calls updateBasicData, which sends the whole request again,
                // and the dialog cannot be dismissed any other way.
                case -1:
                    new AlertDialog.Builder(SplashActivity.this)
                            .setTitle("网络异常").setMessage("服务器异常，请重试！")
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateBasicData();
                                }
                            }).setCancelable(false).show();
                    break;
                case 1:
                    // The raw response body is read twice, once for the result status and once for
                    // the data array.
                    String resJson = msg.obj.toString();
                    ApiResponseResult responseResult = HttpUtil.getResult(resJson);
                    // Any other result, whether failed or carrying a non-empty message, saves no
                    // data and shows its message with the same retry as a failed request.
                    if (responseResult.isSuccess() && StringUtil.isEmpty(responseResult.getMessage())) {

                        String dataJson = JsonUtil.getJsonByName(resJson, "data");

                        // Each element of data becomes one model holding its name, its integer
                        // version and the raw JSON text of its value.
                        List<BasicDataResponseModel> bList = new ArrayList<BasicDataResponseModel>();
                        try {
                            JSONArray jar = new JSONArray(dataJson);
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject jObj = (JSONObject) jar.get(i);
                                BasicDataResponseModel m = new BasicDataResponseModel();
                                m.setName(jObj.getString("name"));
                                m.setVersion(jObj.getInt("version"));
                                m.setValue(JsonUtil.getJsonByName(jObj.toString(), "value"));
                                bList.add(m);

                                // For the clientVersion entry only the first element of its value
                                // array is read; an empty array leaves the update fields
                                // untouched, so no update dialog follows.
                                if ("clientVersion".equals(jObj.getString("name"))) {
                                    JSONArray array = (JSONArray) jObj.get("value");
                                    if (array != null && array.length() > 0) {
                                        JSONObject updateInfo = (JSONObject) array.get(0);
                                        mHasUpdate = true;
                                        mPublicVersion = updateInfo.getString("publicVersion");
                                        mForceUpdate = updateInfo.getBoolean("force");
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            // A JSONException stops the loop at the bad entry, but the entries
                            // added before it are still saved below, and the flow carries on as if
                            // parsing had finished.
                            e.printStackTrace();
                        }
                        // Data is stored before the flag opens the way to MainActivity.
                        JSWClientUtil.saveBasicData(bList, SplashActivity.this);
                        mCanNextActivity = true;
                        // With an update, the dialog decides what happens next; without one, a
                        // returning user goes straight to MainActivity, while a first-time user
                        // stays on the intro until tapping its last page.
                        if (mHasUpdate) {
                            update(mPublicVersion, mForceUpdate);
                        } else {
                            if (isIntroShowed()) {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                finish();
                            }
                        }
                    } else {
                        // A non-empty server message replaces the default text; for example, a
                        // result with isSuccess true that still carries a message lands here and
                        // shows that message.
                        new AlertDialog.Builder(SplashActivity.this)
                                .setTitle("网络异常").setMessage(StringUtil.isEmpty(responseResult.getMessage()) ? "服务器异常，请重试！" : responseResult.getMessage())
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateBasicData();
                                    }
                                }).setCancelable(false).show();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * True only when startFlag is stored and true; the flag is written only by the tap on the last
     * intro page, so it marks an intro that was finished once.
     */
    private boolean isIntroShowed() {
        SharedPreferences configFile = JSWClientUtil.getSharedSharedPreferences(this);
        if (configFile.contains("startFlag")
                && configFile.getBoolean("startFlag", false)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars let the splash and intro images draw behind the
        // system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_splash);

        ButterKnife.inject(this);

        // A returning user sees the static splash layout while data loads; a first-time user gets
        // the intro pager instead.
        if (isIntroShowed()) {
            splash.setVisibility(View.VISIBLE);
        } else {
            splash.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);

            splash();
        }


    }

    /**
     * Builds three full-screen pages stretched with FIT_XY; only the last page reacts to taps.
     */
    private void splash() {
        splashImg = new ArrayList<>();

        ImageView img1 = new ImageView(this);
        img1.setImageDrawable(getResources().getDrawable(R.drawable.img_intro_first));
        img1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        splashImg.add(img1);

        ImageView img2 = new ImageView(this);
        img2.setImageDrawable(getResources().getDrawable(R.drawable.img_intro_second));
        img2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img2.setScaleType(ImageView.ScaleType.FIT_XY);
        splashImg.add(img2);

        ImageView img3 = new ImageView(this);
        img3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img3.setImageDrawable(getResources().getDrawable(R.drawable.img_intro_last));
        img3.setScaleType(ImageView.ScaleType.FIT_XY);
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the data arrives are ignored, and the user can tap again once
                // the handler has set mCanNextActivity.
                if (mCanNextActivity) {
                    // A forced update shows its dialog again on each tap and keeps the user here;
                    // an optional update is skipped on this path, and startFlag is saved so later
                    // launches show the splash layout.
                    if (mHasUpdate && mForceUpdate) {
                        update(mPublicVersion, mForceUpdate);
                    } else {
                        SharedPreferences.Editor editor = JSWClientUtil.getSharedSharedPreferencesEditor(SplashActivity.this);
                        editor.putBoolean("startFlag", true);
                        // commit writes synchronously, so the flag is stored before MainActivity
                        // starts.
                        editor.commit();
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }
        });
        splashImg.add(img3);

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is enough to match a
                // view to its item.
                return view == object;
            }

            @Override
            public int getCount() {
                return splashImg.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages stay in splashImg, so removing one from the pager keeps it available for
                // instantiateItem to add back.
                container.removeView(splashImg.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(splashImg.get(position));
                return splashImg.get(position);
            }
        };
        container.setAdapter(pagerAdapter);
    }


    /**
     * Sends every stored data version to the server; with no connected network it shows a dialog
     * whose button calls this method again, repeating until a network is up.
     */
    private void updateBasicData() {
        if (!isNetworkAvailable()) {
            new AlertDialog.Builder(this).setTitle("网络异常").setMessage("当前没有打开网络").setPositiveButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateBasicData();
                }
            }).setCancelable(false).show();
        } else {

            // Placeholders {0} to {10} map in order to the eleven values passed to
            // MessageFormat.format below, while payExpiredVersion is written into the text as 0.
            String path = "updateBasicData?cityVersion={0}&districtVersion={1}&cancelReasonVersion={2}&reportVersion={3}&bankVersion={4}&distributionVersion={5}&discountVersion={6}&distanceDeliverTimeVersion={7}&payExpiredVersoiin={8}&distributeRangeDescVersion={9}&payExpiredVersion=0&clientVersion={10}";

            SharedPreferences prefs = JSWClientUtil.getSharedSharedPreferences(this);
            // Each version defaults to 0 when nothing has been stored under its key.
            int cityVersion = prefs.getInt("cityVersion", 0);
            int districtVersion = prefs.getInt("districtVersion", 0);
            int cancelReasonVersion = prefs.getInt("cancelReasonVersion", 0);
            int reportVersion = prefs.getInt("reportVersion", 0);
            int bankVersion = prefs.getInt("bankVersion", 0);
            int distributionVersion = prefs.getInt("distributionVersion", 0);
            int discountVersion = prefs.getInt("discountVersion", 0);
            int distanceDeliverTimeVersion = prefs.getInt("distanceDeliverTimeVersion", 0);
            int payExpiredVersoiin = prefs.getInt("payExpiredVersoiin", 0);
            int distributeRangeDescVersion = prefs.getInt("distributeRangeDescVersion", 0);
            // The client version defaults to JSWClientUtil.ClientVersion and is sent with a
            // leading "2"; for example, a stored 15 becomes the text 215.
            int clientVersion = prefs.getInt("clientVersion", JSWClientUtil.ClientVersion);
            path = MessageFormat.format(path, cityVersion, districtVersion, cancelReasonVersion, reportVersion, bankVersion, distributionVersion,discountVersion , distanceDeliverTimeVersion, payExpiredVersoiin, distributeRangeDescVersion, "2" + clientVersion);

            Log.i("RequestUrl", path);

            // Both callbacks only post messages to the handler, so every dialog and activity start
            // happens there rather than inside the callback.
            OkHttpHandle.get(HttpUtil.getUrl(path), null, new OkHttpListener() {
                @Override
                public void onSuccess(Object obj) {
                    android.os.Message msg = new android.os.Message();
                    // what 1 marks success, and obj carries the response that the handler turns
                    // into text.
                    msg.what = 1;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFail(OkHttpHandle.Error error) {
                    android.os.Message message = new android.os.Message();
                    message.what = -1;
                    // The error is attached, but the handler does not read obj for what -1.
                    message.obj = error;

                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Without force, a second button lets the user go on, to MainActivity only if the intro was
     * already seen; with force that button is left out. The positive button opens the version's
     * download page through a VIEW intent, with publicVersion URL-encoded into the file name.
     */
    private void update(final String publicVersion, final boolean force) {

        String title = String.format("发现新版本：%s", publicVersion);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        if (!force) {
            builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (isIntroShowed()) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                }
            });
        }
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://www.app-downloads.example/release/android/jsw-" + Uri.encode(publicVersion) + ".apk");
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // If the dialog is ever cancelled during a forced update, the same dialog is built
                // and shown again.
                if (force) {
                    update(publicVersion, force);
                }
            }
        });

        builder.setCancelable(false).show();
    }

    //	判断当前的网络状态
    public boolean isNetworkAvailable() {
        // Walks every network the system reports and returns true at the first one in the
        // CONNECTED state; a missing manager or an empty list gives false.
        boolean isAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isAvailable = true;
                        return isAvailable;
                    }
                }
            }
        }
        return isAvailable;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen sends the basic-data request again.
        validPermission();
    }

    private void validPermission() {

        Log.i("Splash", "validPermission");

        // The request goes out only when neither location permission is held; holding either one
        // goes straight to loading data.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // The rationale check only logs, and the request is sent either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.i("Splash", "权限-ACCESS_FINE_LOCATION");
            }
            Log.i("Splash", "权限-申请权限");
            // Request code 1 is the value onRequestPermissionsResult matches on.
            ActivityCompat.requestPermissions(this, mPermissions, 1);
        } else {
            Log.i("Splash", "权限-已经获得了权限");
            updateBasicData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("Splash", "权限-onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {


            // Only the first result, fine location as listed first in mPermissions, decides the
            // outcome; a denied or empty result shows a dialog whose button still loads data, so
            // the app continues without location.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Splash", "权限-授权成功");
                updateBasicData();
            } else { //申请失败
                new AlertDialog.Builder(this).setTitle("定位失败").setMessage("请查看定位权限是否被禁止！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateBasicData();
                    }
                }).setCancelable(false).show();
                Log.i("Splash", "权限-获取权限失败");
            }
        }
    }
}
