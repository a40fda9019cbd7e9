/*
 * Wraps a remote AidlPinpad so callers can open the PIN pad, load keys, take online PIN entry
 * through a listener, compute MACs, encrypt track data and read the last error code. Each instance
 * method forwards its arguments unchanged to the one stored service and returns the service's
 * answer, letting RemoteException propagate to the caller. The wrapper holds no state besides that
 * reference and checks no call order, so any sequencing is left to the service. Codes from
 * getLastError or from the PIN listener can be turned into Chinese text with the static
 * getErrorDescription, which needs no instance.
 */
package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.deviceservice.aidl.device.AidlPinpad;
import com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener;

/**
 * 密码键盘驱动
 * 
 */
public class PinpadInterface {
    /**
     * Key-type codes; several names share a value, so code that tests the value cannot tell those
     * names apart.
     */
    public final static int KEYTYPE_MASTER_KEY = 0x00;
    /**
     * Equal to KEYTYPE_MASTER_KEY (both 0x00), so either name selects the same key type.
     */
    public final static int KEYTYPE_MAIN_KEY = 0x00;
    public final static int KEYTYPE_MAC_KEY = 0x01;
    public final static int KEYTYPE_PIN_KEY = 0x02;
    public final static int KEYTYPE_TD_KEY = 0x03;
    public final static int KEYTYPE_TD_KEY_2 = 0x04;
    /**
     * Same value as KEYTYPE_TD_KEY_2 (0x04); the two cannot both be case labels in one switch.
     */
    public final static int KEYTYPE_ENC_DEC_KEY = 0x04;

