/*
 * Binds a list of LocationModel to rows of a list widget, inflating item_location only when no row
 * is offered for reuse and caching the row's two text views in a ViewHolder kept as its tag. The
 * adapter reads the caller's list directly rather than a copy, so changes to that list show once
 * the widget queries the adapter again.
 */
package com.pelsalio.jsw.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsalio.jsw.R;

import java.util.List;

/**
 * Lists the saved locations (address, then city and district) in list order; the click reads
 * mLocations.get(position). It lives in the model package because LocationActivity imports it
 * from here.
 */
public class LocationAdapter extends BaseAdapter {

    private List<LocationModel> mLocations;
    private Context mContext;

    public LocationAdapter(List<LocationModel> locations, Context context) {
        mLocations = locations;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mLocations.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not stay with its location when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row to reuse; otherwise the tag set on creation gives back
        // the holder, avoiding findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LocationModel location = mLocations.get(position);
        holder.address.setText(location.getAddress());
        // Joins city and district with one space, e.g. "A" and "B" give "A B"; a null part prints
        // as the text "null".
        holder.area.setText(location.getCityName() + " " + location.getDistrict());

        return convertView;
    }

    static class ViewHolder {

        TextView address;
        TextView area;

        ViewHolder(View view) {
            address = (TextView) view.findViewById(R.id.address);
            area = (TextView) view.findViewById(R.id.area);
        }
    }
}
