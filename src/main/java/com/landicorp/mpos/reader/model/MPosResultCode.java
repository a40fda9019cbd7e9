/*
 * Defines the integer result codes of the reader layer and turns any code into readable text.
 * Codes up to 0x0FFF are basic host-side results. Codes above it (the 0x8e, 0xc1, 0xc2 and 0xca
 * groups) come from the reader, and isReaderErrorCode tells the two apart. The static initializer
 * fills two lookup tables before any static method can run: one maps codes to resource keys for
 * MPosContext.getString, the other maps codes to built-in Chinese text. getDescription tries the
 * key table first and uses the Chinese table only when the resource lookup yields null.
 */
package com.landicorp.mpos.reader.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members; each code value also serves as a map key, and all constants are
 * distinct, so no put in the static block overwrites another code's entry.
 */
public class MPosResultCode {

	/**
	 * 交易执行成功
	 */
	public static final int SUCC = 0;

	/**
	 * 参数错误
	 */
	public static final int ERROR_PARAM = 0x01;

	/**
	 * 不支持
	 */
	public static final int NOT_SUPPORT = 0x02;

	/**
	 * 执行超时
	 */
	public static final int TIMEOUT = 0x03;
	/**
	 * 设备没有打开或者已经关闭
	 */
	public static final int DEVICE_CLOSED = 0x10;
	/**
	 * IC交易过程中 如果手机关闭通讯，强制pos结束交易
	 */
	public static final int DEVICE_CLOSED_BYPHONE = 0x14;
	/**
	 * 打开设备失败
	 */
	public static final int OPEN_DEVICE_FAIL = 0x11;
	/**
	 * 数据发送失败
	 */
	public static final int SEND_DATA_FAIL = 0x12;
	/**
	 * 解析终端响应失败
	 */
	public static final int PARSE_TERMINAL_RESPONSE_FAIL = 0x13;

	/**
	 * IC卡交易失败
	 */
	public static final int IC_TRADE_FAILED = 0x15;

	/**
	 * 请求异常
	 */
	public static final int REQUEST_EXCEPTION = 0x16;

	/**
	 * 其他错误
	 */
	public static final int OTHER_ERROR = 0x0FFF; // 4095

	/**
	 * 是否读卡器错误返回码 中止流程
	 */
	public static boolean isReaderErrorCode(int code) {
		// The test is strictly greater than OTHER_ERROR (0x0FFF = 4095), so OTHER_ERROR itself
		// counts as a basic code. For example, MPOS_RET_USER_CANCEL 0x8e11 = 36369 returns true
		// and REQUEST_EXCEPTION 0x16 = 22 returns false; zero and negative values also return
		// false.
		return code > OTHER_ERROR;
	}

	/**
	 * 通用错误
	 */
	public static final int MPOS_RET_ERROR = 0x8e00; // 36352;

	/**
	 * 整体指令长度出错
	 */
	public final static int MPOS_RET_INVALID_CMD_LEN = 0x8e01; // 36353;

	/**
	 * 数据域和Lc不相符
	 */
	public final static int MPOS_RET_INVALID_DATA_LEN = 0x8e02; // 36354;

	/**
	 * 不支持的指令（CLA、INS错误）
	 */
	public final static int MPOS_RET_INVALID_CMD = 0x8e03; // 36355;

	/**
	 * 非法参数（P1、P2）
	 */
	public final static int MPOS_RET_INVALID_PARAMETERS = 0x8e04; // 36356;

	/**
	 * Data域内容有误
	 */
	public final static int MPOS_RET_INVALID_TRANS_DATA = 0x8e05; // 36357;

	/**
	 * Le不为0
	 */
	public final static int MPOS_RET_INVALID_LE = 0x8e06; // 36358;

	/**
	 * 用户操作超时
	 */
	public final static int MPOS_RET_TIMEOUT = 0x8e10; // 36368;

	/**
	 * 用户取消操作
	 */
	public final static int MPOS_RET_USER_CANCEL = 0x8e11; // 36369;

	/**
	 * 收到取消指令后返回的错误码
	 */
	public final static int MPOS_RET_CMD_CANCELED = 0x8e12; // 36370;

	/**
	 * 该功能读卡器未实现
	 */
	public final static int MPOS_RET_CMD_UNSUPPORT = 0x8e13; // 36371;

