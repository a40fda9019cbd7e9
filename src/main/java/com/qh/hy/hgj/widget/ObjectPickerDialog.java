/*
 * Shows a full-width dialog anchored to the bottom, whose wheel lists the MODENAME of each
 * ModeBean, and hands the chosen bean back. Each constructor copies the names into mValues and
 * then calls intit, which builds the views and wires the clicks. The wheel's change listener keeps
 * selectedValue current, and on confirm that index picks the bean from the same list, so the names
 * array and the bean list share indices.
 */
package com.qh.hy.hgj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.revenueBooks.bean.ModeBean;

import java.util.List;

public class ObjectPickerDialog extends Dialog implements View.OnClickListener {
    private Activity mAct;
    private String[] mValues;
    ImageView iv_picker_cancel;
    ImageView iv_picker_sure;
    NumberPicker np_value;
    private OnClickLisener mListener;
    /**
     * Index into both mValues and mObjectBeanList; it starts at 0 unless the four-argument
     * constructor sets it, and the caller should pass a value from 0 to the list size minus 1.
     */
    private int selectedValue = 0;
    private List<ModeBean> mObjectBeanList;

    public ObjectPickerDialog(Activity act, List<ModeBean> beanList, OnClickLisener lisener) {
        super(act, R.style.Prompt_Dialog);
        mAct = act;
        // intit reads mValues.length, so the dialog expects a non-empty list.
        if (beanList != null && beanList.size() > 0) {
            mObjectBeanList = beanList;
            mValues = new String[beanList.size()];
            for (int i = 0; i < beanList.size(); i++) {
                mValues[i] = beanList.get(i).getMODENAME();
            }
        }
        mListener = lisener;
        intit();
    }

    public ObjectPickerDialog(Activity act, List<ModeBean> beanList, OnClickLisener lisener, int selectedValuet) {
        super(act, R.style.Prompt_Dialog);
        mAct = act;
        if (beanList != null && beanList.size() > 0) {
            mObjectBeanList = beanList;
            mValues = new String[beanList.size()];
            for (int i = 0; i < beanList.size(); i++) {
                mValues[i] = beanList.get(i).getMODENAME();
            }
        }
        mListener = lisener;
        selectedValue = selectedValuet;
        intit();
    }

    private void intit() {
        View rootView = View.inflate(mAct, R.layout.dialog_value_picker, null);
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_picker_cancel = (ImageView) rootView.findViewById(R.id.iv_picker_cancel);
        iv_picker_sure = (ImageView) rootView.findViewById(R.id.iv_picker_sure);
        np_value = (NumberPicker) rootView.findViewById(R.id.np_value);
        iv_picker_cancel.setOnClickListener(this);
        iv_picker_sure.setOnClickListener(this);
        // The displayed values are set before the range, so the array covers every index from 0 to
        // length-1; three beans give a range of 0..2.
        np_value.setDisplayedValues(mValues);
        np_value.setMinValue(0);
        np_value.setMaxValue(mValues.length - 1);
        // Without wrapping, the wheel stops at the first and last entries instead of cycling
        // round.
        np_value.setWrapSelectorWheel(false);
        np_value.setValue(selectedValue);
        np_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedValue = newVal;
            }
        });
        np_value.getChildAt(0).setFocusable(false);
        // The window is stretched to the display width and pinned to the bottom, so the picker
        // appears as a strip along the lower edge of the screen.
        Display d = mAct.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog before calling the listener; with no listener set, the
        // dialog just closes.
        switch (view.getId()) {
            case R.id.iv_picker_cancel:
                dismiss();
                if(mListener != null) {
                    mListener.onCanclePressed();
                }
                break;
            case R.id.iv_picker_sure:
                dismiss();
                if(mListener != null) {
                    // The index comes from the last value-change event or the initial selection,
                    // so confirming without scrolling returns the preselected bean.
                    ModeBean bean = mObjectBeanList.get(selectedValue);
                    mListener.onSurePressed(bean);
                }
                break;
        }
    }

    /**
     * Callbacks for the two buttons; onSurePressed receives the whole ModeBean object, not just
     * its displayed name.
     */
    public interface OnClickLisener {
        void onCanclePressed();

        void onSurePressed(ModeBean bean);
    }
}
