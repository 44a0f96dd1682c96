// Stand-in for the cn.lemon RefreshRecyclerView library (not served): a list row that inflates
// its own layout, lets the subclass look up its views in onInitializeView() (called from the
// constructor), and is bound with setData(T).
package cn.lemon.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        onInitializeView();
    }

    /** For the adapter's own footer row, built in code. */
    BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Subclasses find their views here; it runs before their own constructor body. */
    public void onInitializeView() {
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void setData(T data) {
    }

    /** Called when the row itself is clicked. */
    public void onItemViewClick(T data) {
    }
}
