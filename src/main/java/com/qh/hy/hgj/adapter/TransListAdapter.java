/*
 * Shows a list of payment orders in a pull-to-refresh recycler list. Each row shows the amount
 * with a leading plus sign, the fee, a two-line time and date, a receive-type icon, a status icon
 * and label, and the order id. setDataSet replaces the list and addDataSet appends to it; both
 * redraw everything. A tap on a row passes its OrderInfo to the ItemClickListener from the
 * constructor.
 */
package com.qh.hy.hgj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.common.base.Preconditions;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.HZGConstant;
import com.qh.hy.hgj.interfaces.ItemClickListener;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.ui.trading.data.OrderInfo;

import java.util.List;

public class TransListAdapter extends BaseRecyclerAdapter<TransListAdapter.ViewHolder> {

    /**
     * The list given to the constructor or setDataSet is kept by reference, so addDataSet changes
     * that same list object.
     */
    List<OrderInfo> mTransInfos ;
    ItemClickListener mListener;
    public TransListAdapter( List<OrderInfo> orderInfos , ItemClickListener listener) {
        super();
        mTransInfos = orderInfos ;
        mListener = listener ;
    }

    public void setDataSet(List<OrderInfo> orderInfos){
        mTransInfos = orderInfos ;
        notifyDataSetChanged();
    }

    public void addDataSet(List<OrderInfo> orderInfos) {
        mTransInfos.addAll(orderInfos) ;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        holder.mTvMoney.setText("+"+mTransInfos.get(position).getORDAMT());
        holder.mTvPoundageNum.setText(mTransInfos.get(position).getORDFEE());

        String time = mTransInfos.get(position).getTRANSDATE() ;
        String orderSystime = mTransInfos.get(position).getSYSTIME() ;
        try{
            // Joins TRANSDATE (yyyyMMdd) and SYSTIME (HHmmss) into one 14-character timestamp and
            // reformats it as the time over the month-day on two lines. If parsing throws, only
            // the raw date is shown.
            String cashTime = TimeFormatUtil.changeDate("HH:mm\nMM-dd",time + orderSystime , "yyyyMMddHHmmss") ;
            holder.mTvTransTime.setText(cashTime);
        }catch (Exception e) {
            e.printStackTrace();
            holder.mTvTransTime.setText(time);
        }
        String recvtype = mTransInfos.get(position).getRECVTYPE() ;
        // The receive type is looked up in the same TRANS_STATE_MAP as the status.
        // setImageResource takes an int, so a missing key unboxes null and throws
        // NullPointerException.
        holder.mIvType.setImageResource(HZGConstant.TRANS_STATE_MAP.get(recvtype)) ;

        String transstat = mTransInfos.get(position).getTRANSSTAT()  ;
        // One status code drives both the icon, through TRANS_STATE_MAP with a checkNotNull guard,
        // and the label text, through TRANS_STATE_S.
        holder.mIvState.setImageResource(Preconditions.checkNotNull(HZGConstant.TRANS_STATE_MAP.get(transstat))) ;
        holder.mTvState.setText(HZGConstant.TRANS_STATE_S.get(transstat));

        holder.mTvContent.setText(mTransInfos.get(position).getORDID());

        // The click lambda reads the list at the position captured when the row was bound.
        holder.mView.setOnClickListener(view -> mListener.onItemClick(mTransInfos.get(position)));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate = from.inflate(R.layout.item_transinfo, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder ;
    }

    @Override
    public int getAdapterItemCount() {
        return mTransInfos.size();
    }

    /**
     * All views are found with findViewById in the constructor. mView keeps the whole row so the
     * click listener covers it all.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTransTime ;
        ImageView mIvType ;
        TextView mTvMoney ;
        TextView mTvContent ;
        TextView mTvPoundage ;
        TextView mTvPoundageNum ;
        TextView mTvState ;
        ImageView mIvState ;

        View mView ;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTransTime = itemView.findViewById(R.id.tv_trans_time);

            mIvType = itemView.findViewById(R.id.iv_type);
            mTvMoney = itemView.findViewById(R.id.tv_money);
            mTvContent = itemView.findViewById(R.id.tv_content);

            mTvPoundage = itemView.findViewById(R.id.tv_poundage);
            mTvPoundageNum = itemView.findViewById(R.id.tv_poundage_num);
            mTvState = itemView.findViewById(R.id.tv_state);
            mIvState = itemView.findViewById(R.id.iv_state);
            mView = itemView ;

        }

    }
}
