package com.landicorp.media;

import android.media.MediaRecorder;

/**
 * Records the microphone to an AMR (narrow band) file.
 */
public class AmrRecorder extends AudioFileRecorder {

    @Override
    void setFormat(MediaRecorder recorder, boolean stereo) {
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }

    public boolean start(String path) {
        return record(path, false);
    }
}
