/*
 * Fills list rows from GuessLikeResponseModel items, each row showing a cover image, store name,
 * item name, sale price and discount. getView inflates a row only when no recycled view is given.
 * It caches the five child views in a HolderView kept in the view's tag, then writes the model at
 * that position into them. No click handling is attached.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.GuessLikeResponseModel;
import com.pelsalio.jsw_libs.util.PicassoUtil;

import java.util.List;

public class GuessLikeAdapter extends BaseAdapter {

    private List<GuessLikeResponseModel> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public GuessLikeAdapter(List<GuessLikeResponseModel> list, Context context) {
        this.mList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hv ;
        // findViewById runs once per inflated row; recycled rows reuse the references cached in
        // the tag.
        if (convertView == null) {
            hv = new HolderView();
            convertView = mInflater.inflate(R.layout.item_guess_like, parent, false);
            hv.cover = (ImageView) convertView.findViewById(R.id.cover);
            hv.storeName = (TextView) convertView.findViewById(R.id.storeName);
            hv.productName = (TextView) convertView.findViewById(R.id.productName);
            hv.price = (TextView) convertView.findViewById(R.id.price);
            hv.discount = (TextView) convertView.findViewById(R.id.discount);
            convertView.setTag(hv);
        } else {
            hv = (HolderView) convertView.getTag();
        }
        final GuessLikeResponseModel m = mList.get(position);
        PicassoUtil.loadImg(mContext, m.getCover(), R.drawable.placeholder_image, hv.cover);
        hv.storeName.setText(m.getStoreName());
        hv.productName.setText(m.getName());
        // Price and discount are shown as raw numbers via String.valueOf, without the
        // StringUtil.getPrice formatting CartProductAdapter applies.
        hv.price.setText(String.valueOf(m.getSalePrice()));
        hv.discount.setText(String.valueOf(m.getDiscount()));
        return convertView;
    }

    /**
     * Plain per-row reference cache, filled only when getView inflates a new row.
     */
    private class HolderView {
        ImageView cover;
        TextView storeName;
        TextView productName;
        TextView price;
        TextView discount;
    }
}
