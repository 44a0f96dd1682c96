/*
 * Shows a bitmap in a dialog and, on either share button, wraps it in an image message with a
 * scaled thumbnail and hands it to the WeChat API object built in the constructor. The constructor
 * stores the bitmap and registers the API, onCreate binds all three buttons to this listener, and
 * onClick picks the scene, calls share and then dismisses. share reads mBitmap for both the full
 * image and the thumbnail, so the bitmap must stay usable until sending is done.
 */
package com.pelsalio.jsw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelsalio.jsw.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * "一键分享": shows the share picture and sends it as an image message through WeChat, either to a
 * chat (好友) or to Moments (朋友圈). The dialog closes after sending or on cancel.
 */
public class ShareAppDialog extends Dialog implements View.OnClickListener {

    /** Longest side of the thumbnail sent with the image; WeChat limits its size. */
    private static final int THUMB_SIZE = 150;

    private Bitmap mBitmap;
    private IWXAPI mApi;

    public ShareAppDialog(Context context, Bitmap bitmap) {
        super(context);
        mBitmap = bitmap;
        mApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView; requesting it after content
        // is set makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_app);

        ((ImageView) findViewById(R.id.image)).setImageBitmap(mBitmap);
        findViewById(R.id.shareSession).setOnClickListener(this);
        findViewById(R.id.shareTimeline).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareSession:
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.shareTimeline:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
            default:
                break;
        }
        // Runs after every branch, so cancel, which falls into default, and both share buttons all
        // close the dialog.
        dismiss();
    }

    private void share(int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(mBitmap));
        // Scales so the longer side becomes THUMB_SIZE: a 600x300 bitmap gives ratio 0.25 and a
        // 150x75 thumb, while a 100x50 one gives 1.5 and is enlarged to 150x75.
        float ratio = (float) THUMB_SIZE / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        // Math.max(1, ...) keeps each side at least one pixel, since createScaledBitmap rejects
        // zero sizes; a 3000x10 bitmap scales its height to 0.5, which truncates to 0 and is
        // raised to 1.
        Bitmap thumb = Bitmap.createScaledBitmap(mBitmap, Math.max(1, (int) (mBitmap.getWidth() * ratio)),
                Math.max(1, (int) (mBitmap.getHeight() * ratio)), true);
        message.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Built from the current time, so requests sent in different milliseconds carry different
        // transaction strings.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        mApi.sendReq(req);
    }
}
