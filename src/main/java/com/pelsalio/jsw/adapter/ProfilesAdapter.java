/*
 * Feeds a ListView the profile menu, one row per ItemModel, recycling rows through a ViewHolder
 * kept in the tag. The list is read on each call, so a changed list shows after the adapter is
 * notified.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.ItemModel;

import java.util.List;

/**
 * Menu rows of the profile page: icon and label of each ItemModel, in list order (the click reads
 * models.get(position)).
 */
public class ProfilesAdapter extends BaseAdapter {

    private Context mContext;
    private List<ItemModel> mItems;

    public ProfilesAdapter(Context context, List<ItemModel> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means a fresh row: it is inflated and its holder kept in the tag for
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profile, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemModel item = mItems.get(position);
        // Icon and label are both set on every bind, so a reused row keeps nothing from its
        // previous item; getIcon must be a drawable resource id.
        holder.icon.setImageResource(item.getIcon());
        holder.name.setText(item.getName());

        return convertView;
    }

    static class ViewHolder {

        ImageView icon;
        TextView name;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
