package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.ProductTypeModel;

import java.util.List;

/**
 * Left category column of the store page. It reads the list it was given at bind time, so it also
 * shows the "配送买单" group that CartProductAdapter appends to that same list; tapping it scrolls
 * the products to that group's header like any other category. The tapped row is highlighted.
 */
public class CartCategoryAdapter extends RecyclerView.Adapter<CartCategoryAdapter.ViewHolder> {

    public interface onItemSelectedListener {
        void onLeftItemSelected(int position, ProductTypeModel category);
    }

    private Context mContext;
    private List<ProductTypeModel> mCategories;
    private onItemSelectedListener mListener;
    private int mSelectPosition = 0;

    public CartCategoryAdapter(Context context, List<ProductTypeModel> categories) {
        mContext = context;
        mCategories = categories;
    }

    public void addItemSelectedListener(onItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProductTypeModel category = mCategories.get(position);
        holder.name.setText(category.getName());

        // Both branches set the colours, so a recycled row never keeps an old highlight.
        if (position == mSelectPosition) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.itemView.setBackgroundColor(0xFFF5F5F5);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.colorDark));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at click time, as rows are rebound.
                int p = holder.getAdapterPosition();
                mSelectPosition = p;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onLeftItemSelected(p, mCategories.get(p));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
