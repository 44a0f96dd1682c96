/*
 * Shows the user's own comments as a paged, pull-to-refresh list, under the avatar and nickname
 * taken from the starting Intent. getUserEvaluations requests one page of length items beginning
 * at start. handler appends a non-empty page to mComments, advances start and refreshes the
 * adapter, which shares that list. Pulling down clears the list and restarts at 1; pulling up asks
 * for the next page. Each response also closes the loading dialog and ends the list's refresh
 * state.
 */
package com.pelsalio.jsw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.adapter.MineCommentAdapter;
import com.pelsalio.jsw.model.MineCommentResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.view.CycleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineCommentActivity extends BaseActivity {

    @InjectView(R.id.avatar)
    CycleImageView avatar;
    @InjectView(R.id.name)
    TextView name;

    @InjectView(R.id.list)
    PullToRefreshListView list;

    private LoadingDialog loading;

    private MineCommentAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter, so it is only changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<MineCommentResponseModel> mComments;

    private String avatarUrl;
    private String nickName;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_mine_comment);
        super.onCreate(saveInstanceState);

        // Injection here runs after super.onCreate, but still after setContentView, which is what
        // the view lookups need.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        loading = new LoadingDialog(MineCommentActivity.this);

        mComments = new ArrayList<>();

        mAdapter = new MineCommentAdapter(mComments, MineCommentActivity.this);

        list.setAdapter(mAdapter);
        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The old rows are cleared before start is reset, so the first page is not
                // appended after them. Notifying right away shows the list empty while the request
                // runs.
                mComments.clear();
                mAdapter.notifyDataSetChanged();
                start = 1;

                getUserEvaluations();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the start value already advanced by the last non-empty page.
                getUserEvaluations();
            }
        });

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            avatarUrl = bundle.getString("avatarUrl");
            nickName = bundle.getString("nickName");
        }

        // The avatar is loaded only when avatarUrl is non-null. Otherwise the view keeps the image
        // the layout gives it.
        if (avatarUrl != null && nickName != "") {
            PicassoUtil.loadImg(this, avatarUrl, R.drawable.profile_icon_avatar, avatar);
        }

        name.setText(nickName);

        getUserEvaluations();
    }

    private boolean isInit = true;
    /**
     * start is the position of the next page to request, beginning at 1, and length is the page
     * size. With pages of 10, start goes 1, 11, 21.
     */
    private int start = 1;
    private int length = 10;

    private void getUserEvaluations() {
        if (isInit) {
            loading.show();
        }

        // Both paging values go in the query string, for example
        // getUserEvaluations?start=11&length=10 for the second page.
        OkHttpHandle.get(
                HttpUtil.getUrl("getUserEvaluations?start=" + start + "&length=" + length),
                getUserHeader(),
                new OkHttpListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        Message msg = new Message();

                        msg.what = 1;
                        msg.obj = obj;

                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFail(OkHttpHandle.Error error) {
                        Message msg = new Message();
                        msg.what = -1;
                        msg.obj = error;

                        handler.sendMessage(msg);
                    }
                }
        );
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;

            switch (msg.what) {
                case 1:
                    result = (String) msg.obj;

                    if (HttpUtil.responseResult(result, MineCommentActivity.this)) {
                        List<MineCommentResponseModel> myComments = JsonUtil.parseJsonArrayWithGsonByName(result, "data", MineCommentResponseModel.class);

                        // A null or empty page adds nothing and leaves start unchanged, so the
                        // next pull-up asks for the same position again.
                        if (myComments != null && myComments.size() > 0) {
                            mComments.addAll(myComments);

                            start += length;

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;

                    // Only a timeout shows a dialog; other failures just end the loading and
                    // refresh states.
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(MineCommentActivity.this, MessageDialog.Mode.Sad)
                                .show(getResources().getString(R.string.error_connect_timeout));
                    }

                    break;
            }

            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }

            // Ends the pull-to-refresh indicator after every message, success or failure, so the
            // list can be pulled again.
            if (list.isRefreshing()) {
                list.onRefreshComplete();
            }
        }
    };
}
