/*
 * Prints a transaction receipt from a JSON object on the device printer and reports the outcome
 * through sendMsgBack codes. The constructor reformats TIME, DATE and EXP and reads the printer
 * title from SharedPreferences, so it runs before printData or startPrint. startPrint hands the
 * Progress callback to the printer, where doPrint lays out the lines and the cached signature.
 * onFinish starts a second copy 4000 ms after the first succeeds, sends 353 after the second, and
 * sends 354 on any error. convert1BitBmp and the little-endian writers turn the signature into a
 * monochrome BMP stream for printImage.
 */
package com.qh.hy.hgj.mypossdk.print;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.qh.hy.hgj.mypossdk.HzgSDKManager;
import com.qh.hy.lib.utils.ACache;
import com.qh.hy.lib.utils.ImageUtils;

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
    private HzgSDKManager sdkManager;
    private JSONObject jsonObj;
    /**
     * Title printed near the top of the receipt; it is read once in the constructor, so later
     * preference changes are not seen by this instance.
     */
    private final String printName;
    /**
     * 是否打印第一张的标识
     */
    private boolean isPrintFirstPage;
    /**
     * 交易日期时间
     */
    private String date;
    private String exp;

    /**
     * Formats every value printed on the receipt once, so both copies show the same text. TIME
     * needs at least four characters and DATE at least six, otherwise substring throws
     * StringIndexOutOfBoundsException here; a missing key gives an empty string from optString and
     * fails the same way.
     */
    public A8Print(Context cxt, SharedPreferences sp, HzgSDKManager sdkManager, JSONObject jsonObj) {
        this.cxt = cxt;
        this.sp = sp;
        this.sdkManager = sdkManager;
        this.jsonObj = jsonObj;

        // 时间
        String time = this.jsonObj.optString("TIME").substring(0, 2) + ":" + this.jsonObj.optString("TIME")
                .substring(2, 4) +
                ":" + this.jsonObj.optString("TIME").substring(4);
        // DATE is split into its first four characters, the next two and the rest, joined by "/",
        // then a space and the TIME groups; for example, TIME "123456" becomes "12:34:56".
        date = this.jsonObj.optString("DATE").substring(0, 4) + "/" + this.jsonObj.optString("DATE").substring(4,
                6) + "/" + this.jsonObj.optString("DATE").substring(6) + " ";
        date += time;

        // A missing or short expiry is printed as it came.
        exp = this.jsonObj.optString("EXP");
        // For EXP "abcd" this gives "20ab/cd"; everything after the first two characters goes
        // after the slash.
        exp = exp.length() < 4 ? exp : "20" + exp.substring(0, 2) + "/" + exp.substring(2);

        // Marks the next successful finish as the first copy, which makes onFinish schedule the
        // second one.
        isPrintFirstPage = true;

        // One specific package name reads the title from a different preference key; both keys
        // default to an empty string.
        if ("com.pay.ectong".equalsIgnoreCase(this.cxt.getPackageName())) {
            printName = sp.getString("FUTONG_PRINT_NAME", "");
        } else {
            printName = sp.getString("PRINTNAME", "");
        }
    }

    public void printData() {
        startPrint();
    }

    /**
     * progress.start queues doPrint on the printer; if the request is refused, 354 is sent back
     * with an empty message and nothing prints.
     */
    public void startPrint() {
        try {
            progress.start();
        } catch (RequestException e) {
            e.printStackTrace();
            sdkManager.sendMsgBack(354, "");
        }
    }

    /**
     * Printer job: doPrint writes the receipt, then the printer calls onFinish with an error code,
     * or onCrash.
     */
    private Printer.Progress progress = new Printer.Progress() {

        // Lines are built from LEFT and RIGHT text pairs, with "\n" ending each pair; the single
        // Format object is changed and reapplied through setFormat whenever the character scale
        // switches between 1x1 and 1x2.
        @Override
        public void doPrint(Printer printer) throws Exception {

            Printer.Format format = new Printer.Format();
            format.setHzSize(Printer.Format.HZ_DOT24x16);

            format.setHzScale(Printer.Format.HZ_SC1x2);
            printer.setFormat(format);
            printer.printText(Printer.Alignment.CENTER, "");
            printer.printText("\n");

            format.setHzScale(Printer.Format.HZ_SC1x1);
            printer.setFormat(format);
            printer.printText(Printer.Alignment.LEFT, "");
            format.setHzScale(Printer.Format.HZ_SC1x2);
            printer.setFormat(format);
            printer.printText(Printer.Alignment.RIGHT,
                    printName + "\n");

            format.setHzScale(Printer.Format.HZ_SC1x1);
            printer.setFormat(format);
            printer.printText(Printer.Alignment.LEFT, "");
            printer.printText(Printer.Alignment.RIGHT,
                    jsonObj.optString("BKTERMID") + "\n");

            printer.printText(Printer.Alignment.LEFT, "操作员号（OPERATOR NO）:          ");
            printer.printText(Printer.Alignment.RIGHT, "01\n");

            printer.printText(Printer.Alignment.LEFT, "");
            printer.printText(Printer.Alignment.RIGHT,
                    jsonObj.optString("") + "\n");

            printer.printText(Printer.Alignment.LEFT, "");
            printer.printText(Printer.Alignment.RIGHT,
                    jsonObj.optString("ORDID") + "\n");

            printer.printText(Printer.Alignment.LEFT, "");
            printer.printText(Printer.Alignment.RIGHT,
                    exp + "\n");
            printer.printText(Printer.Alignment.LEFT, "");
            format.setHzScale(Printer.Format.HZ_SC1x2);
            printer.setFormat(format);
            printer.printText(Printer.Alignment.RIGHT,
                    "");

            format.setHzScale(Printer.Format.HZ_SC1x1);
            printer.setFormat(format);
            printer.printText(Printer.Alignment.LEFT, "");
            printer.printText(Printer.Alignment.RIGHT, "");
            printer.printText(Printer.Alignment.LEFT, "");
            printer.printText(Printer.Alignment.RIGHT,
                    jsonObj.optString("AUTH") + "\n");

            printer.printText(Printer.Alignment.LEFT, "");
            // Prints the last six characters of ORDID; an ORDID shorter than six characters makes
            // substring throw inside doPrint.
            printer.printText(Printer.Alignment.RIGHT,
                    jsonObj.optString("ORDID").substring(jsonObj.optString("ORDID").length() - 6) + "\n");
            printer.printText(Printer.Alignment.LEFT, "");
            printer.printText(Printer.Alignment.RIGHT,
                    jsonObj.optString("REF") + "\n");

            printer.printText(Printer.Alignment.LEFT, "日期/时间（DATE/TIME）:\n");
            printer.printText(Printer.Alignment.RIGHT,
                    date + "\n");

            printer.printText("");
            // Switches ASCII text to 1x2 scale for the next line only; both scales go back to 1x1
            // before the signature block.
            format.setAscScale(Printer.Format.ASC_SC1x2);
            printer.setFormat(format);
            printer.printText(Printer.Alignment.RIGHT,
                    "" + jsonObj.optString("") + "\n");

            format.setAscScale(Printer.Format.ASC_SC1x1);
            format.setHzScale(Printer.Format.HZ_SC1x1);
            printer.setFormat(format);

            //有签名时打印签名图片
            printer.printText(Printer.Alignment.LEFT, "");
            printer.printText(Printer.Alignment.RIGHT,
                    "本人确认以上交易，同意将其记入本卡账户。\n");
            printer.printText("持卡人签名(CARDHOLDER SIGNATURE):\n");
            // The signature comes from the ACache entry "sign", is scaled to 240x80 and is reduced
            // to black and white; the image prints only when zoomImage returns a bitmap, otherwise
            // the receipt ends without it.
            Bitmap signBitmap = ACache.get(cxt).getAsBitmap("sign");
            Bitmap zoomBitmap = ImageUtils.zoomImage(signBitmap, 240, 80);
            if (zoomBitmap != null) {
                Bitmap convertToBlackWhite = ImageUtils.convertToBlackWhite(zoomBitmap);
                printer.printImage(Printer.Alignment.CENTER, convert1BitBmp(convertToBlackWhite));
            }
            printer.printText("\n\n");
            printer.feedLine(3);//走3行
        }

        // A crash reports 353, the same code onFinish sends after the second copy succeeds.
        @Override
        public void onCrash() {
            sdkManager.sendMsgBack(353, "");
        }

        @Override
        public void onFinish(int error) {
            // Error 0 on the first copy starts a timer; success on the second copy sends 353, and
            // a nonzero error on either copy sends 354 with no further printing.
            if (error == 0) {
                if (isPrintFirstPage) {
                    Timer timer = new Timer();
                    // After 4000 ms the same Progress is started again through printData, then the
                    // flag is cleared so that the next successful finish ends the sequence.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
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

        // Maps the printer's numeric error codes to English text; any code not listed, such as
        // 999, gives "unknown error (999)".
        public String getErrorDescription(int error) {
            switch (error) {
                case 240:
                    return "Paper-out, the operation is invalid this time";
                case 244:
                    return "Paper-out, permit the latter operation";
                case 243:
                    return "Overheat";
                case 225:
                    return "Low voltage protect";
                case 246:
                    return "Black mark not found";
                case 251:
                    return "The printer core fault (too fast or too slow)";
                case 247:
                    return "The printer is busy";
                case 245:
                    return "The operation buffer mode position is out of range";
                case 248:
                    return "Black label detection to black signal";
                case 252:
                    return "Automatic positioning did not find the alignment position, the paper back to its original position";
                case 224:
                    return "Printer head lift";
                case 227:
                    return "Low temperature protect";
                case 242:
                    return "Hardware fault, can not find HP signal";
                case 238:
                    return "paper got jammed";
                case 230:
                    return "The printer power is open";
                default:
                    return "unknown error (" + error + ")";
            }
        }
    };

    /**
     * 将位图转换为1位色深的BMP数据流
     */
    public static ByteArrayInputStream convert1BitBmp(Bitmap bitmap) {
        // A null bitmap throws IllegalArgumentException instead of returning null.
        if (bitmap == null) throw new IllegalArgumentException();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        // BMP rows are padded to whole 32-bit units.
        final int alignTo = 32;

        final int widthAlign;
        int rem = width % alignTo;
        // Example: width 240 gives rem 16, so widthAlign is 32 - 16 + 240 = 256; a width of 256
        // already fits and is kept.
        if (rem > 0) {
            widthAlign = alignTo - rem + width;
        } else {
            widthAlign = width;
        }

        final int bmpWidth = widthAlign;
        final int bmpHeight = height;
        final int bitCount = 1;

        // One bit per pixel: 256 x 80 gives 2560 bytes of pixel data, and the 62 header bytes (14
        // file header, 40 info header, 8 palette) make actualSize 2622.
        final int dataSize = bmpWidth * bmpHeight * bitCount / 8;
        final int actualSize = dataSize + 62;

        // Header fields are written in BMP order, little-endian; biWidth stays the real width
        // while the rows use the padded width, and offset 0x3E skips the 62 header bytes to reach
        // the pixels.
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // 2	bytes	bfType
            writeWord(output, 0x4D42);
            // 4	bytes	bfSize
            writeDword(output, actualSize);
            // 2	bytes	bfReserved1
            writeWord(output, 0);
            // 2	bytes	bfReserved2
            writeWord(output, 0);
            // 4	bytes	bfOffsetBits
            writeDword(output, 0x3E);

            // 4	bytes	biSize
            writeDword(output, 0x28);
            // 4	bytes	biWidth
            writeLong(output, width);
            // 4	bytes	biHeight
            writeLong(output, height);
            // 2	bytes	biPlanes
            writeWord(output, 1);
            // 2	bytes	biBitCount
            writeWord(output, bitCount);
            // 4	bytes	biCompression
            writeDword(output, 0);
            // 4	bytes	biSizeImage
            writeDword(output, dataSize);
            // 4	bytes	biXPelsPerMeter
            writeLong(output, 0);
            // 4	bytes	biYPelsPerMeter
            writeLong(output, 0);
            // 4	bytes	biClrUsed
            writeDword(output, 0);
            // 4	bytes	biClrImportant
            writeDword(output, 1 << bitCount);

            // 表示黑白的调色板，BGR表示
            writeByte(output, 0xFF);
            // Palette entry 0 is white: three 0xFF colour bytes followed by a zero reserved byte.
            writeByte(output, 0xFF);
            writeByte(output, 0xFF);
            writeByte(output, 0x00);

            // Palette entry 1 is black, so a set bit prints black and a clear bit leaves the paper
            // white.
            writeByte(output, 0x00);
            writeByte(output, 0x00);
            writeByte(output, 0x00);
            writeByte(output, 0x00);

            // For width 256 this is 32 bytes per row.
            int bytesPerLine = bmpWidth / 8;
            byte[] bmpData = new byte[dataSize];
            for (int y = 0; y < bmpHeight; ++y) {
                // BMP stores rows bottom-up, so source row 0 goes into the last row of bmpData.
                int inverseY = bmpHeight - 1 - y;

                int i = 0;
                // Each pass packs eight pixels into one byte, most significant bit first. A width
                // not divisible by eight reads past the edge, where getPixel returns 1. Bytes
                // after the last one written in a row stay 0 (white); width 240 fills 30 of the 32
                // bytes per row.
                for (int x1 = 0; x1 < width; ) {
                    int p0 = getPixel(bitmap, x1++, y);
                    int p1 = getPixel(bitmap, x1++, y);
                    int p2 = getPixel(bitmap, x1++, y);
                    int p3 = getPixel(bitmap, x1++, y);
                    int p4 = getPixel(bitmap, x1++, y);
                    int p5 = getPixel(bitmap, x1++, y);
                    int p6 = getPixel(bitmap, x1++, y);
                    int p7 = getPixel(bitmap, x1++, y);

                    int rgb = (p0 << 7) | (p1 << 6) | (p2 << 5) | (p3 << 4) | (p4 <<
                            3) | (p5 << 2) | (p6 << 1) | p7;
                    bmpData[inverseY * bytesPerLine + i] = (byte) rgb;
                    i += 1;
                }
            }
            output.write(bmpData);

            output.flush();

            // The stream wraps a copy of the finished bytes and is what printImage receives.
            return new ByteArrayInputStream(output.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // SHOULD never happen
            return null;
        }
    }

    /**
     * Returns 1 only for pixels whose RGB is exactly 0, with alpha dropped by the 0x00FFFFFF mask;
     * any other colour returns 0, and coordinates outside the bitmap return 1.
     */
    private static int getPixel(Bitmap bitmap, int x, int y) {
        if (x < bitmap.getWidth() && y < bitmap.getHeight()) {
            int pixel = bitmap.getPixel(x, y) & 0x00FFFFFF;
            return pixel != 0 ? 0 : 1;
        } else {
            return 1;
        }
    }

    private static void writeByte(OutputStream output, int i) throws IOException {
        output.write(new byte[]{(byte) (i & 0xFF)});
    }

    /**
     * Writes the low 16 bits, least significant byte first: 0x4D42 goes out as 0x42 then 0x4D.
     */
    private static void writeWord(OutputStream output, int i) throws IOException {
        output.write(new byte[]{(byte) ((i) & 0xFF), (byte) ((i >> 8) & 0xFF)});
    }

    /**
     * Writes the low 32 bits, least significant byte first: 2622 (0x0A3E) becomes 3E 0A 00 00;
     * writeLong below produces the same bytes.
     */
    private static void writeDword(OutputStream output, long i) throws IOException {
        output.write(new byte[]{(byte) ((i) & 0xFF), (byte) ((i >> 8) & 0xFF), (byte) ((i >> 16) & 0xFF), (byte) ((i >> 24) & 0xFF)});
    }

    private static void writeLong(OutputStream output, long i) throws IOException {
        output.write(new byte[]{(byte) ((i) & 0xFF), (byte) ((i >> 8) & 0xFF), (byte) ((i >> 16) & 0xFF), (byte) ((i >> 24) & 0xFF)});
    }
}
