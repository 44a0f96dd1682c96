/*
 * A list row describing one store. The constructor inflates the row, binds its views, fills them
 * from a StoreModel and shows the straight-line distance from the caller's location. Tapping
 * anywhere on the row opens the store's product screen. The model and context are kept only so the
 * click and the trading-hours check can reach them later.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.StoreProductActivity;
import com.pelsalio.jsw.model.StoreModel;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw.util.StoreUtils;
import com.pelsalio.jsw_libs.util.LocationHelper;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

public class StoreItemView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	private StoreModel mStoreModel;
	public StoreItemView(Context context,StoreModel storeModel,LatLng myLocation) {
		super(context);
		mStoreModel = storeModel;
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.list_store,this);
		ButterKnife.inject(this);

		// The free-delivery threshold comes from client settings, not from the store model, so
		// every store row shows the same amount.
		String	deliverPrice = JSWClientUtil.getDistributePrice(context);

		PicassoUtil.loadImg(context, storeModel.getPicture(), R.drawable.placeholder_image, storeImg);
		address.setText(storeModel.getAddress());
		grade.setRating(storeModel.getScore());
		// The score is shown twice, as stars and as text formatted with the same helper used for
		// prices.
		gradeTxt.setText(StringUtil.getPrice(storeModel.getScore()));
		category.setText(storeModel.getCategory());
		storeName.setText(storeModel.getName());

		// Only the visible case is set; otherwise supportDeliver keeps the visibility the layout
		// gives it.
		if(storeModel.isSupportDeliver()){
			supportDeliver.setVisibility(View.VISIBLE);
			supportDeliver.setText("消费满￥"+deliverPrice+"以上免费配送");
		}
		// A sales count of zero or less leaves the sale text as the layout default instead of
		// showing "已售0单".
		if(storeModel.getSales()>0){
			sale.setText("已售"+storeModel.getSales()+"单");
		}
		if(storeModel.getSupportHongbao()){
			hongbaoArea.setVisibility(View.VISIBLE);
		}

		// calculateLineDistance returns metres between the two coordinates, and LocationHelper
		// formats that number before "<" is prefixed.
		distance.setText("<"+
				LocationHelper.getDistance(AMapUtils.calculateLineDistance(myLocation,new LatLng(storeModel.getLat(),storeModel.getLng()))));

		// The trading-time label appears only when the current time is outside the store's trading
		// hours.
		if(isDoBusiness()){
			tradeTime.setVisibility(View.GONE);
		}else {
			tradeTime.setVisibility(View.VISIBLE);
		}


		// The whole row is the click target, so the individual child views need no listeners of
		// their own.
		setOnClickListener(this);

	}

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
	@InjectView(R.id.distance)
	TextView distance;
	@InjectView(R.id.storeArea)
	LinearLayout storeArea;
	@InjectView(R.id.area1)
	RelativeLayout area1;
	@InjectView(R.id.category)
	TextView category;
	@InjectView(R.id.hongbaoArea)
	LinearLayout hongbaoArea;
	@InjectView(R.id.sale)
	TextView sale;
	@InjectView(R.id.tradeTime)
	TextView tradeTime;


	@Override
	public void onClick(View v) {
		// The store id travels as the "storeId" extra, which StoreProductActivity is expected to
		// read.
		mContext.startActivity(new Intent(mContext, StoreProductActivity.class).putExtra("storeId",mStoreModel.getId()));
	}

	private boolean isDoBusiness(){
		return StoreUtils.isInTradeTime(mStoreModel.getTradeTime());
	}
}
