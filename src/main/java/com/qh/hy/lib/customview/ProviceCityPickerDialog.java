/*
 * Shows a bottom-anchored, screen-wide dialog holding a CityPicker and two image buttons. The
 * picker pushes each settled province and city into this dialog through areaSelected, which stores
 * them in currentPro and currentCity. The confirm button closes the dialog and hands that pair to
 * OnClickLisener. The cancel button closes it and reports only the cancel.
 */
package com.qh.hy.lib.customview;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qh.hy.lib.R;
import com.qh.hy.lib.customview.cascadeview.CityPicker;

public class ProviceCityPickerDialog extends Dialog implements View.OnClickListener, CityPicker.OnSelectedListener {
    /**
     * Starts as the constructor's province, if one was given, and is replaced by the picker's
     * value on every areaSelected call; until the picker reports, confirm hands back this value
     * with a null city.
     */
    private String currentPro;
    private String currentCity;

    private OnClickLisener mListener;
    private Activity mAct;

    ImageView iv_picker_cancel;
    ImageView iv_picker_sure;
    CityPicker sup_provice;

    public interface OnClickLisener {
        void onSurePressed(String pro, String city);

        void onCanclePressed();
    }

    public ProviceCityPickerDialog(Activity mAct, OnClickLisener mListener) {
        super(mAct, R.style.Prompt_Dialog);
        this.mListener = mListener;
        this.mAct = mAct;
        intit();
    }

    public ProviceCityPickerDialog(Activity mAct, OnClickLisener mListener, String currentPro) {
        super(mAct, R.style.Prompt_Dialog);
        this.mListener = mListener;
        this.mAct = mAct;
        // Set before intit runs, so intit can forward it to the picker as the initial province.
        this.currentPro = currentPro;
        intit();
    }

    private void intit() {
        View view = View.inflate(mAct, R.layout.dialog_provice_city_picker, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_picker_cancel = (ImageView) view.findViewById(R.id.iv_picker_cancel);
        iv_picker_sure = (ImageView) view.findViewById(R.id.iv_picker_sure);
        sup_provice = (CityPicker) view.findViewById(R.id.sup_provice);

        //初始化当前的省
        if (!TextUtils.isEmpty(currentPro)) {
            // Only reached for a non-empty province; otherwise the picker starts on its first
            // province.
            sup_provice.setCurrentPro(currentPro);
        }

        iv_picker_cancel.setOnClickListener(this);
        iv_picker_sure.setOnClickListener(this);
        sup_provice.setOnSelectedListener(this);
        @SuppressWarnings("deprecation")
        Display d = mAct.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // The deprecated Display.getWidth gives the screen width in pixels, so together with
        // BOTTOM gravity the dialog spans the screen along its lower edge.
        p.width = d.getWidth(); //宽度为当前手机屏幕的宽度
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_picker_cancel) {
            ProviceCityPickerDialog.this.dismiss();
            if (mListener != null) {
                mListener.onCanclePressed();
            }
        } else if (v.getId() == R.id.iv_picker_sure) {
            ProviceCityPickerDialog.this.dismiss();
            if (mListener != null) {
                mListener.onSurePressed(currentPro, currentCity);
            }
        }
    }

    //设置当前的省
    public void setCurrentPro(String currentPro) {
        // Only forwards to the picker, which applies the province the next time it fills its
        // wheels; currentPro here keeps its old value until areaSelected runs.
        sup_provice.setCurrentPro(currentPro);
    }

    @Override
    public void areaSelected(String pro, String city) {
        this.currentCity = city;
        this.currentPro = pro;
    }
}
