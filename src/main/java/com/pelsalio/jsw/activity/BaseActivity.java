/*
 * Gives every screen the signed-in user's request headers and routes runtime permission results
 * into EasyPermissions.
 */
package com.pelsalio.jsw.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pelsalio.jsw.util.JSWClientUtil;

import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 所有页面的基类。不设置布局也不注入视图：子类大多在 super.onCreate 之前自己 setContentView。
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 登录信息请求头
     */
    protected Map<String, String> getUserHeader() {
        return JSWClientUtil.getUserHeader(this);
    }

    /**
     * 把权限申请结果交给EasyPermissions，由它回调 onPermissionsGranted/onPermissionsDenied 和 @AfterPermissionGranted 方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Subclasses that override this must call super, or EasyPermissions callbacks stop for
        // that screen; AvatarActivity does so.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
