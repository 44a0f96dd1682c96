/*
 * Shows the user's saved addresses in a pull-to-refresh list, where swiping a row reveals a delete
 * button and, in selection mode, tapping a row returns that address to the caller. Loading and
 * deleting both go through OkHttpHandle. Its callbacks wrap each outcome in a Message with code 1
 * (list), 2 (delete) or -1 (failure) and pass it to one Handler, which updates the adapter and
 * closes the progress UI. After a successful delete the list is fetched again once the
 * confirmation dialog closes. The swipe touch listener is attached in onResume and detached in
 * onPause, and every resume also reloads the list.
 */
package com.pelsalio.jsw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.SpaceItemDecoration;
import cn.lemon.view.adapter.Action;
import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nikhilpanju.recyclerviewenhanced.OnActivityTouchListener;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.holder.AddressHolder;
import com.pelsalio.jsw.model.AddressResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressesActivity extends BaseActivity implements RecyclerTouchListener.RecyclerTouchListenerHelper {

    private RefreshRecyclerView addresses;
    private ImageView addAddresses;
    private LoadingDialog loading;
    /**
     * Endpoint name passed to HttpUtil.getUrl for the list request; the delete request names its
     * endpoint inline.
     */
    private String path = "getUserAddress";

    private AddressesAdapter mAdapter;

    /**
     * Decides whether getAddresses opens the blocking loading dialog on top of any pull-down
     * spinner.
     */
    private boolean isInit = true;

    private AddressResponseModel mAddress;

    /**
     * Selection mode and the id to mark as chosen, both read from the launching intent; mSelectId
     * stays null when the caller passes no selectId.
     */
    private boolean mIsSelect;
    private Integer mSelectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addresses_recycle);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init()
    {
        // getExtras() is null when the activity was started without extras, in which case it opens
        // in plain list mode with no preselected id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("isSelect")) {
                mIsSelect = bundle.getBoolean("isSelect");
            }

            if (bundle.containsKey("selectId")) {
                mSelectId = bundle.getInt("selectId");
            }
        }

        loading = new LoadingDialog(this);

        addresses = (RefreshRecyclerView) findViewById(R.id.addresses);
        addAddresses = (ImageView) findViewById(R.id.add_address);

        addAddresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressesActivity.this, AddressActivity.class));
            }
        });


        mAdapter = new AddressesAdapter(this);

        addresses.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        addresses.setLayoutManager(new LinearLayoutManager(this));

        addresses.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 10));

        addresses.setAdapter(mAdapter);

        // Pulling down reruns the same request; the handler calls dismissSwipeRefresh once any
        // reply arrives.
        addresses.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getAddresses();
            }
        });

        // The listener is built here but only registered with the RecyclerView in onResume.
        mOnTouchListener = new RecyclerTouchListener(this, addresses.getRecyclerView());
        mOnTouchListener
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onRowClicked(int position) {
                        // Outside selection mode a row tap does nothing; in it, the tapped model
                        // goes back under the address key with result code 1 and this screen
                        // closes.
                        if (mIsSelect) {
                            AddressResponseModel model = mAdapter.getData().get(position);
                            setResult(1, new Intent().putExtra("address", model));
                            finish();
                        }

                    }

                    @Override
                    public void onIndependentViewClicked(int independentViewID,
                                                         int position) {
                    }
                })
                .setLongClickable(true,
                        new RecyclerTouchListener.OnRowLongClickListener() {
                            @Override
                            public void onRowLongClicked(int position) {
                                return;
                            }
                        })
                .setSwipeOptionViews(R.id.delete)
                .setSwipeable(R.id.content, R.id.delete, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewID, int position) {
                        switch (viewID) {
                            case R.id.delete:
                                // The position indexes the adapter's current data, so the id sent
                                // belongs to the row that was swiped open.
                                deleteUserAddress(mAdapter.getData().get(position).getAddressId());
                                break;
                        }
                    }
                });

        getAddresses();
    }

    private RecyclerTouchListener mOnTouchListener;

    /**
     * Passes every activity-level touch to the listener registered through
     * setOnActivityTouchListener before normal dispatch, so it also sees touches outside the list;
     * until one is registered, touches go straight through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(mTouchListener != null)
            mTouchListener.getTouchCoordinates(ev);
        return super.dispatchTouchEvent(ev);
    }

    private OnActivityTouchListener mTouchListener;

    public void setOnActivityTouchListener(OnActivityTouchListener listener) {
        this.mTouchListener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause so the listener is not registered twice across pause
        // and resume cycles.
        addresses.getRecyclerView().addOnItemTouchListener(mOnTouchListener);
        // Reloads on every return to the screen, so the list reflects changes made on screens
        // opened from here, such as the one started by the add button.
        getAddresses();
    }

    @Override
    protected void onPause() {
        super.onPause();
        addresses.getRecyclerView().removeOnItemTouchListener(mOnTouchListener);
    }

    private void getAddresses()
    {
        if(isInit)
        {
            loading.show();
        }

        // The callbacks only package the result into a Message; all UI work happens in handler.
        OkHttpHandle.get(HttpUtil.getUrl(path), getUserHeader(), new OkHttpListener(){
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

    private void deleteUserAddress(int addressId)
    {
        loading.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("addressId", String.valueOf(addressId));
        // Sends addressId as a form parameter; on success obj is forwarded as received, and case 2
        // of the handler casts it to String.
        OkHttpHandle.post(HttpUtil.getUrl("deleteUserAddress"), getUserHeader(), params, new OkHttpListener() {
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
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to that looper and handleMessage runs there whichever thread the callbacks use.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    // Rows change only when HttpUtil.responseResult accepts the reply; otherwise
                    // the current list stays as it is.
                    if (HttpUtil.responseResult(json, AddressesActivity.this)) {

                        // Only the data field of the reply is parsed; the TypeToken supplies the
                        // generic List type that a plain Class could not give Gson.
                        List<AddressResponseModel> r = new Gson().fromJson(JsonUtil.getJsonByName(json, "data"), new TypeToken<List<AddressResponseModel>>() {}.getType());

                        // Clearing before addAll replaces the rows instead of appending, so
                        // repeated refreshes do not duplicate addresses.
                        mAdapter.clear();
                        mAdapter.addAll(r);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                case 2:
                    json = (String) msg.obj;
                    if (HttpUtil.responseResult(json, AddressesActivity.this)) {
                        // The list is fetched again only after the user dismisses the success
                        // dialog, and that request opens its own loading dialog.
                        new MessageDialog(AddressesActivity.this, MessageDialog.Mode.None).show("操作成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                getAddresses();
                            }
                        });
                    }
                    break;

                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Only a timeout produces a visible message; other failure kinds just close
                    // the progress UI below.
                    if(error == OkHttpHandle.Error.TIMEOUT)
                    {
                        new MessageDialog(AddressesActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
            }

            // Runs after every message, including failures and rejected responses, so neither the
            // loading dialog nor the pull-down spinner stays open.
            addresses.dismissSwipeRefresh();
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
        }
    };

    /**
     * Every row holder receives this activity together with the selection flag and preselected id
     * read in init.
     */
    class AddressesAdapter extends RecyclerAdapter<AddressResponseModel>{
        public AddressesAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<AddressResponseModel> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
            return new AddressHolder(parent, AddressesActivity.this, mSelectId, mIsSelect);
        }
    }
}
