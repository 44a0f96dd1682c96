// Stand-in for the RecyclerViewEnhanced library (com.nikhilpanju, not served): a RecyclerView
// touch listener giving row clicks and long clicks (through a GestureDetector) and swipe-to-reveal:
// swiping a row left slides its foreground view (fgId) over by the width of the background view
// (bgId) behind it; a tap on one of the swipe option views then reports the option and the row.
// Any other touch closes the open row. Rows listed by setUnSwipeableRows do not swipe.
package com.nikhilpanju.recyclerviewenhanced;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener, OnActivityTouchListener {

    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private int mTouchSlop;
    private GestureDetector mGestureDetector;

    private OnRowClickListener mRowClickListener;
    private boolean mLongClickable;
    private OnRowLongClickListener mRowLongClickListener;
    private List<Integer> mOptionViews = new ArrayList<Integer>();
    private List<Integer> mUnSwipeableRows = new ArrayList<Integer>();
    private int mFgId;
    private int mBgId;
    private OnSwipeOptionsClickListener mSwipeOptionsClickListener;

    // the current gesture
    private View mTouchedRow;
    private int mTouchedPosition = RecyclerView.NO_POSITION;
    private float mDownX;
    private float mDownY;
    private View mSwipeFg;
    private int mBgWidth;
    private boolean mSwiping;
    private boolean mOwnGesture;
    private int mOptionId = View.NO_ID;

    // the row whose options are showing
    private View mOpenFg;
    private int mOpenPosition = RecyclerView.NO_POSITION;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        mActivity = activity;
        mRecyclerView = recyclerView;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mRowClickListener != null && mTouchedPosition != RecyclerView.NO_POSITION) {
                    mRowClickListener.onRowClicked(mTouchedPosition);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickable && mRowLongClickListener != null && mTouchedPosition != RecyclerView.NO_POSITION) {
                    mRowLongClickListener.onRowLongClicked(mTouchedPosition);
                }
            }
        });
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        mRowClickListener = listener;
        return this;
    }

    public RecyclerTouchListener setLongClickable(boolean longClickable, OnRowLongClickListener listener) {
        mLongClickable = longClickable;
        mRowLongClickListener = listener;
        return this;
    }

    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        mOptionViews = Arrays.asList(viewIds);
        return this;
    }

    public RecyclerTouchListener setSwipeable(int foregroundId, int backgroundId, OnSwipeOptionsClickListener listener) {
        mFgId = foregroundId;
        mBgId = backgroundId;
        mSwipeOptionsClickListener = listener;
        if (mActivity instanceof RecyclerTouchListenerHelper) {
            ((RecyclerTouchListenerHelper) mActivity).setOnActivityTouchListener(this);
        }
        return this;
    }

    public void setUnSwipeableRows(Integer... rows) {
        mUnSwipeableRows = Arrays.asList(rows);
    }

    /**
     * RecyclerView hands a gesture to onTouchEvent only from the event after the one this returns
     * true for, and not at all when that was the ACTION_DOWN; so events of a gesture this listener
     * owns (a swipe, or any touch while a row is open) are handled here too.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
            mSwiping = false;
            mOwnGesture = false;
            mOptionId = View.NO_ID;
            mTouchedRow = rv.findChildViewUnder(e.getX(), e.getY());
            mTouchedPosition = mTouchedRow == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(mTouchedRow);
            if (mOpenFg != null) {
                // This gesture belongs to the open row: a tap on an option, or closing it.
                if (mTouchedPosition == mOpenPosition) {
                    mOptionId = optionUnder(mTouchedRow, e.getX(), e.getY());
                }
                if (mOptionId == View.NO_ID) {
                    closeOpenRow();
                }
                mOwnGesture = true;
                return true;
            }
        } else if (mOwnGesture) {
            onTouchEvent(rv, e);
            return true;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(rv, e)) {
            mOwnGesture = true;
            return true;
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    private boolean startSwipe(RecyclerView rv, MotionEvent e) {
        if (mFgId == 0 || mTouchedRow == null || mTouchedPosition == RecyclerView.NO_POSITION
                || mUnSwipeableRows.contains(mTouchedPosition)) {
            return false;
        }
        float dx = e.getX() - mDownX;
        float dy = e.getY() - mDownY;
        // rows open by a leftward swipe only
        if (dx > -mTouchSlop || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        View fg = mTouchedRow.findViewById(mFgId);
        View bg = mTouchedRow.findViewById(mBgId);
        if (fg == null || bg == null) {
            return false;
        }
        mSwipeFg = fg;
        mBgWidth = bg.getWidth();
        mSwiping = true;
        rv.getParent().requestDisallowInterceptTouchEvent(true);
        // a swipe is neither a click nor a long click
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        mGestureDetector.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mSwiping) {
                    mSwipeFg.setTranslationX(Math.max(-mBgWidth, Math.min(0, e.getX() - mDownX)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    // past half of the background: stay open, otherwise slide back
                    if (mSwipeFg.getTranslationX() < -mBgWidth / 2f) {
                        mSwipeFg.animate().translationX(-mBgWidth).setDuration(150);
                        mOpenFg = mSwipeFg;
                        mOpenPosition = mTouchedPosition;
                    } else {
                        mSwipeFg.animate().translationX(0).setDuration(150);
                    }
                } else if (mOptionId != View.NO_ID) {
                    int optionId = mOptionId;
                    int position = mOpenPosition;
                    boolean tap = Math.abs(e.getX() - mDownX) < mTouchSlop && Math.abs(e.getY() - mDownY) < mTouchSlop;
                    closeOpenRow();
                    if (tap && mSwipeOptionsClickListener != null) {
                        mSwipeOptionsClickListener.onSwipeOptionClicked(optionId, position);
                    }
                }
                mSwiping = false;
                mOwnGesture = false;
                mOptionId = View.NO_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwipeFg.animate().translationX(0).setDuration(150);
                }
                mSwiping = false;
                mOwnGesture = false;
                mOptionId = View.NO_ID;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** A touch outside the list closes the open row. */
    @Override
    public void getTouchCoordinates(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mOpenFg != null) {
            int[] location = new int[2];
            mRecyclerView.getLocationOnScreen(location);
            float x = ev.getRawX() - location[0];
            float y = ev.getRawY() - location[1];
            if (x < 0 || y < 0 || x >= mRecyclerView.getWidth() || y >= mRecyclerView.getHeight()) {
                closeOpenRow();
            }
        }
    }

    private void closeOpenRow() {
        if (mOpenFg != null) {
            mOpenFg.animate().translationX(0).setDuration(150);
            mOpenFg = null;
            mOpenPosition = RecyclerView.NO_POSITION;
        }
    }

    /** The id of the swipe option view of this row under (x, y) in list coordinates, or NO_ID. */
    private int optionUnder(View row, float x, float y) {
        for (Integer id : mOptionViews) {
            View option = row.findViewById(id);
            if (option == null) {
                continue;
            }
            float left = 0;
            float top = 0;
            for (View v = option; v != mRecyclerView; v = (View) v.getParent()) {
                left += v.getLeft() + v.getTranslationX();
                top += v.getTop() + v.getTranslationY();
            }
            if (x >= left && x < left + option.getWidth() && y >= top && y < top + option.getHeight()) {
                return id;
            }
        }
        return View.NO_ID;
    }

    public interface OnRowClickListener {
        void onRowClicked(int position);

        void onIndependentViewClicked(int independentViewID, int position);
    }

    public interface OnRowLongClickListener {
        void onRowLongClicked(int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }

    /** Implemented by the activity, which then passes its touches to this listener. */
    public interface RecyclerTouchListenerHelper {
        void setOnActivityTouchListener(OnActivityTouchListener listener);
    }
}
