/*
 * Holds string constants shared across the app: preference file names, the keys stored in them,
 * device model and product codes, and the values that mark where a jump to the device connection
 * screen came from. Stored entries are looked up by these string values, not by the constant
 * names. Changing a value therefore leaves behind whatever was saved under the old string.
 */
package com.qh.hy.lib.base;

/**
 * 所有的公共常量
 *
 */
 public class Cons4sp {

	/**
	 * Name of the preferences file that BaseActivity opens to read the session keys below.
	 */
	public static final String SP_NAME = "QH_SP";
	public static final String SP_PSEQ = "QH_PSEQ";
	/**
	 * Lowercase custid is a separate key from SP_CUSTID, whose value is uppercase CUSTID.
	 * Preference keys are case-sensitive, so the two hold separate entries.
	 */
	public static final String CUSTID = "custid";
	/**
	 * Likewise separate from SP_SESSIONID, which uses the uppercase spelling.
	 */
	public static final String SESSIONID = "sessionId";
	public static final String PHONENUMBER = "phoneNumber";//手机注册后的手机号
	public static final String BUSERID = "buserId";
	public static final String OPERID = "operId";
	public static final String SP_SESSIONID = "SESSIONID";

	public static final String AUTH_DATA = "auth_data";
	public static final String AUTH_VER_LOGIN = "auth_ver_login";
	/**
	 * The value text differs from the constant name. Entries are matched by the value, so it must
	 * stay as written for existing data to be found.
	 */
	public static final String AUTH_VER_MAIN = "auth_ver_mian";

	public static final String DEVICE_MODEL = "device_model";
	public static final String DEV_RESOURES_ID = "deviceResourcesId";

	public static final String RN_REMUSERNAME = "Register_UserName";

	/**
	 * 这两个key其实是一个值。careful.
	 */
	public static final String SP_MACHINENO = "MACHINENO";
	public static final String SP_EXTERNAL_MACHINENO = "external_machineno";

	public static final String UPLOAD_SIGN = "upload_sign";

	/**
	 * Device model codes. LD_A8's value adds a prefix and a space, so a string comparison never
	 * matches it with DEVICE_A8.
	 */
	public static final String DEVICE_M36 = "M36";
	public static final String DEVICE_M15 = "M15";
	public static final String DEVICE_M18 = "M18";
	public static final String DEVICE_M35 = "M35";
	public static final String DEVICE_Q1 = "Q1";//荣耀，用于地推绑定pos
	public static final String DEVICE_A8 = "A8";
	public static final String LD_A8 = "APOS A8";

	public static final String HY_Q1 = "WIZARHAND_Q1";


	/**
	 * Each product code is followed by its display name. LDWIZAR has the same value as DEVICE_A8,
	 * so an equals check alone cannot tell that display name from the model code.
	 */
	public static final String PRODUCT_HY = "HY";
	public static final String HY = "慧银";
	public static final String PRODUCT_LDWIZAR = "LDWIZAR";
	public static final String LDWIZAR = "A8";
	public static final String PRODUCT_LIANDI = "LD";
	public static final String LIANDI = "联迪";

	public static final String IS_FIRST_LOGIN = "is_first_login";
	public static final String IS_SAME_USER = "is_same_user";
	public static final String LAST_LOGIN_TIME = "last_login_time";//最后一次登录时间,精确到天
	public static final String LAST_USER_NAME = "last_user_name";//最后一次登录时间的用户名(手机号),如果当前的用户名和上次的不同就进行切换用户的操作


	
	public static final String SP_SOFTVERNO = "softVerNo";//软件版本号,从登录接口获取
	
	public static final String SP_PROVICE_ID = "proviceId";//省级所在地编号
	public static final String SP_PROVICE_AND_CITY = "proviceAndCity";//省市字符串
	public static final String SP_CITY_ID = "cityId";//市级所在地编号
	public static final String SP_DETAIL_ADDRESS = "detailAddress";//详细地址。
	
	/**
	 * Key for the source marker. The constants after it are the values it can take, each a
	 * distinct uppercase string.
	 */
	public static final String TO_CONNECT_FROM = "toConnectFrom";//跳转到 活动连接界面的来源
	public static final String TO_CONNECT_FROM_VALUE_LOGIN = "LOGIN";
	public static final String TO_CONNECT_FROM_VALUE_RGIST = "REGIST";
	public static final String TO_CONNECT_FROM_VALUE_SHUAKA = "SHUAKA";
	public static final String TO_CONNECT_FROM_VALUE_BIND_MACHINE = "BINDMACHINE";//绑定机具
	public static final String TO_CONNECT_FROM_VALUE_SETTING = "SETTING";//设置里面的绑定,用于掌上生活
	public static final String TO_CONNECT_FROM_VALUE_PRO = "PROTICOL";
	/**
	 * Its value differs from TO_CONNECT_FROM_VALUE_BIND_MACHINE, so the two bind-machine markers
	 * never compare equal.
	 */
	public static final String TO_CONNECT_FROM_BIND_MACHINE = "ACTFROMBINDMACHINE";
	public static final String TO_CONNECT_FROM_CREDIT_SHUAKA_VERIFY = "ACTSHOUKCREDIT";
	public static final String TO_CONNECT_FROM_MAIN_TO_RED = "MAINTOREDPACKAGE";//主界面去连接pos,连接完成后去红包
	public static final String TO_CONNECT_FROM_ELE_TO_RED = "ELECTRONICTORED";//电子联盟去连接pos,连接完成后去红包
	public static final String TO_CONNECT_FROM_QUERY_AREA = "QUERYAREA"; //查询微信支付宝地区业务时先去连接pos
	public static final String TO_CONNECT_FROM_CONNECT = "CONNECT";
	public static final String TO_CONNECT_FROM_PERSONAL_DETAIL = "PERSONALDETAIL";//个人信息菜单,点击连接设备去连接
	public static final String TO_CONNECT_FROM_THRID_PAYMENT = "ACTIVITYTHRIDPAYMENT";//三方支付航头图片去绑定设备,完成后跳到三方支付界面
	public static final String TO_CONNECT_FROM_FIND_CUSTID = "FINDCUSTID";//由于miniboot控制是后台点击不进行iccard，这里设置一个接口

	public static final String TO_CONNECT_OPEN_MERCHANT_FROM_LOGIN = "OPENMERCHANT_LOGIN";//直接在登录界面 开户商户 跳到连接设备

	public static final String IS_AUDIO = "isAudio";
	public static final String MANUFACTURER = "manufacturer";
	public static final String EXTERNAL_MANUFACTURER = "externalManufacturer";

	public static final String SP_JINJIAN_INFO_STATUS_BM = "jinJianInfoStatusBM";//商户进件状态
	public static final String SP_AUTO_LOGIN_TIME = "autoLoginTime";//记录 上半夜自动登录时间的key
	public static final String SP_USER_LAST_USRCUSTID = "lastUsrCustId";//方便根据手机号拿到客户编号
	public static final String SP_UP_CUSTID = "upCustid";
	public static final String SP_MERCHANTNAME = "MERCHANT_NAME";//存储商户名称，用于获取二维码
	public static final String SP_REG_MERCHANTNAME = "regMerchantName";//注册时输入的商户名
	/**
	 * The expected values, ALIPAY and WECHAT, are the same strings as ViewfinderView's
	 * PAYMENT_ALIPAY and PAYMENT_WECHAT.
	 */
	public static final String SP_PAYMENT_STYLE = "PAYMENT_STYLE";//支付方式的:支付宝：ALIPAY，微信：WECHAT
	/**
	 * Holds the customer id saved by the device connection path, separate from the custid entry
	 * that BaseActivity reads.
	 */
	public static final String SP_CUSTID = "CUSTID";//常规连接pos时保存'custid'
	public static final String SP_BATCHID = "BATCHID";//批次号,每次结算与签到批次号会有所增加
	public static final String SP_DEVSEQID = "DEVSEQID";//pos下次发送数据的序列号
	public static final String SP_CONSUMEJSONSTR = "CONSUME_JSON";//消费时存入一个jsonBean的字符串,连接pos时设备指令纠错失败后,解码传给pos的[C]指令,再存入本地

	//三方收款临时处理,pre_authcode和terminalAuthorisedStatus
	public static final String SP_AUTHCODE = "authcode";//用于聚合二维码预下单的pre_authcode
	public static final String SP_BIND = "BINDDEVICE";//app绑定的pos的设备名
	/**
	 * Device id sent with POS commands; SP_POSID further below names a different entry.
	 */
	public static final String SP_POSDEVID = "POSDEVID";//pos发送指令的devid
	public static final String SP_TERMINALAUTHSTATUS = "terminalAuthorisedStatus";//查询界面存储商户的状态 "Y"表示已授权

	public static final String SP_PRINTNAME = "PRINTNAME";//联迪款台打印机绑定的蓝牙名称
	public static final String SP_DEVICENAME = "DeviceName";//荣耀连接蓝牙后得到的蓝牙名称
	/**
	 * Pairs with SP_DEVICENAME as the id half of the same connection record.
	 */
	public static final String SP_DEVICEID = "DeviceId";
	public static final String SELECTED_MACHINE = "SELECTEDMACHINE";//登录完成后通知activity判断的标志

	public static final String SP_KEYCOMPLETE = "KEYCOMPLETE";//密钥下装状态
	public static final String SP_FILLCODE = "FILLCODE";//小票显示用的pos编号,与MACHINENO 保持一致，8个0填充
	public static final String SP_SIGN_BATCH_ID = "SignBatchId";//签到批次号
	public static final String SP_SIGN_BATCH_DATE = "SignBatchDate";//签到批次号日期
	public static final String SP_CASHTERMID = "CASHTERMID";//对应的终端编号 二维码扫码时使用

	/**
	 * The debit card details are kept under six keys, with isDebitCardSubmitted stored alongside
	 * them as a flag.
	 */
	public static final String SP_DEBIT_BANK_ID = "debitBankId";
	public static final String SP_DEBIT_BANK_NAME = "debitBankName";
	public static final String SP_DEBIT_CARD_ID = "debitCardId";
	public static final String SP_DEBIT_CARD_NAME = "debitCardName";
	public static final String SP_DEBIT_CARD_PHONE = "debitCardPhone";
	public static final String SP_IS_DEBIT_CARD_SUBMITTED = "isDebitCardSubmitted";

	/**
	 * POSID is a separate key from SP_POSDEVID above; each names its own entry.
	 */
	public static final String SP_POSID = "POSID";
	public static final String POS_ORDER_ID = "pos_order_id";//pos的消费流水号
	public static final String SP_IS_NOT_SYN_SHARE = "isNotSynShare";//N表示分润不与银行的同步，Y表示同步
	public static final String SP_HASUPLOADSIGN = "hasUpLoadSign";//满足一定条件的用户,登录后会提示签名,但是签名成功后不应再提示,若为"Y"说明已经签名过了不需要再展示
	public static final String SP_CODEPAYSTAT = "CODEPAYSTAT";//直联京东交易状态
	public static final String SP_IDENTITY_NAME = "identityName";//获取各项信息时的名字
	public static final String SP_IDENTITY_NUMBER  = "identityNumber";//获取各项信息时的身份证号

	public static final String SP_SHOP_NAME="sp_shop_name";
	//	可能是首次登录需要修改 或忘记密码修改也可能是特殊的自定义密码
	public static final String SP_PASSWARD="password";

	/**
	 * One key per document id, each stored as its own entry.
	 */
	public static final String SP_YYZZ_ID = "SP_YYZZ_ID";// 进件营业执照id
	public static final String SP_SWDJZ_ID = "SP_SWDJZ_ID";// 进件税务登记证id
	public static final String SP_JGDM_ID = "SP_JGDM_ID";// 进件机构代码证id

	public static final String SP_FUTONGPRINTNAME="FUTONG_PRINT_NAME";
	public static final String SP_NC_PACK_ID="NcPackId"; // 发起支付宝转账红包的

	public static final String SP_MCCCODE="MCCCODE";//地区对应的mcc商户
	//商户类型编号与名称
	public static final String SP_MER_MCC_ID="mermccCode";
	public static final String SP_MER_MCC_NAME="mermccName";

	/**
	 * SNLIST holds the list of bound serial numbers, while snNumber names a single entry.
	 */
	public static final String SP_SN_LIST="SNLIST";//绑定的pos串号列表
	public static final String SP_SN_NUMBER="snNumber";

	public static final String SP_TSFLAG_IS_TRUE="TSFLAG_IS_TRUE";//是否押金,用于商户激活

	public static final String SP_IS_FIRST_START="IS_FIRST_START";//是否是第一次启动程序,针对第一次的弹框这里是关键
	/**
	 * These two flags are kept apart, one for the opening screen and one for the result screen, so
	 * setting one does not change the other.
	 */
	public static final String SP_IS_YYZZ_THREE_AS_ONE="isYYZZThreeAsOne";//是否已经三证合一,用于开通界面
	public static final String SP_IS_THREE_AS_ONE="isThreeOne";//是否已经三证合一,用于结果查询界面
	public static final String SP_HAS_CHOOSE_THREE_AS_ONE="isHasChooseThreeOne";//商户选择是由否一证通办,或二证合一

	public static final String SP_LAST_OPERID="lastOperId"; // 贴牌时记录最后一次查问卷的operid
	/**
	 * Compared against the current login name; when they differ, all cached data is cleared, as
	 * the comment on this line states.
	 */
	public static final String SP_LAST_LOGINNAME="lastLoginName"; //最后一次用户名和登录的手机号不一样时清空所有缓存

	/**
	 * Keys for the last order search, one per filter: order id, payment type, operator, member
	 * card, start date and end date.
	 */
	public static final String SEARCH_ORDER_ID="search_order_id"; //缓存订单号的
	public static final String SEARCH_ORDER_TRAN_TYPE="search_order_tran_type"; //缓存支付类型的
	public static final String SEARCH_ORDER_OPER_ID="search_order_oper_id"; //缓存订单操作员的
	public static final String SEARCH_ORDER_VIP_ID="search_order_vip_id"; //缓存会员卡支付的会员卡号
	public static final String SEARCH_ORDER_START_TIME="search_order_start_time"; //缓存开始日期
	public static final String SEARCH_ORDER_END_TIME="search_order_end_time"; //缓存结束日期

}
