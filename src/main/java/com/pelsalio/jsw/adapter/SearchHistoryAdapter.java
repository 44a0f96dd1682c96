/*
 * Feeds a ListView one text row per stored keyword, reading the caller's list on each call and
 * recycling rows through a ViewHolder kept in the tag.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsalio.jsw.R;

import java.util.List;

/**
 * Lists the saved search keywords, one per row, in list order (the click reads
 * mContents.get(position)).
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private List<String> mContents;
    private Context mContext;

    public SearchHistoryAdapter(List<String> contents, Context context) {
        mContents = contents;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mContents.size();
    }

    @Override
    public Object getItem(int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a keyword repeated in the list gets two rows with different
        // ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a null convertView is inflated; otherwise the holder stored in its tag is reused,
        // which skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The whole keyword string is the row text, set on every bind.
        holder.content.setText(mContents.get(position));

        return convertView;
    }

    static class ViewHolder {

        TextView content;

        ViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.content);
        }
    }
}
