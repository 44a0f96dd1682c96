/*
 * Displays one saved address row: name, a gender title, mobile, address, an edit icon and a
 * selection mark. onInitializeView looks up the row's views. setData fills them for each item and
 * rebinds the edit listener to that item. The constructor's selection flag and selected id decide
 * how the mark is shown.
 */
package com.pelsalio.jsw.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.AddressActivity;
import com.pelsalio.jsw.model.AddressResponseModel;

public class AddressHolder extends BaseViewHolder<AddressResponseModel> {

    ImageView selected;
    TextView name;
    TextView gender;
    TextView mobile;
    TextView address;
    ImageView edit;
    private Context mContext;
    private Integer mSelectId;
    private boolean mIsSelect;

    public AddressHolder(ViewGroup parent, Context context,Integer selectId,boolean isSelect) {
        super(parent, R.layout.list_address);
        mContext = context;
        mSelectId = selectId;
        mIsSelect =isSelect;
    }

    @Override
    public void setData(final AddressResponseModel model) {
        name.setText(model.getName());
        address.setText(model.getAddress());
        // A gender code of 1 shows the male title, and any other value shows the female title.
        gender.setText(model.getGender() == 1 ? "男士" : "女士");
        mobile.setText(model.getMobile());
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressActivity.class);
                Bundle bundle = new Bundle();
                // The edit screen receives the address id as a Serializable extra under
                // "addressId".
                bundle.putSerializable("addressId", model.getAddressId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // When not selecting, the mark is GONE and takes no space. When selecting, only the row
        // whose id equals mSelectId shows it, and the others are INVISIBLE so columns stay
        // aligned. For example, with mSelectId 7, row 7 shows the mark and row 8 hides it. Integer
        // equals compares values, not references.
        if (!mIsSelect){
            selected.setVisibility(View.GONE);
        }else if (mIsSelect&&model.getAddressId().equals(mSelectId)){
            selected.setVisibility(View.VISIBLE);
        }else {
            selected.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        selected = (ImageView) findViewById(R.id.selected);
        name = (TextView) findViewById(R.id.name);
        gender = (TextView) findViewById(R.id.gender);
        mobile = (TextView) findViewById(R.id.mobile);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        edit = (ImageView) findViewById(R.id.edit);
    }

    /**
     * Item clicks only log after the base handling.
     */
    @Override
    public void onItemViewClick(AddressResponseModel object) {
        super.onItemViewClick(object);
        Log.i("CardRecordHolder", "onItemViewClick");
    }
}
