/*
 * Prints a card sale slip on the terminal's built-in printer and reports the outcome to the
 * caller's Handler. The constructor binds the device service through LDA8 and precomputes the
 * date, expiry and header name from the transaction JSON. printData and startPrint then run the
 * Printer.Progress, whose doPrint lays out the text and an optional signature image. On the first
 * successful finish, onFinish schedules a second identical print two seconds later; the next
 * success sends 353, while errors send 354. Static helpers also encode a Bitmap as an in-memory
 * 1-bit BMP with little-endian header fields.
 */
package com.qh.hy.hgj.ui.receipt.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.qh.hy.hgj.base.Config;
import com.qh.hy.hgj.tools.BitmapConvertor;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.mpossdk.liandiA8.LDA8;
import com.qh.hy.lib.utils.ImageUtils;
import com.qh.hy.lib.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class A8Print {

	private Context cxt;
	private Handler mHandler;
	private JSONObject jsonObj;
	private LoginBean loginBean;
	/**
	 * Set once in the constructor. DATE is split as 4, 2 and the remaining characters joined by
	 * slashes, then a space, then TIME split 2, 2 and the rest joined by colons.
	 */
	private String date;
	// 有效期
	private String exp;
	/**
	 * True after construction. onFinish reads it to choose between scheduling a second copy and
	 * reporting success.
	 */
	private boolean isPrintFirstPage;
	/**
	 * Header name, chosen in the constructor from a stored preference or from the login bean's
	 * short name, depending on the app's package name.
	 */
	private final String printName;


	/**
	 * Callbacks for one print job: progress.start() in startPrint leads to doPrint building the
	 * slip, then to onFinish with the result code, or to onCrash.
	 */
	private Printer.Progress progress = new Printer.Progress() {

		@Override
		public void doPrint(Printer printer) throws Exception {
			// 打印格式
			Printer.Format format = new Printer.Format();
			// Each change to the format object is followed by printer.setFormat, which hands it to
			// the printer before the next text. The scale switches between 1x2 for header lines
			// and 1x1 for normal ones.
			format.setHzSize(Printer.Format.HZ_DOT24x16);

			format.setHzScale(Printer.Format.HZ_SC1x2);
			printer.setFormat(format);
			printer.printText(Printer.Alignment.CENTER, "");
			printer.printText("\n");

			format.setHzScale(Printer.Format.HZ_SC1x1); // 设置正常宽高
			printer.setFormat(format);
			printer.printText(Printer.Alignment.LEFT, "");

			format.setHzScale(Printer.Format.HZ_SC1x2);
			printer.setFormat(format);
			printer.printText(Printer.Alignment.RIGHT, printName + "\n");

			format.setHzScale(Printer.Format.HZ_SC1x1); // 设置正常宽高
			printer.setFormat(format);
			printer.printText(Printer.Alignment.LEFT, "");
			printer.printText(Printer.Alignment.RIGHT, jsonObj.optString("BKTERMID") + "\n");

			// 操作员号
			printer.printText(Printer.Alignment.LEFT, "操作员号（OPERATOR NO）:          ");
			// The operator number is always printed as the literal 01.
			printer.printText(Printer.Alignment.RIGHT, "01" + "\n");

			printer.printText(Printer.Alignment.LEFT, "");
			printer.printText(Printer.Alignment.RIGHT, jsonObj.optString("") + "\n");

			printer.printText(Printer.Alignment.LEFT, "");
			printer.printText(Printer.Alignment.RIGHT, jsonObj.optString("ORDID") + "\n");

			printer.printText(Printer.Alignment.LEFT, "");
			printer.printText(Printer.Alignment.RIGHT, exp + "\n");

			printer.printText(Printer.Alignment.LEFT, "");
			format.setHzScale(Printer.Format.HZ_SC1x2);
			printer.setFormat(format);
			printer.printText(Printer.Alignment.RIGHT, "");

			format.setHzScale(Printer.Format.HZ_SC1x1); // 设置正常宽高
			printer.setFormat(format);

			printer.printText(Printer.Alignment.LEFT, "");
			// Prints the last six characters of ORDID, so an ID ending in 123456 prints 123456. An
			// ORDID shorter than six characters makes substring throw
			// StringIndexOutOfBoundsException.
			printer.printText(Printer.Alignment.RIGHT,
					jsonObj.optString("ORDID").substring(jsonObj.optString("ORDID").length() - 6) + "\n");

			printer.printText(Printer.Alignment.LEFT, "");
			printer.printText(Printer.Alignment.RIGHT, jsonObj.optString("AUTH") + "\n");

			printer.printText(Printer.Alignment.LEFT, "");
			printer.printText(Printer.Alignment.RIGHT,
					jsonObj.optString("ORDID").substring(jsonObj.optString("ORDID").length() - 6) + "\n");

			printer.printText(Printer.Alignment.LEFT, "");
			printer.printText(Printer.Alignment.RIGHT, jsonObj.optString("REF") + "\n");

			printer.printText(Printer.Alignment.LEFT, "日期/时间（DATE/TIME）:\n");
			printer.printText(Printer.Alignment.RIGHT, date + "\n");

			printer.printText("");

			// Widens ASCII glyphs with ASC_SC1x2 for this line only; the next block restores both
			// the ASCII and Chinese scales to 1x1.
			format.setAscScale(Printer.Format.ASC_SC1x2);
			printer.setFormat(format);
			printer.printText(Printer.Alignment.RIGHT, "" + jsonObj.optString("") + "\n");

			format.setAscScale(Printer.Format.ASC_SC1x1);
			format.setHzScale(Printer.Format.HZ_SC1x1);
			printer.setFormat(format);
			printer.printText(Printer.Alignment.LEFT, "");
			printer.printText(Printer.Alignment.RIGHT, "本人确认以上交易，同意将其记入本卡账户。\n");
			printer.printText("持卡人签名(CARDHOLDER SIGNATURE):\n");

			long logTime = System.currentTimeMillis();
			String strPathFile = Config.ImagePath + "signName.jpg";
			File file = new File(strPathFile);
			long sysTime = System.currentTimeMillis();
			// The signature is printed only when signName.jpg exists under Config.ImagePath. It is
			// scaled to 180 by 180 and written out by BitmapConvertor, and the path that call
			// returns is what printImage receives.
			if (file.exists()) {
				Bitmap bitMap = BitmapFactory.decodeFile(Config.ImagePath + "signName.jpg");

				bitMap = ImageUtils.zoomImage(bitMap, 180, 180);
				String strPathFile1 = new BitmapConvertor().convertBmp(bitMap, "signNameBMP");

				// Logs the time since logTime, which covers decoding, scaling and conversion.
				LogUtils.e("convert image cost time:" + (System.currentTimeMillis() - logTime));
				printer.printImage(Printer.Alignment.CENTER, strPathFile1);
			}

			printer.printText("\n\n");
			printer.feedLine(3);
		}

		@Override
		public void onFinish(int error) {
			if (error == 0) {
				// First success: after a 2000 ms Timer delay the same slip is printed again. The
				// flag is then cleared, so the second job's onFinish reports 353 instead of
				// scheduling a third copy.
				if (isPrintFirstPage) {
					TimerTask task = new TimerTask() {
						public void run() {
							printData();
							isPrintFirstPage = false;

						}
					};
					new Timer().schedule(task, 2000);
				} else {
					sendMsgBack(353, "");
				}

			} else {
				// A non-zero code reports 354 and shows the code's text. For example, 240 shows
				// PRINT ERR - Paper-out, the operation is invalid this time.
				sendMsgBack(354, "");
				ToastUtil.show("PRINT ERR - " + getErrorDescription(error));
			}
		}

		@Override
		public void onCrash() {
			// Reports 353 and releases the device service binding made in the constructor.
			sendMsgBack(353, "");
			lda8.unbindDeviceService();
		}

		// Maps the printer's result codes to English text. Any code not listed, such as 999,
		// yields unknown error (999).
		public String getErrorDescription(int error) {
			String errorDescription;
			switch (error) {
				case 224:
					errorDescription = "Printer head lift";
					break;
				case 225:
					errorDescription = "Low voltage protect";
					break;
				case 227:
					errorDescription = "Low temperature protect";
					break;
				case 230:
					errorDescription = "The printer power is open";
					break;
				case 238:
					errorDescription = "paper got jammed";
					break;
				case 240:
					errorDescription = "Paper-out, the operation is invalid this time";
					break;
				case 242:
					errorDescription = "Hardware fault, can not find HP signal";
					break;
				case 243:
					errorDescription = "Overheat";
					break;
				case 244:
					errorDescription = "Paper-out, permit the latter operation";
					break;
				case 245:
					errorDescription = "The operation buffer mode position is out of range";
					break;
				case 246:
					errorDescription = "Black mark not found";
					break;
				case 247:
					errorDescription = "The printer is busy";
					break;
				case 248:
					errorDescription = "Black label detection to black signal";
					break;
				case 251:
					errorDescription = "The printer core fault (too fast or too slow)";
					break;
				case 252:
					errorDescription = "Automatic positioning did not find the alignment position, the "
							+ "paper back to its original position";
					break;
				default:
					errorDescription = "unknown error (" + error + ")";
			}
			return errorDescription;
		}
	};

	/**
	 * Binds the device service first, then derives the printed strings. TIME needs at least four
	 * characters and DATE at least six, or substring throws during construction; for example, TIME
	 * 093015 becomes 09:30:15.
	 */
	public A8Print(Context cxt, JSONObject jsonObj, LoginBean loginBean, Handler mHandler) {
		this.cxt = cxt;
		this.jsonObj = jsonObj;
		this.loginBean = loginBean;
		this.mHandler = mHandler;
		this.lda8 = new LDA8(mHandler, this.cxt);
		this.lda8.bindDeviceService();
		String time = this.jsonObj.optString("TIME").substring(0, 2) + ":"
				+ this.jsonObj.optString("TIME").substring(2, 4) + ":"
				+ this.jsonObj.optString("TIME").substring(4);
		this.date = this.jsonObj.optString("DATE").substring(0, 4) + "/"
				+ this.jsonObj.optString("DATE").substring(4, 6) + "/" + this.jsonObj.optString("DATE").substring(6) + " ";
		this.date = this.date + time;

		// A missing or short expiry is printed as it came.
		this.exp = this.jsonObj.optString("EXP");
		// Four or more characters are read as a two-digit year and then a month: 20 is prefixed to
		// the first two characters, followed by a slash and the rest.
		this.exp = this.exp.length() < 4 ? this.exp : "20" + this.exp.substring(0, 2) + "/" + this.exp.substring(2);

		this.isPrintFirstPage = true;
		// When the app's package name equals this literal, ignoring case, the header name comes
		// from the FUTONG_PRINT_NAME preference with an empty default. Otherwise it comes from the
		// login bean's SHORTNAME.
		if ("com.pay.ectong".equalsIgnoreCase(this.cxt.getPackageName())) {
	    	printName = SPHZGUtil.getHZGSputils().get("FUTONG_PRINT_NAME", "");
		} else {
			printName = loginBean.getSHORTNAME();
		}
	}

	/**
	 * Assigned and bound in the constructor; onCrash unbinds it.
	 */
	private LDA8 lda8;

	/**
	 * facade 方法
	 */
	public void printData() {
		// Also the entry point the Timer in onFinish uses to start the second copy.
		this.startPrint();
	}

	/**
	 * 启动最终打印
	 */
	public void startPrint() {
		// If the job cannot be started, the RequestException is caught and reported as 354.
		try {
			progress.start();
		} catch (RequestException e) {
			e.printStackTrace();
			// 打印异常
			sendMsgBack(354, "");
		}
	}

	/**
	 * 转换成1bit BMP图片输入流
	 *
	 * @param bitmap
	 * @return 转好的图片输入流
	 */
	public static ByteArrayInputStream convert1BitBmp(Bitmap bitmap) {
		// A null bitmap is rejected with IllegalArgumentException before any bytes are written.
		if (bitmap == null) {
			throw new IllegalArgumentException();
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// 单色位图每横行位数补齐到32的倍数（即字节数为4的倍数），结尾填充
		int remainder = width % Integer.SIZE;
		// Rows are padded to whole 32-bit units. Width 180 gives remainder 20, so 12 padding bits
		// make 192 bits, or 24 bytes per row. A height of 180 then gives a bmpDataSize of 4320.
		int paddedWidth = (remainder > 0 ? Integer.SIZE - remainder : remainder) + width;

		int bmpDataSize = height * paddedWidth / Byte.SIZE;

		ByteArrayOutputStream os;
		try {
			// 创建内存储
			os = new ByteArrayOutputStream();

			// bfType WORD 位图文件类型；必须是0x4D42，即字符串'BM'，否则就不是一个文件头。
			writeWord(os, 0x4D42);
			// bfSize DWORD 说明文件的大小，用字节为单位
			writeDword(os, 14 + 40 + 8 + bmpDataSize);
			// bfReserved1 WORD 保留，必须设置为0
			writeWord(os, 0);
			// bfReserved2WORD 保留，必须设置为0
			writeWord(os, 0);
			// bfOffBits DWORD ： 说明从文件头开始到实际的图象数据之间的字节的偏移量，即文件头、信息头以及调色板(8个字节)的总和。
			writeDword(os, 14 + 40 + 8);
			// biSize DWORD ： 说明BITMAPINFOHEADER结构所需要的字数。 ###
			writeDword(os, 40);
			// biWidth LONG ：说明图象的宽度，以象素为单位 ###
			writeLong(os, width);
			// biHeight LONG ：说明图象的高度，以象素为单位 ###
			writeLong(os, height);
			// biPlanes WORD ：为目标设备说明位面数，其值将总是被设为1
			writeWord(os, 1);
			// biBitCount
			// 说明比特数/象素，其值为1、4、8、16、24、或32 之一。###+biCompression(压缩说明)：指定位图是否压缩，有效的值为
			// BI_RGB，BI_RLE8，BI_RLE4，BI_BITFIELDS(都是一些Windows定义好的常量)。要说明的是，Windows位图可以采用RLE4，
			// 和RLE8的压缩格式，但OS/2位图不能采用勒种压缩格式。
			writeWord(os, 1);
			// biCompression DWORD ：说明图象数据压缩的类型。 0：不压缩
			writeDword(os, 0);
			// biSizeImage ：说明图象的大小，以字节为单位。
			// 当用BI_RGB格式时，可设置为0
			writeDword(os, bmpDataSize);
			// BiXPelsPerMeter DWORD： 说明水平分辨率，用象素/米表示
			writeLong(os, 0);
			// BiYPelsPerMeter DWORD： 说明垂直分辨率，用象素/米表示
			writeLong(os, 0);
			// biClrUsed DWORD ：说明位图实际使用的彩色表中的颜色索引数 ###
			writeDword(os, 0);
			// biClrImportant
			// DWORD； 说明对图象显示有重要影响的颜色索引的数目，如果是0，表示都重要。#
			writeDword(os, 2);

			// ---------------调色板 8 byte--------------------
			// 1. rgbBlue (1 byte): The intensity of blue in the color.
			// 2. rgbGreen (1 byte): The intensity of green in the color.
			// 3. rgbRed (1 byte): The intensity of red in the color.
			// 4. rgbReserved (1 byte): Reserved; must be zero.

			writeByte(os, 0xFF);
			writeByte(os, 0xFF);
			writeByte(os, 0xFF);
			// With the three FF bytes above and this zero, palette entry 0 is white. The next four
			// zeros make entry 1 black, so a set bit prints black.
			writeByte(os, 0);
			writeByte(os, 0);
			writeByte(os, 0);
			writeByte(os, 0);
			writeByte(os, 0);

			// ---------------位图数据--------------------
			// lineByteCount为已经包括填充在内（被4整除）的每横行字节数
			int lineByteCount = paddedWidth / Byte.SIZE;

			// The new array is all zero, so the padding bytes past the last pixel byte of each row
			// stay 0.
			byte[] data = new byte[bmpDataSize];

			// 位图数据自下而上存储，每8个像素合成1个字节
			for (int i = 0; i < height; ++i) {
				// BMP rows run bottom-up, so source row 0 lands in the last row slot of data.
				int lineStart = (height - 1 - i) * lineByteCount;
				// Each pass reads eight pixels: j advances seven times inside the body and once in
				// the loop header, and j/8 then indexes the byte. With width 180 the last pass
				// reads x 176 to 183, and getPixel returns 1 for 180 to 183, so those bits are
				// set.
				for (int j = 0; j < width; j++) {
					int s1 = getPixel(bitmap, j++, i);
					int s2 = getPixel(bitmap, j++, i);
					int s3 = getPixel(bitmap, j++, i);
					int s4 = getPixel(bitmap, j++, i);
					int s5 = getPixel(bitmap, j++, i);
					int s6 = getPixel(bitmap, j++, i);
					int s7 = getPixel(bitmap, j++, i);
					int s8 = getPixel(bitmap, j, i);
					data[lineStart + j / Byte.SIZE] = (byte) (s1 << 7 | s2 << 6 | s3 << 5 | s4 << 4 | s5 << 3 | s6 << 2
							| s7 << 1 | s8);
				}
			}
			// 写图像数据
			os.write(data);
			os.flush();
			// 转为输入流并返回
			return new ByteArrayInputStream(os.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only if the IOException above was caught; the caller then gets null.
		return null;
	}

	/**
	 * 获取位图中像素点，并二值化像素为1bit
	 *
	 * @param bitmap 位图
	 * @param x      坐标
	 * @param y      坐标
	 * @return 黑色像素返回1，否则返回0；如果x或y超出位图边界，返回1
	 */
	private static int getPixel(Bitmap bitmap, int x, int y) {
		int color = 1;
		// Coordinates at or past the bitmap edge count as black (1). Inside the bitmap, alpha is
		// masked off and only a pixel whose RGB is exactly zero counts as black; even 0x010101
		// becomes 0.
		if (x < bitmap.getWidth() && y < bitmap.getHeight()) {
			color = bitmap.getPixel(x, y);
			color = (color & 0x00FFFFFF) != 0 ? 0 : 1;
		}
		return color;
	}

	/**
	 * 写单个字节
	 *
	 * @param os
	 * @param b
	 * @throws IOException
	 */
	private static void writeByte(OutputStream os, int b) throws IOException {
		byte[] bytes = new byte[1];

		// Only the low eight bits of b are written.
		int w0 = b & 0xFF;

		bytes[0] = (byte) w0;

		os.write(bytes);
	}

	/**
	 * 写单个双字节字，低字节在前
	 *
	 * @param os
	 * @param b
	 * @throws IOException
	 */
	private static void writeWord(OutputStream os, int b) throws IOException {
		byte[] bytes = new byte[2];

		int w0 = b & 0xFF;
		// Little-endian: 0x4D42 is written as 0x42 and then 0x4D.
		int w1 = b >> 8 & 0xFF;

		bytes[0] = (byte) w0;
		bytes[1] = (byte) w1;

		os.write(bytes);
	}

	/**
	 * 写单个四字节双字，低字节在前
	 *
	 * @param os
	 * @param b
	 * @throws IOException
	 */
	private static void writeDword(OutputStream os, long b) throws IOException {
		byte[] bytes = new byte[4];

		// Low byte first: the offset 62 (14+40+8) is written as 3E 00 00 00.
		int d0 = (int) (b & 0xFF);
		int d1 = (int) (b >> 8 & 0xFF);
		int d2 = (int) (b >> 16 & 0xFF);
		int d3 = (int) (b >> 24 & 0xFF);

		bytes[0] = (byte) d0;
		bytes[1] = (byte) d1;
		bytes[2] = (byte) d2;
		bytes[3] = (byte) d3;

		os.write(bytes);
	}

	/**
	 * 写单个四字节长整型，低字节在前
	 *
	 * @param os
	 * @param b
	 * @throws IOException
	 */
	private static void writeLong(OutputStream os, long b) throws IOException {
		byte[] bytes = new byte[4];

		// Uses the same byte order as writeDword. A negative value is written as its
		// two's-complement low 32 bits.
		int l0 = (int) (b & 0xFF);
		int l1 = (int) (b >> 8 & 0xFF);
		int l2 = (int) (b >> 16 & 0xFF);
		int l3 = (int) (b >> 24 & 0xFF);

		bytes[0] = (byte) l0;
		bytes[1] = (byte) l1;
		bytes[2] = (byte) l2;
		bytes[3] = (byte) l3;

		os.write(bytes);
	}

	public void sendMsgBack(int signal, Object obj) {
		// Message.obtain reuses a pooled Message. When mHandler is null, nothing is sent and the
		// message is dropped.
		final Message msg = Message.obtain();
		msg.what = signal;
		msg.obj = obj;
		if (this.mHandler != null) {
			this.mHandler.sendMessage(msg);
		}
	}

}