    // Error code
    public static final int ERROR_NONE = 0;
    /**
     * ERROR_NONE and ERROR_ERROR have no case in getErrorDescription, so both fall to its generic
     * default text.
     */
    public static final int ERROR_ERROR = 1;
    /**
     * ERROR_BASE equals ERROR_NO_SUCH_PINPAD (32 == 0x20), so passing it to getErrorDescription
     * yields the "pinpad does not exist" text.
     */
    public static final int ERROR_BASE = 32;
    /**
     * Service codes run from 0x20 to 0x4e with gaps (0x28, 0x35, 0x37 to 0x3d, 0x41 to 0x47); a
     * gap value gets only the default text from getErrorDescription.
     */
    public static final int ERROR_NO_SUCH_PINPAD = 0x20; //指定的PINPAD不存在
    public static final int ERROR_INVALID_ARGUMENT = 0x21; //指定的参数错误
    public static final int ERROR_NO_ENOUGH_SPACE = 0x22; //空间不足
    public static final int ERROR_TIME_OUT = 0x23; //超时
    public static final int ERROR_COMM_ERR = 0x24; //通讯错误
    public static final int ERROR_UNSUPPORTED_FUNC = 0x25; //不支持的功能
    public static final int ERROR_BUSY = 0x26; //PINPAD忙
    public static final int ERROR_NO_SUCH_KEY = 0x27; //无指定密钥
    public static final int ERROR_FAIL_TO_AUTH = 0x29; //认证失败
    public static final int ERROR_CANCELLED_BY_USER = 0x2a; //用户取消
    public static final int ERROR_NO_PIN_ENTERED = 0x2b; //无Pin Entered
    public static final int ERROR_DUKPT_COUNTER_OVERFLOW = 0x2c; //DUKPT计数器溢出
    public static final int ERROR_REOPEN_PINPAD = 0x2d; //不可重复打开Pinpad设备
    public static final int ERROR_BAD_STATUS = 0x2e; //pinpad模块当前状态错误
    public static final int ERROR_BAD_KEY_USAGE = 0x2f; //超出密钥的用途
    public static final int ERROR_BAD_MODE_OF_KEY_USE = 0x30; //密钥的用途错误
    public static final int ERROR_INVALID_KEY_HANDLE = 0x31; //无效的密钥句柄
    public static final int ERROR_NO_SUCH_KAP = 0x32; //该操作指定的密钥区不存在
    public static final int ERROR_KAP_ALREADY_EXIST = 0x33; //指定的密钥区已经存在
    public static final int ERROR_KEY_USAGE_AND_MODE_OF_USE_NOT_MATCH = 0x34; //待下载的密钥用途与用途模式不匹配
    public static final int ERROR_REFER_TO_KEY_OUTSIDE_KAP = 0x36;//不能使用目标密钥区之外的密钥或同时引用了不同密钥区的密钥
    /**
     * Lies below ERROR_BASE (0x1b is 27), outside the 0x20-based block, yet it still has its own
     * case in getErrorDescription.
     */
    public static final int ERROR_ABOLISH = 0x1b; //用户取消
    public static final int ERROR_PERMISSION_DENY = 0x3e; //没有权限访问Pinpad
    public static final int ERROR_ACCESSING_KAP_DENY = 0x3f; //没有权限访问该密钥区
    public static final int ERROR_WRONG_KAP_MODE = 0x40; //该密钥区不兼容
    public static final int ERROR_PIN_ENTRY_TOO_FREQUENTLY = 0x48; //PIN输入调用太频繁
    public static final int ERROR_DUKPT_NOT_INITED = 0x49; //当前密钥区的dukpt机构尚未初始化
    public static final int ERROR_INCOMPATIBLE_KEY_SYSTEM = 0x4a;//当前操作和指定密钥系统不兼容，或者某操作中两个相关密钥系统不兼容
    public static final int ERROR_ENC_KEY_FMT_TOO_SIMPLE = 0x4b;//当前待载入的密文密钥的格式太简单
    public static final int ERROR_SAME_KEY_VALUE_DETECTED = 0x4c;//当前待载入的密钥和设备中已有的其他密钥重复，禁止下载
    public static final int ERROR_KEYBUNDLE_ERR = 0x4d;//当前待载入的密文密钥的打包内容错误
    public static final int ERROR_ENCRYPT_MAG_TRACK_TOO_FREQUENTLY = 0x4e;//调用磁道加密操作太频繁
    //密码输入过程中出现的异常
    public static final int EXTEND_ERR_INPUT_TIMEOUT = 0xff01; //PIN输入超时
    public static final int EXTEND_ERR_INPUT_COMM_ERR = 0xff02; //PIN输入通讯异常
    public static final int EXTEND_ERR_INPUT_UNKNOWN = 0xff03; //未知的PIN输入错误

    //密码输入状态
    public static final int INPUTSTATE_SUCCESS = 0;
    public static final int INPUTSTATE_INPUTING = 1;
    public static final int INPUTSTATE_ERROR = 2;
    public static final int INPUTSTATE_CANCEL = 3;

    //取消输入的原因
    public static final int CANCEL_INPUT_REASON_CANCELLED_BY_USER = 1;
    public static final int CANCEL_INPUT_REASON_LOSE_FOREGROUND = 2;

    //键值
    public static final int KEY_ENTER = 13;
    public static final int KEY_CANCEL = 27;
    public static final int KEY_CLEAR = 101;

    //密钥类型
    //PIN加密
    public final static int KEYOFFSET_PINKEY = 0x64;
    //MAC计算
    public final static int KEYOFFSET_MACKEY = 0x6c;
    //磁道加密
    public final static int KEYOFFSET_TDKEY = 0x74;
    //密钥区起始
    public final static int KEYOFFSET_MAINKEY = 0x01;

    //Encrypt Key format
    //原格式
    public final static int ENC_KEY_FMT_NORMAL = 0x00;
    //密钥格式
    public final static int ENC_KEY_FMT_TR31 = 0x03;
    //密钥格式
    public final static int ENC_KEY_FMT_ICBC = 0x01;
    //非法格式
    public final static int ENC_KEY_FMT_INVALID = -1;

