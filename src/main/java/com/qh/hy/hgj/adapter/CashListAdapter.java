/*
 * Shows a list of cash withdrawal records in a pull-to-refresh recycler list. Each row shows the
 * card, amount, fee, status text with a status icon, and the transaction date as month-day.
 * setDataSet replaces the backing list and addDataSet appends to it; both redraw the whole list.
 * Every view of a row is looked up once in the ViewHolder constructor and filled again on each
 * bind.
 */
package com.qh.hy.hgj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.common.base.Preconditions;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.HZGConstant;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.ui.trading.data.CashInfo;

import java.util.ArrayList;
import java.util.List;

public class CashListAdapter extends BaseRecyclerAdapter<CashListAdapter.ViewHolder> {

    /**
     * Holds the list passed to setDataSet by reference, so addDataSet appends into the caller's
     * own list object.
     */
    List<CashInfo> mCashInfos;
    public CashListAdapter() {
        super();
        // Starts with an empty ArrayList, so the item count is 0 and addDataSet can append before
        // any setDataSet call.
        mCashInfos = (mCashInfos == null ? new ArrayList<CashInfo>() : mCashInfos);
    }

    public void setDataSet(List<CashInfo> cashInfos){
        mCashInfos = cashInfos;
        notifyDataSetChanged();
    }

    public void addDataSet(List<CashInfo> cashInfos) {
        mCashInfos.addAll(cashInfos);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate = from.inflate(R.layout.item_cashinfo, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        holder.mTvCashCardNo.setText(mCashInfos.get(position).getCARDID());
        holder.mTvCashFee.setText(("手续费：" + mCashInfos.get(position).getFEEAMT()));
        holder.mTvCashMoney.setText(mCashInfos.get(position).getTRANSAMT());
        holder.mTvCashReachTime.setText("到账时间：" + mCashInfos.get(position).getSYSTIME());

        String time = mCashInfos.get(position).getTRANSDATE() ;
        String transstatdesc = mCashInfos.get(position).getTRANSSTATDESC()  ;
        holder.mTvCashState.setText(transstatdesc);
        // The icon is looked up by the status description; checkNotNull throws
        // NullPointerException when the description has no entry in TRANS_STATE_MAP.
        holder.mIvState.setImageResource(Preconditions.checkNotNull(HZGConstant.TRANS_STATE_MAP.get(transstatdesc))) ;
        try{
            // Reformats the yyyyMMdd transaction date into the MM-dd pattern; if the conversion
            // throws, the raw date string is shown instead.
            String cashTime = TimeFormatUtil.changeDate("MM-dd",time , "yyyyMMdd") ;
            holder.mTvCashTime.setText(cashTime);
        }catch (Exception e) {
            e.printStackTrace();
            holder.mTvCashTime.setText(time);
        }

        // This replaces the reach-time text set from SYSTIME above. A row whose status is 成功 shows
        // its transaction date as MM-dd; any other status, or a failed conversion, leaves the
        // field empty.
        try{
            if( "成功".equals(transstatdesc)) {
                holder.mTvCashReachTime.setText(TimeFormatUtil.changeDate("MM-dd",time , "yyyyMMdd"));
            } else {
                holder.mTvCashReachTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.mTvCashReachTime.setText("");
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mCashInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvCashTime ;
        TextView mTvCashMoney ;
        TextView mTvCashCardNo ;
        TextView mTvCashFee ;
        TextView mTvCashReachTime;
        @BindView(R.id.tv_cash_state)
        TextView mTvCashState;
        @BindView(R.id.iv_state)
        ImageView mIvState;


        ViewHolder(View itemView) {
            super(itemView);
            mTvCashTime = itemView.findViewById(R.id.tv_cash_time) ;
            mTvCashMoney = itemView.findViewById(R.id.tv_cash_money) ;
            mTvCashCardNo = itemView.findViewById(R.id.tv_cash_cardNo) ;
            mTvCashFee = itemView.findViewById(R.id.tv_cash_fee) ;
            mTvCashReachTime = itemView.findViewById(R.id.tv_cash_reachTime) ;
            mTvCashState = itemView.findViewById(R.id.tv_cash_state) ;
            mIvState = itemView.findViewById(R.id.iv_state) ;
        }

    }
}
