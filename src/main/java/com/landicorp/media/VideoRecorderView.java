/*
 * Opens the back camera and hands it, unlocked, to a MediaRecorder that writes MPEG-4 with H.264
 * video, plus AAC sound if asked. The recording previews on this view's surface. stop frees the
 * recorder before the camera.
 */
package com.landicorp.media;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import com.landicorp.log.Logger;

/**
 * A camera preview that records what it shows to a file.
 */
@SuppressWarnings("deprecation")
public class VideoRecorderView extends SurfaceView {

    private static final String TAG = "landi_tag_andcomlib_VideoRecorderView";
    private Camera camera;
    private MediaRecorder recorder;

    public VideoRecorderView(Context context) {
        super(context);
    }

    /** Records the back camera to path, with the microphone's sound when withAudio is set; false if it can't. */
    public boolean start(String path, boolean withAudio) {
        // Frees any earlier recording first, so a second start does not hold the camera twice.
        stop();
        try {
            camera = Camera.open();
            // Unlocking lets the MediaRecorder take the camera over.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            if (withAudio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            // MediaRecorder needs its sources set before the output format, and the encoders after
            // it.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (withAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOutputFile(path);
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "start: " + e);
            stop();
            return false;
        }
    }

    public void stop() {
        // The recorder stops before the camera it uses is released.
        AudioFileRecorder.release(recorder, TAG);
        recorder = null;
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
