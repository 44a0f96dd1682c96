// Stand-in for com.ecloud.pulltozoomview.PullToZoomScrollViewEx (the served pullzoomview 1.0.0
// lacks the scroll listeners the app uses): a ScrollView whose content is a header holding the
// zoom view, followed by the scroll content view. Pulling down past the top makes the header (and
// so the zoom view) taller; on release it springs back. Every scroll change is reported to the
// OnMineScrollChangedListener, and reaching the bottom of the content to the OnScrollEndListener.
package com.ecloud.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * This stub extends ScrollView directly, while the library's class is a PullToZoomBase layout that
 * wraps its ScrollView and hands it out through getPullRootView(). The stub also has no separate
 * header view drawn over the zoom view, which the library adds with setHeaderView.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private LinearLayout mRoot;
    private FrameLayout mHeader;
    private LinearLayout.LayoutParams mHeaderParams;
    private int mHeaderHeight;
    private OnMineScrollChangedListener mScrollChangedListener;
    private OnScrollEndListener mScrollEndListener;

    private boolean mZooming;
    private float mLastY;
    private float mZoomStartY;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mHeader = new FrameLayout(context);
        mRoot.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRoot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        mHeaderParams = params;
        mHeaderHeight = params.height;
        mHeader.setLayoutParams(params);
    }

    public void setZoomView(View zoomView) {
        mHeader.removeAllViews();
        mHeader.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        if (mRoot.getChildCount() > 1) {
            mRoot.removeViewAt(1);
        }
        mRoot.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnMineScrollChangedListener(OnMineScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        mScrollEndListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener != null) {
            mScrollChangedListener.mineScrollChanged(l, t, oldl, oldt);
        }
        if (mScrollEndListener != null && t != oldt && t + getHeight() >= mRoot.getHeight()) {
            mScrollEndListener.onEnd();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            mZooming = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!mZooming && mHeaderParams != null && getScrollY() == 0 && y > mLastY) {
                    mZooming = true;
                    mZoomStartY = mLastY;
                }
                mLastY = y;
                if (mZooming) {
                    int pull = (int) ((y - mZoomStartY) / 2);
                    if (pull > 0) {
                        setHeaderHeight(mHeaderHeight + pull);
                        return true;
                    }
                    mZooming = false;
                    setHeaderHeight(mHeaderHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    ValueAnimator back = ValueAnimator.ofInt(mHeaderParams.height, mHeaderHeight);
                    back.setDuration(200);
                    back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    back.start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        mHeaderParams.height = height;
        mHeader.setLayoutParams(mHeaderParams);
    }

    public interface OnMineScrollChangedListener {
        void mineScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnScrollEndListener {
        void onEnd();
    }
}
