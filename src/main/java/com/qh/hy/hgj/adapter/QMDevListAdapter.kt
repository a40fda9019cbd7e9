/*
 * Shows a list of QMDevice records as rows that hold the machine type, serial number and operator
 * ID. The adapter keeps the list it was built with, and setData swaps that list's contents in
 * place and then redraws everything. Each row inflates item_qmdev_list, and MyViewHolder finds its
 * three text views once so that binding only sets text.
 */
package com.qh.hy.hgj.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.qh.hy.hgj.R
import com.qh.hy.hgj.ui.setting.bean.QMDevice

/**
 * The adapter uses the caller's list object itself, not a copy, so setData also changes what the
 * caller sees through that same reference.
 */
class QMDevListAdapter(private val context: Context, private val data: ArrayList<QMDevice>) :
    BaseRecyclerAdapter<QMDevListAdapter.MyViewHolder?>() {
    private var HEADER = 0
    private val NORMAL = 1
    /**
     * Clears and then refills data, so the caller must pass a different list; passing data itself
     * would empty it before the copy.
     */
    fun setData(nData: List<QMDevice>) {
        data.clear()
        data.addAll(nData)
        notifyDataSetChanged()
    }

    override fun getAdapterItemCount(): Int {
        return data.size
    }

    /**
     * The view type and the isItem flag are ignored, so every row inflates the same layout. It is
     * not attached to parent here because the RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int, isItem: Boolean): MyViewHolder {
        var root: View
        root = LayoutInflater.from(context).inflate(R.layout.item_qmdev_list, parent, false)
        return MyViewHolder(root)
    }

    /**
     * position is used directly as an index into data, so it must stay below getAdapterItemCount.
     */
    override fun onBindViewHolder(myViewHolder: MyViewHolder?, position: Int, isItem: Boolean) {
        myViewHolder!!.tv_model.text = data[position].MACHINETYPE
        myViewHolder.tv_sn.text = data[position].MACHINENO
        myViewHolder.tv_opertator.text = data[position].OPERID
    }

    /**
     * Wraps a view that is already inflated, without inflating a new one.
     */
    override fun getViewHolder(view: View) = MyViewHolder(view)


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_model: TextView
        var tv_sn: TextView
        var tv_opertator: TextView

        init {
            tv_model = view.findViewById(R.id.tv_model)
            tv_sn = view.findViewById(R.id.tv_sn)
            tv_opertator = view.findViewById(R.id.tv_opertator)
        }
    }
}