    //计算mac的算法
    public final static int MAC_ALG_ISO9797 = 0x00;
    /**
     * The algorithm (bit 0x01), padding (bit 0x10) and routing flag (bit 0x100) use separate bits
     * and can be OR-ed into one mode value; for example MAC_ALG_AES | MAC_PADDING_MODE_2 |
     * MAC_USE_ROUTEENC is 0x111.
     */
    public final static int MAC_ALG_AES = 0x01;
    public final static int MAC_PADDING_MODE_1 = 0x00;
    /**
     * The rule in the comment follows from the values: 0x00 | 0x10 is 0x10, which is exactly
     * MAC_PADDING_MODE_2.
     */
    public final static int MAC_PADDING_MODE_2 = 0x10;      // 当参数值为：MAC_PADDING_MODE_1|MAC_PADDING_MODE_2，其行为同MAC_PADDING_MODE_2
    public final static int MAC_USE_ROUTEENC = 0x100;       // 如果计算mac时，只指定了Index和type，可以叠加本标志。如果已经指定了KeyId或者key明文，不可以叠加本标识（也就是设置本标志会导致错误）

    //磁道加密
    public final static int MAGTRACK_USE_ROUTEENC = 0x100;

    /**
     * The only state of the class; public and not final, so it can be replaced after construction,
     * and each method reads the current value at call time.
     */
    public AidlPinpad deviceService = null;

    /**
     * Constructor.
     * 
     * @param deviceService
     */
    public PinpadInterface(AidlPinpad deviceService) {
        // No null check here; if null is stored, the first method call throws NullPointerException
        // instead of RemoteException.
        this.deviceService = deviceService;
    }

    /**
     * 打开Pinpad设备准备输入密码
     * 
     * @return 正常返回True，异常返回False
     * @throws RemoteException  
     */
    public boolean open() throws RemoteException {
        // Returns the service's boolean unchanged; after false, getLastError can be queried for
        // the reason.
        return deviceService.open();
    }

    /**
     * 下载明文的主密钥
     * 
     * @param mkeyID  主密钥ID
     * @param mkey    明文主密钥数据
     * @return        正常返回True，异常返回False
     * @throws RemoteException  
     */
    public boolean loadMainKey(int mkeyID, byte[] mkey) throws RemoteException {
        // The key bytes go to the service exactly as given; no length or content check happens on
        // this side.
        return deviceService.loadMainKey(mkeyID, mkey);
    }

    /**
     * 下载明文工作密钥
     * 
     * @param keyApp    密钥应用
     * @param mkeyID    密钥用途
     * @param wkeyID    工作密钥id
     * @param wkey      工作密钥数据
     * @param wkcv      待灌入密钥的检查值
     * @return 正常返回True，异常返回False
     * @throws RemoteException  
     * 
     */
    public boolean loadWorkKey(int keyApp, int mkeyID, int wkeyID, byte[] wkey, byte[] wkcv)
            throws RemoteException {
        // All five arguments, including the check value wkcv, are forwarded in the same order the
        // caller gave them.
        return deviceService.loadWorkKey(keyApp, mkeyID, wkeyID, wkey, wkcv);
    }

    /**
     * 结束Pin输入时的密码长度设置，请在调用inputOnlinePin上指定的最大长度的基础上进行设置
     * 
     * @param len 例如{4,6}是可选的密码长度
     * @throws RemoteException  
     */
    public void setPinLengthLimit(byte[] len) throws RemoteException {
        // Only passes the array on; how it combines with the maxLen of inputOnlinePin is up to the
        // service.
        deviceService.setPinLengthLimit(len);
    }

    /**
     * 设置密码界面监听
     * 
     * @param listener Pin密码输入完成
     * @throws RemoteException  
     */
    public void setOnPinInputListener(AidlOnPinInputListener listener) throws RemoteException {
        // The registered listener receives the outcome of a later inputOnlinePin call, so register
        // it before starting input.
        deviceService.setOnPinInputListener(listener);
    }

