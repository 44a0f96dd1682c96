// Stand-in for the cn.lemon RefreshRecyclerView library (not served): fixed spacing around every
// row, given in dp as (left, top, right, bottom).
package cn.lemon.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mLeft, mTop, mRight, mBottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = parent.getResources().getDisplayMetrics().density;
        outRect.set((int) (mLeft * density), (int) (mTop * density), (int) (mRight * density), (int) (mBottom * density));
    }
}
