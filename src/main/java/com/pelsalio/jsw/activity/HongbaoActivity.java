/*
 * Fetches the user's hongbao list from getUserHb with the user header and shows it through
 * HongbaoAdapter. Intent extras choose the mode. With isSelect true, a row tap or the no-hongbao
 * button ends the screen with result code 2, carrying either the chosen model or no extra.
 * getHongbao hands the response to a Handler as a Message, what 1 for the JSON string and -1 for
 * an error. The Handler rebuilds the adapter and ends both the loading dialog and any pull-down
 * refresh.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.adapter.HongbaoAdapter;
import com.pelsalio.jsw.model.UserHongbaoResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.util.List;

public class HongbaoActivity extends BaseActivity {
    @InjectView(R.id.list)
    PullToRefreshListView list;
    @InjectView(R.id.no_hb_button)
    Button noHBButton;
    private HongbaoAdapter mAdapter;
    private List<UserHongbaoResponseModel> mResult;
    private LoadingDialog loading;
    /**
     * Stays null when the extra is absent and is handed to the adapter as it is.
     */
    private Integer mSelectId;  //用户选择的红包ID
    private boolean mIsSelect = false; //是否为选择红包模式
    /**
     * Order total that decides which rows may be chosen. It is 0 when not supplied, which blocks
     * any row whose lower bound is above 0.
     */
    private double mPrice = 0;
    /**
     * True until the first successful load, and only while it is true does getHongbao show the
     * loading dialog. Pull-down reloads rely on the list's own indicator, and a failed first load
     * leaves this true.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_hongbao);
        // Views are bound before init, because init sets listeners on list and noHBButton.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        init();
        getHongbao();
    }

    private void init() {
        loading = new LoadingDialog(this);
        //初始化红包和判断是否是选择红包，消费的金额
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("selectId")) {
                mSelectId = bundle.getInt("selectId");
            }
            if (bundle.containsKey("isSelect")) {
                mIsSelect = bundle.getBoolean("isSelect");
            }
            if (bundle.containsKey("price")) {
                mPrice = bundle.getDouble("price");
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsSelect) {
                    // The tapped position is one higher than the row's index in mResult, so
                    // position 1 reads mResult[0]. A row is accepted only when mPrice reaches its
                    // getOrderPriceLow; a price of 50 against a low of 60 leaves the tap without
                    // effect.
                    UserHongbaoResponseModel model = mResult.get(position - 1);
                    if (mPrice >= model.getOrderPriceLow()) {
                        Intent intent = new Intent();
                        intent.putExtra("hongbao", mResult.get(position - 1));
                        // Callers get result code 2 for both a chosen hongbao and the no-hongbao
                        // button. Only the presence of the hongbao extra tells them apart.
                        setResult(2, intent);
                        finish();
                    }
                }
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                if (mResult != null) {
                    // The old rows are dropped, and the list told so, before reloading. On success a
                    // new adapter replaces the old one.
                    mResult.clear();
                    mAdapter.notifyDataSetChanged();
                }
                getHongbao();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        if (mIsSelect) {
            noHBButton.setVisibility(View.VISIBLE);
            noHBButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    setResult(2, intent);
                    finish();
                }
            });
        } else {
            noHBButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the thread that created the activity, so the adapter and dialogs are touched there.
     * Each success replaces mAdapter with a new adapter over the fresh mResult instead of updating
     * the old one.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    if (HttpUtil.responseResult(json, HongbaoActivity.this)) {
                        mResult = JsonUtil.parseJsonArrayWithGsonByName(json, "data", UserHongbaoResponseModel.class);
                        //获取当前用户选择的红包
                        mAdapter = new HongbaoAdapter(HongbaoActivity.this, mResult, mSelectId, mIsSelect, mPrice);
                        list.setAdapter(mAdapter);
                        isInit = false;
                    }
                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Only a timeout is reported. Other failures just close the loading dialog and
                    // the refresh state.
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(HongbaoActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
            }
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
            //onRefreshComplete();表示刷新完成
            if (list != null && list.isRefreshing()) {
                list.onRefreshComplete();
            }
        }
    };

    private void getHongbao() {
        if (isInit) {
            loading.show();
        }
        OkHttpHandle.get(HttpUtil.getUrl("getUserHb"), this.getUserHeader(), new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                // The response is turned into a String here, so the handler's cast receives a
                // String.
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
}
