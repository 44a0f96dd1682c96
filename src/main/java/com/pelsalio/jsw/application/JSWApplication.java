/*
 * Application subclass that stores the application context in a static field at startup so other
 * code can reach it through getContext.
 */
package com.pelsalio.jsw.application;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pub.devrel.easypermissions.EasyPermissions;

public class JSWApplication extends Application {
    /**
     * Null until onCreate runs; both getContext and regToWx read it.
     */
    private static Context context;
    /**
     * Fine and coarse location, checked and requested together by requestPermission with request
     * code 0.
     */
    private String[] mPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    private void requestPermission() {
        if (!EasyPermissions.hasPermissions(this, mPermissions)) {
            EasyPermissions.requestPermissions(this, "必要权限", 0, mPermissions);
        }
    }

    public static Context getContext() {
        return context;
    }

    private void regToWx() {
        // IWXAPI 是第三方app和微信通信的openApi接口
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
