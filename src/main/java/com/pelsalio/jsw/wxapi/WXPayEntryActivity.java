/*
 * The activity that WeChat's open SDK opens with a payment result. onCreate and onNewIntent hand
 * the incoming intent to the IWXAPI, which calls back onReq or onResp. A successful pay response
 * starts PayOverActivity, and failures are handled by error code. The three buttons restart
 * MainActivity in a fresh task, with an extra that picks which screen it opens on.
 */
package com.pelsalio.jsw.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.BaseActivity;
import com.pelsalio.jsw.activity.MainActivity;
import com.pelsalio.jsw.activity.PayOverActivity;
import com.pelsalio.jsw_libs.dialog.MessageDialog;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @InjectView(R.id.finish)
    TextView finish;
    @InjectView(R.id.home)
    TextView home;
    @InjectView(R.id.orders)
    TextView orders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base onCreate runs, so the base activity already has
        // the layout when it starts.
        setContentView(R.layout.activity_pay_over);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        // api is created only here, so onNewIntent relies on onCreate having run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new result rather than the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    private IWXAPI api;

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Success needs both a pay-type response and ERR_OK, and this activity stays open
        // underneath PayOverActivity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //启动支付完成页面
            startActivity(new Intent(this,PayOverActivity.class));
        }else {
            // ERR_COMM closes at once, and ERR_USER_CANCEL shows a failure dialog then closes when it
            // is dismissed.
            // Any other code leaves the activity open.
            if(resp.errCode==BaseResp.ErrCode.ERR_COMM){
                finish();
            }else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
                new MessageDialog(this, MessageDialog.Mode.Sad).show("支付失败，请重新支付", new MessageDialog.OnOverListener() {
                    @Override
                    public void success() {
                        WXPayEntryActivity.this.finish();
                    }
                });
            }
        }
    }

    @OnClick({R.id.finish, R.id.home, R.id.orders})
    public void onClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, this one
        // included, before MainActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish and home both send target 1 and orders sends 2, and any other id starts
        // MainActivity with no target extra.
        switch (view.getId()) {
            case R.id.finish:
                intent.putExtra("target", 1);
                break;
            case R.id.home:
                intent.putExtra("target", 1);
                break;
            case R.id.orders:
                intent.putExtra("target", 2);
                break;
        }
        startActivity(intent);
        // The explicit finish also closes this screen if the task flags did not already remove it.
        finish();
    }


}
