/*
 * A selectable row that shows one cancellation reason. The constructor inflates the layout, binds
 * reason and tick, and stores the reason id. check and cancel switch between a grey background
 * with the tick visible and a white background with the tick gone, and each acts only when the
 * state actually changes.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;

public class CancelReasonItemView extends RelativeLayout{

    @InjectView(R.id.reason)
    TextView reason;
    @InjectView(R.id.tick)
    ImageView tick;

    private int mReasonId;
    /**
     * Starts false, so a cancel call before any check does nothing.
     */
    private boolean isCheck = false;

    public CancelReasonItemView(Context context,String reasonText,int reasonId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cancel_reason_item, this);
        // Injection has to follow inflation, because the fields are looked up among the children
        // just added to this view.
        ButterKnife.inject(this);
        mReasonId = reasonId;
        reason.setText(reasonText);
    }

    public void cancel(){
        if(isCheck) {
            setBackgroundColor(getResources().getColor(R.color.white));
            tick.setVisibility(GONE);
            isCheck = false;
        }
    }


    public void check(){
        if(!isCheck) {
            setBackgroundColor(getResources().getColor(R.color.color_999999));
            tick.setVisibility(VISIBLE);
            isCheck = true;
        }
    }


    public int getReasonId(){
        return mReasonId;
    }

}
