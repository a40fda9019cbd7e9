// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.exception.RequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The terminal's thermal printer. The paper roll is the file that the system property "a8.paper"
 * names: a print job's text is appended to it, an image or barcode as a bracketed line. Without
 * the setting the printer is out of paper (240). A job runs on the main looper once started: its
 * doPrint, then its steps, then onFinish with 0 or the error; an exception while laying it out is
 * onCrash.
 */
public class Printer {
    /**
     * In this stub the paper roll is a text file, so these setters change nothing in the output,
     * whereas on the terminal they set font size, character scaling and spacing.
     */
    public static final int ERROR_PAPERENDED = 240;

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public static class Format {
        public static final int ASC_DOT5x7 = 0;
        public static final int ASC_DOT7x7 = 1;
        public static final int ASC_DOT16x8 = 2;
        public static final int ASC_DOT24x12 = 3;
        public static final int ASC_SC1x1 = 0;
        public static final int ASC_SC1x2 = 1;
        public static final int ASC_SC1x3 = 2;
        public static final int ASC_SC2x1 = 3;
        public static final int ASC_SC2x2 = 4;
        public static final int ASC_SC2x3 = 5;
        public static final int ASC_SC3x1 = 6;
        public static final int ASC_SC3x2 = 7;
        public static final int ASC_SC3x3 = 8;
        public static final int ASC_SC2x1SP = 9;
        public static final int HZ_DOT16x16 = 0;
        public static final int HZ_DOT24x24 = 1;
        public static final int HZ_DOT24x16 = 2;
        public static final int HZ_SC1x1 = 0;
        public static final int HZ_SC1x2 = 1;
        public static final int HZ_SC1x3 = 2;
        public static final int HZ_SC2x1 = 3;
        public static final int HZ_SC2x2 = 4;
        public static final int HZ_SC2x3 = 5;
        public static final int HZ_SC3x1 = 6;
        public static final int HZ_SC3x2 = 7;
        public static final int HZ_SC3x3 = 8;
        public static final int PIC_SC1x1 = 0;
        public static final int PIC_SC2x2 = 1;
        public static final int PIC_SC3x3 = 2;

        public void setAscSize(int size) {
        }

        public void setAscScale(int scale) {
        }

        public void setHzSize(int size) {
        }

        public void setHzScale(int scale) {
        }

        public void setPicScale(int scale) {
        }

        public void setXSpace(int space) {
        }

        public void setYSpace(int space) {
        }
    }

    /** One queued part of a print job. */
    public interface Step {
        void doPrint(Printer printer) throws Exception;
    }

    private static final Printer instance = new Printer();
    private final StringBuilder page = new StringBuilder();

    public static Printer getInstance() {
        return instance;
    }

    private static File roll() {
        String path = System.getProperty("a8.paper");
        return path == null ? null : new File(path);
    }

    public int getStatus() throws RequestException {
        return roll() == null ? ERROR_PAPERENDED : 0;
    }

    /** A print job: doPrint lays out the page, onFinish gets 0 or the printer's error. */
    public static abstract class Progress {
        private final List<Step> steps = new ArrayList<Step>();

        public abstract void doPrint(Printer printer) throws Exception;

        public abstract void onFinish(int error);

        public abstract void onCrash();

        public void addStep(Step step) {
            steps.add(step);
        }

        public void start() throws RequestException {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Printer p = getInstance();
                    p.page.setLength(0);
                    try {
                        doPrint(p);
                        for (Step step : steps) step.doPrint(p);
                    } catch (Exception e) {
                        onCrash();
                        return;
                    }
                    File roll = roll();
                    if (roll == null) {
                        onFinish(ERROR_PAPERENDED);
                        return;
                    }
                    try (FileOutputStream out = new FileOutputStream(roll, true)) {
                        out.write(p.page.toString().getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        onCrash();
                        return;
                    }
                    onFinish(0);
                }
            });
        }
    }

    public void setFormat(Format format) {
    }

    public void printText(String text) {
        page.append(text);
    }

    /**
     * The alignment is ignored in this stub and the text is appended as given; the terminal's
     * printer places it left, centred or right on the paper.
     */
    public void printText(Alignment alignment, String text) {
        page.append(text);
    }

    public void printImage(Alignment alignment, String path) {
        printImage(0, path);
    }

    public void printImage(Alignment alignment, InputStream image) throws IOException {
        int size = 0;
        while (image.read() >= 0) size++;
        page.append("[image ").append(size).append(" bytes]\n");
    }

    public void feedLine(int lines) {
        for (int i = 0; i < lines; i++) page.append('\n');
    }

    /**
     * Does nothing in this stub, while the terminal's printer advances the paper by the given
     * number of dot rows; feedLine, by contrast, does add newlines to the roll file.
     */
    public void feedPix(int pixels) {
    }

    public void println(String text) {
        page.append(text).append('\n');
    }

    public void printImage(int offset, int width, int height, byte[] image) {
        page.append("[image ").append(width).append('x').append(height).append("]\n");
    }

    public void printImage(int offset, String path) {
        page.append("[image ").append(new File(path).length()).append(" bytes]\n");
    }

    public void printBarCode(String path) throws IOException {
        page.append("[barcode ").append(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim()).append("]\n");
    }

    public void setPageSpace(int space) {
    }

    /**
     * Ignored in this stub, whereas the terminal's printer sets its print darkness from the level.
     */
    public void setGray(int level) {
    }
}
