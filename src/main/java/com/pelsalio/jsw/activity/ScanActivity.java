/*
 * Scans QR codes, takes a storeId from the part of the code after '?', and opens
 * StoreProductActivity for that store. startScan starts the camera in onResume when camera and
 * storage permissions are held; onStop stops it and onDestroy releases the view. Missing
 * permissions are requested through EasyPermissions, and a denial sets a flag so later resumes
 * stop asking. Clicks on the flash and cancel controls reach onClick through the injected
 * bindings.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {
    private static final String TAG = ScanActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;


    private QRCodeView mQRCodeView;

    @InjectView(R.id.flashLamp)
    ImageView flashLamp;
    @InjectView(R.id.cancel)
    TextView cancel;

    /**
     * Tracks whether the flashlight is on; it starts false, and each flash click flips it together
     * with the icon.
     */
    private boolean flashLampOn = false;
    /**
     * Set when a permission request is denied and never cleared in this class, so resumes for the
     * rest of the activity's life do not ask again.
     */
    private boolean mPermissionsDenied = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan);
        // Injection runs after setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.startSpot();
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started again on every resume, after onStop has stopped it. Permissions
        // are requested here if they are missing, unless the user has denied them on this screen.
        startScan(!mPermissionsDenied);
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    /**
     * Permission callbacks pass false so a result cannot lead straight into another request.
     */
    private void startScan(boolean requestForPerm) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions must be held before the camera and spotting start.
        if (EasyPermissions.hasPermissions(this, perms)) {
            mQRCodeView.startSpot();
            mQRCodeView.startCamera();
            mQRCodeView.startSpotAndShowRect();
        } else if (requestForPerm) {
            requestCodeQRCodePermissions();
        }

    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("ScanActivity", result);
        // An empty result still reaches the vibration and startSpot below, so scanning continues.
        if (StringUtil.isEmpty(result)) new MessageDialog(this, MessageDialog.Mode.Sad).show("未发现二维码");
        else {
            try {
                // Each '?'-separated piece that contains '=' is stored as the text before the
                // first '=' mapped to the text after it. For example "x?storeId=12" gives storeId
                // → "12" and opens store 12.
                String[] p = result.split("[?]");
                Map<String, String> params = new HashMap<>();
                for (String item : p) {
                    if (item.contains("=")) {
                        params.put(item.split("=")[0], item.split("=")[1]);
                    }
                }

                // A missing storeId gives null, so Integer.valueOf throws and the catch shows the
                // unrecognised-merchant dialog.
                String storeId = params.get("storeId");

                startActivity(new Intent().setClass(this, StoreProductActivity.class)
                        .putExtra("storeId", Integer.valueOf(storeId))
                        .putExtra("directMode", true));
            } catch (Exception e) {
                new MessageDialog(this, MessageDialog.Mode.Sad).show("未识别的商家");
            }
        }

        // Runs after every scan, whatever the outcome, then startSpot resumes recognition for the
        // next code.
        vibrate();
        mQRCodeView.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        requestCodeQRCodePermissions();
    }

    /**
     * EasyPermissions calls this method again once all permissions for request code 1 are granted;
     * it then finds them held and requests nothing.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // BaseActivity hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the camera only if both permissions are now held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        startScan(false);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // startScan(false) starts the camera only if both permissions are held and never asks
        // again.
        mPermissionsDenied = true;
        startScan(false);
    }

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @OnClick({R.id.flashLamp, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.flashLamp:
                if (flashLampOn) {
                    mQRCodeView.closeFlashlight();
                    flashLamp.setImageDrawable(getResources().getDrawable(R.drawable.flash_lamp_off));
                    flashLampOn = false;
                } else {
                    mQRCodeView.openFlashlight();
                    flashLamp.setImageDrawable(getResources().getDrawable(R.drawable.flash_lamp_on));
                    flashLampOn = true;
                }
                break;
        }
    }
}
