/*
 * Builds a print job as a queue of deferred steps and runs it in one go. open creates a fresh
 * Format and a Progress whose finish and crash callbacks report to the caller's listener. Each
 * setter and print method after that only adds a Step, and nothing reaches the printer until close
 * starts the Progress. Format setters edit the one shared Format and resend it inside their step,
 * so settings apply in call order and stay in force until changed. Calls must come between open
 * and close, because the step methods add to mProgress, which only open creates and close sets
 * back to null.
 */
package com.landicorp.android.deviceservice.device;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlPrinter;
import com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;

import java.io.File;
import java.io.FileInputStream;

public class PrinterHandler extends AidlPrinter.Stub {

    /**
     * Holds the pending job between open and close; it is null before the first open and after
     * each close.
     */
    private Printer.Progress mProgress = null;
    /**
     * One Format per job. Format steps edit it in place and resend the whole object, so settings
     * from earlier steps remain in force.
     */
    private Printer.Format mFormat = null;
    /**
     * Kept on the handler so that close can report a start failure through the same listener the
     * Progress callbacks use.
     */
    private AidlOnPrintFinishListener listener = null;

    /*
     * (non-Javadoc)
     *
     * @see com.landicorp.android.deviceservice.aidl.device.AidlPrinter#open(com.landicorp.android.deviceservice.aidl.listener
     * .AidlOnPrintFinishListener)
     */
    @Override
    public void open(final AidlOnPrintFinishListener listener) {
        // Each open replaces both objects, discarding any steps and format queued by an earlier
        // job that was never closed.
        mFormat = new Printer.Format();
        this.listener = listener;
        mProgress = new Printer.Progress() {

            // Left empty, so the printed output comes only from the steps added by the other
            // methods.
            @Override
            public void doPrint(Printer p) throws Exception {
            }

            @Override
            public void onCrash() {
                try {
                    // A crash is reported as the fixed code 257, the same value close sends when
                    // the job cannot be started.
                    listener.onFinish(257);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(int code) {
                try {
                    // Any other finish code is passed through unchanged.
                    listener.onFinish(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /*
     * (non-Javadoc)
     *
     * @see com.landicorp.android.deviceservice.aidl.device.AidlPrinter#close()
     */
    @Override
    public void close() {
        try {
            // Starting is the only point at which queued steps reach the printer. The outcome
            // arrives later through onFinish or onCrash.
            mProgress.start();
        } catch (RequestException e) {
            try {
                // If the start request itself throws, the listener receives 257 right away.
                listener.onFinish(257);
            } catch (RemoteException re) {
                re.printStackTrace();
            }
        }
        // Cleared whether or not the start succeeded, so a new open is needed before any further
        // steps can be added.
        mProgress = null;
        mFormat = null;
    }

    public void setAsciiDotType(final String asciiDotType) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                // Matching is exact and case-sensitive. The accepted spellings use an upper-case X
                // in 5X7 and 7X7 but a lower-case x in 16x8 and 24x12. An unknown name returns
                // before setFormat, so that step leaves both the format and the printer unchanged.
                if (asciiDotType.equals("ASCIIDOT5X7")) {
                    mFormat.setAscSize(Printer.Format.ASC_DOT5x7);
                } else if (asciiDotType.equals("ASCIIDOT7X7")) {
                    mFormat.setAscSize(Printer.Format.ASC_DOT7x7);
                } else if (asciiDotType.equals("ASCIIDOT16x8")) {
                    mFormat.setAscSize(Printer.Format.ASC_DOT16x8);
                } else if (asciiDotType.equals("ASCIIDOT24x12")) {
                    mFormat.setAscSize(Printer.Format.ASC_DOT24x12);
                } else {
                    return;
                }
                p.setFormat(mFormat);
            }
        });

    }

    public void setAsciiPrnType(final String asciiPrnType) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                // As with the dot type, an unmatched name makes the step do nothing.
                // "ASCIIPRN_DOT7X7D" selects the ASC_SC2x1SP scale rather than a dot size.
                if (asciiPrnType.equals("ASCIIPRN1X1")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC1x1);
                } else if (asciiPrnType.equals("ASCIIPRN1X2")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC1x2);
                } else if (asciiPrnType.equals("ASCIIPRN1X3")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC1x3);
                } else if (asciiPrnType.equals("ASCIIPRN2X1")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC2x1);
                } else if (asciiPrnType.equals("ASCIIPRN2X2")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC2x2);
                } else if (asciiPrnType.equals("ASCIIPRN2X3")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC2x3);
                } else if (asciiPrnType.equals("ASCIIPRN3X1")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC3x1);
                } else if (asciiPrnType.equals("ASCIIPRN3X2")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC3x2);
                } else if (asciiPrnType.equals("ASCIIPRN3X3")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC3x3);
                } else if (asciiPrnType.equals("ASCIIPRN_DOT7X7D")) {
                    mFormat.setAscScale(Printer.Format.ASC_SC2x1SP);
                } else {
                    return;
                }
                p.setFormat(mFormat);
            }
        });
    }

    public void setHZDotType(final String hzDotType) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                // Only two sizes are accepted; any other name leaves the format as it was.
                if (hzDotType.equals("HZDOT16X16")) {
                    mFormat.setHzSize(Printer.Format.HZ_DOT16x16);
                } else if (hzDotType.equals("HZDOT24X24")) {
                    mFormat.setHzSize(Printer.Format.HZ_DOT24x24);
                } else {
                    return;
                }

                p.setFormat(mFormat);
            }
        });
    }

    public void setHZPrnType(final String hzPrnType) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                // Nine names map one to one onto the HZ_SC scale constants; any other name skips
                // the step.
                if (hzPrnType.equals("HZPRN1X1")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC1x1);
                } else if (hzPrnType.equals("HZPRN1X2")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC1x2);
                } else if (hzPrnType.equals("HZPRN1X3")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC1x3);
                } else if (hzPrnType.equals("HZPRN2X1")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC2x1);
                } else if (hzPrnType.equals("HZPRN2X2")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC2x2);
                } else if (hzPrnType.equals("HZPRN2X3")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC2x3);
                } else if (hzPrnType.equals("HZPRN3X1")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC3x1);
                } else if (hzPrnType.equals("HZPRN3X2")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC3x2);
                } else if (hzPrnType.equals("HZPRN3X3")) {
                    mFormat.setHzScale(Printer.Format.HZ_SC3x3);
                } else {
                    return;
                }
                p.setFormat(mFormat);
            }
        });
    }

    public void setPicDotType(final String picDotType) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                // The picture scale can be changed only through these three names.
                if (picDotType.equals("PIC1X1")) {
                    mFormat.setPicScale(Printer.Format.PIC_SC1x1);
                } else if (picDotType.equals("PIC2X2")) {
                    mFormat.setPicScale(Printer.Format.PIC_SC2x2);
                } else if (picDotType.equals("PIC3X3")) {
                    mFormat.setPicScale(Printer.Format.PIC_SC3x3);
                } else {
                    return;
                }
                p.setFormat(mFormat);
            }
        });
    }

    public void setXspace(final int xspace) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                // The spacing value is not checked here, and the whole shared Format is resent,
                // not just the spacing.
                mFormat.setXSpace(xspace);
                p.setFormat(mFormat);
            }
        });
    }

    public void setYspace(final int yspace) {
        mProgress.addStep(new Printer.Step() {

            @Override
            public void doPrint(Printer p) throws Exception {
                mFormat.setYSpace(yspace);
                p.setFormat(mFormat);
            }
        });
    }

    public void setPageSpace(final int pageModeSpacing) {
        mProgress.addStep(new Printer.Step() {

            @Override
            public void doPrint(Printer p) throws Exception {
                // Page spacing, and gray level below, go straight to the printer and do not touch
                // mFormat.
                p.setPageSpace(pageModeSpacing);
            }
        });
    }

    public void setPrnGray(final int grayLevel) {
        mProgress.addStep(new Printer.Step() {

            @Override
            public void doPrint(Printer p) throws Exception {
                p.setGray(grayLevel);
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see com.landicorp.android.deviceservice.aidl.device.AidlPrinter#feedLine(int)
     */
    @Override
    public void feedLine(final int lines) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                p.feedLine(lines);
            }
        });
    }

    public void feedPixel(final int pixel, final boolean backward) {
        mProgress.addStep(new Printer.Step() {

            @Override
            public void doPrint(Printer p) throws Exception {
                // A backward feed is sent as a negative pixel count; for example, pixel 20 with
                // backward true feeds -20.
                p.feedPix(backward ? -pixel : pixel);
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see com.landicorp.android.deviceservice.aidl.device.AidlPrinter#println(java.lang.String)
     */
    @Override
    public void println(final String contentWithFormat) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                p.println(contentWithFormat);
            }
        });
    }

    // Prints a raw 1-bit image read from a file; skipped when the file is too short.
    public void printImage(final int offset, final int width, final int height, String path) {
        final File file = new File(path);
        // The size check assumes one bit per pixel and uses integer division; for example, a width
        // of 384 and a height of 100 need at least 4800 bytes. It runs once when the step is
        // queued, and a file that is too short is dropped without any listener call.
        if (file.length() < width * height / 8) {
            return;
        }
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                // The file is opened only when the step runs at close time, and the stream is
                // closed in finally even if printing throws.
                FileInputStream ifs = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[width * height / 8];
                    // A single read is issued into a buffer sized exactly to width times height
                    // divided by 8.
                    ifs.read(buffer);
                    p.printImage(offset, width, height, buffer);
                } finally {
                    ifs.close();
                }
            }

        });
    }

    public void printImage(final int pos, final String path) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                // Unlike the raw variant, this path is handed to the printer as given, with no
                // size check here.
                p.printImage(pos, path);
            }
        });
    }

    public void printBarcode(final String barcodeDataFilepath) {
        mProgress.addStep(new Printer.Step() {
            @Override
            public void doPrint(Printer p) throws Exception {
                p.printBarCode(barcodeDataFilepath);
            }
        });
    }

    @Override
    public boolean isReady() {
        try {
            // Queries the printer singleton directly, apart from any open job. Only status 0
            // counts as ready, and a failed request counts as not ready.
            return Printer.getInstance().getStatus() == 0;
        } catch (RequestException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getVersion() throws RemoteException {
        return "1.0.0";
    }
}
