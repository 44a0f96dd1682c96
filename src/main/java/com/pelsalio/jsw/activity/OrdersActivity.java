/*
 * Shows the signed-in user's orders in a pull-to-refresh, paged list and lets some rows be swiped
 * and deleted. Refresh, load-more and onResume all call getUserOrders, which requests the page at
 * startIndex. The network callbacks post their results to handler, which on the main thread
 * appends each page, advances startIndex, recomputes which rows may be swiped and closes the
 * loading dialog. A delete goes through deleteOrder and, once the server confirms it, reloads from
 * the first page. onResume and onPause attach and detach the swipe touch listener, and
 * dispatchTouchEvent passes it every touch the activity sees.
 */
package com.pelsalio.jsw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.SpaceItemDecoration;
import cn.lemon.view.adapter.Action;
import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.nikhilpanju.recyclerviewenhanced.OnActivityTouchListener;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.holder.Orders1Holder;
import com.pelsalio.jsw.holder.OrdersHolder;
import com.pelsalio.jsw.model.OrdersResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersActivity extends BaseActivity implements RecyclerTouchListener.RecyclerTouchListenerHelper {

    /**
     * Bound in onCreate by ButterKnife.inject and null until then.
     */
    @InjectView(R.id.list)
    RefreshRecyclerView list;

    private OrdersAdapter mAdapter;
    private LoadingDialog loading;

    /**
     * One-based offset of the next page to request. Each non-empty page moves it on by length, so
     * requests go 1, 11, 21 with length 10. Refresh and a finished delete put it back to 1.
     */
    private int startIndex = 1;
    private int length = 10;
    /**
     * MessageFormat template. Callers pass startIndex and length as strings, so the numbers are
     * not reformatted (for example with grouping separators) before they reach the query.
     */
    private String getUserOrders = "getUserOrders?start={0}&length={1}";

    /**
     * True until the first onResume without a login, so that case fetches and shows the loading
     * dialog only once.
     */
    private boolean mIsInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, and inject must run before init, because init uses
        // list straight away.
        setContentView(R.layout.fragment_orders);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        loading = new LoadingDialog(this);
        list.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 10));
        mAdapter = new OrdersAdapter(this);
        list.setAdapter(mAdapter);

        // Pull-to-refresh. When logged in it drops the loaded rows and restarts from offset 1.
        // Otherwise it stops the spinner, since no request will end it, and opens the login
        // screen.
        list.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                if(JSWClientUtil.isLogin(OrdersActivity.this)){
                    mAdapter.clear();
                    startIndex = 1;
                    getUserOrders();
                }else {
                    list.dismissSwipeRefresh();
                    startActivity(new Intent(OrdersActivity.this,LoginActivity.class));
                }
            }
        });

        // Load-more requests the page at the current startIndex; the handler appends that page and
        // advances the offset.
        list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                getUserOrders();
            }
        });

        /**
         * 设置item侧滑相关
         */
        mOnTouchListener = new RecyclerTouchListener(
                this,
                list.getRecyclerView());
        // Swiping a row moves its R.id.content view aside to reveal R.id.delete. The row click and
        // long-click callbacks do nothing. Tapping the delete option looks up the order at the
        // swiped position in the adapter's data and asks the server to remove it.
        mOnTouchListener
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onRowClicked(int position) {
                    }

                    @Override
                    public void onIndependentViewClicked(
                            int independentViewID, int position) {

                    }
                })
                .setLongClickable(
                        true,
                        new RecyclerTouchListener.OnRowLongClickListener() {
                            @Override
                            public void onRowLongClicked(int position) {

                            }
                        })
                .setSwipeOptionViews(R.id.delete)
                .setSwipeable(
                        R.id.content,
                        R.id.delete,
                        new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                            @Override
                            public void onSwipeOptionClicked(int viewID,
                                                             int position) {
                                switch (viewID) {
                                    case R.id.delete:
                                        //删除
                                        OrdersResponseModel order = mAdapter.getData().get(position);
                                        deleteOrder(order);
                                        break;
                                }
                            }
                        });
    }

    /**
     * RecyclerTouchListener hands in its activity-level listener through this helper method, and
     * dispatchTouchEvent then feeds that listener.
     */
    @Override
    public void setOnActivityTouchListener(OnActivityTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The coordinates of every touch go to the swipe listener before normal dispatch. The null
        // check covers touches that arrive before the listener has registered.
        if (mTouchListener != null) {
            mTouchListener.getTouchCoordinates(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so pausing and resuming never
        // registers it twice.
        if (list != null && mOnTouchListener != null) {
            list.getRecyclerView().addOnItemTouchListener(mOnTouchListener);
        }
        // While logged in, each resume requests the page at the current startIndex and appends it.
        // Without a login only the first resume fetches, with the loading dialog shown.
        if(JSWClientUtil.isLogin(this)){
            getUserOrders();
        }else {
            if (mIsInit) {
                loading.show();
                getUserOrders();
                mIsInit = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        list.getRecyclerView().removeOnItemTouchListener(mOnTouchListener);
    }

    /**
     * Chooses one of two holder layouts for each order, based on its status.
     */
    class OrdersAdapter extends RecyclerAdapter<OrdersResponseModel> {

        @Override
        public int getItemViewType(int position) {
            // Empty data, or a position past the last order such as a footer row, falls back to
            // the base adapter's view type.
            if(getData().size() <= 0){
                return super.getItemViewType(position);
            }

            if(position >= getData().size())
                return super.getItemViewType(position);

            OrdersResponseModel model = getData().get(position);
            // Only statuses 6 and 7 give type 0 (OrdersHolder). Status 1 and every other status
            // give type 1 (Orders1Holder); for example status 3 gives 1 and status 6 gives 0.
            if (model.getStatus() == 1 || model.getStatus() == 6 || model.getStatus() == 7) {
                if(model.getStatus() == 1 || model.getStatus() == 5)
                    return 1;
                else
                    return 0;
            }
            return 1;
        }

        public OrdersAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<OrdersResponseModel> onCreateBaseViewHolder(ViewGroup parent, int viewtype) {
            // Type 1 maps to Orders1Holder, and any other type, which here means 0, maps to
            // OrdersHolder.
            return viewtype == 1 ? new Orders1Holder(parent,getContext()) : new OrdersHolder(parent,getContext());
        }
    }

    /**
     * Created on the main thread, so the messages posted by the network callbacks are handled here
     * on the UI thread. A what of -1 is a failed request, 1 is an orders page and 2 is a delete
     * result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    list.dismissSwipeRefresh();
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Only a timeout is shown to the user; any other error just stops the refresh
                    // spinner.
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        MessageDialog dialog = new MessageDialog(OrdersActivity.this, MessageDialog.Mode.Sad);
                        dialog.show(OrdersActivity.this.getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                case 1:
                    String json = (String) msg.obj;

                    list.dismissSwipeRefresh();
                    // responseResult decides whether the body counts as a success. If it does not,
                    // no rows are added and startIndex stays where it is.
                    if (HttpUtil.responseResult(json,OrdersActivity.this)) {
                        List<OrdersResponseModel> ordersList = JsonUtil.parseJsonArrayWithGsonByName(json, "data", OrdersResponseModel.class);
                        // A null or empty data array means there are no further pages. Load-more
                        // is turned off and the no-more footer is shown, and startIndex is not
                        // advanced.
                        if (ordersList != null && ordersList.size() > 0) {
                            mAdapter.addAll(ordersList);
                            startIndex += length;
                        }else {
                            list.dismissSwipeRefresh();
                            mAdapter.dismissLoadMore = true;
                            mAdapter.showNoMore();
                        }
                        // only orders with these statuses can be swiped to delete
                        unswipeableRows.clear();
                        // The list holds absolute positions, so it is cleared and rebuilt over all
                        // loaded rows, not just the new page. For example, statuses [1, 3, 6] give
                        // unswipeable rows [1].
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            int status = mAdapter.getData().get(i).getStatus();
                            if (status != 1 && status != 5 && status != 6 && status != 7 && status != 8) {
                                unswipeableRows.add(i);
                            }
                        }
                        // toArray fills this exactly sized array, and the swipe listener receives
                        // the result.
                        Integer[] tempArray = new Integer[unswipeableRows.size()];
                        mOnTouchListener.setUnSwipeableRows(unswipeableRows.toArray(tempArray));
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    String json1 = (String) msg.obj;
                    // After a confirmed delete, the success dialog's callback reloads from offset
                    // 1, so positions and swipe rules are recomputed from fresh data.
                    if (HttpUtil.responseResult(json1, OrdersActivity.this))
                    {
                        MessageDialog md = new MessageDialog(OrdersActivity.this, MessageDialog.Mode.Happy);
                        md.show("操作成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                startIndex = 1;
                                mAdapter.clear();
                                getUserOrders();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            // Runs after every message type, so the loading dialog opened by onResume or
            // deleteOrder closes whether the request succeeded or failed.
            if (loading != null && loading.isShowing())
                loading.cancel();
        }
    };

    //获取用户订单数据
    private void getUserOrders() {
        // Builds the page URL from the template and sends the user header. Success posts the
        // response body as what 1 and failure posts the error as what -1, both to the main-thread
        // handler.
        OkHttpHandle.get(HttpUtil.getUrl(MessageFormat.format(getUserOrders, String.valueOf(startIndex), String.valueOf(length))), JSWClientUtil.getUserHeader(this), new OkHttpListener() {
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
        });
    }

    /**
     * Shows the loading dialog, then posts the order's id as orderId. Success is reported as what
     * 2. Failure reuses what -1, so handleMessage closes the dialog either way.
     */
    private void deleteOrder(OrdersResponseModel order) {
        loading.show();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(order.getOrderId()));
        OkHttpHandle.post(HttpUtil.getUrl("userDeleteOrder"), JSWClientUtil.getUserHeader(this), params, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.what = 2;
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
        });
    }

    /**
     * Built in init and attached only between onResume and onPause.
     */
    private RecyclerTouchListener mOnTouchListener;
    /**
     * Set by RecyclerTouchListener through setOnActivityTouchListener; null until then.
     */
    private OnActivityTouchListener mTouchListener;//触摸监听

    /**
     * Positions that may not be swiped, recomputed in handleMessage after each page arrives.
     */
    List<Integer> unswipeableRows = new ArrayList<Integer>();
}
