package com.landicorp.media;

import android.media.MediaRecorder;

/**
 * Records the microphone to an AAC (ADTS) file.
 */
public class AacRecorder extends AudioFileRecorder {

    @Override
    void setFormat(MediaRecorder recorder, boolean stereo) {
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(stereo ? 2 : 1);
    }

    /** In two channels when stereo is set. */
    public boolean start(String path, boolean stereo) {
        return record(path, stereo);
    }
}
