package com.qh.hy.hgj.widget.zxing.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.widget.zxing.view.ViewfinderView;

/**
 * Base of the camera scanning screens: what CaptureActivityHandler needs from its activity.
 */
public abstract class CaptureActivity extends BaseActivity {

    public abstract ViewfinderView getViewfinderView();

    /** The CaptureActivityHandler, or null while the camera is closed. */
    public abstract Handler getHandler();

    public abstract void drawViewfinder();

    /** A code was read from the preview. */
    public abstract void handleDecode(Result result, Bitmap barcode);
}
