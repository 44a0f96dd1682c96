/*
 * Lets the user pick one cancellation reason for an order and submit it. Reasons come from the
 * local basic-data store and become item views that behave as a single-choice group. Submit is
 * refused until a reason is picked; after that, cancel posts orderId and reasonId, and the Handler
 * shows the outcome on the main thread. A successful reply shows a confirmation dialog and closes
 * the screen once it is dismissed.
 */
package com.pelsalio.jsw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateBasicDataBaseStatic;
import com.pelsalio.jsw.model.BasicItemModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.view.CancelReasonItemView;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CancelOrderActivity extends BaseActivity {

    @InjectView(R.id.logo)
    ImageView logo;
    @InjectView(R.id.reasons)
    LinearLayout reasons;
    @InjectView(R.id.submit)
    Button submit;

    private LoadingDialog loading;
    private int mOrderId;
    /**
     * Null until a reason is tapped; onClick relies on that to block submission.
     */
    private Integer mReasonId;

    List<CancelReasonItemView> cancelReasonItemViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancel_order);
        // Injection must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        init();
        showReason();
    }

    private void init()
    {
        loading = new LoadingDialog(this);

        // The caller must start this screen with an orderId extra: without extras getExtras()
        // returns null and this line throws.
        mOrderId = getIntent().getExtras().getInt("orderId");
    }

    private void showReason()
    {
        cancelReasonItemViews = new ArrayList<>();

        List<BasicItemModel> reasonsModel = OperateBasicDataBaseStatic.getCancelReason(this);
        // One view per reason, added to the reasons layout in the order the store returns them.
        for (BasicItemModel model : reasonsModel) {
            CancelReasonItemView cancelReasonItemView = new CancelReasonItemView(this, model.getContent(), model.getId());
            cancelReasonItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks every reason before checking the tapped one, so at most one reason
                    // is selected at a time.
                    for (int i = 0; i < cancelReasonItemViews.size(); i++) {
                        cancelReasonItemViews.get(i).cancel();
                    }

                    CancelReasonItemView view = (CancelReasonItemView) v;
                    view.check();
                    mReasonId = view.getReasonId();
                }
            });

            cancelReasonItemViews.add(cancelReasonItemView);
            reasons.addView(cancelReasonItemView);
        }
    }

    private void cancel()
    {
        loading.show();

        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(mOrderId));
        // mReasonId is non-null here because onClick calls cancel only after a reason has been
        // chosen.
        params.put("reasonId", String.valueOf(mReasonId));
        OkHttpHandle.post(HttpUtil.getUrl("cancelOrder"), this.getUserHeader(), params, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                // Sent as a String because case 1 of the handler casts obj back to String.
                String json = obj.toString();
                Message message = new Message();
                message.what = 1;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message message = new Message();
                message.what = -1;
                message.obj = error;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Created with the activity on the main thread, so the dialogs and finish run there whichever
     * thread the OkHttp callbacks use.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    if (HttpUtil.responseResult(json, CancelOrderActivity.this)) {
                        new MessageDialog(CancelOrderActivity.this, MessageDialog.Mode.Happy).show("提交成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                // The screen closes only after the user dismisses the success
                                // dialog.
                                finish();
                            }
                        });
                    }
                    break;

                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Only timeouts produce a message; other failures and rejected replies just
                    // close the loading dialog below.
                    if(error == OkHttpHandle.Error.TIMEOUT)
                    {
                        new MessageDialog(CancelOrderActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
            }

            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    @OnClick(R.id.submit)
    public void onClick() {
        // Shows a prompt asking for a reason instead of sending a request with a null reasonId.
        if(mReasonId == null)
        {
            new MessageDialog(this, MessageDialog.Mode.None).show("前选择一个取消原因");
        }else{
            cancel();
        }
    }
}
