/*
 * Feeds a list view with plain strings and turns a tap on a row into a Handler message whose what
 * and payload depend on the current selection stage. setDatas swaps the rows and the stage
 * together. getView binds each row's text and a click listener that reads the stage at click time,
 * not bind time. For the province and city stages the message carries the tapped string and names
 * the next stage; for the three later stages it carries the row position and repeats the current
 * stage.
 */
package com.qh.hy.hgj.ui.regist.adapeter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qh.hy.hgj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择列表适配
 */
public class SelectedAdapter extends BaseAdapter {
    private Context mAct;
    private List<String> datas;
    private Handler mHandler;
    public static final int IS_SELECTING_PROVICE = 1;
    public static final int IS_SELECTING_CITY = 2;
    public static final int IS_SELECTING_MERMCC_LEVEL_1 = 3;
    public static final int IS_SELECTING_MERMCC_LEVEL_2 = 4;
    public static final int IS_SELECTING_MERMCC_LEVEL_3 = 5;
    /**
     * Current stage, checked on every click; it starts at the province stage until setDatas
     * changes it.
     */
    private int selectType = IS_SELECTING_PROVICE;

    public SelectedAdapter(Context mAct, Handler mHandler) {
        this.mAct = mAct;
        this.mHandler = mHandler;
        // Non-null from here on, because setDatas clears and refills this same list rather than
        // replacing it.
        datas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView mTextView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mAct, R.layout.item_list_view_city, null);
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_select_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(datas.get(position));
        // The listener is replaced on every bind, so a recycled row reports its current position,
        // not the one it was first inflated for.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = datas.get(position);
                switch (selectType) {
                    case IS_SELECTING_PROVICE:
                        mHandler.sendMessage(Message.obtain(mHandler, IS_SELECTING_CITY, item));
                        break;
                    case IS_SELECTING_CITY:
                        mHandler.sendMessage(Message.obtain(mHandler, IS_SELECTING_MERMCC_LEVEL_1, item));
                        break;
                    case IS_SELECTING_MERMCC_LEVEL_1:
                        // From the level-1 stage onward the payload is the boxed position, e.g. a
                        // tap on the third row sends obj 2, so the receiver has to index its own
                        // copy of the data.
                        mHandler.sendMessage(Message.obtain(mHandler, IS_SELECTING_MERMCC_LEVEL_1, position));
                        break;
                    case IS_SELECTING_MERMCC_LEVEL_2:
                        mHandler.sendMessage(Message.obtain(mHandler, IS_SELECTING_MERMCC_LEVEL_2, position));
                        break;
                    case IS_SELECTING_MERMCC_LEVEL_3:
                        mHandler.sendMessage(Message.obtain(mHandler, IS_SELECTING_MERMCC_LEVEL_3, position));
                        break;
                }
            }
        });
        return convertView;
    }

    public void setDatas(List<String> list, int selectType) {
        this.datas.clear();
        // A null or empty list leaves the adapter with zero rows instead of failing.
        if (list != null && !list.isEmpty()) {
            this.datas.addAll(list);
        }
        this.selectType = selectType;
        notifyDataSetChanged();
    }
}
