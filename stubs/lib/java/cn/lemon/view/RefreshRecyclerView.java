// Stand-in for the cn.lemon RefreshRecyclerView library (not served): a FrameLayout holding a
// SwipeRefreshLayout around a RecyclerView. A swipe down runs the refresh actions; the adapter
// runs the load-more action when its last data row is bound.
package cn.lemon.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lemon.view.adapter.Action;
import cn.lemon.view.adapter.RecyclerAdapter;

public class RefreshRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private RecyclerAdapter<?> mAdapter;
    private Action mLoadMoreAction;
    private List<Action> mRefreshActions = new ArrayList<Action>();

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefresh = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefresh.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                for (Action action : mRefreshActions) {
                    action.onAction();
                }
            }
        });
    }

    public void setSwipeRefreshColors(int... colors) {
        mSwipeRefresh.setColorSchemeColors(colors);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerAdapter<?> adapter) {
        mAdapter = adapter;
        mAdapter.setLoadMoreAction(mLoadMoreAction);
        mRecyclerView.setAdapter(adapter);
    }

    public void addRefreshAction(Action action) {
        mRefreshActions.add(action);
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
        if (mAdapter != null) {
            mAdapter.setLoadMoreAction(action);
        }
    }

    public void dismissSwipeRefresh() {
        mSwipeRefresh.setRefreshing(false);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
