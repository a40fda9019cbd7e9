/*
 * A DialogFragment that shows a picture from a file path, with two text actions. Its arguments
 * supply the title, image path, flag and id. The "sure use" action just closes the dialog. The
 * "retake" action posts a TakePhotoUse event with the title, id and flag on the default EventBus,
 * then closes.
 */
package com.qh.hy.lib.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qh.hy.lib.R;
import com.qh.hy.lib.bean.TakePhotoUse;
import com.qh.hy.lib.utils.ImageLoaderUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 功  能 ：查看图片大图的对话框
 */
public class ImageDialog extends DialogFragment implements View.OnClickListener{

    private String title;
    private String path;
    private int flag;
    private TextView sureUse;
    private int id;
    private TextView retake;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_image, null);
        // Builds a plain Dialog with the Holo light dialog theme instead of relying on the
        // fragment's own dialog styling.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        // The views must be found before initAction attaches this fragment as their click
        // listener.
        initView(dialogView);
        initAction();
        dialog.setContentView(dialogView);
        // Arguments must be set before the dialog is created. Missing "Flag" or "Id" entries read
        // as 0, and a missing title or path reads as null.
        Bundle bundle = this.getArguments();
        title = bundle.getString("Title");
        path = bundle.getString("ImagePath");
        flag = bundle.getInt("Flag");
        id = bundle.getInt("Id");
        ImageView seePhotoView = (ImageView) dialogView.findViewById(R.id.iv_seePhoto);
        // Loads the image from the given path into the dialog's image view.
        ImageLoaderUtil.displayImageFromPath(path, seePhotoView);
        dialog.setTitle(title);
        return dialog;
    }

    /**
     * 添加控件
     * @param dialogView
     */
    private void initView(View dialogView) {
        sureUse = (TextView) dialogView.findViewById(R.id.sure_use);
        retake = (TextView) dialogView.findViewById(R.id.retake);
    }

    /**
     * 添加点击事件
     */
    private void initAction() {
        sureUse.setOnClickListener(this);
        retake.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_use) {
            dismiss();
        } else if (v.getId() == R.id.retake) {
            // Carries the values read in onCreateDialog, so subscribers can tell which picture
            // should be taken again.
            EventBus.getDefault().post(new TakePhotoUse(title, id, flag));
            dismiss();
        }
    }
}
