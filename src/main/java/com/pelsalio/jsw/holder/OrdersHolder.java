/*
 * Renders one order row with store logo, name, creation time, status text, products and paid
 * price, and no action buttons. onInitializeView finds the views once for the list_order layout.
 * setData fills them per item and binds two taps. The store area opens the store's products by
 * store id, and the content opens the order details by order id.
 */
package com.pelsalio.jsw.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.OrderDescriptionActivity;
import com.pelsalio.jsw.activity.StoreProductActivity;
import com.pelsalio.jsw.model.OrdersResponseModel;
import com.pelsalio.jsw_libs.util.PicassoUtil;

public class OrdersHolder extends BaseViewHolder<OrdersResponseModel> {

    ImageView storeImg;
    TextView storeName;
    TextView orderCreateTime;
    TextView orderStatusDesc;
    RelativeLayout storeArea;
    TextView orderDescription;
    TextView price;
    LinearLayout content;
    private Context mContext;


    public OrdersHolder(ViewGroup parent, Context context){
        super(parent, R.layout.list_order);
        mContext=context;
    }

    @Override
    public void setData(final OrdersResponseModel model) {
        storeName.setText(model.getStoreName());
        orderCreateTime.setText(model.getCreateTime());
        orderStatusDesc.setText(model.getStatusDesc());
        orderDescription.setText(model.getProduct());
        // String.valueOf shows the price in its default string form, with no currency sign or
        // rounding.
        price.setText(String.valueOf(model.getPayPrice()));
        // Resetting to the placeholder before loading keeps a reused row from briefly showing the
        // previous order's store logo.
        storeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.placeholder_image));
        PicassoUtil.loadImg(mContext,model.getStorePic(),R.drawable.placeholder_image,storeImg);
        // Both listeners capture the final model, so they are replaced on every bind. Otherwise a
        // reused row would open the earlier order's store or details.
        storeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, StoreProductActivity.class);
                intent.putExtra("storeId",model.getStoreId());
                mContext.startActivity(intent);
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, OrderDescriptionActivity.class);
                intent.putExtra("orderId",model.getOrderId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Lookups run once per holder, so setData only sets values and listeners.
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        storeImg = (ImageView) findViewById(R.id.storeImg);
        storeName = (TextView) findViewById(R.id.storeName);
        orderCreateTime = (TextView) findViewById(R.id.orderCreateTime);
        orderStatusDesc = (TextView) findViewById(R.id.orderStatusDesc);
        storeArea = (RelativeLayout) findViewById(R.id.storeArea);
        orderDescription = (TextView) findViewById(R.id.orderDescription);
        price = (TextView) findViewById(R.id.price);
        content = (LinearLayout) findViewById(R.id.content);
    }

    /**
     * Item clicks only log after the base handling.
     */
    @Override
    public void onItemViewClick(OrdersResponseModel object) {
        super.onItemViewClick(object);
        Log.i("CardRecordHolder", "onItemViewClick");
    }
}
