/*
 * Feeds a ListView with transaction rows built from a list of TransFlowInfo. setData swaps the
 * list and refreshes. getCount sizes that list. getView inflates a row or reuses one, caches its
 * child views in a ViewHoder stored as the row's tag, then fills in the date, amount, icon and
 * income or expense label. Each visible property is set on both sides of its condition, because a
 * reused row still holds what an earlier position wrote.
 */
package com.qh.hy.hgj.ui.revenueBooks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.revenueBooks.bean.TransFlowInfo;
import com.qh.hy.lib.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：对账单流水适配器
 */
public class TransFlowAdapter extends BaseAdapter {


    /**
     * Starts empty so getCount works before setData is called; setData may later replace it with
     * null, which getCount reports as zero rows.
     */
    private List<TransFlowInfo> mTransFlowInfoList = new ArrayList<>();

    private Context mContext;
    public TransFlowAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear only after another
     * notifyDataSetChanged.
     */
    public void setData(List<TransFlowInfo> data){
        mTransFlowInfoList = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mTransFlowInfoList != null ? mTransFlowInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mTransFlowInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder = null;
        // Only a freshly inflated row pays for the findViewById lookups; a reused row gets its
        // holder back from the tag.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_transaction_flow, null);
            viewHoder = new ViewHoder();
            viewHoder.mYearTv = (TextView) convertView.findViewById(R.id.tv_year);
            viewHoder.mMonthDayTv = (TextView) convertView.findViewById(R.id.tv_month_day);
            viewHoder.mCategoryTv = (TextView) convertView.findViewById(R.id.tv_category);
            viewHoder.mCategoryIv = (ImageView) convertView.findViewById(R.id.iv_category);
            viewHoder.mTransModeTv = (TextView) convertView.findViewById(R.id.tv_trans_mode);
            viewHoder.mTransAmtTv = (TextView) convertView.findViewById(R.id.tv_trans_amt);
            viewHoder.mLineView = convertView.findViewById(R.id.view_line);
            viewHoder.mFirstHideLine = convertView.findViewById(R.id.view_line_first_hide);
            convertView.setTag(viewHoder);
        }else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // The top connector line is hidden only on the first row and made visible on the others,
        // since a row that once showed position 0 can be reused further down.
        if (position == 0){
            viewHoder.mFirstHideLine.setVisibility(View.INVISIBLE);
        }else {
            viewHoder.mFirstHideLine.setVisibility(View.VISIBLE);
        }
        TransFlowInfo transFlowInfo = mTransFlowInfoList.get(position);
        String transDate = transFlowInfo.getTRANSDATE();
        if (!TextUtils.isEmpty(transDate)){
            // The output pattern yyyyMM-dd puts the year in the first four characters and MM-dd
            // after them, so the two substrings give a year label ending in 年 and a month-day
            // label.
            String dateString = DateFormatUtil.dateFormat(transDate, "yyyyMMdd", "yyyyMM-dd");
            viewHoder.mLineView.setVisibility(View.VISIBLE);
            viewHoder.mYearTv.setText(dateString.substring(0, 4) + "年");
            viewHoder.mMonthDayTv.setText(dateString.substring(4));
        }else {
            viewHoder.mLineView.setVisibility(View.INVISIBLE);
            viewHoder.mYearTv.setText("");
            viewHoder.mMonthDayTv.setText("");
        }
        viewHoder.mCategoryIv.setImageResource(R.drawable.new_qh_id_card_back);
        viewHoder.mTransAmtTv.setText(transFlowInfo.getTRANSAMT());

        String transmode = transFlowInfo.getTRANSMODE();

        int caseType = -1;
        // A String switch throws NullPointerException when TRANSMODE is null; any value other than
        // 0 to 3 leaves caseType at -1, so no branch below runs and the reused row keeps its
        // previous label and colour.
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
        // Codes 0 and 2 both show the expense label with a green amount; 1 and 3 both show the
        // income label coloured btn_regist_next_color1.
        switch (caseType){
            case 0:
                viewHoder.mTransModeTv.setText("支出(元)");
                viewHoder.mTransAmtTv.setTextColor(
                        mContext.getResources().getColor(R.color.green));
                break;
            case 1:
                viewHoder.mTransModeTv.setText("收入(元)");
                viewHoder.mTransAmtTv.setTextColor(
                        mContext.getResources().getColor(R.color.btn_regist_next_color1));
                break;
            case 2:
                viewHoder.mTransModeTv.setText("支出(元)");
                viewHoder.mTransAmtTv.setTextColor(
                        mContext.getResources().getColor(R.color.green));
                break;
            case 3:
                viewHoder.mTransModeTv.setText("收入(元)");
                viewHoder.mTransAmtTv.setTextColor(
                        mContext.getResources().getColor(R.color.btn_regist_next_color1));
                break;
        }
        return convertView;
    }

    class ViewHoder{
        TextView mYearTv;
        TextView mMonthDayTv;
        TextView mCategoryTv;
        ImageView mCategoryIv;
        TextView mTransModeTv;
        TextView mTransAmtTv;
        View mLineView;
        View mFirstHideLine;
    }
}
