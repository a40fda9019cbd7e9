/*
 * Wraps a remote AidlSerialPort to open, configure, read, write and clear a serial port. Each
 * method forwards its arguments to the stored service and returns the service's int or boolean
 * result. None throws RemoteException: on a remote failure the int methods return
 * SerialPortErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE and isBufferEmpty returns false, so callers
 * have to check return values rather than catch exceptions.
 */
package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlSerialPort;
import com.landicorp.android.deviceservice.para.outputcode.SerialPortErrorCode;

/**
 * 串口驱动
 * 
 */
public class SerialPortInterface {
	/** 数据位为7位 **/
	public static final int DBS_7 = 7;
	/** 数据位为8位 **/
	public static final int DBS_8 = 8;

	/** 无校验 **/
	public static final int PAR_NOPAR = 'N';
	/** 奇校验 **/
	public static final int PAR_ODD = 'O';
	/** 偶校验 **/
	public static final int PAR_EVEN = 'E';

	/** 波特率1200 **/
	public static final int BPS_1200 = 0x01;
	/** 波特率2400 **/
	public static final int BPS_2400 = 0x02;
	/** 波特率4800 **/
	public static final int BPS_4800 = 0x03;
	/** 波特率9600 **/
	public static final int BPS_9600 = 0x04;
	/** 波特率14400 **/
	public static final int BPS_14400 = 0x05;
	/** 波特率28800 **/
	public static final int BPS_28800 = 0x06;
	/** 波特率19200 **/
	public static final int BPS_19200 = 0x07;
	/** 波特率57600 **/
	public static final int BPS_57600 = 0x08;
	/** 波特率115200 **/
	public static final int BPS_115200 = 0x09;
	/** 波特率38400 **/
	public static final int BPS_38400 = 0x0A;

	/**
	 * Set once by the constructor; every method calls through it.
	 */
	private AidlSerialPort serialPortService = null;

	/**
	 * Constructor.
	 * 
	 * @param serialPortService
	 */
	public SerialPortInterface(AidlSerialPort serialPortService){
		this.serialPortService = serialPortService;
	}

	/**
	 * 打开端口
	 * 
	 * @return	服务返回值，远程调用异常时返回0x101
	 */
	public int open() {
		try {
		    // The service's own return code passes through unchanged; only a RemoteException
		    // replaces it with the local error code.
		    return serialPortService.open();
		} catch (RemoteException e) {
			e.printStackTrace();
		    // This shares one int channel with the service's results, so callers check for this
		    // value alongside the service's own codes.
		    return SerialPortErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE;
		}
	}

	/**
	 * 关闭端口
	 * 
	 * @return	服务返回值，远程调用异常时返回0x101
	 */
	public int close() {
		try {
		    return serialPortService.close();
		} catch (RemoteException e) {
			e.printStackTrace();
		    return SerialPortErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE;
		}
	}

	/**
	 * 初始化串口
	 * 
	 * @param baudRate
	 *            设置波特率：BPS_*
	 * @param dataBits
	 *            设置位数：7/8
	 * @param parity
	 *            设置校验位：'N'/'O'/'E'
	 * @return	服务返回值，远程调用异常时返回0x101
	 */
	public int init(int baudRate, int dataBits, int parity) {
		try {
			// The BPS_* values are codes 0x01 to 0x0A, not rates, and they are not ordered by
			// speed: BPS_19200 is 0x07, after BPS_28800 at 0x06.
			return serialPortService.init(baudRate, dataBits, parity);
		} catch (RemoteException e) {
			e.printStackTrace();
			return SerialPortErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE;
		}
	}

	/**
	 * 读数据
	 * 
	 * @param buffer
	 *            接收数据
	 * @param size
	 *            传给服务的读取参数
	 * @return	服务返回值，远程调用异常时返回0x101
	 */
	public int read(byte[] buffer, int size) {
		try {
				// The buffer and size are forwarded to the service unchanged; no bounds check is
				// done here.
				return serialPortService.read(buffer, size);
		} catch (RemoteException e) {
			e.printStackTrace();
			return SerialPortErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE;
		}
	}

	/**
	 * 写数据
	 * 
	 * @param buffer
	 *            要发送的数据
	 * @param timeout
	 *            传给服务的发送参数
	 * @return	服务返回值，远程调用异常时返回0x101
	 */
	public int write(byte[] buffer, int timeout) {
		try {
			// Both arguments go to the service unchanged; the wrapper does not time the call
			// itself.
			return serialPortService.write(buffer, timeout);
		} catch (RemoteException e) {
			e.printStackTrace();
			return SerialPortErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE;
		}
	}

	/**
	 * 清除输入缓冲区数据
	 * 
	 * @return	服务返回值，远程调用异常时返回0x101
	 */
	public int clearInputBuffer() {
		try {
			return serialPortService.clearInputBuffer();
		} catch (RemoteException e) {
			e.printStackTrace();
			return SerialPortErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE;
		}
	}

	/**
	 * 判断输入缓冲区是否为空
	 * 
	 * @param first
	 *            传给服务的查询参数
	 * @return 缓冲区为空返回true，远程调用异常时返回false
	 */
	public boolean isBufferEmpty(boolean first) {
		try {
			return serialPortService.isBufferEmpty(first);
		} catch (RemoteException e) {
			e.printStackTrace();
			// Reporting false on failure means false alone cannot tell "data waiting" from
			// "service unreachable".
			return false;
		}
	}
}
