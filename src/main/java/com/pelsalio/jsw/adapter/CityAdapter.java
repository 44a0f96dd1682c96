/*
 * Binds the city list into highlighted rows and hands taps back to the caller. mSelected holds the
 * highlighted index; setSelected changes it and rebinds every row, and onBindViewHolder paints
 * each row from it. A tap reports the view and position but changes nothing itself.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.CityModel;

import java.util.List;

/**
 * Left city column of the area picker. Taps go to the listener; the caller then calls setSelected
 * to move the highlight. The first city starts selected, as the caller shows its districts first.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    /**
     * Click and long click both go through this one listener. While it is null, taps are dropped.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    private Context mContext;
    private List<CityModel> mCities;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row; it is not checked against the list size.
     */
    private int mSelected = 0;

    public CityAdapter(Context context, List<CityModel> cities) {
        mContext = context;
        mCities = cities;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSelected(int position) {
        mSelected = position;
        // A full rebind repaints both the old and the new row; notifying only the new row would
        // leave the old highlight.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(mCities.get(position).getName());

        // Each branch sets both colours, as a reused holder still carries whatever its last bind
        // painted.
        if (position == mSelected) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.itemView.setBackgroundColor(0xFFF5F5F5);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.colorDark));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it follows list changes made
                    // since binding rather than the position captured here.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the ordinary click does not fire
                // after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
