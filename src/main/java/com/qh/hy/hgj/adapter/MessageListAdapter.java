/*
 * Shows a list of messages, one row each, with a reformatted date as the title, a short time and
 * the message body. A tap on a row hands that row's message to the ItemClickListener given at
 * construction. The message list is held by reference and can be swapped with setmMessages.
 */
package com.qh.hy.hgj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.interfaces.ItemClickListener;
import com.qh.hy.hgj.ui.login.bean.NewsResult;
import com.qh.hy.lib.utils.StringUtil;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    List<NewsResult> mMessages ;
    ItemClickListener mItemClickListener ;
    public MessageListAdapter( List<NewsResult> messages , ItemClickListener itemClickListener) {
        super();
        mMessages = messages ;
        mItemClickListener = itemClickListener ;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate = from.inflate(R.layout.item_messige, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // StringUtil turns the raw MSGDATE and MSGTIME strings into display forms; the row title
        // shows the date rather than a subject.
        String date = StringUtil.getYYYY_MM_DDStringFromYYYYMMDDWhit0(mMessages.get(position).getMSGDATE());
        String time = StringUtil.getHHmmFromHHmmMMMMSpace(mMessages.get(position).getMSGTIME());
        holder.mTvMsgTitle.setText(date);
        holder.mTvTime.setText(time);
        holder.mTvContent.setText(mMessages.get(position).getMSGBODY());
        // The lambda captures the position at bind time and reads the list when tapped. If the
        // list changes without a rebind, the tap reports whatever message is now at that index.
        holder.mView.setOnClickListener(view -> mItemClickListener.onItemClick(mMessages.get(position)));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * Only swaps the reference and does not notify the adapter. The caller must call
     * notifyDataSetChanged for rows to redraw.
     */
    public void setmMessages(List<NewsResult> messages) {
        this.mMessages = messages ;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_msg_title)
        TextView mTvMsgTitle;
        @BindView(R.id.iv_new)
        ImageView mIvNew;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        View mView ;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields through the generated ViewBinding class; mView keeps
            // the whole row so it can take the click listener.
            ButterKnife.bind(this, itemView) ;
            this.mView = itemView ;
        }
    }
}
