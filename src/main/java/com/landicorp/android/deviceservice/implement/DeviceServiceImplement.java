/*
 * Serves as the Binder stub behind the device service interface, handing remote callers a newly
 * built handler binder for pinpad, printer, TMS, parameter file, utilities, serial port, scanner,
 * magnetic card and RF card, and a PBOC transaction binder chosen by a factory. The context and
 * intent given at construction are the only shared state. login and getTMS use the context, and
 * getPBOCTransaction reads the service type from the intent before passing both to the factory.
 * login turns the platform's login exceptions into small integer codes, so the exceptions never
 * reach the remote caller.
 */
package com.landicorp.android.deviceservice.implement;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.AidlDeviceService;
import com.landicorp.android.deviceservice.device.MagCardHandler;
import com.landicorp.android.deviceservice.device.ParameterFileHandler;
import com.landicorp.android.deviceservice.device.PinpadHandler;
import com.landicorp.android.deviceservice.device.PrinterHandler;
import com.landicorp.android.deviceservice.device.RFCardHandler;
import com.landicorp.android.deviceservice.device.ScanHandler;
import com.landicorp.android.deviceservice.device.SerialPortHandler;
import com.landicorp.android.deviceservice.device.TMSHandler;
import com.landicorp.android.deviceservice.device.UtilsHandler;
import com.landicorp.android.deviceservice.para.inputcode.InputCode;
import com.landicorp.android.deviceservice.para.outputcode.AidlVersion;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

/**
 * @brief 设备服务AIDL实现类
 *          <p/>
 *          AIDL实现类实现了向不同厂商提供标准的设备服务接口
 */
public class DeviceServiceImplement extends AidlDeviceService.Stub {

    private static final String TAG = "DeviceServiceImplement";

    /**
     * 服务端上下文
     */
    private Context context = null;
    /**
     * Read only by getPBOCTransaction, so it must be non-null before that method is called.
     */
    private Intent intent = null;

    public DeviceServiceImplement(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public String getVersion() {
        // Returns "3.0.0", the device service level; each handler interface has its own separate
        // entry in AidlVersion.
        return AidlVersion.DEVICE_SERVICE;
    }

    /**
     * @brief 激活服务
     * @see com.landicorp.android.eptapi.DeviceService#login(Context)
     */

    @Override
    public int login() throws RemoteException {

        // Result codes are 0 on success, 1 for RequestException, 2 when the service is occupied, 3
        // on relogin and 4 when multi-process use is unsupported. Each failure prints its stack
        // trace locally and only the number crosses the Binder.
        try {
            com.landicorp.android.eptapi.DeviceService.login(context);
            return 0;
        } catch (RequestException e) {
            e.printStackTrace();
            return 1;
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
            return 2;
        } catch (ReloginException e) {
            e.printStackTrace();
            return 3;
        } catch (UnsupportMultiProcess unsupportMultiProcess) {
            unsupportMultiProcess.printStackTrace();
            return 4;
        }
    }

    /**
     * @brief 注销设备服务
     * @see com.landicorp.android.eptapi.DeviceService#logout()
     */

    @Override
    public void logout() throws RemoteException {
        // Passes straight through and reports no result code, unlike login.
        com.landicorp.android.eptapi.DeviceService.logout();
    }

    @Override
    public IBinder getPinpad(int type, String version) {
        // type and version go unchanged to the handler, and every call builds a new PinpadHandler
        // rather than reusing one.
        return new PinpadHandler(type, version);
    }

    /*
     * @brief 获取Printer的IBinder。
     *
     * @see PrinterHandler
     */

    @Override
    public IBinder getPrinter() {
        return new PrinterHandler();
    }

    /*
     * @brief 获取PBOCTransaction的IBinder。
     */

    @Override
    public IBinder getPBOCTransaction() {
        // When the intent carries no service type, the default CHINA_UNIONPAY_SERVICE_TYPE (768 +
        // 1 = 769) is used.
        int deviceID = intent.getIntExtra(InputCode.DEVICE_SERVICE_TYPE_FLAG, InputCode.CHINA_UNIONPAY_SERVICE_TYPE);
        // The factory gets both the context and the type, so the choice of transaction binder
        // depends on the intent supplied at construction.
        return DeviceServiceFactory.product(context, deviceID);
    }

    /*
     * @brief 获取TMS的IBinder。
     *
     * @see TMSHandler
     */

    @Override
    public IBinder getTMS() throws RemoteException {
        // Only TMSHandler among these handlers receives the service context.
        return new TMSHandler(context);
    }

    /*
     * @brief 获取ParameterFile的IBinder。
     *
     * @see ParameterFileHandler
     */

    @Override
    public IBinder getParameterFile(String type, String version) throws RemoteException {
        return new ParameterFileHandler(type, version);
    }

    /*
     * @brief 获取Util的IBinder。
     *
     * @see UtilsHandler
     */

    @Override
    public IBinder getUtil() throws RemoteException {
        return new UtilsHandler();
    }

    int getLastError() {
        return 1;
    }

    @Override
    public IBinder getPBOCTransaction2() throws RemoteException {
        return null;
    }

    @Override
    public IBinder getSerialPort(String type) throws RemoteException {
        // The type string is passed through unchecked, so any validation happens inside
        // SerialPortHandler.
        return new SerialPortHandler(type);
    }

    @Override
    public IBinder getScan() throws RemoteException {
        return new ScanHandler();
    }

    @Override
    public IBinder getMagCard() throws RemoteException {
        return new MagCardHandler();
    }

    @Override
    public IBinder getRFCard() throws RemoteException {
        return new RFCardHandler();
    }

    public IBinder getRFCardReader(String devicePath) {
        return null;
    }

}