    /**
     * 密码输入时发送键值到输入服务
     * 
     * @param keyCode  键值
     * @throws RemoteException  
     */
    public boolean sendKey(int keyCode) throws RemoteException {
        // Forwards one key value per call; the constants KEY_ENTER, KEY_CANCEL and KEY_CLEAR are
        // the named values declared above.
        return deviceService.sendKey(keyCode);
    }

    /**
     * 计算MAC
     * 
     * @param mode 模式
     * @param data 输入的源数据
     * @throws RemoteException  
     */
    public byte[] calcMAC(int mode, byte[] data) throws RemoteException {
        // The returned array comes straight from the service; no null or length check is done on
        // it.
        return deviceService.calcMAC(mode, data);
    }

    /**
     * 磁道加密
     * 
     * @param kid    磁道加密密钥ID（不传给服务）
     * @param trackid 磁道ID
     * @param data  输入的源数据
     * @return 加密结果
     * @throws RemoteException  
     */
    public byte[] encryptMagTrack(int kid, int trackid, byte[] data) throws RemoteException {
        // Only trackid and data cross to the service.
        return deviceService.encryptMagTrack(trackid, data);
    }

    /**
     * 返回Pinpad设备的状态，是否已经打开
     * 
     * @return Pinpad设备是否已经打开了，如果是True说明密码键盘设备接收输入状态中
     * @throws RemoteException  
     */
    public boolean isOpen() throws RemoteException {
        // A pure query of the service; calling it does not change the open state.
        return deviceService.isOpen();
    }

    /**
     * 关闭Pinpad设备的输入
     * 
     * @return 正常返回True，异常返回False
     * @throws RemoteException  
     */
    public boolean close() throws RemoteException {
        // Returns the service's result directly; the wrapper keeps no open flag of its own to
        // reset.
        return deviceService.close();
    }

    /**
     * 获取最后一次错误的错误代码
     * 
     * @return 错误代码 返回的错误代码，请参考错误代码描述表
     * @throws RemoteException  
     */
    public int getLastError() throws RemoteException {
        // Reports the code of the most recent failure as kept by the service; pass it to
        // getErrorDescription for readable text.
        return deviceService.getLastError();
    }

    /**
     * 调用 Pinpad进行联机密码输入使用
     *     需要在setOnPinInputListener设置密码回调
     * @param maxLen    密码最大值的长度（最短长度在setPinLengthLimit设置）
     * @param pinParams 附加参数
     * @throws RemoteException  
     */
    public void inputOnlinePin(byte[] pinParams, int maxLen) throws RemoteException {
        // Returns at once with no result; the entered PIN or error arrives through the listener
        // set by setOnPinInputListener.
        deviceService.inputOnlinePin(pinParams, maxLen);
    }

    /**
     *   擦除 Pinpad存储内容
     * @return  返回是否正确擦除
     * @throws RemoteException  
     */
    public boolean format() throws RemoteException {
        // A single forwarded call; its effect on stored keys is decided entirely by the service.
        return deviceService.format();
    }

