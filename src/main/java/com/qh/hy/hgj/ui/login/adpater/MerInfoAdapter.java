/*
 * Shows a list of ForgetPwdMerInfo entries in a RecyclerView, one row per entry with its BUSRID
 * and OPERMP text, and reports a tap on a row to a listener. onCreateViewHolder inflates the row
 * layout, MyViewHolder looks up the row's child views once, and onBindViewHolder fills them for a
 * position and hides the divider on the last row. The list given to the constructor is stored by
 * reference, so the row count follows whatever that list holds when RecyclerView asks.
 */
package com.qh.hy.hgj.ui.login.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.login.bean.ForgetPwdMerInfo;

import java.util.List;

public class MerInfoAdapter extends RecyclerView.Adapter<MerInfoAdapter.MyViewHolder> {
    private Context mCtx;
    private List<ForgetPwdMerInfo> infos;

    private OnItemClickListener onItemClickListener;

    public MerInfoAdapter(Context mCtx, List<ForgetPwdMerInfo> infos) {
        this.mCtx = mCtx;
        this.infos = infos;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mCtx, R.layout.item_forget_pwd_mer_info, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so binding only happens with a non-null list and
        // a position below its size.
        ForgetPwdMerInfo merInfo = infos.get(position);

        holder.tv_login_name.setText(merInfo.getBUSRID());
        holder.tv_phone.setText(merInfo.getOPERMP());

        // hide the divider below the last item
        if (infos != null && position == infos.size() - 1) {
            holder.v_divider.setVisibility(View.GONE);
        } else {
            holder.v_divider.setVisibility(View.VISIBLE);
        }

        // A fresh listener is set on each bind so a recycled row reports the entry it shows now,
        // not the one it first showed; taps do nothing until a listener has been set.
        holder.selfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(merInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, e.g. null gives 0 rows and a three-entry list gives 3.
        return infos == null ? 0 : infos.size();
    }

    /**
     * Looks up the three text and divider views once per row so binding does not search the view
     * tree again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private View selfView;
        private TextView tv_phone;
        private TextView tv_login_name;
        private View v_divider;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.selfView = itemView;

            tv_phone = selfView.findViewById(R.id.tv_phone);
            tv_login_name = selfView.findViewById(R.id.tv_login_name);
            v_divider = selfView.findViewById(R.id.v_divider);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(ForgetPwdMerInfo merInfo);
    }

    /**
     * The field is read when a tap happens, so replacing the listener also changes what rows that
     * are already bound report.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
