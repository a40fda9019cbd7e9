package com.landicorp.media;

import android.media.MediaRecorder;

import com.landicorp.log.Logger;

/**
 * Records the microphone to a file in the format that a subclass sets.
 */
abstract class AudioFileRecorder {

    private static final String TAG = "landi_tag_andcomlib_AudioRecorder";
    private MediaRecorder recorder;

    abstract void setFormat(MediaRecorder recorder, boolean stereo);

    boolean record(String path, boolean stereo) {
        stop();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            setFormat(recorder, stereo);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "start " + path + ": " + e);
            stop();
            return false;
        }
    }

    public void stop() {
        release(recorder, TAG);
        recorder = null;
    }

    /** Stops the recorder if it records, and releases it; nothing when null. */
    static void release(MediaRecorder recorder, String tag) {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Logger.error(tag, "stop: " + e);
            }
            recorder.release();
        }
    }
}
