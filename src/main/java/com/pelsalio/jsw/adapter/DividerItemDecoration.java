package com.pelsalio.jsw.adapter;

import android.content.Context;

/**
 * Row dividers for a RecyclerView list. orientation is 0 for horizontal and 1 for vertical lists;
 * the divider is the theme's android:listDivider, as drawn by the support library decoration.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
