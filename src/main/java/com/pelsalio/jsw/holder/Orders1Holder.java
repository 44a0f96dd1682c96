/*
 * Renders one order row with store logo, name, creation time, status text, products and paid
 * price, plus action buttons picked by the order's status code. The buttons open payment, review
 * or reorder screens. Tapping the store area opens the store's products, and tapping the content
 * opens the order details. onInitializeView finds the views once, and setData refills them and
 * rebinds every listener for each item.
 */
package com.pelsalio.jsw.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.EvaluateActivity;
import com.pelsalio.jsw.activity.OrderConfirmActivity;
import com.pelsalio.jsw.activity.OrderDescriptionActivity;
import com.pelsalio.jsw.activity.PaymentActivity;
import com.pelsalio.jsw.activity.StoreProductActivity;
import com.pelsalio.jsw.model.OrdersResponseModel;
import com.pelsalio.jsw_libs.util.PicassoUtil;

public class Orders1Holder extends BaseViewHolder<OrdersResponseModel> {

    ImageView storeImg;
    TextView storeName;
    TextView orderCreateTime;
    TextView orderStatusDesc;
    RelativeLayout storeArea;
    TextView orderDescription;
    TextView price;
    Button evaluate;
    Button again;
    Button goPay;
    LinearLayout content;
    private Context mContext;


    public Orders1Holder(ViewGroup parent, Context context) {
        super(parent, R.layout.list_order2);
        mContext = context;
    }

    @Override
    public void setData(final OrdersResponseModel model) {
        storeName.setText(model.getStoreName());
        orderCreateTime.setText(model.getCreateTime());
        orderStatusDesc.setText(model.getStatusDesc());
        orderDescription.setText(model.getProduct());
        price.setText(String.valueOf(model.getPayPrice()));
        // The placeholder is set first so a reused row does not keep the previous store's logo
        // until the image load replaces it.
        storeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.placeholder_image));
        PicassoUtil.loadImg(mContext, model.getStorePic(), R.drawable.placeholder_image, storeImg);

        // All three buttons are hidden first because holders are reused. Without this, a button
        // shown for an earlier order would stay visible on this one.
        goPay.setVisibility(View.GONE);
        evaluate.setVisibility(View.GONE);
        again.setVisibility(View.GONE);

        // Only statuses 1 and 5 can show the pay or review button. Status 1 shows pay. Status 5
        // shows review only while the order is not yet commented.
        if (model.getStatus()==1||model.getStatus()==5) {
            if (model.getStatus() == 1) {//立即付款
                goPay.setVisibility(View.VISIBLE);
                goPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, PaymentActivity.class).putExtra("orderId", model.getOrderId()));
                    }
                });
            }
            if (model.getStatus() == 5 && !model.isCommented()) {//去评价
                evaluate.setVisibility(View.VISIBLE);
                evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EvaluateActivity.class);
                        intent.putExtra("orderId", model.getOrderId());
                        intent.putExtra("logo", model.getStorePic());
                        intent.putExtra("storeName", model.getStoreName());
                        mContext.startActivity(intent);
                    }
                });
            }
        }//再来一单
        // Reorder is shown for every status except 1, 6 and 7. For example, status 5 uncommented
        // shows review and reorder, status 5 commented shows reorder only, status 1 shows pay
        // only, and 6 or 7 shows no button.
        if (!(model.getStatus() == 1 || model.getStatus() == 6 || model.getStatus() == 7)) {
            again.setVisibility(View.VISIBLE);
            again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reorder screen gets the old order id plus store id, logo and name, so it
                    // can start a new order for the same store.
                    Intent intent = new Intent(mContext, OrderConfirmActivity.class);
                    intent.putExtra("isAgain", true);
                    intent.putExtra("againId", model.getOrderId());
                    intent.putExtra("storeId", model.getStoreId());
                    intent.putExtra("storeLogo",model.getStorePic());
                    intent.putExtra("storeName", model.getStoreName());
                    mContext.startActivity(intent);
                }
            });
        }
        // The listener captures the final model, so it must be rebound on each bind to point at
        // the current order.
        storeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreProductActivity.class);
                intent.putExtra("storeId", model.getStoreId());
                mContext.startActivity(intent);
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDescriptionActivity.class);
                intent.putExtra("orderId", model.getOrderId());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Lookups happen once per holder, so setData only sets values and listeners.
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
        evaluate = (Button) findViewById(R.id.evaluate);
        again = (Button) findViewById(R.id.again);
        goPay = (Button) findViewById(R.id.goPay);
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
