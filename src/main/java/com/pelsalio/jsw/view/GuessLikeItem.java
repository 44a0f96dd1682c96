/*
 * A recommendation card for one product. It loads the cover image with a placeholder and fills the
 * store, product, price and discount text. It also shows the straight-line distance from the given
 * position to the model's coordinates. Tapping it opens StoreProductActivity for the model's
 * store.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.StoreProductActivity;
import com.pelsalio.jsw.model.GuessLikeResponseModel;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

public class GuessLikeItem extends RelativeLayout {

    /*参考距离*/
    @InjectView(R.id.distance)
    TextView distance;
    @InjectView(R.id.cover)
    ImageView cover;
    @InjectView(R.id.storeName)
    TextView storeName;
    @InjectView(R.id.productName)
    TextView productName;
    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.discount)
    TextView discount;


    public GuessLikeItem(final Context context, final GuessLikeResponseModel model, LatLng nowPos) {
        super(context);
        init(context,model,nowPos);
    }

    private void init(final Context context, final GuessLikeResponseModel model, LatLng nowPos) {
        LayoutInflater.from(context).inflate(R.layout.item_guess_like, this);
        ButterKnife.inject(this);
        PicassoUtil.loadImg(context, model.getCover(), R.drawable.placeholder_image, cover);  /*封面图*/
        storeName.setText(model.getStoreName());                                                    /*店铺名*/
        productName.setText(model.getName());                                                       /*商品*/
        price.setText(String.valueOf(model.getSalePrice()));
        discount.setText(String.valueOf(model.getDiscount()));
        // AMapUtils.calculateLineDistance gives the distance in metres between the current
        // position and the model's lat/lng.
        float distanceF = AMapUtils.calculateLineDistance(nowPos, new LatLng(model.getLat(), model.getLng()));
        // Above 1000 m the value is divided by 1000 and shown in km, otherwise in m. For example,
        // 2500 m shows "<" plus StringUtil.getPrice(2.5) plus "km", while exactly 1000 m still
        // shows metres.
        if(distanceF>1000)
            distance.setText("<"+ StringUtil.getPrice(distanceF / 1000)+"km");
        else
            distance.setText("<"+ StringUtil.getPrice(distanceF)+"m");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store id is passed as the "storeId" extra. Context and model are final so
                // this listener can capture them.
                context.startActivity(new Intent(context, StoreProductActivity.class).putExtra("storeId",model.getStoreId()));
            }
        });

    }







}
