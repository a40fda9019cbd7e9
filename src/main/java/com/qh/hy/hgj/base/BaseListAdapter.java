/*
 * Base ListView adapter that holds a list of items and leaves row layout, holder creation and
 * binding to subclasses. getView either inflates a fresh row with a new holder stored in its tag
 * or, when hasRepeat allows recycling, reuses the recycled row's holder; either way it then calls
 * display. setDataSet and addDataSet change the list and call notifyDataSetChanged so the list
 * view redraws.
 */
package com.qh.hy.hgj.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseListAdapter<br/>
 * 基本数据模型可以通过 getDataSet 来获取
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * 上下文
     */
    protected Context ctx;
    protected LayoutInflater inflater;
    /**
     * 数据集
     */
    private List<T> dataSet = new ArrayList<T>();

    public BaseListAdapter(Context context, List<T> dataSet) {
        inflater = LayoutInflater.from(context);
        this.ctx = context;
        // The caller's list is kept by reference, not copied, so addDataSet appends into that same
        // list; null becomes a new empty list.
        this.dataSet = null == dataSet ? new ArrayList<T>() : dataSet;
    }

    /**
     * 获取数据集
     *
     * @return
     */
    public List<T> getDataSet() {
        return dataSet;
    }

    @Override
    public int getCount() {
        // The null check covers a null passed later to setDataSet.
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // With hasRepeat false, every call inflates a new row and holder and ignores convertView.
        // Otherwise a recycled row's tag must hold the holder set when that row was inflated.
        if (convertView == null || !hasRepeat()) {
            // Inflating with a null parent means the item root's layout parameters are ignored.
            convertView = inflater.inflate(getLayoutId(), null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        /**
         * 数据显示 <br />
         * 该方法执行时机等同于<br/>
         * getView()方法的执行时机<br />
         * 数据展示可以写在这里
         */
        display(position, holder);

        return convertView;
    }

    /**
     * 获取ListView item布局文件
     *
     * @return int 布局文件
     */
    protected abstract int getLayoutId();

    /**
     * ViewHolder
     *
     * @param convertView
     * @return {@link BaseViewHolder}
     */
    public abstract BaseViewHolder getViewHolder(View convertView);

    /**
     * 数据与VIew绑定
     *
     * @param position 当前系数
     * @param holder   {@link BaseViewHolder}
     */
    public abstract void display(int position, BaseViewHolder holder);

    /**
     * 更新设置数据
     *
     * @param dataSet
     */
    public void setDataSet(List<T> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder填装数据
     *
     * @param dataSet
     */
    public void addDataSet(List<T> dataSet) {
        this.dataSet.addAll(dataSet);
        notifyDataSetChanged();
    }

    public class BaseViewHolder {

        public BaseViewHolder(View view) {
            // Binds the subclass's annotated view fields to the row view once, when the holder is
            // created.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 是否重复使用convertView <br />
     * 图片下载ListView,必须要要View重复使用,否则下载的图片位置会错离....
     *
     * @return
     */
    protected boolean hasRepeat() {
        return true;
    }
}
