/*
 * Crops the image whose Uri arrives in the launching Intent and saves the crop as a JPEG in the
 * cache directory. The file is uploaded, then the returned uri is sent to the avatar-update
 * endpoint. On success the activity finishes with RESULT_OK, the local file Uri and that remote
 * URL. Each network callback posts a Message to one Handler, which moves the chain to its next
 * step and closes the loading dialog after every message.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.UploadImage;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.view.ClipViewLayout;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ClipImageActivity";
    private ClipViewLayout clipViewLayout1;
    private TextView btnCancel;
    private TextView btnOk;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's setup already sees the
        // content view.
        setContentView(R.layout.activity_clip_image);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        loading = new LoadingDialog(this);
        clipViewLayout1 = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnOk = (TextView) findViewById(R.id.bt_ok);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "image uri: " + getIntent().getData());
        clipViewLayout1.setVisibility(View.VISIBLE);
        // This runs on every resume, so coming back to the screen reloads the Intent's image into
        // the clip view.
        clipViewLayout1.setImageSrc(getIntent().getData());
    }

    /**
     * Message codes are 1 for the upload reply, 2 for the avatar-update reply and -1 for a network
     * failure.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://upload image
                    String json = (String) msg.obj;
                    // The parsed result is kept in a field because case 2 later reads its uri for
                    // the returned Intent.
                    mUploadImage = JsonUtil.parseJsonWithGson(json, UploadImage.class);
                    // An upload that is not successful ends the chain here; the only visible
                    // effect is the loading dialog closing below.
                    if (mUploadImage.isSuccess()) {
                        updateAvatar(mUploadImage.getUri());
                    }
                    break;
                case 2://update user avatar
                    String json2 = (String) msg.obj;
                    if (HttpUtil.responseResult(json2, ClipImageActivity.this)) {
                        Intent intent = new Intent();
                        intent.setData(mSaveUri);
                        intent.putExtra("imageUrl", mUploadImage.getUri());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case -1://error
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(ClipImageActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                default:
                    break;
            }
            // This check runs after every message, including unknown codes, so each step closes
            // the dialog; updateAvatar opens it again for the second request.
            if (loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    private UploadImage mUploadImage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.bt_ok:
                generateUriAndReturn();
                break;
            default:
                break;
        }
    }

    /**
     * Set by generateUriAndReturn and handed back as the result Intent's data once the avatar
     * update succeeds.
     */
    private Uri mSaveUri;

    /**
     * 生成uri 并且通过setResult返回给打开的activity
     */
    private void generateUriAndReturn() {
        loading.show();
        // 调用返回剪切图
        Bitmap zoomedCropBitmap = clipViewLayout1.clip();
        // A null crop closes the dialog and returns before any file is written or request is sent.
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            loading.cancel();
            return;
        }
        // The millisecond timestamp gives each crop its own file name in the cache directory.
        File file = new File(this.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        mSaveUri = Uri.fromFile(file);
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // JPEG at quality 90 is written only if the content resolver returned a
                    // stream.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                // The stream is closed in finally, so it is released whether compress succeeded or
                // an IOException was thrown.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The upload starts after the write attempt, whether or not that attempt succeeded;
            // its reply reaches the Handler as message 1.
            OkHttpHandle.postFile("https://files.app-server.example:8889/upload", JSWClientUtil.getUserHeader(this), file, new OkHttpListener() {
                @Override
                public void onSuccess(Object obj) {
                    String json = obj.toString();
                    Message message = new Message();
                    message.what = 1;
                    message.obj = json;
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
    }

    private void updateAvatar(String savePath) {
        // The dialog is shown again here because the Handler closed it after processing the upload
        // reply.
        loading.show();
        Map<String, String> param = new HashMap<>();
        param.put("avatar", savePath);
        // The avatar field carries the uri that the upload server returned, not the local file
        // path.
        OkHttpHandle.post(HttpUtil.getUrl("updateAvatar"), JSWClientUtil.getUserHeader(this), param, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                String json = obj.toString();
                Message message = new Message();
                message.what = 2;
                message.obj = json;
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
}
