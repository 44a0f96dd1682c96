/*
 * A discounted-product tile for one offer. The constructor inflates the layout, loads the picture
 * with a placeholder, and shows the name, discount and price. Tapping it opens
 * StoreProductActivity for the given store id.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.StoreProductActivity;
import com.pelsalio.jsw.model.OffersProductItemModel;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

public class OffersItemView extends LinearLayout {

    @InjectView(R.id.productImg)
    ImageView productImg;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.discount)
    TextView discount;


    private OffersProductItemModel mOffersProductItemModel;

    /**
     * storeId comes from the caller rather than the model, and it is final so the click listener
     * can capture it.
     */
    public OffersItemView(final Context context, OffersProductItemModel offersProductItemModel, final int storeId) {
        super(context);
        mOffersProductItemModel = offersProductItemModel;
        LayoutInflater.from(context).inflate(R.layout.view_offers_item, this);
        ButterKnife.inject(this);

        PicassoUtil.loadImg(context, mOffersProductItemModel.getPicture(), R.drawable.placeholder_image, productImg);
        name.setText(mOffersProductItemModel.getName());
        // The discount text is StringUtil.getDiscount of the old and current price, followed by
        // "折".
        discount.setText(StringUtil.getDiscount(mOffersProductItemModel.getOldPrice(), mOffersProductItemModel.getPrice())+"折");
        price.setText("￥"+StringUtil.getPrice(mOffersProductItemModel.getPrice()));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, StoreProductActivity.class).putExtra("storeId",storeId));
            }
        });
    }

    /**
     * This constructor neither inflates nor binds, so the view fields stay null and the tile is
     * empty.
     */
    public OffersItemView(Context context) {
        super(context);
    }
}
