package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlPrinter;
import com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener;

/**
 * 打印机
 * <p>调用open打开设备之前，打印相关的操作会抛出RemoteException
 */
public class PrinterInterface {
    private AidlPrinter printerService = null;

    /**
     * Open state is tracked only in this wrapper and is not synchronized across threads.
     */
    private boolean isOpen = false;

    /**
     * Constructor.
     * 
     * @param printerService
     */
    public PrinterInterface(AidlPrinter printerService) {
        this.printerService = printerService;
    }

    /**
     * 打开设备
     * 
     * @param listener
     *            打印机状态监听
     * @throws RemoteException  
     */
    public void open(AidlOnPrintFinishListener listener) throws RemoteException {
        printerService.open(listener);
        // Set only after the service open returns without throwing, so a failed open leaves the
        // wrapper closed.
        isOpen = true;
    }

    /**
     * 启动打印机
     * 
     * @throws RemoteException  
     */
    public void start() throws RemoteException {
        // Checks the local flag first, so calling start without a prior open throws
        // RemoteException before the service is reached.
        checkOpen();
        // The flag is cleared before the service close, so even if close throws, later feedLine,
        // println or start calls throw until open is called again.
        this.isOpen = false;
        printerService.close();
    }

    /**
     * 走纸
     * 
     * @param length
     *            走纸行数
     * @throws RemoteException  
     */
    public void feedLine(int length) throws RemoteException {
        checkOpen();
        printerService.feedLine(length);
    }

    /**
     * 打印一行
     * 
     * @param TextDate  打印的内容
     * @throws RemoteException  
     */
    public void println(String TextDate) throws RemoteException {
        checkOpen();
        printerService.println(TextDate);
    }

    /**
     * 询问打印机
     * 
     * @return boolean 正常状态 True 异常 False 停止打印（1.打印机是否可用，false：不可用 2.true：表示可用）
     * @throws RemoteException  
     */
    public boolean isReady() throws RemoteException {
        // isReady does not check the open flag, so it works before open and after start.
        return printerService.isReady();
    }

    /**
     * 设备未打开时抛出RemoteException
     */
    private void checkOpen() throws RemoteException {
        if (!isOpen) {
            throw new RemoteException();
        }
    }
}
