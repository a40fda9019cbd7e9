// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;

import java.io.InputStream;

/**
 * The terminal's thermal printer. There is none here: a print job can't be started.
 */
public class Printer {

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

    public static Printer getInstance() {
        return instance;
    }

    public int getStatus() throws RequestException {
        throw new RequestException("no printer");
    }

    /** A print job: doPrint lays out the page, onFinish gets 0 or the printer's error. */
    public static abstract class Progress {

        public abstract void doPrint(Printer printer) throws Exception;

        public abstract void onFinish(int error);

        public abstract void onCrash();

        public void addStep(Step step) {
        }

        public void start() throws RequestException {
            throw new RequestException("no printer");
        }
    }

    public void setFormat(Format format) {
    }

    public void printText(String text) {
    }

    public void printText(Alignment alignment, String text) {
    }

    public void printImage(Alignment alignment, String path) {
    }

    public void printImage(Alignment alignment, InputStream image) {
    }

    public void feedLine(int lines) {
    }

    public void feedPix(int pixels) {
    }

    public void println(String text) {
    }

    public void printImage(int offset, int width, int height, byte[] image) {
    }

    public void printImage(int offset, String path) {
    }

    public void printBarCode(String path) {
    }

    public void setPageSpace(int space) {
    }

    public void setGray(int level) {
    }
}
