package com.landicorp.android.deviceservice.utils;

import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.Log;
import com.landicorp.pinpad.BooleanWraper;
import com.landicorp.pinpad.DesMode;
import com.landicorp.pinpad.IntWraper;
import com.landicorp.pinpad.KapId;
import com.landicorp.pinpad.KapInfo;
import com.landicorp.pinpad.KeyCfg;
import com.landicorp.pinpad.KeyHandle;
import com.landicorp.pinpad.KeyInfo;
import com.landicorp.pinpad.MacMode;
import com.landicorp.pinpad.PinEntryCfg;
import com.landicorp.pinpad.PinEntryEvent;
import com.landicorp.pinpad.PinEntryEventListener;
import com.landicorp.pinpad.PinpadCfg;
import com.landicorp.pinpad.PinpadDevice;

public class Pinpad {

	// 待下载的密钥用途与用途模式不匹配
	public final static int ERROR_KEY_USAGE_AND_MODE_OF_USE_NOT_MATCH = 52;
	// 敏感服务认证错误
	public final static int ERROR_FAIL_TO_AUTH = 41;
	// 密钥的用途错
	public final static int ERROR_BAD_MODE_OF_KEY_USE = 48;
	public static final int ERROR_NONE = 0;
	public static final int KEYOFFSET_MAINKEY = 1;
	public static final int ERROR_BASE = 32;
	/** 状态：PIN 输入成功 */
	public static final int INPUTSTATE_SUCCESS = 0x00;
	/** 状态：正在输入PIN */
	public static final int INPUTSTATE_INPUTING = 0x01;
	/** 状态：PIN 输入异常*/
	public static final int INPUTSTATE_ERROR = 0x02;
	/** 状态：PIN 已取消*/
	public static final int INPUTSTATE_CANCEL = 0x03;
	
	/** 错误码：未知的异常 */
	public static final int ERROR_ERROR = 0x01;
	/** 错误码：没有指定名称的pinpad设备 */
	public static final int ERROR_NO_SUCH_PINPAD = (ERROR_BASE + 0x00);
	/** 错误码：PINPAD调用失败，无效实参 */
	public static final int ERROR_INVALID_ARGUMENT = (ERROR_BASE + 0x01);
	/** 错误码：空间不足 */
	public static final int ERROR_NO_ENOUGH_SPACE = (ERROR_BASE + 0x02);
	/** 错误码：超时 */
	public static final int ERROR_TIME_OUT = (ERROR_BASE + 0x03);
	/** 错误码：通讯错误 */
	public static final int ERROR_COMM_ERR = (ERROR_BASE + 0x04);
	/** 错误码：当前PINPAD版本不支持该功能 */
	public static final int ERROR_UNSUPPORTED_FUNC = (ERROR_BASE + 0x05);
	/** 错误码：PINPAD忙! */
	public static final int ERROR_BUSY = (ERROR_BASE + 0x06);
	/** 错误码：无指定密钥 */
	public static final int ERROR_NO_SUCH_KEY = (ERROR_BASE + 0x07);
	/** 错误码：该密钥区不兼容 */
	public static final int ERROR_WRONG_KAP_MODE = (ERROR_BASE + 0x20);
	/** 错误码：用户取消 */
	public static final int ERROR_ABOLISH = 27;
	/** 错误码：输入PIN 时，用户按取消退出 */
	public static final int ERROR_CANCELLED_BY_USER = (ERROR_BASE + 0x0A);
	/** 错误码：无PIN */
	public static final int ERROR_NO_PIN_ENTERED = (ERROR_BASE + 0x0B);
	/** 错误码：DUKPT计数器溢出 */
	public static final int ERROR_DUKPT_COUNTER_OVERFLOW = (ERROR_BASE + 0x0C);
	/** 错误码：不可重复打开Pinpad设备 */
	public static final int ERROR_REOPEN_PINPAD = (ERROR_BASE + 0x0D);
	/** 错误码：pinpad模块当前状态错误或者当前状态不支持该调用 */
	public static final int ERROR_BAD_STATUS = (ERROR_BASE + 0x0E);
	/** 错误码：超出密钥的用途 */
	public static final int ERROR_BAD_KEY_USAGE = (ERROR_BASE + 0x0F);
	/** 错误码：无效的密钥句柄 */
	public static final int ERROR_INVALID_KEY_HANDLE = (ERROR_BASE + 0x11);
	/** 错误码：该操作指定的密钥区不存在 */
	public static final int ERROR_NO_SUCH_KAP = (ERROR_BASE + 0x12);
	/** 错误码：指定的密钥区已经存在 */
	public static final int ERROR_KAP_ALREADY_EXIST = (ERROR_BASE + 0x13);
	/** 错误码：无法使用目标密钥区之外的密钥或同时引用了不同密钥区的密钥 */
	public static final int ERROR_REFER_TO_KEY_OUTSIDE_KAP = (ERROR_BASE + 0x16);
	/** 错误码：没有权限访问该密钥区 */
	public static final int ERROR_ACCESSING_KAP_DENY = (ERROR_BASE + 0x1F);
	/** 错误码：没有权限访问Pinpad */
	public static final int ERROR_PERMISSION_DENY = (ERROR_BASE + 0x1E);
	/** 错误码：当前待载入的密钥和设备中已有的其他密钥重复，禁止下载 */
	public static final int ERROR_SAME_KEY_VALUE_DETECTED = (ERROR_BASE + 0x2C);
	/** 错误码：当前操作和指定密钥系统不兼容，或者某操作中两个相关密钥系统不兼容 */
	public static final int ERROR_INCOMPATIBLE_KEY_SYSTEM = (ERROR_BASE + 0x2A);
	/** 错误码：当前密钥区的dukpt机构尚未初始化 */
	public static final int ERROR_DUKPT_NOT_INITED = (ERROR_BASE + 0x29);
	/** 错误码：调用磁道加密操作太频繁 */
	public static final int ERROR_ENCRYPT_MAG_TRACK_TOO_FREQUENTLY = (ERROR_BASE + 0x2E);
	/** 错误码：PIN输入调用太频繁 */
	public static final int ERROR_PIN_ENTRY_TOO_FREQUENTLY = (ERROR_BASE + 0x28);
	/** 密钥组不合法 or 密钥组转换失败 */
	public static final int ERROR_KEYBUNDLE_ERR = (ERROR_BASE + 0x2D);
	