	/**
	 * 文件系统出错
	 */
	public final static int MPOS_RET_FILESYS_ERROR = 0x8e20; // 36384;

	/**
	 * 存取记录超限
	 */
	public final static int MPOS_RET_FILESYS_RECORD_OVERRUN = 0x8e21; // 36385;

	/**
	 * 不存在该文件(记录、流水)
	 */
	public final static int MPOS_RET_FILESYS_NOEXIST = 0x8e22; // 36386;

	/**
	 * 打印机出错
	 */
	public final static int MPOS_RET_PRINT_ERROR = 0x8e30; // 36400;

	/**
	 * 打印机缺纸
	 */
	public final static int MPOS_RET_PRINT_PAPER_OUT = 0x8e31; // 36401;

	/**
	 * 磁条卡数据有误
	 */
	public final static int MPOS_RET_INVALID_TRACK_DATA = 0x8e40; // 36416;

	/**
	 * 卡片不在位
	 */
	public final static int MPOS_RET_CARD_NOT_PRESENT = 0x8e50; // 36432;

	/**
	 * 卡上电失败
	 */
	public final static int MPOS_RET_CARD_NOT_POWER = 0x8e51; // 36433

	/**
	 * 卡片下电失败
	 */
	public final static int MPOS_RET_CARD_POWER_ERROR = 0x8e52; // 36434

	/**
	 * 卡片未上电
	 */
	public final static int MPOS_RET_CARD_UNPOWER_ERROR = 0x8e53; // 36435

	/**
	 * 密码键盘出错
	 */
	public static final int MPOS_RET_PINPAD_ERROR = 0xca01; // 51713;

	/**
	 * 密钥检验出错
	 */
	public static final int MPOS_RET_PINPAD_CHECK_KEY_ERROR = 0xca02;// 51714;

	/**
	 * 下装密钥失败
	 */
	public static final int MPOS_RET_PINPAD_LOADKEY_ERROR = 0xca03;// 51715;

	/**
	 * 选择密钥出错
	 */
	public static final int MPOS_RET_PINPAD_SELECT_KEY_ERROR = 0xca04;// 51716;

	/**
	 * 整体指令MAC校验错
	 */
	public static final int MPOS_PACK_MAC_CHECK_ERROR = 0xc201;// 49665;

	/**
	 * 整体指令加密解密出错
	 */
	public static final int MPOS_PACK_ENC_ERROR = 0xc202;// 49666;

	/**
	 * 整体指令计算MAC错
	 */
	public static final int MPOS_PACK_MAC_COMPUTE_ERROR = 0xc203;// 49667;

	/**
	 * 必须的EMV TLV数据缺失
	 */
	public static final int MPOS_EMVL2_NEED_DATE_LOST = 0xc100;// 49408;

	/**
	 * 存储满（AIDs列表或者公钥列表已经满）
	 */
	public static final int MPOS_EMVL2_STORE_FULL = 0xc101;// 49409;
	/**
	 * 没有共同支持的AID
	 */
	public static final int MPOS_EMVL2_AID_EMPTY = 0xc102;// 49410;

	/**
	 * 没有共同支持的应用
	 */
	public static final int MPOS_EMVL2_APP_EMPTY = 0xc103;// 49411;

	/**
	 * DOL 数据未配置
	 */
	public static final int MPOS_EMVL2_DOL_NOEXIST = 0xc105;// 49413;

	/**
	 * 应用锁定
	 */
	public static final int MPOS_EMVL2_APP_LOCK = 0xc10a;// 49418;

	/**
	 * 卡片锁定
	 */
	public static final int MPOS_EMVL2_CARD_LOCK = 0xc10b;// 49419

	/**
	 * EMV数据元非法
	 */
	public static final int MPOS_EMVL2_TLV_DATA_ERR = 0xc120;// 49440;

	/**
	 * 错误码对应的描述表
	 */
	private static Map<Integer, String> errorMap = new HashMap<Integer, String>();
	/**
	 * 错误码对应的中文描述表
	 */
	private static Map<Integer, String> errorMapChinese = new HashMap<Integer, String>();

