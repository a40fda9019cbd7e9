/*
 * Supplies ChooseDevice items to the device choice dialog, one row each with icon, name and a
 * chosen or unchosen marker. getView reuses rows through a ViewHolder stored as the view tag. It
 * also records a chosen item's position in selectPostion, which callers read or override through
 * the getter and setter.
 */
package com.qh.hy.hgj.ui.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.setting.bean.ChooseDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称: ChooseDevAdapter<br>
 * 功能:选择设备弹框适配器<br>
 */
public class ChooseDevAdapter extends BaseAdapter{
    /**
     * The empty list is replaced by the constructor argument; if that is null, getCount returns 0.
     */
    private List<ChooseDevice> deviceData = new ArrayList<>();
    private Context mContext;
    private int selectPostion;
    public ChooseDevAdapter(Context context,List<ChooseDevice> list){
        this.mContext = context;
        this.deviceData = list;
    }

    @Override
    public int getCount() {
        return deviceData == null ? 0 : deviceData.size() ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the ChooseDevice at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View view, ViewGroup arg2) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflating and lookups happen
        // only for new rows.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_horizontal_list_choose_device, null);
            holder.imShowDevice = (ImageView) view.findViewById(R.id.im_show_device);
            holder.chbShowDevice = (ImageView) view.findViewById(R.id.chb_show_device);
            holder.tv_devices_name = (TextView) view.findViewById(R.id.tv_devices_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ChooseDevice cd = deviceData.get(postion);
        //设置是否被选择两种不同样式的图标
        if (cd.isHasChoose()){
            holder.chbShowDevice.setImageResource(R.drawable.new_qh_dev_choosed);
            // Updated only while a chosen row is drawn: with item 2 marked chosen, binding row 2
            // sets it to 2, and binding an unchosen row leaves it as it was.
            selectPostion = postion;
        } else{
            holder.chbShowDevice.setImageResource(R.drawable.new_qh_dev_unchoosed);
        }
        holder.imShowDevice.setImageResource(cd.getDeviceResourcesId());
        holder.tv_devices_name.setText(cd.getDeviceName());
        return view;
    }

    public int getSelectPostion() {
        return selectPostion;
    }

    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }

    private static class ViewHolder {
        private ImageView imShowDevice;
        private ImageView chbShowDevice;
        private TextView tv_devices_name;
    }
}