	/** PIN输入错误：PIN输入超时 */
	public static final int EXTEND_ERR_INPUT_TIMEOUT = 0xFF01;
	/** PIN输入错误：PIN输入通讯异常 */
	public static final int EXTEND_ERR_INPUT_COMM_ERR = 0xFF02;
	/** PIN输入错误：未知的PIN输入错误 */
	public static final int EXTEND_ERR_INPUT_UNKNOWN = 0xFF03;
	
	/** 密钥下载失败：当前待载入的密文密钥的格式太简单 */
	public static final int ERROR_ENC_KEY_FMT_TOO_SIMPLE = (ERROR_BASE + 0x2B);
	
	/**
	 * 磁道/mac计算：使用RouteEnc密钥加密
	 */
	public static final int MAGTRACK_USE_ROUTEENC = 0x00000100;
	/**
	 * 密钥type：主密钥
	 */
	public static final int KEYTYPE_MAIN_KEY = 0x00000000;
	/**
	 * mac计算算法： ISO9797
	 */
	public static final int MAC_ALG_ISO9797 = 0x00000000;
	/**
	 * mac计算算法： AES
	 */
	public static final int MAC_ALG_AES = 0x00000001;
	/**
	 * 磁道/mac填充方式：1
	 */
	public static final int MAC_PADDING_MODE_1 = 0x00;
	/**
	 * 磁道/mac填充方式：2
	 */
	public static final int MAC_PADDING_MODE_2 = 0x10;
	
	/**
	 * 密钥type：主密钥
	 */
	public static final int KEYTYPE_MASTER_KEY = 0x00000000;
	/**
	 * 密钥密钥type：PIN key
	 */
	public static final int KEYTYPE_PIN_KEY = 0x00000002;
	
	/**
	 * 密钥密钥type：MAC key
	 */
	public static final int KEYTYPE_MAC_KEY = 0x00000001;
	/**
	 * 密钥密钥type：TD key
	 */
	public static final int KEYTYPE_TD_KEY = 0x00000003;
	/**
	 * 密钥密钥type：TD key 2
	 */
	public static final int KEYTYPE_TD_KEY_2 = 0x04;
	/**
	 * MAC calculation algorithm:use route encrypt
	 * */
	public static final int MAC_USE_ROUTEENC = 0x00000100;
	
	/**
	 * 密钥密钥type：ENC DEC key
	 */
	public static final int KEYTYPE_ENC_DEC_KEY = 4;
	
	/** 用户按取消键事件 */
	public static final int KEY_CANCEL = 0x1b;
	/** 用户按确认键事件 */
	public static final int KEY_ENTER = 0x0d;
	/** 用户按清除键事件 */
	public static final int KEY_CLEAR = 0x65;
	
