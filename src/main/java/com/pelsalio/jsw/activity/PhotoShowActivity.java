/*
 * Shows a set of photos in a swipeable pager, starting at a chosen position. init reads the photo
 * URLs and the start index from the intent extras. It builds one zoomable image view per URL,
 * showing a placeholder while Picasso loads the image, and hands that fixed list to a PagerAdapter
 * that attaches and detaches the same views as pages change. Both the page-change listener and the
 * first display go through showIndex, which resets zoom on the image shown before and updates the
 * "n/total" label.
 */
package com.pelsalio.jsw.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.view.TouchImageView;
import com.pelsalio.jsw_libs.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoShowActivity extends BaseActivity {

    @InjectView(R.id.container)
    ViewPager container;

    @InjectView(R.id.showIndex)
    TextView showIndex;

    private int mIndex = 0;
    private String[] mPhotos;
    private List<TouchImageView> imageViews;

    private TouchImageView mSelectImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_show);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("photos")) {
                // The index is read only when the photos extra is present; without it, the pager
                // starts at 0.
                if (extras.containsKey("index")) {
                    mIndex = extras.getInt("index");
                }
                mPhotos = extras.getStringArray("photos");
            }
        }

        imageViews = new ArrayList<>();

        for (int i = 0; i < mPhotos.length; i++) {
            TouchImageView imageView = new TouchImageView(PhotoShowActivity.this);

            imageView.setImageResource(R.drawable.placeholder_image);
            PicassoUtil.loadImg(PhotoShowActivity.this, mPhotos[i], R.drawable.placeholder_image, imageView);

            imageViews.add(imageView);
        }

        // Each page's key is its own view, so isViewFromObject compares by identity. Views are
        // never recreated here, only added to and removed from the container.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }
        };

        container.setAdapter(pagerAdapter);
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Page 0 is the pager's starting page, so setCurrentItem is needed only for other indices.
        // showIndex is called directly so the label and selected view are set for the first page
        // too.
        if (mIndex != 0) {
            container.setCurrentItem(mIndex);
        }
        showIndex(mIndex);
    }

    private void showIndex(int index) {
        if (mSelectImageView != null) {
            mSelectImageView.resetZoom();
        }
        mSelectImageView = imageViews.get(index);
        // The label is 1-based while pages are 0-based: with 5 photos and index 2, it reads 3/5.
        showIndex.setText(String.valueOf(index + 1) + "/" + mPhotos.length);
    }
}
