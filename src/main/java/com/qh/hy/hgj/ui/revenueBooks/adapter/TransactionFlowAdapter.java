/*
 * Binds TransFlowInfo rows into a RecyclerView through the refreshview library's
 * BaseRecyclerAdapter, whose create and bind calls carry an extra isitem flag. setDataSet replaces
 * the list and refreshes. onCreateViewHolder inflates the same row layout the ListView adapter
 * uses, and the ViewHolder caches its child views once. onBindViewHolder fills in the date, icon,
 * amount, category and income or expense label, then attaches a click handler that passes the
 * row's TransFlowInfo to the ItemClickListener given at construction.
 */
package com.qh.hy.hgj.ui.revenueBooks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.interfaces.ItemClickListener;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.ui.revenueBooks.bean.TransFlowInfo;
import com.qh.hy.lib.utils.DateFormatUtil;

import java.util.List;

public class TransactionFlowAdapter extends BaseRecyclerAdapter<TransactionFlowAdapter.ViewHolder> {
    /**
     * Null until setDataSet is called; getAdapterItemCount treats null as zero rows.
     */
    private List<TransFlowInfo> mTransFlowInfos;
    private Context mContext;
    ItemClickListener mListener;
    public TransactionFlowAdapter(Context context,ItemClickListener listener){
        this.mContext=context;
        this.mListener = listener;
    }
    public void setDataSet(List<TransFlowInfo> transFlowInfos){
        this.mTransFlowInfos=transFlowInfos;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isitem) {
        // Visibility is set on both branches because holders are recycled across positions.
        if(position==0) {
            holder.mLineFirstHideView.setVisibility(View.INVISIBLE);
        }else{
            holder.mLineFirstHideView.setVisibility(View.VISIBLE);
        }
        TransFlowInfo transFlowInfo = mTransFlowInfos.get(position);
        // The date comes from showDate, which the caller fills, not from TRANSDATE. Rows left
        // without it show no date and hide the line, so the caller decides which rows carry a date
        // label; the value must be in yyyyMMdd form for the conversion below.
        String transDate = transFlowInfo.getShowDate();
        if (!TextUtils.isEmpty(transDate)){
            String dateString = DateFormatUtil.dateFormat(transDate, "yyyyMMdd", "yyyyMM-dd");
            holder.mLineView.setVisibility(View.VISIBLE);
            holder.mYearTv.setText(dateString.substring(0, 4) + "年");
            holder.mMonthDayTv.setText(dateString.substring(4));
        }else {
            holder.mLineView.setVisibility(View.INVISIBLE);
            holder.mYearTv.setText("");
            holder.mMonthDayTv.setText("");
        }
        // Only whether REVENUEPICURL is present matters: a non-empty value shows a fixed default
        // drawable, and the URL itself is not loaded here.
        if (!TextUtils.isEmpty(transFlowInfo.getREVENUEPICURL())){
            holder.mCategoryIv.setVisibility(View.VISIBLE);
            holder.mCategoryIv.setImageResource(R.drawable.books_trans_flow_default_img);
        }else{
            holder.mCategoryIv.setVisibility(View.INVISIBLE);
        }
        holder.mTransAmtTv.setText(StringUtil.changeMoney(transFlowInfo.getTRANSAMT()));

        String transmode = transFlowInfo.getTRANSMODE();

        int caseType = -1;
        // A null TRANSMODE makes this String switch throw NullPointerException; an unknown code
        // leaves caseType at -1, so the category, label and colour below are not set and the
        // recycled holder keeps its last values.
        switch (transmode) {
            case "0":
                caseType = 0;
                break;
            case "1":
                caseType = 1;
                break;
            case "2":
                caseType = 2;
                break;
            case "3":
                caseType = 3;
                break;
        }
        // 0 and 2 share the expense label and green amount, 1 and 3 share the income label and
        // btn_regist_next_color1; each branch also sets the category text to MODENAME.
        switch (caseType){
            case 0:
                holder.mCategoryTv.setText(transFlowInfo.getMODENAME());
                holder.mTransModeTv.setText("支出(元)");
                holder.mTransAmtTv.setTextColor(
                        mContext.getResources().getColor(R.color.green));
                break;
            case 1:
                holder.mCategoryTv.setText(transFlowInfo.getMODENAME());
                holder.mTransModeTv.setText("收入(元)");
                holder.mTransAmtTv.setTextColor(
                        mContext.getResources().getColor(R.color.btn_regist_next_color1));
                break;
            case 2:
                holder.mCategoryTv.setText(transFlowInfo.getMODENAME());
                holder.mTransModeTv.setText("支出(元)");
                holder.mTransAmtTv.setTextColor(
                        mContext.getResources().getColor(R.color.green));
                break;
            case 3:
                holder.mCategoryTv.setText(transFlowInfo.getMODENAME());
                holder.mTransModeTv.setText("收入(元)");
                holder.mTransAmtTv.setTextColor(
                        mContext.getResources().getColor(R.color.btn_regist_next_color1));
                break;
        }
        // The listener is reattached on every bind, so a recycled holder reports the position it
        // was last bound to; the item is looked up at click time from whichever list is current
        // then.
        holder.mView.setOnClickListener(v -> mListener.onItemClick(mTransFlowInfos.get(position)));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype, boolean isitem) {
        return new ViewHolder(LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.item_transaction_flow,
                        viewGroup, false));
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the data list; a null list gives zero.
        return mTransFlowInfos !=null ? mTransFlowInfos.size(): 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mYearTv;
        TextView mMonthDayTv;
        TextView mCategoryTv;
        ImageView mCategoryIv;
        TextView mTransModeTv;
        TextView mTransAmtTv;
        View mLineView;
        View mLineFirstHideView;
        View mView;
        /**
         * Each child view is looked up once per holder, and the root is kept in mView so binding
         * can make the whole row clickable.
         */
        ViewHolder(View todoItem) {
            super(todoItem);
            this.mYearTv = (TextView) todoItem.findViewById(R.id.tv_year);
            this.mMonthDayTv = (TextView) todoItem.findViewById(R.id.tv_month_day);
            this.mCategoryTv = (TextView) todoItem.findViewById(R.id.tv_category);
            this.mCategoryIv= (ImageView) todoItem.findViewById(R.id.iv_category);
            this.mTransModeTv = (TextView) todoItem.findViewById(R.id.tv_trans_mode);
            this.mTransAmtTv = (TextView) todoItem.findViewById(R.id.tv_trans_amt);
            this.mLineView = todoItem.findViewById(R.id.view_line);
            this.mLineFirstHideView = todoItem.findViewById(R.id.view_line_first_hide);
            mView=todoItem;
        }
    }
}