	/**  pin key */
	public static final int KEYOFFSET_PINKEY = 100;
	/**  mac key */
	public static final int KEYOFFSET_MACKEY = 108;
	/**  td key */
	public static final int KEYOFFSET_TDKEY = 116;
	
	private boolean isInputing = false;
	
	/** 取消输入的原因：用户按删除健取消*/
	public static final int CANCEL_INPUT_REASON_CANCELLED_BY_USER=1;
	/** 取消输入的原因：失去前台*/
	public static final int CANCEL_INPUT_REASON_LOSE_FOREGROUND=2;

	private OnPinInputListener listener = null;
	PinpadDevice    device;
	private int lastError;  

	private int kapid;
	private boolean isIpp;
	private byte[] lenLimit = new byte[] { 0x00, 0x06};
	private int timeout = 60;
	private int encKeyFormat = 0;

	/** 通过设备名称及密钥区来创建对象 */
	public Pinpad(int kapid, String deviceName) {
		this.deviceName=deviceName;
		this.kapid = kapid;
		this.isIpp=deviceName.equals("IPP");
	}

	public PinpadDevice getInnerDevice() {
		return device;
	}
	
	private int createKap() {
		KapInfo kapInfo = new KapInfo();
		int err = device.getKapInfo(new KapId(0, kapid), kapInfo);
		if (err == ERROR_NO_SUCH_KAP)
			err = device.createKap(new KapId(0, kapid), "", null);
		return err;
	}
	
	/**
	 * 设置PIN输入长度
	 * @param pinLengthLimit，PIN长度限制，若只限定长度为nLen的PIN，则以byte[] {nLen, nLen}赋值；
	 * 				若约束范围内有多个长度可选，例如答应用户输入123或者1234，则byte[] {3,4}赋值。
	 * 				传null时保持原有设置
	 * default 0-6.
	 */
	public void setPinLengthLimit(byte[] pinLengthLimit) {
		if (pinLengthLimit != null)
			this.lenLimit = pinLengthLimit;
	}

	/**
	 * 开始pin输入交互流程
	 */
	public void inputOnlinePin(int keyType) {
		inputOnlinePin(null,keyType);
	}
	public void inputOnlinePin(byte[] panInfo,int keyType) {
		byte[] card = new byte[8];
		if (panInfo != null) {
			System.arraycopy(panInfo, 0, card, 0,
					panInfo.length < card.length ? panInfo.length : card.length);
		}
		startPinEntry(true, keyType, card);
	}
	
	// start pin entry
	private void startPinEntry(boolean isOnLine, int keyID, byte[] card) {
		if (device == null) {
			setLastError(Pinpad.ERROR_INVALID_KEY_HANDLE);
			onPinInputed(Pinpad.INPUTSTATE_ERROR, 0, null, 0);
			return;
		}
		PinEntryCfg cfg;
		// reaction mode: 15 for IPP, 0 otherwise
		if (isOnLine)
			cfg = new PinEntryCfg((byte) 0,
					makeKeyHandle(keyID), card, lenLimit,
					(byte) 0, (byte) 0,
					timeout, 300,
					isIpp ? 15 : 0);
		else {
			cfg = new PinEntryCfg((byte) 3, null, null,
					lenLimit);
			cfg.mTimeoutBetweenPinKeys = timeout;
			cfg.mReactionMode = isIpp ? 15 : 0;
		}
		isInputing = true;
		int err = device.startPinEntry(new PinEntryEventListener() {
			@Override
			public int onPinEntryEvent(PinEntryEvent event) {
				switch (event.mState) {
				// key input
				case 0:
					setLastError(ERROR_NONE);
					onPinInputed(INPUTSTATE_INPUTING, event.mPinNumInputed,
							null, event.mKeyCode);
					break;
				// finished
				case 1:
					setLastError(ERROR_NONE);
					onPinInputed(INPUTSTATE_SUCCESS, event.mPinNumInputed,
							event.mPinBlock, event.mKeyCode);
					break;
				// cancelled
				case 4:
					setLastError(ERROR_NONE);
					onPinInputed(INPUTSTATE_CANCEL, 0, null,
							event.mKeyCode);
					break;
				// bypass
				case 5:
					setLastError(ERROR_NONE);
					onPinInputed(INPUTSTATE_SUCCESS, event.mPinNumInputed, null,
							event.mKeyCode);
					break;
				// timeout
				case 3:
					setLastError(Pinpad.EXTEND_ERR_INPUT_TIMEOUT);
					onPinInputed(INPUTSTATE_ERROR, 0, null, event.mKeyCode);
					break;
					
				case -1:
				case 2:
					setLastError(EXTEND_ERR_INPUT_UNKNOWN);
					onPinInputed(INPUTSTATE_ERROR, 0, null, event.mKeyCode);
					break;
					
				// communication error
				case 7:
					setLastError(Pinpad.EXTEND_ERR_INPUT_COMM_ERR);
					onPinInputed(INPUTSTATE_ERROR, 0, null, event.mKeyCode);
					break;
				default:
					break;
				}
				return 0;
			}
		}, cfg);
		if (err != Pinpad.ERROR_NONE) {
			setLastError(err);
			onPinInputed(INPUTSTATE_ERROR, 0, null, 0);
		}
	}

