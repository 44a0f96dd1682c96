/*
 * Supplies an AdapterView with one row per UserHongbaoResponseModel, showing its value, expiry,
 * receive time and minimum order price beside a radio icon. getView reuses rows through a
 * ViewHolder kept in the row's tag. It then restyles each row from three settings fixed in the
 * constructor: whether picking is enabled, which id is picked, and the order total that decides
 * which rows are dimmed.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.UserHongbaoResponseModel;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.List;

public class HongbaoAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserHongbaoResponseModel> mHongbaos;
    /**
     * Id of the item drawn as checked; when null, no row gets the checked icon.
     */
    private Integer mSelectId;
    private boolean mIsSelect;
    /**
     * Order total compared with each item's getOrderPriceLow; items whose threshold is above it
     * are dimmed.
     */
    private double mPrice = 0.0d;

    public HongbaoAdapter(Context context, List<UserHongbaoResponseModel> hongbaos, Integer selectId, boolean isSelect, double totalPrice) {
        mContext = context;
        mHongbaos = hongbaos;
        mSelectId = selectId;
        mIsSelect = isSelect;
        mPrice = totalPrice;
    }

    @Override
    public int getCount() {
        return mHongbaos.size();
    }

    @Override
    public Object getItem(int position) {
        return mHongbaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_hongbao, viewGroup, false);
            holder = new ViewHolder(view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Alpha and icon are reset first because a recycled row still carries the styling of the
        // item it showed before.
        holder.radio.setAlpha(1f);
        holder.radio.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkout_icon_radio_unchecked));

        UserHongbaoResponseModel hongbao = mHongbaos.get(i);

        view.setAlpha(1f);

        // Three cases: with picking disabled, the row stays opaque but the radio fades to 0.2.
        // With picking enabled and the total below the item's threshold, the whole row fades to
        // 0.4, for example a total of 30 against a threshold of 50. Otherwise both stay at 1.
        if(!mIsSelect) {
            holder.radio.setAlpha(0.2f);
        } else if(mPrice < hongbao.getOrderPriceLow()){
            view.setAlpha(.4f);
            holder.radio.setAlpha(1f);
        }

        // Only the row whose id equals mSelectId switches to the checked icon; every other row
        // keeps the unchecked icon set above.
        if (mSelectId != null && mSelectId == hongbao.getId()) {
            holder.radio.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkout_icon_radio_checked));
        }

        // The four text fields are overwritten for every row, so reused rows need no clearing for
        // them.
        holder.expireDate.setText("限 " + hongbao.getExpiryDate() + " 前使用");
        holder.price.setText(StringUtil.getPrice(hongbao.getValue()));
        holder.createTime.setText("领取时间：" + hongbao.getCreateTime() );
        holder.limitPrice.setText("满" + StringUtil.getPrice(hongbao.getOrderPriceLow()) + " 元可用");

        return view;
    }

    /**
     * Keeps the row's child views in fields so getView reaches them directly instead of searching
     * the layout on each call.
     */
    static class ViewHolder {

        @InjectView(R.id.radio)
        ImageView radio;

        @InjectView(R.id.price)
        TextView price;

        @InjectView(R.id.expireDate)
        TextView expireDate;

        @InjectView(R.id.createTime)
        TextView createTime;

        @InjectView(R.id.limitPrice)
        TextView limitPrice;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
