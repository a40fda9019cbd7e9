/*
 * Base delegate that carries an integer tag, which subclasses read in their result callbacks.
 */
package com.qh.hy.hgj.ui.camera;

import com.qh.hy.hgj.tools.CameraHelper;

/**
 * 拍照/相册结果的回调，带一个文件名标记，表示这张照片保存到哪一个文件（如 789.jpg）。
 * 打开相机前用 setFileNameTag 设好标记，结果到达时由子类按标记保存。
 */
public abstract class HzgCameraCallBack implements CameraHelper.ICameraDelegate {

    protected int fileNameTag;

    public HzgCameraCallBack(int fileNameTag) {
        this.fileNameTag = fileNameTag;
    }

    /**
     * Changing the tag before each request lets one callback instance serve several pictures.
     */
    public void setFileNameTag(int fileNameTag) {
        this.fileNameTag = fileNameTag;
    }
}