	/**
	 * 开始输入PIN,脱机PIN
	 */
	public void inputOfflinePin() {
		isInputing = true;
		startPinEntry(false, 0, null);
	}

	/**
	 * 磁道加密
	 * @param mode
	 *            加密模式，MAGTRACK_USE_ROUTEENC
	 *            使用RouteEnc密钥加密
	 * @param tdkeyId
	 *            磁道密钥ID
	 * @param data
	 *            待加密数据
	 * @return 加密结果。如果返回null，则表示加密失败
	 */
	public byte[] encryptMagTrack(final int mode, final int tdkeyId,
			final byte[] data) {
		final byte[] encData = new byte[data.length + 8];
		final IntWraper encLen = new IntWraper();
		boolean ok = new Executer() {
			@Override
			int onExecute() {
				boolean isRouteEnc = ((mode & 0x0f00) > 0);
				return device.encryptMagTrackData(makeKeyHandle(tdkeyId),
						(char) mode, isRouteEnc, data, encLen, encData);
			}
		}.execute();
		if (ok) {
			return BytesUtil.subBytes(encData, 0, encLen.getIntValue());
		}
		return null;
	}
	/**
	 * 计算MAC
	 * @param mode
	 *            ：TYPE(MAC_ALG_ISO9797/MAC_ALG_AES/)
	 *            ,填充方式(MAC_PADDING_MODE_1/MAC_PADDING_MODE_2)
	 *            ,USE_ROUTEENC
	 * @param mackeyId
	 *            MAC密钥ID
	 * @param data
	 *            待计算数据，不足8字节倍数时补0
	 * @return MAC结果。如果返回null，则表示计算失败
	 */
    public byte[] calcMAC(final int mode,final int mackeyId, final byte[] data) {
    	 final byte[] mac = new byte[8];
    	 boolean ret=new Executer(){
			@Override
			int onExecute() {
				boolean isRouteEnc = ((mode & 0x0f00) > 0);
				int type = mode & 0x0f;
				if (type == MAC_ALG_AES) {
					type=16;
				} else {
					type=0;
				}
				int paddingMode=mode & 0xf0;
				if (paddingMode == MAC_PADDING_MODE_2) {
					paddingMode=1;
				} else {
					paddingMode=0;
				}
			    MacMode macCfg = new MacMode((byte)type, (byte)paddingMode, (byte)0, isRouteEnc);
			    check(device.macInit(macCfg, new byte[8], '\0', makeKeyHandle(mackeyId)));
			    int numberOfPaddingBlock = data.length % 8;
				if (numberOfPaddingBlock == 0) {
					check(device.macLoadData(data));
				} else {
						byte[] padBtypeData=new byte[data.length + 8 - numberOfPaddingBlock];
						System.arraycopy(data, 0, padBtypeData, 0, data.length);
						check(device.macLoadData(padBtypeData));
				}
				return device.macGenerate(mac);
				   
			}
			
		}.execute();
    	 return ret?mac: null;
    }
	
	/**
	 * 数据加密
	 * @param keyId
	 *            密钥索引
	 * @param data
	 *            待加密数据
	 * @return 加密结果。如果返回null，则表示加密失败
	 */
	
	/**
	 * Check value of a key: the first 4 bytes of 8 zero bytes encrypted with it. null on failure.
	 */
	public byte[] calcKCV(int keyId) {
		byte[] enc = encryptData(keyId, new byte[8]);
		return enc == null ? null : BytesUtil.subBytes(enc, 0, 4);
	}

	public byte[] encryptData(final int keyId,final byte[] data) {
		final byte[] encData = new byte[data.length + 8];
		final IntWraper encLen = new IntWraper();
		boolean ok = new Executer() {
			@Override
			int onExecute() {
				DesMode desMode = new DesMode((byte) 0, (byte) 0);
				return device.calculateDes(makeKeyHandle(keyId),desMode, null, data, encLen, encData);
			}
		}.execute();
		if (ok) {
			return BytesUtil.subBytes(encData, 0, encLen.getIntValue());
		}
		return null;
	}
	
