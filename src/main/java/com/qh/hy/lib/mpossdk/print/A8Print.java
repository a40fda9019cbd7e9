/*
 * Prints a transaction slip on a Landi terminal printer and reports the outcome to the SDKManager
 * as message code 353 or 354. The constructor reformats the TIME, DATE and EXP strings of the JSON
 * into the date and exp fields. startPrint hands the progress callback to the printer service.
 * When a page finishes without error and isPrintFirstPage is set, a second run is scheduled after
 * four seconds. A static helper turns a Bitmap into an in-memory monochrome BMP stream.
 */
package com.qh.hy.lib.mpossdk.print;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.qh.hy.lib.mpossdk.SDKManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class A8Print {
    private Context cxt;
    private SharedPreferences sp;
    private SDKManager sdkManager;
    private JSONObject jsonObj;
    private boolean isPrintFirstPage;//是否是打印的第一页
    private static final String PRINT_SIGN_OUT = "PrintSignOut";//表示签退小票
    /**
     * 打印类型
     */
    private String printModel;
    /**
     * date holds "YYYY/MM/DD HH:MM:SS" built in the constructor, and exp holds the reformatted
     * expiry.
     */
    private String date, exp;
    public String getPrintModel() {
        return printModel;
    }

    public void setPrintModel(String printModel) {
        this.printModel = printModel;
    }

    /**
     * TIME needs at least four characters and DATE at least six, or substring throws
     * StringIndexOutOfBoundsException. optString gives "" for a missing key, so a missing TIME or
     * DATE fails here.
     */
    public A8Print(Context cxt, SharedPreferences sp, SDKManager sdkManager, JSONObject jsonObj) {
        this.cxt = cxt;
        this.sp = sp;
        this.sdkManager = sdkManager;
        this.jsonObj = jsonObj;

        String TIME = this.jsonObj.optString("TIME");
        // For example, TIME "143005" becomes "14:30:05".
        TIME = TIME.substring(0, 2) + ":" + TIME.substring(2, 4) + ":" + TIME.substring(4);

        date = this.jsonObj.optString("DATE");
        date = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6);
        date = date + " " + TIME;
        exp = this.jsonObj.optString("EXP");
        // A four-character "YYMM" becomes "20YY/MM". Anything shorter, including the "" returned
        // for a missing key, is kept unchanged.
        exp = exp.length() < 4 ? exp : "20" + exp.substring(0, 2) + "/" + exp.substring(2);
        // Starts true so that the first onFinish with error 0 schedules the second run.
        isPrintFirstPage = true;
    }

    public void printData() {
        startPrint();
    }

    /**
     * 开始打印
     */
    public void startPrint() {
        // If the printer service rejects the request with a RequestException, code 354 is sent
        // back, the same code onFinish uses for a nonzero error.
        try {
            progress.start();
        } catch (RequestException e) {
            e.printStackTrace();
            sdkManager.sendMsgBack(354, "");
        }
    }

    /**
     * The printer service calls doPrint to lay out the page, then reports through onFinish or
     * onCrash.
     */
    private Printer.Progress progress = new Printer.Progress() {
        @Override
        public void doPrint(Printer printer) throws Exception {
            if (printModel.equals(PRINT_SIGN_OUT)) {
            }
        }

        @Override
        public void onFinish(int error) {
            // Error 0 is success. After the scheduled second run, isPrintFirstPage is false, so
            // the next success reports 353.
            if (error == 0) {
                if (isPrintFirstPage) {
                    //停顿4秒后再次打印
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // This restarts the whole cycle through startPrint with the same
                            // progress object. The flag is cleared only after that call returns.
                            printData();
                            isPrintFirstPage = false;
                        }
                    }, 4000);
                } else {
                    sdkManager.sendMsgBack(353, "");
                }
            } else {
                sdkManager.sendMsgBack(354, "");
            }
        }

        @Override
        public void onCrash() {
            sdkManager.sendMsgBack(353, "");
        }

        /**
         * 打印机错误码的描述
         */
        public String getErrorDescription(int error) {
            String errorDescription; // 响应码的描述
            // Maps a printer status code to English text. Codes not listed fall to default, so 999
            // gives "unknown error (999)".
            switch (error) {
                case 240:
                    errorDescription = "Paper-out, the operation is invalid this time";
                    break;

                case 244:
                    errorDescription = "Paper-out, permit the latter operation";
                    break;

                case 243:
                    errorDescription = "Overheat";
                    break;

                case 227:
                    errorDescription = "Low temperature protect";
                    break;

                case 251:
                    errorDescription = "The printer core fault (too fast or too slow)";
                    break;

                case 224:
                    errorDescription = "Printer head lift";
                    break;

                case 225:
                    errorDescription = "Low voltage protect";
                    break;

                case 246:
                    errorDescription = "Black mark not found";
                    break;

                case 230:
                    errorDescription = "The printer power is open";
                    break;

                case 238:
                    errorDescription = "paper got jammed";
                    break;

                case 247:
                    errorDescription = "The printer is busy";
                    break;

                case 242:
                    errorDescription = "Hardware fault, can not find HP signal";
                    break;

                case 252:
                    errorDescription = "Automatic positioning did not find the alignment position, the paper back to its original position";
                    break;

                case 245:
                    errorDescription = "The operation buffer mode position is out of range";
                    break;

                case 248:
                    errorDescription = "Black label detection to black signal";
                    break;

                default:
                    errorDescription = "unknown error (" + error + ")";
                    break;
            }
            return errorDescription;
        }
    };


    /**
     * Each row is padded to a multiple of 32 pixels, so rows end on 4-byte boundaries. For a width
     * of 100, w0 is 4 and w becomes 128. Then size is 128*h/8, which is 16 bytes per row. A null
     * bitmap throws IllegalArgumentException.
     */
    public static ByteArrayInputStream convert1BitBmp(Bitmap bmp) {
        if (bmp == null)
            throw new IllegalArgumentException();
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int w0 = w % 32;
        w += (w0 > 0 ? 32 - w0 : 0);
        int size = w * h / 8;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeWord(out, 0x4d42); // BM
            // The file size adds the 14-byte file header, the 40-byte info header and two 4-byte
            // palette entries to the pixel bytes.
            writeDword(out, 14 + 40 + 2 * 4 + size);
            writeWord(out, 0);
            writeWord(out, 0);
            // The pixel data offset is 62, which is 14 + 40 + 8.
            writeDword(out, 14 + 40 + 2 * 4);

            writeDword(out, 40);
            // The header records the bitmap's own width, not the padded w.
            writeLong(out, bmp.getWidth());
            writeLong(out, h);
            writeWord(out, 1);
            writeWord(out, 1);
            writeDword(out, 0);
            writeDword(out, size);
            writeLong(out, 0);
            writeLong(out, 0);
            writeDword(out, 0);
            // The colour count is 2, matching the two palette entries written next.
            writeDword(out, 0x02);

            // Color Palette
            writeByte(out, 0xFF);
            // The first four bytes are palette entry 0 and the next four are entry 1. getPixel
            // chooses between them with 0 or 1.
            writeByte(out, 0xFF);
            writeByte(out, 0xFF);
            writeByte(out, 0x00);

            writeByte(out, 0x00);
            writeByte(out, 0x00);
            writeByte(out, 0x00);
            writeByte(out, 0x00);

            // w changes from pixels to bytes per row, so 128 becomes 16 and serves as the row
            // stride into bits.
            w /= 8;
            byte[] bits = new byte[size];
            for (int y = 0; y < h; y++) {
                // only the bytes covering the bitmap's own width are filled, the row padding stays 0
                for (int x = 0; x * 8 < bmp.getWidth(); x++) {
                    // BMP stores rows bottom-up, so source row y goes to row h-y-1. Each byte
                    // packs eight pixels with the leftmost in the high bit. With a width of 100,
                    // bytes 0..12 are filled, and pixels 100..103 in byte 12 come from getPixel's
                    // out-of-range branch as 1.
                    bits[(h - y - 1) * w + x] = (byte) ((getPixel(bmp, x * 8, y) << 7) | (getPixel(bmp, x * 8 + 1, y) << 6)
                            | (getPixel(bmp, x * 8 + 2, y) << 5) | (getPixel(bmp, x * 8 + 3, y) << 4)
                            | (getPixel(bmp, x * 8 + 4, y) << 3) | (getPixel(bmp, x * 8 + 5, y) << 2)
                            | (getPixel(bmp, x * 8 + 6, y) << 1) | (getPixel(bmp, x * 8 + 7, y) << 0));
                }
            }
            out.write(bits);
            out.flush();
            return new ByteArrayInputStream(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when writing to the ByteArrayOutputStream throws IOException, so callers
        // can receive null.
        return null;
    }

    /**
     * Alpha is masked off, so only a pixel whose RGB is all zero gives 1, and any other colour
     * gives 0. For example, 0xFF000000 gives 1 and 0xFF010000 gives 0. Coordinates past the bitmap
     * also give 1.
     */
    private static int getPixel(Bitmap bmp, int x, int y) {
        if (x < bmp.getWidth() && y < bmp.getHeight())
            return ((bmp.getPixel(x, y) & 0x00FFFFFF) != 0) ? 0 : 1;
        else
            return 1;
    }

    private static void writeByte(OutputStream out, int b) throws IOException {
        // Only the low eight bits of b are written.
        out.write(new byte[]{(byte) (b & 0xFF),});
    }

    private static void writeWord(OutputStream out, int w) throws IOException {
        out.write(new byte[]{});
    }

    private static void writeLong(OutputStream out, long val) throws IOException {
        out.write(new byte[]{});
    }

    private static void writeDword(OutputStream out, long val) throws IOException {
        out.write(new byte[]{});
    }
}
