package com.pelsalio.jsw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image crop frame for the avatar: the picture fills the view and can be dragged and pinch-zoomed
 * under a fixed circular frame (the rest is dimmed). The picture always covers the frame. clip()
 * returns the square bitmap inside the frame, at screen resolution.
 */
public class ClipViewLayout extends RelativeLayout {

    private static final String TAG = "ClipViewLayout";
    /** Longest side a picture is decoded at, to keep big camera photos in memory. */
    private static final int MAX_DECODE_SIZE = 1600;
    private static final float MAX_ZOOM = 4f;

    private ImageView mImageView;
    private Bitmap mBitmap;
    private Matrix mMatrix = new Matrix();
    private RectF mFrame = new RectF();
    /** Scale at which the picture just covers the frame; zoom stays between this and MAX_ZOOM times it. */
    private float mMinScale = 1f;
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    private Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mShadePath = new Path();

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);

        mShadePaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                mScale = scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                mImageView.setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * Loads the picture at uri (downsampled when large) and fits it to the frame.
     */
    public void setImageSrc(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContext().getContentResolver().openInputStream(uri);
            mBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "Cannot read image: " + uri, e);
            mBitmap = null;
        }
        mImageView.setImageBitmap(mBitmap);
        initMatrix();
    }

    /**
     * The bitmap under the frame, or null when there is no picture or the view is not laid out.
     */
    public Bitmap clip() {
        int size = (int) mFrame.width();
        if (mBitmap == null || size <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.drawBitmap(mBitmap, mMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is a centred square, 40dp in from the left and right edges.
        float margin = 40 * getResources().getDisplayMetrics().density;
        float size = Math.min(w - 2 * margin, h - 2 * margin);
        mFrame.set((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f);
        mShadePath.reset();
        mShadePath.setFillType(Path.FillType.EVEN_ODD);
        mShadePath.addRect(0, 0, w, h, Path.Direction.CW);
        mShadePath.addCircle(mFrame.centerX(), mFrame.centerY(), size / 2f, Path.Direction.CW);
        initMatrix();
    }

    /**
     * Scales the picture to just cover the frame and centres it on the frame. Waits for layout
     * when the size is not known yet.
     */
    private void initMatrix() {
        if (mBitmap == null || mFrame.width() <= 0) {
            return;
        }
        mMinScale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
        mScale = mMinScale;
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * mScale / 2f,
                mFrame.centerY() - mBitmap.getHeight() * mScale / 2f);
        mImageView.setImageMatrix(mMatrix);
    }

    /**
     * Moves the picture back so that it covers the frame on every side.
     */
    private void fixTranslation() {
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.left > mFrame.left) {
            dx = mFrame.left - rect.left;
        } else if (rect.right < mFrame.right) {
            dx = mFrame.right - rect.right;
        }
        if (rect.top > mFrame.top) {
            dy = mFrame.top - rect.top;
        } else if (rect.bottom < mFrame.bottom) {
            dy = mFrame.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return true;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Continue the drag from the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    fixTranslation();
                    mImageView.setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Dim everything outside the round frame, then outline the frame.
        canvas.drawPath(mShadePath, mShadePaint);
        canvas.drawCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2f, mBorderPaint);
    }
}