	/**
	 * 数据解密
	 * @param keyId
	 *            密钥索引
	 * @param data
	 *            待解密数据
	 * @return 解密结果。如果返回null，则表示解密失败
	 */
	public byte[] decryptData(final int keyId,final byte[] data) {
		final byte[] decData = new byte[data.length + 8];
		final IntWraper decLen = new IntWraper();
		boolean ok = new Executer() {
			@Override
			int onExecute() {
				DesMode desMode = new DesMode((byte) 1, (byte) 0);
				return device.calculateDes(makeKeyHandle(keyId),desMode, null, data, decLen, decData);
			}
		}.execute();
		if (ok) {
			return BytesUtil.subBytes(decData, 0, decLen.getIntValue());
		}
		return null;
	}
	
	/**
	 * 重置Pinpad
	 * 
	 * @return 操作是否成功
	 */
	public boolean reset() {
		return new Executer() {
			@Override
			int onExecute() {
				PinpadCfg pinpadCfg = new PinpadCfg();
				pinpadCfg.mEnableKeyTone = true;
				return device.resetPinpad(pinpadCfg);
			}
		}.execute();
	}
	
	public boolean isOpen() {
		return device != null;
	}
	
	private final String deviceName;
	public boolean open() {
		if (device != null)
			return true;
		device = PinpadDevice.openDevice(deviceName);
		return device != null;
	}

	public boolean close() {
		if (device == null)
			return true;
		device.closeDevice();
		device = null;
		return true;
	}

	public void setOnPinInputListener(Pinpad.OnPinInputListener listener) {
		this.listener = listener;
	}

	public boolean isInputing() {
		return isInputing;
	}

	public boolean loadMainKey(final int keyid, final byte[] key) {
		return loadMainKey(keyid,key,true);
	}
	
	/**
	 * 下载明文主密钥
	 * 
	 * @param keyid
	 *            ：密钥ID
	 * @param key
	 * @param switchToWork 设为true时，加载成功后，该密钥区会立即切换到工作模式
	 * 
	 * @return
	 */
	public boolean loadMainKey(final int keyid, final byte[] key,final boolean switchToWork) {
		boolean ret= new Executer() {
			@Override
			int onExecute() {
				KeyHandle keyHandle = makeKeyHandle(keyid);
				KeyCfg cfg = new KeyCfg((byte) 12, 'T', 'D', (byte) 0, (byte) 78);
				return device.loadPlainTextKey(keyHandle, cfg, key);
			}
		}.execute();
		return ret&&switchToWork?switchToWorkMode():ret;
	}

	public boolean switchToWorkMode() {
		return new Executer() {
			@Override
			int onExecute() {
				return device.switchKapToWorkMode(getKapId());
			}
		}.execute();
	}

	/**
	 * 获取密钥区模式
	 * 
	 * @param fkappModeWraper 输出的模式值
	 * @return 操作是否成功
	 */
	public boolean getKapMode(final IntWraper fkappModeWraper) {
		return new Executer(){
			@Override
			int onExecute() {
				return device.getKapMode(getKapId(), fkappModeWraper);
			}	
		}.execute();
	}
   
	public boolean isWorkMode(IntWraper fkappModeWraper){
		return fkappModeWraper.getIntValue()==1;
	}
	
	public boolean checkKeyInfo(final int keyid, final BooleanWraper isExsitent, final KeyInfo info){
		return new Executer() {
			@Override
			int onExecute() {
						KeyHandle keyHandle = makeKeyHandle(keyid);
						return device.checkKey(keyHandle, isExsitent, info);
					}
				}.execute();
		
	}
	
