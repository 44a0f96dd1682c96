/*
 * Loads one image from a URL into an ImageView with Glide, using a placeholder drawable resource
 * as the fallback.
 */
package com.pelsalio.jsw_libs.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 单张图片加载
 */

public class PicassoUtil {

    public static void loadImg(Context context, String url, int placeHolder, ImageView imageView) {
        // For an empty URL, the placeholder is set directly and Glide is skipped. Otherwise Glide
        // shows the placeholder until the image loads, then cross-fades to it.
        if (StringUtil.isEmpty(url)) {
            imageView.setImageDrawable(context.getResources().getDrawable(placeHolder));
        } else {
            Glide.with(context).load(url).placeholder(placeHolder).crossFade().into(imageView);
        }
    }
}
