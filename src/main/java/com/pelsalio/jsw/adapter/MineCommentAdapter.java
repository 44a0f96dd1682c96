/*
 * Shows the user's comments, one row per MineCommentResponseModel, with date, store name, logo,
 * two item ratings, their mean and any store reply. Rows are reused through a ViewHolder stored as
 * the view's tag. getView sets every view on each call, so a recycled row shows only the current
 * comment.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.MineCommentResponseModel;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;
import com.pelsalio.jsw_libs.view.CycleImageView;

import java.util.List;

public class MineCommentAdapter extends BaseAdapter {

    /**
     * Backing list; its size is the row count and a position indexes it directly.
     */
    private List<MineCommentResponseModel> mComments;
    private Context mContext;


    public MineCommentAdapter(List<MineCommentResponseModel> comments, Context context) {
        mComments = comments;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mComments.size();
    }

    @Override
    public Object getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id stays the same only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached; otherwise the holder stored earlier is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_comment, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MineCommentResponseModel model = mComments.get(position);
        holder.createTime.setText(model.getCreateTime());
        holder.storeName.setText(model.getName());
        // The overall rating is the mean of the two item ratings, computed in float so halves
        // survive: 4 and 3 give 3.5, shown both as stars and as the text 3.5.
        float score = (model.getItem1() + model.getItem2()) / 2.0f;
        holder.score.setRating(score);
        holder.scoreDesc.setText(String.valueOf(score));
        holder.desc.setText("商家：" + model.getItem1() + "星" + "   服务：" + model.getItem2() + "星");
        holder.content.setText(model.getContent());

        // Both branches are needed: the reply line is shown with its text when a reply exists and
        // hidden otherwise, because a recycled row may still hold an earlier reply.
        if (!StringUtil.isEmpty(model.getReplyContent())) {
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setText("商家回复：" + model.getReplyContent());
        } else {
            holder.reply.setVisibility(View.GONE);
        }

        // The store logo is passed to PicassoUtil together with placeholder_image and the row's
        // logo view.
        PicassoUtil.loadImg(mContext, model.getStoreLogo(), R.drawable.placeholder_image, holder.logo);

        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.createTime)
        TextView createTime;

        @InjectView(R.id.storeName)
        TextView storeName;

        @InjectView(R.id.score)
        RatingBar score;

        @InjectView(R.id.scoreDesc)
        TextView scoreDesc;

        @InjectView(R.id.desc)
        TextView desc;

        @InjectView(R.id.content)
        TextView content;

        @InjectView(R.id.reply)
        TextView reply;

        @InjectView(R.id.logo)
        CycleImageView logo;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
