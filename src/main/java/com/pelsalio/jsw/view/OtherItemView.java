/*
 * A cart row showing a store's extra charge, with an icon that removes it. The constructor
 * inflates the layout, binds the views, then reads the stored item for storeId to fill the price.
 * Tapping the icon deletes that stored item and then notifies the optional OnClearChange callback.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw_libs.util.StringUtil;

public class OtherItemView extends RelativeLayout{

	private int storeId;
	private OnClearChange mOnClearChange;
	public OtherItemView(Context context,int storeId,OnClearChange onClearChange) {
		super(context);
		this.storeId = storeId;
		mOnClearChange = onClearChange;
		LayoutInflater.from(context).inflate(R.layout.item_cart_other_view, this);
		ButterKnife.inject(this);
		
		// The price is read once here, so later changes to the stored item are not shown until a
		// new view is built.
		price.setText("￥"+StringUtil.getPrice(OperateGoodsDataBaseStatic.getOtherItem(context, storeId).getPrice()));
	}

	@InjectView(R.id.price)
	TextView price;
	@InjectView(R.id.clear)
	ImageView clear;
	@OnClick(R.id.clear)
	public void onClick(){
		//点击清除
		OperateGoodsDataBaseStatic.deleteOtherItem(getContext(), storeId);
		// The delete runs first, so the callback sees the item already gone; a null listener just
		// skips the notification.
		if (mOnClearChange != null){
			mOnClearChange.onClear();
		}
	}
	
	public interface OnClearChange{
		void onClear();
	}
}