	static {
		// 基础错误码
		errorMapChinese.put(SUCC, "成功");
		// The Chinese table is the last fallback in getDescription. Among the basic codes it has
		// no entry for DEVICE_CLOSED_BYPHONE or REQUEST_EXCEPTION, so those two codes get no
		// fallback text from it.
		errorMapChinese.put(ERROR_PARAM, "错误的参数");
		errorMapChinese.put(NOT_SUPPORT, "不支持");
		errorMapChinese.put(TIMEOUT, "处理超时");
		errorMapChinese.put(DEVICE_CLOSED, "设别未打开或已关闭");
		errorMapChinese.put(OPEN_DEVICE_FAIL, "打开设备失败");
		errorMapChinese.put(SEND_DATA_FAIL, "数据发送失败");
		errorMapChinese.put(PARSE_TERMINAL_RESPONSE_FAIL, "解析终端响应失败");
		errorMapChinese.put(IC_TRADE_FAILED, "IC卡交易失败");
		errorMapChinese.put(OTHER_ERROR, "其他错误");

		// End 基础错误码

		// 读卡器错误描述表
		errorMapChinese.put(MPOS_RET_ERROR, "读卡器通用错误");
		// The reader-side Chinese entries match the reader constants one for one, so a reader code
		// added above without a put here has null fallback text.
		errorMapChinese.put(MPOS_RET_INVALID_CMD_LEN, "整体指令长度出错");
		errorMapChinese.put(MPOS_RET_INVALID_DATA_LEN, "数据域和Lc不相符");
		errorMapChinese.put(MPOS_RET_INVALID_CMD, "不支持的指令（CLA、INS错误）");
		errorMapChinese.put(MPOS_RET_INVALID_PARAMETERS, "非法参数（P1、P2）");
		errorMapChinese.put(MPOS_RET_INVALID_TRANS_DATA, "Data域内容有误");
		errorMapChinese.put(MPOS_RET_INVALID_LE, "Le不为0");
		errorMapChinese.put(MPOS_RET_TIMEOUT, "用户操作超时");
		errorMapChinese.put(MPOS_RET_USER_CANCEL, "用户取消操作");
		errorMapChinese.put(MPOS_RET_CMD_CANCELED, "收到取消指令后返回的错误码");
		errorMapChinese.put(MPOS_RET_CMD_UNSUPPORT, "该功能读卡器未实现");
		errorMapChinese.put(MPOS_RET_FILESYS_ERROR, "文件系统出错");
		errorMapChinese.put(MPOS_RET_FILESYS_RECORD_OVERRUN, "存取记录超限");
		errorMapChinese.put(MPOS_RET_FILESYS_NOEXIST, "不存在该文件(记录、流水)");
		errorMapChinese.put(MPOS_RET_PRINT_ERROR, "打印机出错");
		errorMapChinese.put(MPOS_RET_PRINT_PAPER_OUT, "打印机缺纸");
		errorMapChinese.put(MPOS_RET_INVALID_TRACK_DATA, "磁条卡数据有误");
		errorMapChinese.put(MPOS_RET_CARD_NOT_PRESENT, "卡片不在位");
		errorMapChinese.put(MPOS_RET_CARD_NOT_POWER, "卡上电失败");
		errorMapChinese.put(MPOS_RET_CARD_POWER_ERROR, "卡片下电失败");
		errorMapChinese.put(MPOS_RET_CARD_UNPOWER_ERROR, "卡片未上电");
		errorMapChinese.put(MPOS_RET_PINPAD_ERROR, "密码键盘出错");
		errorMapChinese.put(MPOS_RET_PINPAD_CHECK_KEY_ERROR, "密钥检验出错");
		errorMapChinese.put(MPOS_RET_PINPAD_LOADKEY_ERROR, "下装密钥失败");
		errorMapChinese.put(MPOS_RET_PINPAD_SELECT_KEY_ERROR, "选择密钥出错");
		errorMapChinese.put(MPOS_PACK_MAC_CHECK_ERROR, "整体指令MAC校验错");
		errorMapChinese.put(MPOS_PACK_ENC_ERROR, "整体指令加密解密出错");
		errorMapChinese.put(MPOS_PACK_MAC_COMPUTE_ERROR, "整体指令计算MAC错");
		errorMapChinese.put(MPOS_EMVL2_NEED_DATE_LOST, "必须的EMV TLV数据缺失");
		errorMapChinese.put(MPOS_EMVL2_STORE_FULL, "存储满（AIDs列表或者公钥列表已经满）");
		errorMapChinese.put(MPOS_EMVL2_AID_EMPTY, "没有共同支持的AID");
		errorMapChinese.put(MPOS_EMVL2_APP_EMPTY, "没有共同支持的应用");
		errorMapChinese.put(MPOS_EMVL2_DOL_NOEXIST, "DOL 数据未配置");
		errorMapChinese.put(MPOS_EMVL2_APP_LOCK, "应用锁定");
		errorMapChinese.put(MPOS_EMVL2_CARD_LOCK, "卡片锁定");
		errorMapChinese.put(MPOS_EMVL2_TLV_DATA_ERR, "EMV数据元非法");
		// End 读卡器错误描述表

		// 错误码对应英文描述
		// 基础错误码
		errorMap.put(SUCC, "Landi_SUCC");
		// Values in this table are not display text but resource keys. Each is the constant name
		// prefixed with Landi_, and it becomes text only if MPosContext.getString resolves it.
		errorMap.put(ERROR_PARAM, "Landi_ERROR_PARAM");
		errorMap.put(NOT_SUPPORT, "Landi_NOT_SUPPORT");
		errorMap.put(TIMEOUT, "Landi_TIMEOUT");
		// DEVICE_CLOSED_BYPHONE is given the same key as DEVICE_CLOSED, so both codes resolve to
		// the same description.
		errorMap.put(DEVICE_CLOSED_BYPHONE, "Landi_DEVICE_CLOSED");
		errorMap.put(DEVICE_CLOSED, "Landi_DEVICE_CLOSED");
		errorMap.put(OPEN_DEVICE_FAIL, "Landi_OPEN_DEVICE_FAIL");
		errorMap.put(SEND_DATA_FAIL, "Landi_SEND_DATA_FAIL");
		errorMap.put(PARSE_TERMINAL_RESPONSE_FAIL, "Landi_PARSE_TERMINAL_RESPONSE_FAIL");
		errorMap.put(IC_TRADE_FAILED, "Landi_IC_TRADE_FAILED");
		errorMap.put(REQUEST_EXCEPTION, "Landi_REQUEST_EXCEPTION");
		errorMap.put(OTHER_ERROR, "Landi_OTHER_ERROR");

		// End 基础错误码

		// 读卡器错误描述表
		errorMap.put(MPOS_RET_ERROR, "Landi_MPOS_RET_ERROR");
		// Every reader code gets its own key here, so a code present in this table never falls
		// back to the unknown-error resource.
		errorMap.put(MPOS_RET_INVALID_CMD_LEN, "Landi_MPOS_RET_INVALID_CMD_LEN");
		errorMap.put(MPOS_RET_INVALID_DATA_LEN, "Landi_MPOS_RET_INVALID_DATA_LEN");
		errorMap.put(MPOS_RET_INVALID_CMD, "Landi_MPOS_RET_INVALID_CMD");
		errorMap.put(MPOS_RET_INVALID_PARAMETERS, "Landi_MPOS_RET_INVALID_PARAMETERS");
		errorMap.put(MPOS_RET_INVALID_TRANS_DATA, "Landi_MPOS_RET_INVALID_TRANS_DATA");
		errorMap.put(MPOS_RET_INVALID_LE, "Landi_MPOS_RET_INVALID_LE");
		errorMap.put(MPOS_RET_TIMEOUT, "Landi_MPOS_RET_TIMEOUT");
		errorMap.put(MPOS_RET_USER_CANCEL, "Landi_MPOS_RET_USER_CANCEL");
		errorMap.put(MPOS_RET_CMD_CANCELED, "Landi_MPOS_RET_CMD_CANCELED");
		errorMap.put(MPOS_RET_CMD_UNSUPPORT, "Landi_MPOS_RET_CMD_UNSUPPORT");
		errorMap.put(MPOS_RET_FILESYS_ERROR, "Landi_MPOS_RET_FILESYS_ERROR");
		errorMap.put(MPOS_RET_FILESYS_RECORD_OVERRUN, "Landi_MPOS_RET_FILESYS_RECORD_OVERRUN");
		errorMap.put(MPOS_RET_FILESYS_NOEXIST, "Landi_MPOS_RET_FILESYS_NOEXIST");
		errorMap.put(MPOS_RET_PRINT_ERROR, "Landi_MPOS_RET_PRINT_ERROR");
		errorMap.put(MPOS_RET_PRINT_PAPER_OUT, "Landi_MPOS_RET_PRINT_PAPER_OUT");
		errorMap.put(MPOS_RET_INVALID_TRACK_DATA, "Landi_MPOS_RET_INVALID_TRACK_DATA");
		errorMap.put(MPOS_RET_CARD_NOT_PRESENT, "Landi_MPOS_RET_CARD_NOT_PRESENT");
		errorMap.put(MPOS_RET_CARD_NOT_POWER, "Landi_MPOS_RET_CARD_NOT_POWER");
		errorMap.put(MPOS_RET_CARD_POWER_ERROR, "Landi_MPOS_RET_CARD_POWER_ERROR");
		errorMap.put(MPOS_RET_CARD_UNPOWER_ERROR, "Landi_MPOS_RET_CARD_UNPOWER_ERROR");
		errorMap.put(MPOS_RET_PINPAD_ERROR, "Landi_MPOS_RET_PINPAD_ERROR");
		errorMap.put(MPOS_RET_PINPAD_CHECK_KEY_ERROR, "Landi_MPOS_RET_PINPAD_CHECK_KEY_ERROR");
		errorMap.put(MPOS_RET_PINPAD_LOADKEY_ERROR, "Landi_MPOS_RET_PINPAD_LOADKEY_ERROR");
		errorMap.put(MPOS_RET_PINPAD_SELECT_KEY_ERROR, "Landi_MPOS_RET_PINPAD_SELECT_KEY_ERROR");
		errorMap.put(MPOS_PACK_MAC_CHECK_ERROR, "Landi_MPOS_PACK_MAC_CHECK_ERROR");
		errorMap.put(MPOS_PACK_ENC_ERROR, "Landi_MPOS_PACK_ENC_ERROR");
		errorMap.put(MPOS_PACK_MAC_COMPUTE_ERROR, "Landi_MPOS_PACK_MAC_COMPUTE_ERROR");
		errorMap.put(MPOS_EMVL2_NEED_DATE_LOST, "Landi_MPOS_EMVL2_NEED_DATE_LOST");
		errorMap.put(MPOS_EMVL2_STORE_FULL, "Landi_MPOS_EMVL2_STORE_FULL");
		errorMap.put(MPOS_EMVL2_AID_EMPTY, "Landi_MPOS_EMVL2_AID_EMPTY");
		errorMap.put(MPOS_EMVL2_APP_EMPTY, "Landi_MPOS_EMVL2_APP_EMPTY");
		errorMap.put(MPOS_EMVL2_DOL_NOEXIST, "Landi_MPOS_EMVL2_DOL_NOEXIST");
		errorMap.put(MPOS_EMVL2_APP_LOCK, "Landi_MPOS_EMVL2_APP_LOCK");
		errorMap.put(MPOS_EMVL2_CARD_LOCK, "Landi_MPOS_EMVL2_CARD_LOCK");
		errorMap.put(MPOS_EMVL2_TLV_DATA_ERR, "Landi_MPOS_EMVL2_TLV_DATA_ERR");
		// End 读卡器错误描述表
	}

	/**
	 * 获取错误描述
	 * 
	 * @param code
	 *            错误码
	 * @return 描述
	 */
	public static String getDescription(int code) {

		String result = null;
		// A code missing from the key table, such as 0x8e07, is not rejected; it is described
		// through the generic Landi_UNKNOWN_ERROR resource instead.
		if (errorMap.get(code) != null) {
			// The key is resolved through MPosContext; a null return from this call is not treated
			// as an error here but is caught by the check below.
			result = MPosContext.getString(errorMap.get(code));
		} else {
			result = MPosContext.getString("Landi_UNKNOWN_ERROR");
		}
		// Null means the resource lookup produced no text for either branch, so the original code
		// is looked up again in the built-in Chinese table.
		if (result == null) {
			// This lookup can itself return null for any code without a Chinese entry
			// (DEVICE_CLOSED_BYPHONE, REQUEST_EXCEPTION, or any unknown code), so callers may
			// receive null.
			result = errorMapChinese.get(code);
		}
		// The result is resource text when it resolves, otherwise Chinese text, otherwise null;
		// for example, SUCC yields the Landi_SUCC resource or, failing that, "成功".
		return result;
	}

}
