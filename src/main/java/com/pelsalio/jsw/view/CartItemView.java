/*
 * A cart row for one GoodsBean. The minus and plus buttons change the bean's amount in place,
 * persist it through OperateGoodsDataBaseStatic and refresh the shown amount. An optional listener
 * is then told which item id changed. When the amount reaches zero, the product is deleted from
 * storage after being saved.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw.model.GoodsBean;

public class CartItemView extends RelativeLayout {

    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.minus)
    ImageView minus;
    @InjectView(R.id.amount)
    TextView amount;
    @InjectView(R.id.plus)
    ImageView plus;


    /**
     * The caller's bean is kept by reference, so amount changes made here also show in any other
     * holder of the same object.
     */
    private GoodsBean mGoodsBean;

    public CartItemView(Context context,GoodsBean goodsBean) {
        super(context);
        mGoodsBean = goodsBean;
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_cart_product, this);
        ButterKnife.inject(this);
        amount.setText(String.valueOf(mGoodsBean.getAmount()));
        name.setText(mGoodsBean.getName());
    }

    /*Good Item Amount Change*/
    @OnClick({R.id.minus,R.id.plus})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.minus:
                // Minus at zero returns before saving or notifying, so this button never takes the
                // amount below zero. For example, 1 becomes 0 and is deleted, and a further tap
                // does nothing.
                if(mGoodsBean.getAmount()==0){
                    return;
                }
                mGoodsBean.setAmount(mGoodsBean.getAmount() - 1);
                break;
            case R.id.plus:
                mGoodsBean.setAmount(mGoodsBean.getAmount() + 1);
                break;
        }
        // Saving comes before the zero check, so an item brought to zero is first written with
        // amount 0 and then removed.
        OperateGoodsDataBaseStatic.saveProductAmount(getContext(), mGoodsBean.getId(), mGoodsBean.getAmount(),mGoodsBean.getName(),mGoodsBean.getPrice(),mGoodsBean.getStoreId());
        amount.setText(String.valueOf(mGoodsBean.getAmount()));
        /*if the amount is zero, delete this product */
        if(mGoodsBean.getAmount() == 0){
            OperateGoodsDataBaseStatic.deleteProductById(getContext(),mGoodsBean.getId());
        }
        // The listener is called last, after storage and the shown amount are updated, and it
        // receives only the item id.
        if(mOnAmountChangeListener!=null) {
            mOnAmountChangeListener.onChange(mGoodsBean.getId());
        }
    }


    /*设置数量改变监听*/
    private OnAmountChangeListener mOnAmountChangeListener;
    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener){
        mOnAmountChangeListener = onAmountChangeListener;
    }

    public interface OnAmountChangeListener{
        void onChange(int itemid);
    }


}
