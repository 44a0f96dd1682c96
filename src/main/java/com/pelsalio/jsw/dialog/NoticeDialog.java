/*
 * Shows a store's details from a BusinessAndProductsResponseModel: name, rating, category, notice
 * and, when supported, delivery and red-packet rows. The model is passed to the constructor and
 * read once in onCreate, so changing it later does not refresh the views. The window is widened to
 * the screen, and the close image dismisses the dialog.
 */
package com.pelsalio.jsw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.BusinessAndProductsResponseModel;
import com.pelsalio.jsw.util.JSWClientUtil;

public class NoticeDialog extends Dialog {
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.score)
    RatingBar score;
    @InjectView(R.id.deliverPrice)
    TextView deliverPrice;
    @InjectView(R.id.deliverText)
    TextView deliverText;
    @InjectView(R.id.isDliver)
    LinearLayout isDliver;
    @InjectView(R.id.categories)
    TextView categories;
    @InjectView(R.id.supportHongbao)
    LinearLayout supportHongbao;
    @InjectView(R.id.notice)
    TextView notice;
    @InjectView(R.id.close)
    ImageView close;


    private BusinessAndProductsResponseModel mModel;

    public NoticeDialog(@NonNull Context context, BusinessAndProductsResponseModel model) {
        super(context, R.style.Cartdialog);
        mModel = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        ButterKnife.inject(this);

        // Full screen width, height fitted to content, and the screen behind dimmed by half.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        window.setAttributes(params);





        name.setText(mModel.getName());
        score.setRating(mModel.getScore());
        // Both delivery texts take the minimum order price from JSWClientUtil, not from the model;
        // without delivery support the rows keep the visibility set in the layout.
        if (mModel.isSupportDeliver()) {
            deliverPrice.setText("起送价：￥" + JSWClientUtil.getDistributePrice(getContext()));
            isDliver.setVisibility(View.VISIBLE);
            deliverText.setText("起送价：￥" + JSWClientUtil.getDistributePrice(getContext()) + ",免配送费");

        }
        categories.setText(mModel.getCategory());

        // Like the delivery row, this row is only ever made visible here, never hidden.
        if (mModel.isSupportHongbao()) {
            supportHongbao.setVisibility(View.VISIBLE);
        }
        notice.setText(mModel.getNotice());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss rather than cancel, so no cancel listener is triggered.
                NoticeDialog.this.dismiss();
            }
        });
    }
}
