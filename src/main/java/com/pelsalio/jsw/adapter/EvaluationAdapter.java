/*
 * Turns each evaluation into one row, recycling row views through a ViewHolder kept in the tag.
 * getView reads the model at the position and sets every view in the row, choosing the identity by
 * the anonymous flag and hiding the reply line when there is none. The list is read on each call,
 * so changes appear once the caller notifies the adapter.
 */
package com.pelsalio.jsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.EvaluationResponseModel;
import com.pelsalio.jsw_libs.util.PicassoUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.List;

/**
 * Lists a store's evaluations: writer, time, averaged score, text and any store reply. The list
 * is the caller's own and is cleared and appended in place.
 */
public class EvaluationAdapter extends BaseAdapter {

    private List<EvaluationResponseModel> mEvaluations;
    private Context mContext;

    public EvaluationAdapter(List<EvaluationResponseModel> evaluations, Context context) {
        mEvaluations = evaluations;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mEvaluations.size();
    }

    @Override
    public Object getItem(int position) {
        return mEvaluations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when evaluations are cleared or appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The first use of a row inflates it and tags a holder; later calls reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EvaluationResponseModel model = mEvaluations.get(position);

        // Anonymous rows get a fixed label and the default avatar drawable directly, so an avatar
        // from an earlier row on a reused view is replaced and no image URL is requested.
        if (model.isAnonymous()) {
            holder.name.setText("匿名用户");
            holder.avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile_icon_avatar));
        } else {
            holder.name.setText(model.getNickname());
            PicassoUtil.loadImg(mContext, model.getAvatar(), R.drawable.profile_icon_avatar, holder.avatar);
        }
        holder.createTime.setText(model.getCreateTime());
        // Business 4 and service 5 give 4.5 for both the bar and the text.
        float score = (model.getItem1() + model.getItem2()) / 2.0f;
        holder.score.setRating(score);
        // String.valueOf of a float always shows a decimal, so two scores of 4 give 4.0.
        holder.scoreDesc.setText(String.valueOf(score));
        // The detail line shows the two raw scores, labelled business and service.
        holder.desc.setText("商家：" + model.getItem1() + "星" + "   服务：" + model.getItem2() + "星");
        holder.content.setText(model.getContent());

        // Both branches set visibility, so a recycled row never keeps another row's reply.
        if (!StringUtil.isEmpty(model.getReplyContent())) {
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setText("商家回复：" + model.getReplyContent());
        } else {
            holder.reply.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {

        ImageView avatar;
        TextView name;
        TextView createTime;
        RatingBar score;
        TextView scoreDesc;
        TextView desc;
        TextView content;
        TextView reply;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            createTime = (TextView) view.findViewById(R.id.createTime);
            score = (RatingBar) view.findViewById(R.id.score);
            scoreDesc = (TextView) view.findViewById(R.id.scoreDesc);
            desc = (TextView) view.findViewById(R.id.desc);
            content = (TextView) view.findViewById(R.id.content);
            reply = (TextView) view.findViewById(R.id.reply);
        }
    }
}
