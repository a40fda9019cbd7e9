/*
 * Shows a row or grid of function entries, each with a local icon chosen by its function id, a
 * name, and an optional flag image loaded from the entry's MINICON. The position argument picks a
 * layout style. Style 1 sizes each cell from the screen width and sets the label text size and
 * margin. Other values leave the inflated layout as it is. A tap passes the tapped AuthInfoBean to
 * the fragment's listener, if one was given.
 */
package com.qh.hy.hgj.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.main.FunctionInfoFragment;
import com.qh.hy.hgj.ui.main.bean.AuthInfoBean;
import com.qh.hy.lib.utils.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFunctionInfoRecyclerViewAdapter extends RecyclerView.Adapter<MyFunctionInfoRecyclerViewAdapter.ViewHolder> {

    List<AuthInfoBean> mData;
    private final FunctionInfoFragment.OnListFragmentInteractionListener mListener;
    private Map<String, Integer> mIconMap;
    /**
     * Layout style chosen by the caller: 1 resizes cells and labels, while 0 and any other value
     * change nothing.
     */
    private int mPosition;
    public MyFunctionInfoRecyclerViewAdapter(List<AuthInfoBean> items, FunctionInfoFragment.OnListFragmentInteractionListener listener, int position) {
        mListener = listener;
        this.mData = items;
        mPosition = position ;
        initIconMap() ;
    }

    // Maps function ids to their icons
    private void initIconMap() {
        mIconMap = new HashMap<>() ;
        mIconMap.put("010100", R.drawable.func_pos_pay);
        mIconMap.put("010200", R.drawable.func_scan_pay) ;
        mIconMap.put("010300", R.drawable.func_recv_code) ;
        mIconMap.put("010400", R.drawable.func_credit_card) ;
        mIconMap.put("010500", R.drawable.ic_main_scan) ;
        mIconMap.put("020100", R.drawable.ic_main_translist) ;
        mIconMap.put("020200", R.drawable.func_vip) ;
        mIconMap.put("020300", R.drawable.func_merchant) ;
        mIconMap.put("020400", R.drawable.func_setting) ;
        mIconMap.put("020500", R.drawable.ic_main_book) ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fragment_functioninfo, parent, false);

        // Width and height come from the system display metrics, so each cell's size depends on
        // the full screen width and not the parent width.
        if(mPosition == 0) {

        }else if (mPosition == 1) {
            // With a 1080 px wide screen and more than four items, each cell is 270 px wide, so
            // four fit across and the rest scroll. With three items each is 360 px. The height is
            // then width plus 10, for example 280. This is only reached when there is at least one
            // item, so size is never zero here.
            if(mData.size() > 4) {
                view.getLayoutParams().width = Resources.getSystem().getDisplayMetrics().widthPixels/4 ;
            } else {
                view.getLayoutParams().width = Resources.getSystem().getDisplayMetrics().widthPixels/mData.size()  ;
            }
            view.getLayoutParams().height = view.getLayoutParams().width + 10 ;

        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AuthInfoBean item = mData.get(position) ;
        // The icon comes from mIconMap by FUNCID. An id with no entry returns null, and unboxing
        // it into int throws NullPointerException.
        int icon = mIconMap.get(item.getFUNCID()) ;
        holder.mIvImage.setImageDrawable(holder.mView.getContext().getResources().getDrawable(icon));
        holder.mTvText.setText(item.getNAME());
        // The remote flag image is loaded only when MINICON is non-empty.
        if(!TextUtils.isEmpty(item.getMINICON()))
            ImageLoaderUtil.displayImage(item.getMINICON(), holder.mFlagIv);
        if(mPosition == 0) {

        }else if (mPosition == 1) {
            // The topMargin value goes straight into the layout params, so it is 10 pixels, not
            // dp.
            holder.mTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((RelativeLayout.LayoutParams)holder.mTvText.getLayoutParams()).topMargin = 10 ;
        }
        // The listener reads the item at the position captured at bind time. A null listener makes
        // the tap do nothing.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder  extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_image)
        ImageView mIvImage;
        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.iv_flag)
        ImageView mFlagIv;
        public final View mView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
