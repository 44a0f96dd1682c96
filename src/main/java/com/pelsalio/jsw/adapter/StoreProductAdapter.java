package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the store screen (product, evaluate, business). The pages are built by the caller and
 * kept for the pager's lifetime; this adapter only attaches and detaches them.
 */
public class StoreProductAdapter extends PagerAdapter {

    private List<View> mPages;

    public StoreProductAdapter(List<View> pages, Context context) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mPages.get(position));
        return mPages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mPages.get(position));
    }
}