    /**
     * Maps an error code to a fixed Chinese message; for example getErrorDescription(0x2a) returns
     * the "user pressed cancel during PIN entry" text.
     */
    public static String getErrorDescription(int errorNo){
        // Case labels are compile-time constants, so their values must be distinct; names that
        // share a value could not both appear here.
        switch(errorNo){
        case EXTEND_ERR_INPUT_COMM_ERR:
            return "PIN输入通讯异常";
        case EXTEND_ERR_INPUT_TIMEOUT:
            return "PIN输入超时";
        case EXTEND_ERR_INPUT_UNKNOWN:
            return "未知的PIN输入错误";
        case PinpadInterface.ERROR_NO_SUCH_PINPAD:
            return "用户指定名称的pinpad不存在";
        case PinpadInterface.ERROR_INVALID_ARGUMENT:
            return "PINPAD调用失败，无效实参";
        case PinpadInterface.ERROR_NO_ENOUGH_SPACE:
            return "空间不足";
        case PinpadInterface.ERROR_TIME_OUT:
            return "超时";
        case PinpadInterface.ERROR_COMM_ERR:
            return "通讯错误";
        case PinpadInterface.ERROR_UNSUPPORTED_FUNC:
            return "当前PINPAD版本不支持该功能";
        case PinpadInterface.ERROR_BUSY:
            return "PINPAD忙!";
        case PinpadInterface.ERROR_NO_SUCH_KEY:
            return "无指定密钥";
        case PinpadInterface.ERROR_FAIL_TO_AUTH:
            return "敏感服务认证错误";
        case PinpadInterface.ERROR_CANCELLED_BY_USER:
            return "输入PIN 时，用户按取消退出";
        case PinpadInterface.ERROR_NO_PIN_ENTERED:
            return "无PIN";
        case PinpadInterface.ERROR_DUKPT_COUNTER_OVERFLOW:
            return "DUKPT计数器溢出";
        case PinpadInterface.ERROR_REOPEN_PINPAD:
            return "不可重复打开Pinpad设备";
        case PinpadInterface.ERROR_BAD_STATUS:
            return "pinpad模块当前状态错误或者当前状态不支持该调用";
        case PinpadInterface.ERROR_BAD_KEY_USAGE:
            return "超出密钥的用途";
        case PinpadInterface.ERROR_BAD_MODE_OF_KEY_USE:
            return "密钥的用途错";
        case PinpadInterface.ERROR_INVALID_KEY_HANDLE:
            return "无效的密钥句柄";
        case PinpadInterface.ERROR_NO_SUCH_KAP:
            return "该操作指定的密钥区不存在";
        case PinpadInterface.ERROR_KAP_ALREADY_EXIST:
            return "指定的密钥区已经存在";
        case PinpadInterface.ERROR_KEY_USAGE_AND_MODE_OF_USE_NOT_MATCH:
            return "待下载的密钥用途与用途模式不匹配";
        case PinpadInterface.ERROR_REFER_TO_KEY_OUTSIDE_KAP:
            return "无法使用目标密钥区之外的密钥或同时引用了不同密钥区的密钥";
        case PinpadInterface.ERROR_ABOLISH:
            return "用户取消";
        case PinpadInterface.ERROR_PERMISSION_DENY:
            return "没有权限访问Pinpad";
        case PinpadInterface.ERROR_ACCESSING_KAP_DENY:
            return "没有权限访问该密钥区";
        case PinpadInterface.ERROR_WRONG_KAP_MODE:
            return "该密钥区不兼容";
        case PinpadInterface.ERROR_PIN_ENTRY_TOO_FREQUENTLY:
            return "PIN输入调用太频繁";
        case PinpadInterface.ERROR_DUKPT_NOT_INITED:
            return "当前密钥区的dukpt机构尚未初始化";
        case PinpadInterface.ERROR_INCOMPATIBLE_KEY_SYSTEM:
            return "当前操作和指定密钥系统不兼容，或者某操作中两个相关密钥系统不兼容";
        case PinpadInterface.ERROR_ENC_KEY_FMT_TOO_SIMPLE:
            return "当前待载入的密文密钥的格式太简单";
        case PinpadInterface.ERROR_SAME_KEY_VALUE_DETECTED:
            return "当前待载入的密钥和设备中已有的其他密钥重复，禁止下载";
        case PinpadInterface.ERROR_KEYBUNDLE_ERR:
            return "当前待载入的密文密钥的打包内容错误";
        case PinpadInterface.ERROR_ENCRYPT_MAG_TRACK_TOO_FREQUENTLY:
            return "调用磁道加密操作太频繁";
        default:
            // Any unlisted code, such as ERROR_NONE (0) or the gap value 0x28, is logged with its
            // number and mapped to the generic "错误".
            Log.d("pinpad module"," -------------------unkown - error ----------------------- " + errorNo);
            return "错误";
        }
    }
}
