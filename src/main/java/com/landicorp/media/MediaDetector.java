package com.landicorp.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Listens to the microphone and tells whether it hears sound.
 */
public class MediaDetector {

    /** The loudest sample that still counts as silence. */
    private static final int THRESHOLD = 1000;
    private static final int RATE = 8000;
    private final short[] buffer = new short[RATE / 10];
    private AudioRecord record;

    public MediaDetector() {
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), buffer.length * 2);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
    }

    /** Reads a tenth of a second; true if any sample of it is louder than silence. */
    public synchronized boolean isDetected() {
        if (record == null) {
            return false;
        }
        int n = record.read(buffer, 0, buffer.length);
        for (int i = 0; i < n; i++) {
            if (Math.abs(buffer[i]) > THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    public synchronized void release() {
        if (record != null) {
            record.stop();
            record.release();
            record = null;
        }
    }
}
