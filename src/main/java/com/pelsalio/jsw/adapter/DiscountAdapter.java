/*
 * Shows one list row per store with its logo, name, straight-line distance from a given point and
 * a nested set of offer views. A tap on the row or on its offer area opens that store's product
 * screen. getView reuses a recycled row through the ViewHolder kept in the view's tag, whose
 * fields ButterKnife injects. It then rebuilds the whole row from the model at that position on
 * each call.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.StoreProductActivity;
import com.pelsalio.jsw.model.OffersStoreResponseModel;
import com.pelsalio.jsw.view.OffersItemView;
import com.pelsalio.jsw_libs.util.LocationHelper;
import com.pelsalio.jsw_libs.util.PicassoUtil;

import java.util.List;

public class DiscountAdapter extends BaseAdapter {
    private List<OffersStoreResponseModel> models;
    private Context context;
    private LayoutInflater layoutInflater;
    private LatLng mLatLng;

    public DiscountAdapter(List<OffersStoreResponseModel> models, Context context, LatLng latLng) {
        this.models = models;
        this.context = context;
        mLatLng = latLng;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_offers_product, parent, false);
            viewHolder = new ViewHolder(convertView);
            // Kept in the tag so a recycled convertView skips both inflation and injection.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OffersStoreResponseModel m = models.get(position);
        viewHolder.storeName.setText(m.getName());
        // Straight-line distance from the given point to the store's coordinates; LocationHelper
        // formats it after a "<" prefix.
        float distance = AMapUtils.calculateLineDistance(mLatLng, new LatLng(m.getLat(), m.getLng()));

        PicassoUtil.loadImg(context, m.getLogo(), R.drawable.placeholder_image, viewHolder.storeLogo);
        // A recycled row still holds the previous store's offer views, so without this clear they
        // would pile up.
        viewHolder.products.removeAllViews();
        for (int i = 0; i < m.getProducts().size(); i++) {
            // Null entries are skipped.
            if (m.getProducts().get(i) != null) {
                OffersItemView ov = new OffersItemView(context,
                        m.getProducts().get(i), m.getStoreId());

                viewHolder.products.addView(ov);
            }
        }

        viewHolder.distance.setText("<" + LocationHelper.getDistance(distance));
        // The offer container gets the same store-opening listener as the whole row, so taps on it
        // also open that store.
        viewHolder.products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int storeId = m.getStoreId();
                context.startActivity(new Intent(context, StoreProductActivity.class)
                        .putExtra("storeId", storeId));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int storeId = m.getStoreId();
                context.startActivity(new Intent(context, StoreProductActivity.class)
                        .putExtra("storeId", storeId));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.storeLogo)
        ImageView storeLogo;
        @InjectView(R.id.distance)
        TextView distance;
        @InjectView(R.id.storeName)
        TextView storeName;
        @InjectView(R.id.products)
        LinearLayout products;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
