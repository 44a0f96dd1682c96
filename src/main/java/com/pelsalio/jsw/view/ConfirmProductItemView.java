/*
 * A row showing a product name with an optional amount and price. Both constructors inflate the
 * same layout and set the name. When their price data is present, they fill amount and price.
 * Otherwise only the name is shown, recolored darker.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;

import java.math.BigDecimal;

public class ConfirmProductItemView extends RelativeLayout {


    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.amount)
    TextView amount;

    public ConfirmProductItemView(Context context, String productName, Integer productAmount, Double productPrice) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_confirm_product, this);
        ButterKnife.inject(this);
        name.setText(productName);
        //true 为商品 false 为优惠
        if(productAmount!=null&&productPrice!=null){
            amount.setText("x"+productAmount);
            // The line total is amount times unit price, in decimal. For example, 3 at 2.5 shows
            // "￥7.5" and 3 at 0.1 shows "￥0.3".
            price.setText("￥" +String.valueOf(BigDecimal.valueOf(productPrice).multiply(BigDecimal.valueOf(productAmount))));
        }else{
            this.name.setTextColor(getResources().getColor(R.color.color_2d2d2d));
        }
    }

    public ConfirmProductItemView(Context context, String productName, String productAmount, Double productPrice) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_confirm_product, this);
        ButterKnife.inject(this);
        name.setText(productName);
        //true 为商品 false 为优惠
        if(productPrice!=null){
            amount.setText(productAmount);
            price.setText("￥" +String.valueOf(productPrice));
        }else{
            this.name.setTextColor(getResources().getColor(R.color.color_2d2d2d));
        }
    }


}
