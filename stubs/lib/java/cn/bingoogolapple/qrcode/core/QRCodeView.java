// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple, not served). A camera is a device, so
// this scanner's "camera" is the image file named by the system property jsw.scan (a path to a
// PNG/JPEG file). startCamera() opens it and shows it as the preview (no setting, or a file that
// cannot be read as an image: onScanQRCodeOpenCameraError()). While spotting, the image is
// decoded on a worker thread and the text is posted to the main thread through
// onScanQRCodeSuccess (null when it holds no code), once per camera start.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ImageView mPreview;
    private Paint mRectPaint;
    private Delegate mDelegate;
    private Bitmap mFrame;
    private boolean mSpotting;
    private boolean mShowRect;
    private boolean mScanned;
    /** Counts camera starts and stops, so a result from an earlier start is dropped. */
    private int mCameraSession;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPreview.setBackgroundColor(Color.BLACK);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mRectPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /** Returns the text of the code in the picture, or null when there is none. Runs off the main thread. */
    protected abstract String processBitmap(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mFrame != null) {
            return;
        }
        mCameraSession++;
        mScanned = false;
        String path = System.getProperty("jsw.scan");
        mFrame = path == null ? null : BitmapFactory.decodeFile(path);
        if (mFrame == null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeOpenCameraError();
                    }
                }
            });
            return;
        }
        mPreview.setImageBitmap(mFrame);
        scan();
    }

    public void stopCamera() {
        mCameraSession++;
        mSpotting = false;
        mShowRect = false;
        mFrame = null;
        mPreview.setImageDrawable(null);
        invalidate();
    }

    public void startSpot() {
        mSpotting = true;
        scan();
    }

    public void startSpotAndShowRect() {
        mShowRect = true;
        invalidate();
        startSpot();
    }

    /** The picture needs no light; there is no torch to switch. */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void scan() {
        if (!mSpotting || mFrame == null || mScanned) {
            return;
        }
        mScanned = true;
        final Bitmap frame = mFrame;
        final int session = mCameraSession;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processBitmap(frame);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (session == mCameraSession && mSpotting && mDelegate != null) {
                            mSpotting = false;
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowRect) {
            // the scan box: a centred square two thirds of the narrower side
            float side = Math.min(getWidth(), getHeight()) * 2 / 3f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, mRectPaint);
        }
    }
}
