// Stand-in for the cn.lemon RefreshRecyclerView library (not served): an adapter that holds the
// data rows and adds one footer row after them, "加载中..." while more pages can be loaded or
// "没有更多了" after showNoMore(). Binding the last data row asks for the next page.
package cn.lemon.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private static final int TYPE_FOOTER = 333;

    /** When true there is no load-more footer and no load-more request, until clear() starts the list afresh. */
    public boolean dismissLoadMore;

    private Context mContext;
    private List<T> mData = new ArrayList<T>();
    private Action mLoadMoreAction;
    private boolean mLoadingMore;
    private boolean mNoMore;

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        mLoadingMore = false;
        mNoMore = false;
        dismissLoadMore = false;
        notifyDataSetChanged();
    }

    /** Replaces the load-more footer with "没有更多了". */
    public void showNoMore() {
        mNoMore = true;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    private boolean canLoadMore() {
        return mLoadMoreAction != null && !dismissLoadMore && !mNoMore;
    }

    private boolean hasFooter() {
        return mNoMore || canLoadMore();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (hasFooter() ? 1 : 0);
    }

    /** 0 for every data row; the footer has its own type. */
    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(0xff999999);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<T>(footer) {
            };
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> holder, int position) {
        if (position >= mData.size()) {
            ((TextView) holder.itemView).setText(mNoMore ? "没有更多了" : "加载中...");
            return;
        }
        final T item = mData.get(position);
        holder.setData(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onItemViewClick(item);
            }
        });
        if (position == mData.size() - 1 && canLoadMore() && !mLoadingMore) {
            mLoadingMore = true;
            mLoadMoreAction.onAction();
        }
    }
}
