/*
 * Feeds a ListView the district names of one city, reusing row views through a ViewHolder kept in
 * each row's tag.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.DistrictModel;

import java.util.List;

/**
 * Lists the district names of one city, in list order (the caller reads districts.get(position)).
 */
public class DistrictAdapter extends BaseAdapter {

    private Context mContext;
    private List<DistrictModel> mDistricts;

    public DistrictAdapter(Context context, List<DistrictModel> districts) {
        mContext = context;
        mDistricts = districts;
    }

    @Override
    public int getCount() {
        return mDistricts.size();
    }

    @Override
    public Object getItem(int position) {
        return mDistricts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no old one is offered; a reused row already carries its
        // holder in the tag, which saves the findViewById call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_district, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text is set on every bind, so a reused row always shows the current district.
        holder.name.setText(mDistricts.get(position).getName());

        return convertView;
    }

    static class ViewHolder {

        TextView name;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
