/*
 * Builds store list rows from StoreModel items, showing picture, name, address, category, rating
 * with its text, sales count, distance and badges for delivery, hongbao support and trading hours.
 * The constructor fixes the reference LatLng and reads the distribute price once from
 * JSWClientUtil, so both stay the same for every row of this adapter. getView reuses rows via a
 * ViewHolder in the tag. It recomputes the straight-line distance with AMapUtils each time a row
 * is bound.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.StoreModel;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.util.StoreUtils;
import com.pelsalio.jsw_libs.util.LocationHelper;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<StoreModel> models;
    /**
     * Read once in the constructor and inserted into every delivery badge.
     */
    private String mDistributePrice;
    /**
     * Origin for the distances; each row measures from here to the store's lat/lng.
     */
    private LatLng mLatLng;
	
	 /**
     * 创建一个Adapter对象
     * 
     * @param context
     *            上下文对象
     * @param models
     *            商家MODEL数据
     * @param latLng
     *            用于计算距离的当前位置
     */
	public StoreAdapter(Context context, List<StoreModel> models, LatLng latLng) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.models = models;
        this.mDistributePrice = JSWClientUtil.getDistributePrice(context);
        this.mLatLng = latLng;
	}
	
	/**
     * 返回当前项数
     * 
     */
	public int getCount() {
		return this.models.size();
	}

	public Object getItem(int position) {
		return this.models.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        StoreModel model;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_store, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        model = this.models.get(position);
        float distance;

        // calculateLineDistance gives the straight-line distance in metres between the two points,
        // and it is computed again whenever a row is bound.
        distance = AMapUtils.calculateLineDistance(mLatLng, new LatLng(model.getLat(), model.getLng()));
        PicassoUtil.loadImg(context, model.getPicture(), R.drawable.placeholder_image, holder.storeImg);
		holder.address.setText(model.getAddress());
		holder.grade.setRating(model.getScore());
		// The score text goes through StringUtil.getPrice, the same helper used for money labels,
		// so it follows that formatting.
		holder.gradeTxt.setText(StringUtil.getPrice(model.getScore()));
		holder.category.setText(model.getCategory());
		holder.storeName.setText(model.getName());

		// The sales text is written only when the count is positive. Each badge is set both
		// ways, so a recycled row never keeps the previous store's text or badges.
		if(model.getSales() > 0) {
            holder.sale.setText("已售" + model.getSales() + "单");
        } else {
            holder.sale.setText("");
        }

        // The delivery badge embeds the distribute price read in the constructor and is hidden for
        // stores without delivery.
        if(model.isSupportDeliver()) {
            holder.supportDeliver.setVisibility(View.VISIBLE);
            holder.supportDeliver.setText("消费满￥" + mDistributePrice +"以上免费配送");
        } else {
            holder.supportDeliver.setVisibility(View.GONE);
        }

        if(model.getSupportHongbao()) {
            holder.hongbaoArea.setVisibility(View.VISIBLE);
        } else {
            holder.hongbaoArea.setVisibility(View.GONE);
        }

        // The trading-hours notice appears only when StoreUtils reports the store outside its
        // trade time, and is hidden otherwise.
        if (!StoreUtils.isInTradeTime(model.getTradeTime())) {
            holder.tradeTime.setVisibility(View.VISIBLE);
        } else {
            holder.tradeTime.setVisibility(View.GONE);
        }

        // The metre value is formatted by LocationHelper and prefixed with <.
        holder.distance.setText("<" + LocationHelper.getDistance(distance));

        return convertView;
	}

    /**
     * Holds the eleven views injected from list_store, so getView sets them without searching the
     * layout.
     */
    static class ViewHolder {

        @InjectView(R.id.storeImg)
        ImageView storeImg;

        @InjectView(R.id.storeName)
        TextView storeName;

        @InjectView(R.id.address)
        TextView address;

        @InjectView(R.id.grade)
        RatingBar grade;

        @InjectView(R.id.grade_txt)
        TextView gradeTxt;

        @InjectView(R.id.supportDeliver)
        TextView supportDeliver;

        @InjectView(R.id.category)
        TextView category;

        @InjectView(R.id.distance)
        TextView distance;

        @InjectView(R.id.sale)
        TextView sale;

        @InjectView(R.id.hongbaoArea)
        LinearLayout hongbaoArea;

        @InjectView(R.id.tradeTime)
        TextView tradeTime;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