	/**
	 * 加密密钥方式下载密钥
	 * 
	 * @param mainkeyid
	 *            主密钥ID
	 * @param keytype
	 *            keyid指定的密钥的类型，可以为KEYTYPE_MAIN_KEY/KEYTYPE_MAC_KEY/KEYTYPE_PIN_KEY/KEYTYPE_TD_KEY/KEYTYPE_ENC_DEC_KEY
	 * @param keyid
	 *            密钥id
	 * @param key
	 *            被下载的密钥(由主密钥加密)
	 * @return
	 */
	public boolean loadWorkKey(final int mainkeyid,final int keytype,final int keyid,final byte[] key) {
		return new Executer() {
			@Override
			int onExecute() {
				KeyHandle keyHandle = makeKeyHandle(mainkeyid);
				KeyHandle extKeyHandle = makeKeyHandle(keyid);
				KeyCfg cfg = new KeyCfg();
				switch (keytype) {
				case KEYTYPE_MAIN_KEY:
					cfg = new KeyCfg((byte) 12, 'T', 'D', (byte) 0, (byte) 78);
					break;
				case KEYTYPE_MAC_KEY:
					cfg.mKeyUsage = 17;
					cfg.mModeOfUse = 'C';
					break;
				case KEYTYPE_PIN_KEY:
					cfg.mKeyUsage = 20;
					cfg.mModeOfUse = 'E';
					break;
				case KEYTYPE_ENC_DEC_KEY:
					cfg.mKeyUsage = 3;
					cfg.mModeOfUse = 'B';
					break;
				case KEYTYPE_TD_KEY:
					cfg.mKeyUsage = 32;
					cfg.mModeOfUse = 'E';
					break;
				}
				cfg.mKeyAlgorithm = 'T';
				cfg.mVersionNumber = 0;
				cfg.mExportability = 78;

				return device.loadEncKey(keyHandle, extKeyHandle, encKeyFormat, cfg, key);
			}
		}.execute();
	}

	/**
	 * 产生随机数
	 * */
	public byte[] getRandom() {
		final byte[] buffer = new byte[8];
		boolean ret = new Executer() {
		@Override
		int onExecute() {
			return device.getRandom(8, buffer);
		}
		}.execute();
	return ret ? buffer : null;
	}

	private KapId getKapId() {
		return new KapId(0, kapid);
	}

	/**
	 * 产生密钥
	 * 
	 * @param mainkeyid
	 *            主密钥ID
	 * @param keytype
	 *            keyid指定的密钥的类型（取值KEYTYPE_MAC_KEY/KEYTYPE_PIN_KEY/
	 *            KEYTYPE_TD_KEY）
	 * @param keyid
	 *            密钥ID
	 * @param random
	 *            随机数
	 * @return
	 */
	public boolean generateKey(final int mainkeyid,final int keytype, final int keyid, final byte[] random) {
			return new Executer() {
				@Override
				int onExecute() {
					KeyHandle masterKeyHandle = makeKeyHandle(mainkeyid);
					KeyHandle subKeyHandle = makeKeyHandle(keyid);

					KeyCfg cfg = new KeyCfg();
					switch (keytype) {
					case KEYTYPE_MAC_KEY:
						cfg.mKeyUsage = 17;
						cfg.mModeOfUse = 'C';
						break;
					case KEYTYPE_PIN_KEY:
						cfg.mKeyUsage = 20;
						cfg.mModeOfUse = 'E';
						break;
					case KEYTYPE_TD_KEY:
						cfg.mKeyUsage = 32;
						cfg.mModeOfUse = 'E';
						break;
					}
					cfg.mKeyAlgorithm = 'T';
					cfg.mVersionNumber = 0;
					cfg.mExportability = 78;
					return device.generateKey('\u0001', masterKeyHandle, random, cfg, subKeyHandle, null, null);
				}
			}.execute();
	}

	private void onPinInputed(int state, int pinLen, byte[] pinBlock,
			int lastKeycode) {
		if(state != INPUTSTATE_INPUTING) isInputing = false;
		else isInputing = true;
		
		OnPinInputListener listener = this.listener;
		if (listener == null)
			return;
		synchronized (listener) {
			switch (state) {
			case INPUTSTATE_SUCCESS:
				listener.onConfirm(changePinDataFormat(pinBlock), pinBlock==null||pinBlock.length==0);
				break;
			case INPUTSTATE_INPUTING:
				int keycode = lastKeycode;
				switch (lastKeycode) {
				case KEY_ENTER:
					keycode = KEY_ENTER;
					break;
				case KEY_CLEAR:
					keycode = KEY_CLEAR;
					break;
				case KEY_CANCEL:
					keycode = KEY_CANCEL;
					break;
				}
				listener.onInput(pinLen, keycode);
				break;
			case INPUTSTATE_ERROR:
				listener.onError(lastError);
				break;
			case INPUTSTATE_CANCEL:
				listener.onCancel();
				break;
			}
		}
	}

	private KeyHandle makeKeyHandle(int keyid) {
		return new KeyHandle(getKapId(), 0, keyid);
	}

	/**
	 * 上次操作的返回信息
	 * 
	 * @return 返回码
	 */
	public int getLastError() {
		return lastError;
	}

