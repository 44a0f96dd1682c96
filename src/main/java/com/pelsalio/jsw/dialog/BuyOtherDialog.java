/*
 * Dialog for entering a discount-purchase amount and remark for one store. show() stores the store
 * id, the remaining allowance and a listener, and refills the fields from any saved entry. A text
 * watcher recomputes the discounted price on each edit using getAfterYhmdPrice. Confirming saves
 * the entry and reports onOver; cancelling, by the close button or the back key, reports onCancel.
 */
package com.pelsalio.jsw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw.model.CartOtherItem;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

public class BuyOtherDialog extends Dialog {
    @InjectView(R.id.price)
    EditText price;
    @InjectView(R.id.nextPrice)
    TextView nextPrice;
    @InjectView(R.id.remark)
    EditText remark;
    @InjectView(R.id.sure)
    Button sure;
    @InjectView(R.id.close)
    ImageView close;

    /**
     * Rate as a fraction; e.g. a stored discount of 85 becomes 0.85.
     */
    private double mDiscount;


    /**
     * Remaining allowance, set by show() and only read by the price calculation.
     */
    private double mSurplusPrice;

    private OnOverListener mOnOverListener;

    private int mStoreId;


    private String afterStr = "折后价:￥";

    public BuyOtherDialog(Context context) {
        super(context, R.style.LoadDialog);
        mDiscount = JSWClientUtil.getDiscount(context) / 100d;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Touching outside does not close the dialog, so it ends only through sure, close or back,
        // each of which notifies the listener.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_buy_other_item);
        // Injection runs after setContentView so the bound ids resolve in this layout.
        ButterKnife.inject(this);


        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Double.valueOf throws NumberFormatException for an empty string or a lone ".",
                // which this check keeps out.
                if (s != null && s.toString().length() > 0 && !".".equals(s.toString())) {
                    double buyPrice = Double.valueOf(s.toString());
                    calculation(buyPrice);
                } else {
                    // An emptied field, or a lone decimal point, shows a discounted price of 0
                    // instead of calculating.
                    nextPrice.setText(afterStr + "0");
                }

            }
        });
    }

    /**
     * 价格计算
     *
     * @param buyPrice
     */
    private void calculation(double buyPrice) {
        // e.g. an input of 100 with allowance 30 and rate 0.8 shows 94.
        double afterPrice = OperateGoodsDataBaseStatic.getAfterYhmdPrice(buyPrice, mSurplusPrice, mDiscount);
        nextPrice.setText(afterStr + StringUtil.getPrice(afterPrice));
    }

    /**
     * 显示对话框
     *
     * @param storeId
     * @param yhSurplus
     * @param directMode
     * @param onOverListener
     */
    public void show(int storeId, double yhSurplus, boolean directMode, OnOverListener onOverListener) {
        // super.show() must come first: on the first display it runs onCreate, which injects the
        // views used below.
        super.show();
        // Set before price.setText below, because setText fires the text watcher, which reads
        // mSurplusPrice and mDiscount.
        mSurplusPrice = yhSurplus;
        mOnOverListener = onOverListener;
        mStoreId = storeId;
        CartOtherItem other = OperateGoodsDataBaseStatic.getOtherItem(getContext(), storeId);
        if (yhSurplus > 0) {
            price.setHint("当日优惠余额:￥" + yhSurplus);
        }
        // directMode changes only the button label; the click path is the same in both modes.
        if (directMode) {
            sure.setText("去支付");
        } else {
            sure.setText("加入购物车");
        }
        // 有记录
        if (other != null) {
            // A stored entry exists only with a price above 0, since getOtherItem purges the rest.
            price.setText(StringUtil.getPrice(other.getPrice()));
            remark.setText(other.getRemark());
            nextPrice.setText(afterStr + StringUtil.getPrice(OperateGoodsDataBaseStatic.getAfterYhmdPrice(other.getPrice(), mSurplusPrice, mDiscount)));
        }
    }

    @OnClick({R.id.sure, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                // With an empty amount (or a lone decimal point) nothing is saved and any earlier
                // entry stays, but onOver still fires and the dialog hides.
                if (!StringUtil.isEmpty(price.getText().toString()) && !".".equals(price.getText().toString())) {
                    double inputPrice = Double.valueOf(price.getText().toString());
                    String remarkStr = remark.getText().toString();
                    OperateGoodsDataBaseStatic.saveOtherItem(getContext(), mStoreId, inputPrice, remarkStr);
                }
                if (mOnOverListener != null) {
                    mOnOverListener.onOver();
                }
                // Hiding does not go through cancel(), so only onOver reaches the listener on this
                // path.
                hide();
                break;
            case R.id.close:
                // 取消操作
                cancel();
                break;
        }
    }

    @Override
    public void cancel() {
        // The back key also reaches this override, so onCancel fires for it as well as for the
        // close button.
        super.cancel();
        if (mOnOverListener != null) {
            mOnOverListener.onCancel();
        }
    }

    /**
     * 完成回调
     */
    public interface OnOverListener {
        /**
         * Called after a confirm, whether or not an amount was saved.
         */
        void onOver();
        /**
         * Called after the dialog is cancelled.
         */
        void onCancel();
    }
}
