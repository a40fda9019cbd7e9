/*
 * Holds the reader devices found by a search and shows each one as a list row with the
 * DeviceInfo's name and identifier. SDKManager's search methods pass the adapter to LiandiSDK.
 * getDeviceInfo returns the entry at a chosen position, and each add or clear calls
 * notifyDataSetChanged so the list redraws.
 */
package com.qh.hy.lib.mpossdk.liandi35;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landicorp.robert.comm.api.DeviceInfo;
import com.qh.hy.lib.R;

import java.util.ArrayList;
import java.util.List;

public class LiandiBlueAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceInfo> deviceInfos;

    public LiandiBlueAdapter(Context context) {
        this.context = context;
        deviceInfos = new ArrayList<>();
    }

    public void clear() {
        deviceInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * There is no duplicate check, so a device reported twice appears in two rows.
     */
    public void addDevice(DeviceInfo device) {
        deviceInfos.add(device);
        notifyDataSetChanged();
    }

    public DeviceInfo getDeviceInfo(int position) {
        return deviceInfos.get(position);
    }

    @Override
    public int getCount() {
        return deviceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift after clear or when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Its ViewHolder is stored in the
        // view's tag so that reused rows skip findViewById.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.choose_bond_blue_listview_item, null);
            holder = new ViewHolder();
            holder.posName = (TextView) convertView.findViewById(R.id.tv_qpos_name);
            holder.posMac = (TextView) convertView.findViewById(R.id.tv_bond_status);
            holder.iv_div = convertView.findViewById(R.id.iv_div);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.posName.setText(deviceInfos.get(position).getName());
        holder.posMac.setText(deviceInfos.get(position).getIdentifier());

        return convertView;
    }

    class ViewHolder {
        private TextView posName;
        private TextView posMac;
        private View iv_div_header;
        private View iv_div;
    }
}