	private void setLastError(int lastError) {
		this.lastError = lastError;
	}

	/**
	 * 注入一个按键
	 * 
	 * @param keycode
	 *            按键键值
	 * @return 完成情况
	 */
	public boolean sendKey(final int keycode) {
		return new Executer() {
			@Override
			int onExecute() {
				return device.injectPinEntryFuncKey(keycode);
			}
		}.execute();
	}
	
	/**
	 * 结束PIN输入过程
	 * 
	 * @param reason 取消输入的原因，可选的值有:
	 * 			CANCEL_INPUT_REASON_CANCELLED_BY_USER
	 * 			CANCEL_INPUT_REASON_LOSE_FOREGROUND
	 */
	public boolean cancelInput(final int reason) {
		return new Executer() {
			@Override
			int onExecute() {
				int err = device.cancelPinEntry((char)reason);
				if (err == ERROR_NONE)
					isInputing = false;
				return err;
			}
		}.execute();
	}

	/**
	 * 结束PIN输入过程，取消原因为用户取消
	 */
	public boolean cancelInput() {
		return cancelInput(CANCEL_INPUT_REASON_CANCELLED_BY_USER);
	}

	/**
	 * PIN输入交互流程中，pin键输入超时时间
	 * @param timeoutSenconds
	 */
	public void setTimeout(int timeoutSenconds) {
		this.timeout = timeoutSenconds;
	}
	
	/**
	 * 删除密钥
	 */
	public boolean deleteKey(final int keyId) {
		return new Executer() {
			@Override
			int onExecute() {
				return device.deleteKey(makeKeyHandle(keyId));
			}
		}.execute();
	}

	/**
	 * 格式化（删除）密钥区
	 */
	public boolean format() {
		return new Executer() {
			@Override
			int onExecute() {
				check(createKap());
				return device.formatKap(new KapId(0, kapid), null);
			}
		}.execute();
	}
	
	/**
	 * 密码键盘显示
	 * 
	 * @param line
	 * @param text
	 * @return
	 */
	public boolean display(final int line, final String text) {
		return new Executer() {
			@Override
			int onExecute() {
				return device.dispPinpad(line, text);
			}
		}.execute();
	}

	/**
	 * 设置下载加密密钥类型
	 * 
	 * @param format
	 */
	public void setEncKeyFormat(int format){
		encKeyFormat = format;
	}
	
	private static byte[] changePinDataFormat(byte[] pinData) {
		if(pinData == null) return pinData;
		for (int i = 0; i < pinData.length; ++i) {
			if(pinData[i] < 0x3a || pinData[i] > 0x3f) continue;
			pinData[i] -= 0x3a;
			pinData[i] += 0x41; 
		}
		return pinData;
	}

	public interface OnPinInputListener {
		/**
		 * 确定按钮事件回调
		 * @param pinBlock 输入的PIN块，可能为null
		 * @param isNoPin 是否无PIN确认
		 */
		void onConfirm(byte[] pinBlock,boolean isNoPin);
		
		/**
		 * 取消按钮事件回调
		 */
		void onCancel();
		
		/**
		 * 用户输入回调
		 * @param pinLen 当前输入的pin长度
		 * @param keyCode
		 */
		void onInput(int pinLen, int keyCode);

		/**
		 * 错误回调，发现PinpadDevice有异常
		 * @param errorCode
		 */
		void onError(int errorCode);
	}

	abstract class Executer {
		boolean execute() {
			int err;
			if (device == null) {
				setLastError(Pinpad.ERROR_INVALID_KEY_HANDLE);
				return false;
			}
			try {
				err = onExecute();
				setLastError(err);
			} catch (ExecuteError ex) {
				setLastError(ex.getErrorCode());
				return false;
			}
			return err == ERROR_NONE;
		}

		abstract int onExecute();

		protected void check(int errorCode) {
			if (errorCode != ERROR_NONE) {
				throw new ExecuteError(errorCode);
			}
		}
		
		class ExecuteError extends RuntimeException {
			private static final long serialVersionUID = 1L;

			public ExecuteError(int errorCode) {
				setErrorCode(errorCode);
			}

			private int errorCode;

			public int getErrorCode() {
				return errorCode;
			}

			public void setErrorCode(int errorCode) {
				this.errorCode = errorCode;
			}
		}
	}

	public boolean isIpp() {
		return isIpp;
	}

	// 加密密钥下载格式
	public static final int ENC_KEY_FMT_TR31 = 3;
	public static final int ENC_KEY_FMT_ICBC = 1;
	public static final int ENC_KEY_FMT_NORMAL = 0;
	public static final int ENC_KEY_FMT_INVALID = -1;
	
