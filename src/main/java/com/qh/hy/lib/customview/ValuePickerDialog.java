/*
 * Shows a bottom-anchored, screen-wide dialog with a NumberPicker over a string array and two
 * image buttons. The wheel scrolls over indices whose labels come from the array, and the change
 * listener keeps the current index in selectedValue. The confirm button closes the dialog and
 * reports that index, not the string. The cancel button closes it and reports only the cancel.
 */
package com.qh.hy.lib.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.qh.hy.lib.R;

public class ValuePickerDialog extends Dialog implements View.OnClickListener {
    private String[] mValues;
    /**
     * An index into mValues, not a value; the four-argument constructor sets the starting
     * position, and otherwise the first entry is used.
     */
    private int selectedValue = 0;

    private OnClickLisener mListener;
    private Activity mAct;

    ImageView iv_picker_cancel;
    ImageView iv_picker_sure;
    NumberPicker np_value;

    public interface OnClickLisener {
        void onSurePressed(int value);

        void onCanclePressed();
    }

    public ValuePickerDialog(Activity mAct, String[] mValues, OnClickLisener mListener) {
        super(mAct, R.style.Prompt_Dialog);
        this.mAct = mAct;
        this.mValues = mValues;
        this.mListener = mListener;
        intit();
    }

    public ValuePickerDialog(Activity mAct, String[] mValues, OnClickLisener mListener, int selectedValue) {
        super(mAct, R.style.Prompt_Dialog);
        this.mAct = mAct;
        this.mValues = mValues;
        this.mListener = mListener;
        this.selectedValue = selectedValue;
        intit();
    }

    private void intit() {
        @SuppressLint("InflateParams") View view = View.inflate(mAct, R.layout.dialog_value_picker, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_picker_cancel = (ImageView) view.findViewById(R.id.iv_picker_cancel);
        iv_picker_sure = (ImageView) view.findViewById(R.id.iv_picker_sure);
        np_value = (NumberPicker) view.findViewById(R.id.np_value);

        iv_picker_cancel.setOnClickListener(this);
        iv_picker_sure.setOnClickListener(this);

        // The labels replace the numbers, and the range 0 to length - 1 follows the array's size,
        // so mValues needs at least one entry. Example: {"A","B","C"} gives indices 0 to 2, and
        // scrolling to "C" makes onSurePressed receive 2.
        np_value.setDisplayedValues(mValues);
        np_value.setMinValue(0);
        np_value.setMaxValue(mValues.length - 1);
        // With wrapping off the wheel stops at the first and last entries instead of cycling
        // round.
        np_value.setWrapSelectorWheel(false);
        np_value.setValue(selectedValue);
        np_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                selectedValue = newVal;
            }
        });
        np_value.getChildAt(0).setFocusable(false);
        @SuppressWarnings("deprecation")
        Display d = mAct.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // The deprecated getWidth returns the screen width in pixels, so the dialog spans the
        // screen and sits at the bottom through the gravity set below.
        p.width = d.getWidth(); //宽度为当前手机屏幕的宽度
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_picker_cancel) {
            ValuePickerDialog.this.dismiss();
            if (mListener != null) {
                mListener.onCanclePressed();
            }
        } else if (v.getId() == R.id.iv_picker_sure) {
            ValuePickerDialog.this.dismiss();
            if (mListener != null) {
                mListener.onSurePressed(selectedValue);
            }
        }
    }
}
