/*
 * Drives a card reader on serial port /dev/ttyMT0 at 115200 baud by exchanging fixed byte frames.
 * Each public operation closes any open port, opens a fresh SerialControl, then alternates
 * sendPortData and recvPortData in a set order with short sleeps between steps. Outgoing frames
 * are the public arrays below, some patched in place with caller bytes and a checksum from
 * checkSum before sending. Every reply lands in the shared ComRecData buffer, which later steps
 * and callers read at fixed offsets. Apart from these arrays the methods share no state, so any
 * ordering across calls is left to the caller.
 */
package com.mitavo.iccard;

import android.util.Log;

import android_serialport_api.SerialHelper;

import com.mitavo.crypt.CryptUtil;

import java.io.IOException;
import java.security.InvalidParameterException;

public class iccard {
	/**
	 * Port for the current exchange; every public operation closes the previous one and replaces
	 * it.
	 */
	SerialControl Com;
	/**
	 * Last reply frame. recvPortData replaces the reference with whatever receive() returns, and
	 * onDataReceived copies into the current array, so its length can differ from 512 and old
	 * bytes stay when a read is skipped.
	 */
	public byte[] ComRecData = new byte[512];
	/**
	 * Filled by getDeviceSn with the 12 reply bytes starting at offset 5.
	 */
	public byte[] Stm32Sn = new byte[12];
	public byte[] msgStartTrans = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x0E, 0x13, 0x02, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x01, 0x14, 0x11, 0x22, 0x11, 0x39, 0x50, 0x06 };// 交易开始
	/**
	 * Template patched by startTrans: randomTag from index 6, pwd from index 12, checksum at index
	 * 24.
	 */
	public byte[] msgStartTransFlag = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x14, 0x13, 0x02, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x01, 0x14, 0x11, 0x22, 0x11, 0x39, 0x50, 0x05, 0x59, 0x53, 0x50, 0x4F, 0x53, 0x12 };// 交易开始

	/**
	 * Acknowledgement sent after most replies; incoming frames whose bytes 4 and 5 equal its 0x10
	 * 0x00 are treated as acknowledgements and read past.
	 */
	public byte[] msgRspSucc = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x02, 0x10, 0x00, 0x12 };// 应答成功的
	public byte[] msgGetNoSucc = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x03, 0x12, 0x01, 0x00, 0x16 };// 得到卡号指令成功后应答
	/**
	 * getICPara recomputes the checksum at the last index before sending.
	 */
	public byte[] msgPin = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x0B, 0x12, 0x03, 0x00, 0x30, 0x30, 0x30, 0x30,
			0x30, 0x30, 0x30, 0x30, 0x00 };// 回传PIN
	/**
	 * completeTrans and cancelTrans copy two caller bytes into indices 8 and 9 and rewrite the
	 * checksum at index 19.
	 */
	public byte[] msgRsp = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x0F, 0x16, 0x00, (byte) 0x8A, 0x02, 0x30,
			(byte) 0x30, 0x1F, 0x16, 0x06, 0x00, 0x00, 0x00, 0x00, 0x10, 0x00, 0x5C };// 抽象服务器响应
	public byte[] msgConfirm = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x01, 0x1A, 0x1B };// 交易确认
	public byte[] msgCancelTrans = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x03, 0x12, 0x01, 0x01, 0x17 };// 退出交易
	public byte[] msgCheckCard = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x02, 0x47, 0x00, 0x49 };// 0x47是获取0x48是检测读卡状态
	public byte[] msgReqSn = new byte[] { (byte) 0xEA, (byte) 0xEB, 0x00, 0x01, 0x51, 0x52 };// 获取设备序列号
	String cardno;
	boolean isDebug = false;

	public iccard(boolean isDebug) {
		this.isDebug = isDebug;
	}

	/**
	 * Two replies are read after the request: the first is only logged, and the second supplies
	 * the serial number. A second reply shorter than 17 bytes makes the arraycopy throw.
	 */
	public String getDeviceSn() {
		if (Com != null && Com._isOpen) {
			CloseComPort(Com);
		}
		Com = new SerialControl();
		Com.setPort("/dev/ttyMT0");
		Com.setBaudRate(115200);
		int length = msgReqSn.length;
		// The checksum covers indices 2 to 4: 0x00 + 0x01 + 0x51 = 0x52, so the stored byte stays
		// as written.
		msgReqSn[5] = checkSum(msgReqSn, length - 1);
		OpenComPort(Com);
		sendPortData(Com, msgReqSn);
		recvPortData(Com);
		if (isDebug) {
			printHexString("Get RESP OK---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		recvPortData(Com);
		if (isDebug) {
			printHexString("Get Device CPU Sn (0x0D 0X52)---", ComRecData);
		}
		System.arraycopy(ComRecData, 5, Stm32Sn, 0, 12);

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);

		return CryptUtil.Bytes2HexString(Stm32Sn);
	}

	public boolean checkCard() {

		if (Com != null && Com._isOpen) {
			CloseComPort(Com);
		}
		Com = new SerialControl();
		Com.setPort("/dev/ttyMT0");
		Com.setBaudRate(115200);
		OpenComPort(Com);
		sendPortData(Com, msgCheckCard);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		recvPortData(Com);
		// If the first reply is only an acknowledgement, the status frame is read next.
		if ((ComRecData[4] == 0x10) && (ComRecData[5] == 0x00)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			recvPortData(Com);
		}
		// Both branches send the same two acknowledgements; only the returned flag differs.
		if ((ComRecData[4] == 0x48) && (ComRecData[5] == 0x01)) {
			Log.d("checkCard  ", "IC Card Inserted!");
			sendPortData(Com, msgRspSucc);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			sendPortData(Com, msgRspSucc);
			return true;
		} else {
			Log.d("checkCard  ", "IC Card Not Inserted!");
			sendPortData(Com, msgRspSucc);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			sendPortData(Com, msgRspSucc);
			return false;
		}

	}

	/**
	 * randomTag lands at index 6 and pwd at index 12. A randomTag longer than 6 bytes is partly
	 * overwritten by pwd, and a pwd longer than 13 bytes makes arraycopy throw.
	 */
	public void startTrans(byte[] pwd, byte[] randomTag) {
		System.arraycopy(randomTag, 0, msgStartTransFlag, 6, randomTag.length);
		System.arraycopy(pwd, 0, msgStartTransFlag, 12, pwd.length);
		int length = msgStartTransFlag.length;
		// This must come after both copies so the sum over indices 2 to 23 includes them.
		msgStartTransFlag[24] = checkSum(msgStartTransFlag, length - 1);
		if (Com != null && Com._isOpen) {
			CloseComPort(Com);
		}
		Com = new SerialControl();
		Com.setPort("/dev/ttyMT0");
		Com.setBaudRate(115200);
		OpenComPort(Com);
		sendPortData(Com, msgStartTransFlag);
		recvPortData(Com);
		if (isDebug) {
			printHexString("Com Read---", ComRecData);
		}
		if ((ComRecData[4] == 0x10) && (ComRecData[5] == 0x00)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			recvPortData(Com);
		}
		if (isDebug) {
			printHexString("StartTrans (0x11 0x08)---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		
		

	}

	public byte[] getICPara() {

		if (Com != null && Com._isOpen) {
			CloseComPort(Com);
		}
		Com = new SerialControl();
		Com.setPort("/dev/ttyMT0");
		Com.setBaudRate(115200);
		int length = msgPin.length;
		msgPin[length - 1] = checkSum(msgPin, length - 1);
		OpenComPort(Com);
		System.out.println("in function getIcPara");
		sendPortData(Com, msgRspSucc);
		recvPortData(Com);
		// A first reply with byte 4 = 0x11 and byte 6 = 0x06 gets an extra acknowledgement; any
		// other reply falls through to the loop below.
		if ((ComRecData[4] == 0x11) && (ComRecData[6] == 0x06)) {
			if (isDebug) {
				printHexString("Insert IC Card(0x11 0x06)---", ComRecData);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			sendPortData(Com, msgRspSucc);
		}
		// wait until the reader reports the card number (0x11 0x0F), while the port is open
		do {
			recvPortData(Com);
			if (!((ComRecData[4] == 0x11) && (ComRecData[6] == 0x0F))) {
				if (isDebug) {
					printHexString("PLS Hold Down 1 (0x11 0x08)---", ComRecData);
				}
			}

		} while (Com.isOpen() && !((ComRecData[4] == 0x11) && (ComRecData[6] == 0x0F)));

		if (isDebug) {
			printHexString("Get Card No(0x11 0x0F)---", ComRecData);
		}
		byte[] data;
		int pos = 7;
		// Byte 3 is read as a signed length. The card number starts at index 7 and spans that
		// length minus 3 bytes, clamped to 0 and to the buffer end. Example: 0x0D gives 10 bytes;
		// 0x80 or more is negative and gives 0.
		length = ComRecData[3];
		length = length - 3;
		if (length < 0) {
			length = 0;
		}
		if (length > ComRecData.length - pos) {
			length = Math.max(0, ComRecData.length - pos);
		}
		data = new byte[length];
		System.arraycopy(ComRecData, pos, data, 0, length);
		// An empty number is handled here because getBCDToStr throws on an empty array. Ten bytes
		// give 20 digits, cut to 19; when the leading zero is dropped, 19 are already left.
		if (length == 0) {
			cardno = "";
		} else if (length == 10) {
			cardno = getBCDToStr(data).substring(0, 19);
		} else {
			cardno = getBCDToStr(data);
		}
		if (isDebug) {
			Log.d("银行卡号是：  ", cardno);
		}
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}

		// From here, replies are read in a fixed order without checking their type. Each read
		// assumes the reader sends the next expected frame.
		sendPortData(Com, msgGetNoSucc);
		recvPortData(Com);
		if (isDebug) {
			printHexString("Get Card No OK---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		recvPortData(Com);
		if (isDebug) {
			printHexString("PLS Input PIN(0x11 0x02)---", ComRecData);
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgPin);
		recvPortData(Com);
		if (isDebug) {
			printHexString("Get PIN OK---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		recvPortData(Com);
		if (isDebug) {
			printHexString("PLS Hold Down 2 (0x11 0x08)---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		recvPortData(Com);
		if (isDebug) {
			printHexString("Start Online Trade (0x11 0x0A)---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		recvPortData(Com);
		if (isDebug) {
			printHexString("IC Card Online Info (0xC0 0x15)---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		// Returns the shared buffer itself, so later onDataReceived callbacks can still change its
		// bytes.
		return ComRecData;
	}

	/**
	 * capp_resp needs at least 2 bytes, and only those two are sent. The result depends solely on
	 * the frame read after msgConfirm.
	 */
	public boolean completeTrans(byte[] capp_resp) {
		if (Com != null && Com._isOpen) {
			CloseComPort(Com);
		}
		Com = new SerialControl();
		Com.setPort("/dev/ttyMT0");
		Com.setBaudRate(115200);
		OpenComPort(Com);

		sendPortData(Com, msgRspSucc);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		System.arraycopy(capp_resp, 0, msgRsp, 8, 2);
		int msgrspLength = msgRsp.length;
		msgRsp[msgrspLength - 1] = checkSum(msgRsp, msgrspLength - 1);
		sendPortData(Com, msgRsp);

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		recvPortData(Com);
		if (isDebug) {
			printHexString("Get Online Info OK---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		recvPortData(Com);
		if (isDebug) {
			printHexString("Trade Reslut Confirm(0x49 0X19)---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgConfirm);
		recvPortData(Com);
		// Only byte 7 = 0x4E is treated as approval. Anything else is refused, and false is returned.
		boolean approved = (ComRecData[4] == 0x11) && (ComRecData[7] == 0x4E);
		if (approved) {
			if (isDebug) {
				printHexString("Trade Approval(0x11 0x4E)---", ComRecData);
			}
		} else {
			if (isDebug) {
				printHexString("Trade Refused(0x11 0x4F)---", ComRecData);
			}
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgGetNoSucc);
		recvPortData(Com);
		// Printed whether or not isDebug is set.
		printHexString("Trade OK---", ComRecData);

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		recvPortData(Com);
		if (isDebug) {
			printHexString("Trade Complete(0x14 0x00)---", ComRecData);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		return approved;
	}

	/**
	 * Sends the same frames in the same order as completeTrans, but logs every reply
	 * unconditionally and does not inspect the outcome.
	 */
	public void cancelTrans(byte[] capp_resp) {
		if (Com != null && Com._isOpen) {
			CloseComPort(Com);
		}
		Com = new SerialControl();
		Com.setPort("/dev/ttyMT0");
		Com.setBaudRate(115200);
		OpenComPort(Com);

		sendPortData(Com, msgRspSucc);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		System.arraycopy(capp_resp, 0, msgRsp, 8, 2);
		int msgrspLength = msgRsp.length;
		msgRsp[msgrspLength - 1] = checkSum(msgRsp, msgrspLength - 1);
		sendPortData(Com, msgRsp);
		recvPortData(Com);
		printHexString("EA EB 00 02 10 00 12***联机应答   ", ComRecData);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}

		recvPortData(Com);
		printHexString("再次获取IC卡参数2   ", ComRecData);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgConfirm);
		recvPortData(Com);
		printHexString(" EA EB 00 04 11 01 09 4E 6D***交易批准     ", ComRecData);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgGetNoSucc);
		recvPortData(Com);
		printHexString("EA EB 00 02 10 00 12 ***完成显示应答  ", ComRecData);

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		recvPortData(Com);
		printHexString("EA EB 00 02 14 00 16 ***交易结束   ", ComRecData);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		sendPortData(Com, msgRspSucc);
	}

	private void CloseComPort(SerialHelper ComPort) {
		if (ComPort != null) {
			ComPort.stopSend();
			ComPort.close();
		}
	}

	/**
	 * Open failures are swallowed and the caller carries on. sendPortData and recvPortData act
	 * only while isOpen() is true.
	 */
	private void OpenComPort(SerialHelper ComPort) {
		try {
			ComPort.open();
		} catch (SecurityException e) {
		} catch (IOException e) {
		} catch (InvalidParameterException e) {
		}
	}

	private void sendPortData(SerialHelper ComPort, byte[] frame) {
		if (ComPort != null && ComPort.isOpen()) {
			ComPort.send(frame);
			if (isDebug) {
				printHexString("Send Msg ---", frame);
			}

		}
	}

	private void recvPortData(SerialHelper ComPort) {
		if (ComPort != null && ComPort.isOpen()) {
			// The returned array replaces ComRecData rather than being copied into it.
			ComRecData = ComPort.receive();
			if (isDebug) {
				printHexString("Receive Msg ---", ComRecData);
			}
		}
	}

	/**
	 * Adds the bytes from index 2 up to, but not including, length in byte arithmetic, so the
	 * total wraps modulo 256. Example: msgCheckCard gives 0x00 + 0x02 + 0x47 = 0x49, its final
	 * byte.
	 */
	public byte checkSum(byte[] array, int length) {
		byte sum = 0;
		for (int i = 2; i < length; i++) {
			sum += array[i];
		}
		Log.d("sum = ", sum + "");
		sum = (byte) (sum % 0xFF);
		return sum;
	}

	/**
	 * Writes each byte as two uppercase hex digits followed by a space, after the label, on one
	 * standard-output line.
	 */
	public void printHexString(String desc, byte src[]) {
		System.out.print(desc);
		for (byte value : src) {
			String str = Integer.toHexString(value & 0xFF);
			if (str.length() == 1) {
				str = '0' + str;
			}
			System.out.print(str.toUpperCase() + " ");
		}
		System.out.println("");
	}

	/**
	 * Each nibble is appended as a decimal number, so 0x62 0x25 gives "6225", and a nibble from 10
	 * to 15 adds two characters. One leading '0' is dropped, so 0x01 0x23 gives "123". An empty
	 * array throws, since substring(0, 1) needs a character.
	 */
	public String getBCDToStr(byte bcd[]) {
		StringBuffer buffer = new StringBuffer(bcd.length * 2);
		for (int i = 0; i < bcd.length; i++) {
			buffer.append((byte) ((bcd[i] & 0xf0) >>> 4));
			buffer.append((byte) (bcd[i] & 0xf));
		}

		return buffer.toString().substring(0, 1).equalsIgnoreCase("0") ? buffer.toString().substring(1)
				: buffer.toString();
	}

	/**
	 * Port subclass whose receive callback writes into the outer ComRecData and logs it, even when
	 * isDebug is off.
	 */
	private class SerialControl extends SerialHelper {

		public SerialControl() {

		}

		@Override
		protected void onDataReceived(final byte[] buffer) {
			// The copy is bounded by both lengths, so a longer callback buffer is truncated and a
			// shorter one leaves the buffer's tail unchanged.
			System.arraycopy(buffer, 0, ComRecData, 0, Math.min(buffer.length, ComRecData.length));
			printHexString("receive data", ComRecData);
		}
	}
}