	/**
	 * 获取错误码解释
	 * @param code 错误码
	 * @return 错误描述
	 */
	public static String getErrorDescription(final int code){
		switch(code){
		case Pinpad.ERROR_NO_SUCH_PINPAD :
			return "用户指定名称的pinpad不存在";
		case Pinpad.ERROR_INVALID_ARGUMENT :
			return "PINPAD调用失败，无效实参";
		case Pinpad.ERROR_NO_ENOUGH_SPACE :
			return "空间不足";
		case Pinpad.ERROR_TIME_OUT :
			return "超时";
		case Pinpad.ERROR_COMM_ERR :
			return "通讯错误";
		case Pinpad.ERROR_UNSUPPORTED_FUNC :
			return "当前PINPAD版本不支持该功能";
		case Pinpad.ERROR_BUSY :
			return "PINPAD忙!";
		case Pinpad.ERROR_NO_SUCH_KEY :
			return "无指定密钥";
		case Pinpad.ERROR_FAIL_TO_AUTH :
			return "敏感服务认证错误";
		case Pinpad.ERROR_WRONG_KAP_MODE :
			return "该密钥区不兼容";
		case Pinpad.ERROR_CANCELLED_BY_USER :
			return "输入PIN 时，用户按取消退出";
		case Pinpad.ERROR_NO_PIN_ENTERED :
			return "无PIN";
		case Pinpad.ERROR_DUKPT_COUNTER_OVERFLOW :
			return "DUKPT计数器溢出";
		case Pinpad.ERROR_REOPEN_PINPAD :
			return "不可重复打开Pinpad设备";
		case Pinpad.ERROR_BAD_STATUS :
			return "pinpad模块当前状态错误或者当前状态不支持该调用";
		case Pinpad.ERROR_BAD_KEY_USAGE :
			return "超出密钥的用途";
		case Pinpad.ERROR_BAD_MODE_OF_KEY_USE :
			return "密钥的用途错";
		case Pinpad.ERROR_INVALID_KEY_HANDLE :
			return "无效的密钥句柄";
		case Pinpad.ERROR_NO_SUCH_KAP :
			return "该操作指定的密钥区不存在";
		case Pinpad.ERROR_KAP_ALREADY_EXIST :
			return "指定的密钥区已经存在";
		case Pinpad.ERROR_KEY_USAGE_AND_MODE_OF_USE_NOT_MATCH:
			return "待下载的密钥用途与用途模式不匹配";
		case Pinpad.ERROR_REFER_TO_KEY_OUTSIDE_KAP:
			return "无法使用目标密钥区之外的密钥或同时引用了不同密钥区的密钥";
		case Pinpad.ERROR_ACCESSING_KAP_DENY:
			return "没有权限访问该密钥区";
		case Pinpad.ERROR_PERMISSION_DENY:
			return "没有权限访问Pinpad";
		case Pinpad.ERROR_SAME_KEY_VALUE_DETECTED:
			return "当前待载入的密钥和设备中已有的其他密钥重复，禁止下载";
		case Pinpad.ERROR_INCOMPATIBLE_KEY_SYSTEM:
			return "当前操作和指定密钥系统不兼容，或者某操作中两个相关密钥系统不兼容";
		case Pinpad.ERROR_DUKPT_NOT_INITED:
			return "当前密钥区的dukpt机构尚未初始化";
		case Pinpad.ERROR_PIN_ENTRY_TOO_FREQUENTLY:
			return "PIN输入调用太频繁";
		case Pinpad.ERROR_ENCRYPT_MAG_TRACK_TOO_FREQUENTLY:
			return "调用磁道加密操作太频繁";
		case Pinpad.ERROR_KEYBUNDLE_ERR:
			return "当前待载入的密文密钥的打包内容错误";
		case Pinpad.ERROR_ENC_KEY_FMT_TOO_SIMPLE:
			return "当前待载入的密文密钥的格式太简单";
		case Pinpad.EXTEND_ERR_INPUT_COMM_ERR:
			return "PIN输入通讯异常";
		case Pinpad.EXTEND_ERR_INPUT_TIMEOUT:
			return "PIN输入超时";
		case Pinpad.EXTEND_ERR_INPUT_UNKNOWN:
			return "未知的PIN输入错误";
		case Pinpad.ERROR_ABOLISH:
			return "用户取消";
		default:
			Log.d("pinpad module", " -------------------unkown - error ----------------------- " + code);
			return "错误";
		}
		
	}
}
