/*
 * Wraps one shared card-reader engine behind a facade, so that each public call becomes one or
 * more asynchronous engine requests whose outcome arrives only through the listener passed in.
 * Most methods forward straight to the engine, sometimes after packing their arguments into a
 * parameter object with fixed defaults. Several cast the engine to BasicReaderImpl to reach calls
 * that the declared field type lacks. The longest path is the contact-card flow: startPBOC
 * configures an online data list, starts the trade, runs card processing, continues the trade and
 * may prompt for a PIN. onlineDataProcess then configures a response data list and completes the
 * trade with the host's reply data. The two flows share no fields here, only the engine's own
 * state, and PBOCStop or cancleTrade end a flow early.
 */
package com.landicorp.android.mpos.reader;

import android.content.Context;

import com.landicorp.android.mpos.reader.util.ParamParser;
import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;
import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.BasicReaderImpl;
import com.landicorp.mpos.reader.BasicReaderListeners.AddAidListener;
import com.landicorp.mpos.reader.BasicReaderListeners.AddPubKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.AudioAdapterListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CalcMacListener;
import com.landicorp.mpos.reader.BasicReaderListeners.ClearAidsListener;
import com.landicorp.mpos.reader.BasicReaderListeners.ClearPubKeysListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CloseDeviceListener;
import com.landicorp.mpos.reader.BasicReaderListeners.ConfigDolListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CreateKeyPairListtener;
import com.landicorp.mpos.reader.BasicReaderListeners.DeleteOfflineFlowListener;
import com.landicorp.mpos.reader.BasicReaderListeners.DisplayLinesListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVCompleteListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVContinueTradeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVProcessListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVStopListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EncryptPinDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EnterFirmwareUpdateModeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetCipherDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDateTimeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDeviceCapabilityListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDeviceElectricityListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDeviceInfoListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDolDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetPANCipherListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetPANListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetTaximeterDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetTrackDataCipherListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetTrackDataPlainListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetUserDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.InputPinListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadMacKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadMasterKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadPinKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadSessionKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadTrackKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.OpenDeviceListener;
import com.landicorp.mpos.reader.BasicReaderListeners.PackAndEncDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.PrintListener;
import com.landicorp.mpos.reader.BasicReaderListeners.QpbocStartListener;
import com.landicorp.mpos.reader.BasicReaderListeners.QuerryKeyInfoListener;
import com.landicorp.mpos.reader.BasicReaderListeners.ReadOfflineFlowListener;
import com.landicorp.mpos.reader.BasicReaderListeners.SetDateTimeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.SetTerminalInfoListener;
import com.landicorp.mpos.reader.BasicReaderListeners.SetUserDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.StartEmvTradeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.UpdateMasterKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.WaitCardType;
import com.landicorp.mpos.reader.BasicReaderListeners.WaitingCardListener;
import com.landicorp.mpos.reader.CharsetUtil;
import com.landicorp.mpos.reader.model.CardHolderValidationStep;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVCompleteResult;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Singleton facade: the constructor is private, and callers obtain the one instance through
 * getInstance, which also starts the engine with the first caller's context.
 */
public class YunZFMPOS {

    /** SDK版本号 */
    public static final String SDKVERSION = "1.1.0_20151201";

    /**
     * Context from the first successful construction; it is stored, but no method in this class
     * reads it back.
     */
    private Context mContext;

    protected long mCommandId;

    /**
     * Engine from CharsetUtil.getInstance(). It is declared as CharsetUtil, but the constructor
     * and several methods cast it to BasicReaderImpl, so the object must be of that class or the
     * cast throws ClassCastException.
     */
    protected CharsetUtil basicReader;
    /**
     * The shared facade. It stays null until a construction succeeds, and a failed attempt leaves
     * it null, so the next getInstance call tries again.
     */
    private static YunZFMPOS mBasicSimpleReader = null;


    /**
     * 构造YunZFMPOS，并用传入的Context初始化底层读卡器
     */
    private YunZFMPOS(Context context) {
        this.mContext = context;
        // If the engine is not a BasicReaderImpl, the cast on the following line throws
        // ClassCastException; getInstance catches it and returns null. init receives the same
        // context that this first caller passed in.
        basicReader = CharsetUtil.getInstance();
        ((BasicReaderImpl) basicReader).init(context);
    }

    /**
     * 单例模式获取YunZFMPOS句柄
     * @param  context
     * @return YunZFMPOS，创建失败时返回null
     */
    public static synchronized YunZFMPOS getInstance(Context context) {
        // Once created, the same object is returned no matter which context later callers pass, so
        // only the first caller's context ever reaches the engine's init.
        if (mBasicSimpleReader != null) {
            return mBasicSimpleReader;
        } else {
            // Any exception from the constructor is swallowed here. The caller sees only a null
            // return, with no reason attached, and should check for it before use.
            try {
                mBasicSimpleReader = new YunZFMPOS(context);
            } catch (Exception e) {
                mBasicSimpleReader = null;
            }
            return mBasicSimpleReader;
        }
    }

    /**
     * 搜索设备
     * @param deviceSearchListener 搜索设备事件监听器
     * @param bluetooth
     * @param usb
     * @param timeout
     */
    public void startSearchDev(DeviceSearchListener deviceSearchListener, boolean bluetooth, boolean usb, long timeout) {
        ((BasicReaderImpl) basicReader).startSearchDevice(deviceSearchListener, bluetooth, usb, timeout);
    }

    /**
     * 启动音频适配器
     * @param context 上下文环境
     * @param audioAdapterListener 音频适配器事件监听器
     */
    public void audioAdapter(Context context, AudioAdapterListener audioAdapterListener) {
        ((BasicReaderImpl) basicReader).startAudioAdapter(context, false, audioAdapterListener);
    }

    /**
     * 停止音频适配器
     */
    public synchronized void stopAudioAdapter() {
        basicReader.stopAudioAdapter();
    }

    /**
     * 停止搜索设备
     */
    public void stopSearchDev() {
        // Ends a search begun by startSearchDev; the listener given there is not touched by this
        // call.
        basicReader.stopSearchDevice();
    }

    /**
     * 以双工模式打开终端设备
     * @param deviceInfo 终端设备信息，有搜索设备产生
     * @param openDeviceListener 打开终端设备事件监听器
     */
    public void openDevice(DeviceInfo deviceInfo, OpenDeviceListener openDeviceListener) {
        ((BasicReaderImpl) basicReader).openDevice(CommunicationMode.MODE_DUPLEX , deviceInfo, openDeviceListener);
    }

    /**
     * 打开操作
     * @param communicationMode 通讯模式
     * @param deviceInfo        打开地址
     * @param openDeviceListener 回调
     */
    public void openDevice(CommunicationMode communicationMode, DeviceInfo deviceInfo, OpenDeviceListener openDeviceListener){
        ((BasicReaderImpl) basicReader).openDevice(communicationMode ,deviceInfo, openDeviceListener);
    }

    /**
     * 停止打开过程
     */
    public void breakOpenProcess() {
        // Interrupts an openDevice call that is still running; the outcome of the break arrives,
        // if at all, through that call's own listener, since none is passed here.
        basicReader.breakOpenProcess();
    }

    /**
     * 关闭终端设备
     * @param closeDeviceListener 关闭终端设备事件监听器
     */
    public void closeDevice(CloseDeviceListener closeDeviceListener) {
        ((BasicReaderImpl) basicReader).closeDevice(closeDeviceListener);
    }


    /**
     * 取得设备当前系统时间
     * @param getDateTimeListener 取得设备当前系统时间事件监听器
     */
    public void getDateTime(GetDateTimeListener getDateTimeListener) {
        basicReader.getDateTime(getDateTimeListener);
    }


    /**
     * 设置终端信息
     * @param terminalInfo 终端信息
     * @param setTerminalInfoCallback
     */
    public void setTerminalInfo(MPosTerminalInfo terminalInfo, SetTerminalInfoListener setTerminalInfoCallback) {
        // Terminal info and listener pass through unchanged; this layer does not check the
        // terminal info first.
        basicReader.setTerminalInfo(terminalInfo, setTerminalInfoCallback);
    }


    /**
     * 更新设备系统时间，当前不做任何操作
     * @param dateTime
     * @param callback
     */
    public synchronized void setDateTime(String dateTime, SetDateTimeListener callback) {
    }

    /**
     * 获取终端设备支持权限状态
     * @param callback
     */
    protected void getDeviceCapability(GetDeviceCapabilityListener callback) {
        // Protected, unlike the other query methods, so outside callers reach the capability query
        // only through a subclass.
        basicReader.getDeviceCapability(callback);
    }

    /**
     * 获取终端设备电量情况
     * @param  getDeviceElectricityListener
     */
    public void getDeviceElectricity(GetDeviceElectricityListener getDeviceElectricityListener) {
        basicReader.getDeviceElectricity(getDeviceElectricityListener);
    }


    /**
     *返回终端设备信息
     * @param getDeviceInfoListener
     */
    public void getDeviceInfo(GetDeviceInfoListener getDeviceInfoListener) {
        // Passes the fixed byte 0x0d as the second argument, whereas getUserData passes 0 for the
        // same parameter when it only needs clientSN.
        basicReader.getDeviceInfo(getDeviceInfoListener, (byte)0x0d);
    }


    /**
     * 是否连接中
     * @return boolean
     */
    public boolean isConnected() {
        // Answers synchronously from the engine's current link state, unlike the listener-based
        // calls around it.
        return basicReader.isConnected();
    }

    /**
     * 返回版本编号
     * @return String
     */
    protected String getLibVersion() {
        // Read from the engine class itself, so it can differ from the SDKVERSION constant
        // declared at the top of this class.
        return CharsetUtil.getVersion();
    }

//////////////////// 显示相关//////////////////////////////////

    /**
     * 显示明文文本
     * @param startRow 开始行号
     * @param displayMode 显示模式
     * @param text 需要显示的文本
     * @param clearAtBegin 是否在操作前清屏
     * @param timeout 有效时间
     * @param displayLinesListener 显示明文文本事件监听器
     */
    public void displayLines(int startRow, int displayMode, String text, boolean clearAtBegin,
                             int timeout, DisplayLinesListener displayLinesListener) {
        // Arguments pass through in the same order; any clearing or timing happens in the engine,
        // not here.
        basicReader.displayLines(startRow, displayMode, text, clearAtBegin, timeout, displayLinesListener);
    }

    /**
     * 打印操作
     * @param printMode  打印选项
     * @param printList 打印内容
     * @param timeout   超时时间
     * @param printListener 打印事件回调
     */
    public void printSlip(int printMode,
                          ArrayList<MPosPrintLine> printList, int timeout, PrintListener printListener) {
        // Forwards to the engine's print method, which has a different name from this one, keeping
        // the arguments in the same order.
        basicReader.print(printMode, printList, timeout, printListener);
    }


/////////////////////////////////////密钥管理相关////////////////////////////////

    /**
     * 查询密钥信息
     * @param getTerminalKeyInfoCallback
     */
    public void querryKeyInfo(QuerryKeyInfoListener getTerminalKeyInfoCallback) {
        // The engine method is spelled queryKeyInfo while this public name keeps querry, so
        // searches for one name miss the other.
        basicReader.queryKeyInfo(getTerminalKeyInfoCallback);
    }

    /**
     * 	装载Mac密钥
     * @param masterKeyIndex 主密钥索引
     * @param keyID       Mac 密钥索引
     * @param encryptedKey 有主密钥加密的密钥密文
     * @param loadMacKeyListener 装载Mac密钥事件监听器
     */
    public void loadMacKey(Byte masterKeyIndex, Byte keyID, byte[] encryptedKey,
                           LoadMacKeyListener loadMacKeyListener) {
        // Every load*Key method builds the same three-field LoadKeyParameter. Only the engine call
        // that receives it differs, so the keyID slot holds the MAC, PIN, track or session key
        // index depending on the method.
        LoadKeyParameter loadKeyIn = new LoadKeyParameter();
        loadKeyIn.setMasterKeyIndex(masterKeyIndex);
        loadKeyIn.setKey(encryptedKey);
        loadKeyIn.setKeyID(keyID);
        // The boxed Byte indexes are stored as given; a null index is not checked at this layer.
        basicReader.loadMacKey(loadKeyIn, loadMacKeyListener);
    }

    /**
     * 装载PIN密钥
     * @param masterKeyIndex 主密钥索引
     * @param pinKeyIndex Pin 密钥索引
     * @param encryptedKey 有密钥加密的密钥密文
     * @param loadPinKeyListener
     */
    public void loadPinKey(Byte masterKeyIndex, Byte pinKeyIndex,
                           byte[] encryptedKey, LoadPinKeyListener loadPinKeyListener) {
        LoadKeyParameter loadKeyIn = new LoadKeyParameter();
        loadKeyIn.setMasterKeyIndex(masterKeyIndex);
        loadKeyIn.setKey(encryptedKey);
        loadKeyIn.setKeyID(pinKeyIndex);
        // Same parameter layout as loadMacKey, but routed to the PIN-key load.
        basicReader.loadPinKey(loadKeyIn, loadPinKeyListener);
    }

    /**
     * 装载磁道密钥
     * @param masterKeyIndex 主密钥索引
     * @param trackKeyIndex 磁道密钥索引
     * @param encryptedKey  由主密钥加密的磁道密钥
     * @param loadTrackKeyListener 装载磁道密钥事件监听器
     */
    public void loadTrackKey(Byte masterKeyIndex, Byte trackKeyIndex,
                             byte[] encryptedKey, LoadTrackKeyListener loadTrackKeyListener) {
        LoadKeyParameter loadKeyIn = new LoadKeyParameter();
        loadKeyIn.setMasterKeyIndex(masterKeyIndex);
        loadKeyIn.setKey(encryptedKey);
        loadKeyIn.setKeyID(trackKeyIndex);
        // Same parameter layout again, routed to the track-key load.
        basicReader.loadTrackKey(loadKeyIn, loadTrackKeyListener);
    }

    /**
     * 装载传输密钥
     * @param masterKeyIndex 主密钥索引
     * @param sessionKeyIndex 传输密钥索引
     * @param encryptedKey 主密钥加密的传输密钥
     * @param LoadSessionKeyListener
     */
    public void loadSessionKey(Byte masterKeyIndex, Byte sessionKeyIndex,
                               byte[] encryptedKey, LoadSessionKeyListener LoadSessionKeyListener) {
        LoadKeyParameter loadKeyParameter = new LoadKeyParameter();
        loadKeyParameter.setMasterKeyIndex(masterKeyIndex);
        loadKeyParameter.setKey(encryptedKey);
        loadKeyParameter.setKeyID(sessionKeyIndex);

        // The listener parameter's name starts with a capital letter and so matches its type name;
        // inside this method the name refers to the parameter.
        basicReader.loadSessionKey(loadKeyParameter, LoadSessionKeyListener);
    }

///////////////////////////////////////刷卡相关/////////////////

    /**
     * 等待刷卡/插卡
     * @param waitingCardListener
     */
    public void waitingCard(WaitCardType cardType, String cardNo, String amount,
                            int timeout, WaitingCardListener waitingCardListener) {
        // Card type, card number, amount and timeout pass through unchanged to the engine's wait.
        basicReader.waitingCard(cardType, cardNo, amount, timeout, waitingCardListener);
    }


    /**
     * 输入PIN
     * @param inPinParameter
     * @param inputPinListener
     */
    public void inputPin(InputPinParameter inPinParameter, InputPinListener inputPinListener) {
        // Entry mode is fixed at 1 whatever the parameter holds; only the key index, timeout,
        // amount and card number come from the caller.
        byte entryModel = (byte) 1;
        byte pinKeyIndex = inPinParameter.getPinkeyIndex();
        // The timeout is narrowed to a byte, so values above 127 wrap around: 200 becomes -56 and
        // 256 becomes 0.
        byte timeout = (byte) (int) inPinParameter.getTimeout();
        // The amount string is read as hex digits, two per byte, so "000000001000" yields the six
        // bytes 00 00 00 00 10 00.
        byte[] amountBCD = StringUtil.hexStringToBytes(inPinParameter.getAmount());
        String cardNo = inPinParameter.getCardNO();

        // ParamParser packs these five values into the engine's PIN request object, in the order
        // shown.
        MPosInputPinDataIn mInpinDataIn = ParamParser.toInputPinDataIn(entryModel, pinKeyIndex, timeout, amountBCD, cardNo);
        basicReader.inputPin(mInpinDataIn, inputPinListener);

    }

//////////////////////////////////////EMV相关///////////////////


    /**
     * 向设备增加新的 AID
     * @param aid
     * @param addAidListener
     */
    public void AddAid(byte[] aid, AddAidListener addAidListener) {

        // A fresh 4-byte array goes to toAid together with the caller's AID bytes, which are
        // passed as given, with no length check here.
        MPosAID mAidParam = ParamParser.toAid(new byte[4], aid);
        basicReader.addAid(mAidParam, addAidListener);

    }

    /**
     * 向设备增加新的公钥
     * @param publicKey
     * @param addPubKeyListener
     */
    public void addPubKey(byte[] publicKey, AddPubKeyListener addPubKeyListener) {

        MPosAddPublicKeyParameter padPublickeyIn = new MPosAddPublicKeyParameter();
        padPublickeyIn = ParamParser.toPublicKeyParameter(new byte[4], publicKey);
        // The parsed parameter, built from a fresh 4-byte array and the caller's key bytes, is
        // what reaches the engine.
        basicReader.addPublicKey(padPublickeyIn, addPubKeyListener);

    }

    /**
     * 清除 AID 参数
     * @param clearAidsListener
     */
    public void clearAids(ClearAidsListener clearAidsListener) {

        // Takes no selector, so it clears whatever AID set the engine holds, as one request.
        basicReader.clearAids(clearAidsListener);
    }

    /**
     * 清除公钥参数
     * @param clearPubKeysListener
     */
    public void clearPubKey(ClearPubKeysListener clearPubKeysListener) {
        // clearPublicKeys receives the fixed byte 2 on every call; callers of this method cannot
        // choose another value.
        basicReader.clearPublicKeys((byte) 2, clearPubKeysListener);
    }

    /**
     * 启动 PBOC 流程
     * @param param
     * @param emvProcessListener
     * @param startListener
     */
    public void startPBOC(final StartPBOCParam param, final EMVProcessListener emvProcessListener, final PBOCStartListener startListener) {

        // Filled field by field from the caller's param. It is final so that the nested callbacks
        // can read the authorized amount again for the PIN prompt.
        final MPosEMVStartParameter startParameter;
        startParameter = new MPosEMVStartParameter();

        startParameter.setAuthorizedAmount(param.getAuthorizedAmount());
        startParameter.setDate(param.getDate());
        startParameter.setForbidContactCard(param.isForbidContactCard());
        startParameter.setForbidContactlessCard(param.isForbidContactlessCard());
        startParameter.setForbidMagicCard(param.isForbidMagicCard());
        // forceOnline is copied only when it is set, so a null leaves the start parameter's own
        // default in place.
        if (param.getForceOnline() != null) {
            startParameter.setForceOnline(param.getForceOnline());
        }
        startParameter.setOtherAmount(param.getOtherAmount());
        startParameter.setTime(param.getTime());
        startParameter.setTransactionType(param.getTransactionType());

        // Twenty tags, sent in this order as the online DOL. onlineDataProcess configures these
        // same twenty plus four more as the response DOL.
        final List<String> dolTags = new ArrayList<String>();
        dolTags.add("9F26");
        dolTags.add("9F27");
        dolTags.add("9F10");
        dolTags.add("9F37");
        dolTags.add("9F36");
        dolTags.add("95");
        dolTags.add("9A");
        dolTags.add("9C");
        dolTags.add("9F02");
        dolTags.add("5F2A");
        dolTags.add("82");
        dolTags.add("9F1A");
        dolTags.add("9F03");
        dolTags.add("9F33");
        dolTags.add("9F34");
        dolTags.add("9F35");
        dolTags.add("9F1E");
        dolTags.add("84");
        dolTags.add("9F09");
        dolTags.add("9F41");

        // Each stage below starts only from the previous stage's success callback, giving the
        // order configDol, startEmvTrade, emvProcess, emvContinueTrade and then an optional
        // inputPin. An error at any stage before the PIN prompt goes to startListener.onError and
        // ends the chain.
        basicReader.configDol(DOLType.ONLINE_DOL, dolTags, new ConfigDolListener() {
            @Override
            public void onError(int errorCode, String message) {
                startListener.onError(errorCode, message);
            }

            @Override
            public void onConfigDolSucc() {
                // The selection result from this stage is not read; processing moves straight on
                // to emvProcess.
                basicReader.startEmvTrade(startParameter, new StartEmvTradeListener() {

                    @Override
                    public void onError(int errorCode, String message) {
                        startListener.onError(errorCode, message);
                    }

                    @Override
                    public void onStartEmvTradeSucc(MPosSelectApplicationResult result) {

                        // emvProcess receives null as its first argument, so no extra processing
                        // input is supplied from this layer.
                        basicReader.emvProcess(null, new EMVProcessListener() {


                            @Override
                            public void onError(int errorCode, String message) {
                                startListener.onError(errorCode, message);
                            }


                            @Override
                            public void onEMVProcessSucc(final MPosEMVProcessResult emvProcessResult) {

                                // The caller's EMVProcessListener gets only this success call;
                                // errors from this stage go to startListener instead, so that
                                // listener's onError is not called by this method.
                                emvProcessListener.onEMVProcessSucc(emvProcessResult);


                                // Continue is requested with step COMPLETE and way ONLINE_PIN_AUTH
                                // for every card, before it is known whether a PIN will actually
                                // be entered.
                                MPosCardHolderValidResult cardHolderResult = new MPosCardHolderValidResult();
                                cardHolderResult.setStep(CardHolderValidationStep.COMPLETE);
                                cardHolderResult.setWay(MPosEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH);
                                basicReader.emvContinueTrade(cardHolderResult, new EMVContinueTradeListener() {


                                    @Override
                                    public void onError(int errorCode, String message) {
                                        startListener.onError(errorCode, message);
                                    }


                                    @Override
                                    public void onEMVContinueTradeSucc(final MPosEMVContinueTradeResult continueResult) {

                                        // emvProcessResult comes from the enclosing callback and
                                        // is read here, after the continue step.
                                        // WITHOUT_ONLINE_PIN skips the PIN prompt and reports at
                                        // once with null PIN data.
                                        if (emvProcessResult.getAuthentication().compareTo(MPosEMVProcessResult.CardHolderAuthentication.WITHOUT_ONLINE_PIN) == 0) {//不输密码直接返回

                                            StartPBOCResult startPBOCResult = new StartPBOCResult();
                                            startPBOCResult.setPwdData(null);
                                            startPBOCResult.setICCardData(continueResult.getDol());
                                            // Maps the continue option onto the result option by
                                            // matching names. An option outside these four leaves
                                            // the result option at whatever StartPBOCResult holds
                                            // by default.
                                            if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0) {
                                                startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
                                            } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0) {
                                                startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
                                            } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0) {
                                                startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
                                            } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0) {
                                                startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
                                            }
                                            startListener.onPBOCStartSuccess(startPBOCResult);
                                            // Returning here stops the PIN prompt below from
                                            // running for this card.
                                            return;
                                        }

                                        // PIN prompt values are fixed: entry mode 1, key index 0,
                                        // timeout 60. The public inputPin, by contrast, takes the
                                        // key index and timeout from the caller.
                                        byte entryModel = 1;
                                        byte pinKeyIndex = 0;
                                        byte timeout = 60;
                                        // The amount is the authorized amount copied from param,
                                        // converted at two hex digits per byte, and the card
                                        // number is the PAN from card processing.
                                        byte[] amountBCD = StringUtil.hexStringToBytes(startParameter.getAuthorizedAmount());
                                        MPosInputPinDataIn inpinDataIn = ParamParser.toInputPinDataIn(entryModel, pinKeyIndex, timeout, amountBCD, emvProcessResult.getPan());

                                        basicReader.inputPin(inpinDataIn, new InputPinListener() {
                                            @Override
                                            public void onError(int errorCode, String message) {
                                                // PIN输入被跳过时按无密码继续返回结果
                                                if (errorCode == 36355) {
                                                    // Builds the same result as the no-PIN branch: null
                                                    // PIN data, the continue DOL and the mapped option.
                                                    // The caller therefore sees success instead of an
                                                    // error.
                                                    StartPBOCResult startPBOCResult = new StartPBOCResult();
                                                    startPBOCResult.setPwdData(null);
                                                    startPBOCResult.setICCardData(continueResult.getDol());
                                                    if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0) {
                                                        startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
                                                    } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0) {
                                                        startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
                                                    } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0) {
                                                        startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
                                                    } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0) {
                                                        startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
                                                    }
                                                    startListener.onPBOCStartSuccess(startPBOCResult);

                                                } else {
                                                    // Any other PIN error ends the flow through
                                                    // startListener.onError, and no result object is
                                                    // built.
                                                    startListener.onError(errorCode, message);
                                                }
                                            }

                                            @Override
                                            public void onInputPinSucc(byte[] pinBlock) {
                                                // On success the PIN block travels with the same
                                                // continue DOL and option, so one success callback
                                                // serves both the PIN and the no-PIN cases; a null
                                                // PwdData tells them apart.
                                                StartPBOCResult startPBOCResult = new StartPBOCResult();
                                                startPBOCResult.setPwdData(pinBlock);
                                                startPBOCResult.setICCardData(continueResult.getDol());
                                                if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0) {
                                                    startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
                                                } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0) {
                                                    startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
                                                } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0) {
                                                    startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
                                                } else if (continueResult.getOption().compareTo(MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0) {
                                                    startPBOCResult.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
                                                }
                                                // The success callback runs once per flow, on
                                                // whichever of the three result paths was taken.
                                                startListener.onPBOCStartSuccess(startPBOCResult);

                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 处理PBOC返回结果
     * @param onlineData
     * @param onlineDataProcessListener
     */
    public void onlineDataProcess(PBOCOnlineData onlineData, final PBOCOnlineDataProcessListener onlineDataProcessListener) {

        // Filled step by step below and then handed to emvComplete; it is final so that the
        // callbacks can reach it.
        final MPosPBOCOnlineData pbocOnlineData = new MPosPBOCOnlineData();
        // Holds the two fields of the caller's data that the callbacks read later: the response
        // code and the TLV bytes.
        final PBOCOnlineData sdkOnline = new PBOCOnlineData();
        sdkOnline.setAuthRespCode(onlineData.getAuthRespCode());
        sdkOnline.setOnlineData(onlineData.getOnlineData());

        // The online DOL's twenty tags plus 4F, 9B, 50 and 5F34, configured as the response DOL.
        // Their values come back as ICCardData from emvComplete.
        List<String> dolTags = new ArrayList<String>();
        dolTags.add("9F26");
        dolTags.add("9F27");
        dolTags.add("9F10");
        dolTags.add("9F37");
        dolTags.add("9F36");
        dolTags.add("95");
        dolTags.add("9A");
        dolTags.add("9C");
        dolTags.add("9F02");
        dolTags.add("5F2A");
        dolTags.add("82");
        dolTags.add("9F1A");
        dolTags.add("9F03");
        dolTags.add("9F33");
        dolTags.add("9F34");
        dolTags.add("9F35");
        dolTags.add("9F1E");
        dolTags.add("84");
        dolTags.add("9F09");
        dolTags.add("9F41");
        dolTags.add("4F");
        dolTags.add("9B");
        dolTags.add("50");
        dolTags.add("5F34");

        // Configuration must succeed before the TLV bytes are parsed and emvComplete is sent; a
        // failure is reported and the method goes no further. Unlike the other flows, each
        // listener call here is skipped when the listener is null.
        basicReader.configDol(DOLType.RESPONSE_DOL, dolTags, new ConfigDolListener() {
            @Override
            public void onError(int errorCode, String message) {
                if (onlineDataProcessListener != null) {
                    onlineDataProcessListener.onError(errorCode, message);
                }
            }

            @Override
            public void onConfigDolSucc() {
                // Parses the host's TLV bytes into a table keyed by hex tag string. A tag missing
                // from the data gives a null lookup, not an error.
                Hashtable<String, BERTLV> tlvHashtable = TlvUtils.parseTLV(sdkOnline.getOnlineData());
                BERTLV issuerAuth = tlvHashtable.get("91");
                // When tag 91 is present, its value becomes the issuer authentication data, and
                // the response code is taken from it instead of from the caller's authRespCode.
                if (issuerAuth != null) {
                    byte[] auth = issuerAuth.getValueBytes();
                    pbocOnlineData.setIssuerAuthentication(auth);

                    // 授权响应码取自发卡行认证数据的最后两个字节
                    byte[] authCode = new byte[2];
                    // For a 10-byte value, bytes 8 and 9 are copied. A value shorter than two
                    // bytes gives a negative start index, and arraycopy throws.
                    System.arraycopy(auth, auth.length - 2, authCode, 0, 2);
                    pbocOnlineData.setAuthorizationRespCode(authCode);
                } else {
                    // Without tag 91, the caller's own response code is used unchanged.
                    pbocOnlineData.setAuthorizationRespCode(sdkOnline.getAuthRespCode());
                }

                // The 71 and 72 script values are set only when present; a missing one leaves that
                // field unset on the data sent to emvComplete.
                BERTLV tlv71 = tlvHashtable.get("71");
                if (tlv71 != null) {
                    byte[] script71 = tlv71.getValueBytes();
                    pbocOnlineData.setScript71(script71);
                }

                BERTLV tlv72 = tlvHashtable.get("72");
                if (tlv72 != null) {
                    byte[] script72 = tlv72.getValueBytes();
                    pbocOnlineData.setScript72(script72);
                }

                // Completion runs only after configuration succeeded, so the response DOL is
                // already in place when the result returns.
                basicReader.emvComplete(pbocOnlineData, new EMVCompleteListener() {

                    @Override
                    public void onError(int errorCode, String message) {
                        if (onlineDataProcessListener != null) {
                            onlineDataProcessListener.onError(errorCode, message);
                        }
                    }


                    @Override
                    public void onEMVCompleteSucc(MPosEMVCompleteResult sdkResult) {

                        // ICCardData carries the response DOL values. The AC is then mapped onto
                        // the result option, and an AC outside these three leaves the option
                        // unset.
                        OnlineDataProcessResult onlineDataProcessResult = new OnlineDataProcessResult();
                        onlineDataProcessResult.setICCardData(sdkResult.getResponDOL());
                        if (sdkResult.getAc().compareTo(MPosEMVCompleteResult.AC.AC_APPROVE) == 0) {
                            onlineDataProcessResult.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.APPROVE);
                        } else if (sdkResult.getAc().compareTo(MPosEMVCompleteResult.AC.AC_DENIAL) == 0) {
                            onlineDataProcessResult.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.DENIAL);
                        } else if (sdkResult.getAc().compareTo(MPosEMVCompleteResult.AC.IC_TRADE_FAILED) == 0) {
                            onlineDataProcessResult.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.IC_TRADE_FAILED);
                        }
                        if (onlineDataProcessListener != null) {
                            onlineDataProcessListener.onPBOCOnlineDataProcess(onlineDataProcessResult);
                        }
                    }
                });
            }
        });


    }

    /**
     * 停止PBOC流程
     * @param pbocStopListener
     */
    public void PBOCStop(final PBOCStopListener pbocStopListener) {
        // Turns the engine's stop callbacks into the caller's stop listener. The listener must be
        // non-null, because both callbacks call it directly.
        basicReader.emvStop(new EMVStopListener() {


            @Override
            public void onError(int errorCode, String message) {
                pbocStopListener.onError(errorCode, message);
            }

            @Override
            public void onEMVStopSucc() {
                pbocStopListener.onPBOCStopSuccess();
            }
        });
    }


    /**
     * 加密PIN码
     * @param encryptPinData
     * @param encryptPinDataListener
     */
    public void encryptPin(EncryptPinData encryptPinData, EncryptPinDataListener encryptPinDataListener) {
        // The PIN data object passes through as built by the caller; nothing is filled in at this
        // layer.
        basicReader.encryptPin(encryptPinData, encryptPinDataListener);
    }


    /**
     * 开始QPBOC非接触式交易流程
     * @param param
     * @param qpbocStartListener
     */
    public void qpbocStartTrade(MPosQPBOCStartTradeParameter param, QpbocStartListener qpbocStartListener) {
        // Unlike startPBOC, the contactless start takes the caller's engine parameter directly and
        // runs as a single step, with no DOL configuration first.
        basicReader.qpbocStartTrade(param, qpbocStartListener);
    }

    /**
     * 读取离线流水
     * @param index
     * @param readOfflineFlowListener
     */
    public void readAOfflineFlow(int index, ReadOfflineFlowListener readOfflineFlowListener) {
        // The index is passed through with no range check at this layer.
        basicReader.readOfflineFlow(index, readOfflineFlowListener);
    }

    /**
     * 删除离线流水
     * @param index
     * @param deleteOfflineFlowListener
     */
    public void deleteAOfflineFlow(int index, DeleteOfflineFlowListener deleteOfflineFlowListener) {
        // Same index handling as the read; the engine deletes the record at the index given.
        basicReader.deleteOfflineFlow(index, deleteOfflineFlowListener);
    }

    /**
     * 获得的磁道数据密文
     * @param trackKeyIndex
     * @param GetTrackDataCipherListener
     */
    public void getTrackDataCipher(Byte trackKeyIndex, GetTrackDataCipherListener GetTrackDataCipherListener) {

        // Fixed request values: PAN cache 1, timeout 96 and manufacturer code 1. Only the track
        // key index comes from the caller.
        MPosTrackParameter trackParam = new MPosTrackParameter();
        trackParam.setPanCache((byte) 1);
        trackParam.setTimeout((byte) 96);
        trackParam.setTrackKeyIndex(trackKeyIndex);
        trackParam.setManufacturerCode((byte) 1);

        basicReader.getTrackDataCipher(trackParam, GetTrackDataCipherListener);
    }

    /**
     * 获得磁道明文数据
     * @param trackKeyIndex
     * @param GetTrackDataPlainListener
     */
    public void getTrackDataPlain(Byte trackKeyIndex, GetTrackDataPlainListener GetTrackDataPlainListener) {

        // Uses the same fixed PAN cache and timeout as the cipher variant, but does not set the
        // manufacturer code, so the parameter's own default is sent.
        MPosTrackParameter trackParam = new MPosTrackParameter();
        trackParam.setPanCache((byte) 1);
        trackParam.setTimeout((byte) 96);
        trackParam.setTrackKeyIndex(trackKeyIndex);

        basicReader.getTrackDataPlain(trackParam, GetTrackDataPlainListener);
    }

    /**
     * 计算MAC
     * @param macDataIn
     * @param macKeyIndex
     * @param mCalcMacListener
     */
    public void calculateMac(byte[] macDataIn, Byte macKeyIndex, CalcMacListener mCalcMacListener) {

        // Manufacturer code is fixed at 1. The key index and the data come from the caller, with
        // no length check on the data.
        MPocCalculateMacDataIn calcMacDataIn = new MPocCalculateMacDataIn();
        calcMacDataIn.setMacKeyIndex(macKeyIndex);
        calcMacDataIn.setMacDataIn(macDataIn);
        calcMacDataIn.setManufacturerCode((byte) 1);

        basicReader.calculateMac(calcMacDataIn, mCalcMacListener);
    }


    /**
     * 获取卡号明文
     * @param mGetPANListener
     */
    public void getPANPlain(GetPANListener mGetPANListener) {
        // Manufacturer code 1, force-swipe 0 and data key index 1 are fixed; the caller supplies
        // only the listener.
        PANParameter panParam = new PANParameter();
        panParam.setManufacturerCode((byte) 1);
        panParam.setForceSwipe((byte) 0);
        panParam.setDataKeyIndex((byte) 1);

        basicReader.getPanPlain(panParam, mGetPANListener);
    }


    /**
     * 获取加密卡号
     * @param mGetPANCipherListener
     */
    public void getPANCipher(GetPANCipherListener mGetPANCipherListener) {

        // Built like getPANPlain's parameter, but the last setter overwrites the manufacturer
        // code, so getPanCipher receives 0.
        PANParameter panParam = new PANParameter();
        panParam.setManufacturerCode((byte) 1);
        panParam.setForceSwipe((byte) 0);
        panParam.setDataKeyIndex((byte) 1);
        panParam.setManufacturerCode((byte) 0);

        basicReader.getPanCipher(panParam, mGetPANCipherListener);
    }

    /**
     * 进入更新固件模式
     * @param mEnterFirmwareUpdateModeListener
     */
    public void enterFirmwareUpdateMode(EnterFirmwareUpdateModeListener mEnterFirmwareUpdateModeListener) {

        // Only switches the device's mode; sending the firmware itself is done by updateFirmware.
        basicReader.enterFirmwareUpdateMode(mEnterFirmwareUpdateModeListener);
    }

    //升级固件

    /**
     * 固件更新操作
     * @param bundleFilePath
     * @param downloadCallback
     */
    public void updateFirmware(String bundleFilePath, DownloadCallback downloadCallback) {
        ((BasicReaderImpl) basicReader).updateFirmware(bundleFilePath, downloadCallback);
    }

    /**
     * 设置自定义数据
     * @param userData
     * @param setUserDataListener
     */
    public void setUserData(UserData userData, SetUserDataListener setUserDataListener, int timeout) {
        // Any exception thrown while sending is caught and dropped, and this method does not tell
        // the listener about it.
        try {
            basicReader.setUserData(userData, setUserDataListener, timeout);
        } catch (Exception ex) {
            ;
        }

    }

    /**
     * 设置用户数据
     * @param userDataType     0：批次号，1：终端流水号
     * @param userDataValue
     * @param setUserDataListener
     */
    public void setUserData(int userDataType, String userDataValue, SetUserDataListener setUserDataListener, int timeout) {
        try {
            UserData mUserData = new UserData();
            // Type 0 sets the batch number and type 1 sets the trace number. Any other type sends
            // a UserData with neither field set by this method.
            if (userDataType == 0) {
                mUserData.setBatchNo(userDataValue);
            } else if (userDataType == 1) {
                mUserData.setTraceNo(userDataValue);
            }
            // Exceptions here are dropped just as in the overload above, including any thrown
            // while building the UserData.
            basicReader.setUserData(mUserData, setUserDataListener, timeout);
        } catch (Exception ex) {
            ;
        }

    }

    /**
     * 获取自定义数据，类型为1时返回设备信息中的clientSN
     * @param userDataType
     * @param getUserDataListener
     */
    public void getUserData(int userDataType, final GetUserDataListener getUserDataListener, int timeout) {
        // Type 1 is answered from device info instead of stored user data: the clientSN field
        // becomes the result, and the timeout argument is not used on this path.
        if (userDataType == 1) {
            basicReader.getDeviceInfo(new GetDeviceInfoListener() {
                @Override
                public void onError(int errorCode, String message) {
                    getUserDataListener.onError(errorCode, message);
                }

                @Override
                public void onGetDeviceInfoSucc(MPosDeviceInfo mPosDeviceInfo) {
                    String clientSN = mPosDeviceInfo.clientSN;
                    getUserDataListener.onGetUserDataSucc(clientSN);
                }
            },(byte)0);
        } else {
            // All other types, including 0, go to the engine's getUserData along with the timeout.
            basicReader.getUserData(userDataType, getUserDataListener, timeout);
        }

    }

    /**
     * 打车码
     * @param mGetTaximeterDataListener
     */
    public void getUserData(GetTaximeterDataListener mGetTaximeterDataListener, int timeout) {
        // Despite the getUserData name, this overload fetches taximeter data; it is told apart
        // from the other overload only by its parameter list.
        basicReader.getTaximeterData(mGetTaximeterDataListener, timeout);
    }

    /**
     * Passes the index, key bytes and listener straight through, without building a parameter
     * object as the load*Key methods do.
     */
    public void loadMasterKey(Byte keyIndex, byte[] key, LoadMasterKeyListener listener) {
        basicReader.loadMasterKey(keyIndex, key, listener);
    }

    /**
     * 取消交易
     */
    public void cancleTrade() {
        // The engine method is named cancelTrade; this public name keeps its own spelling.
        basicReader.cancelTrade();
    }


    /**
     * RSA秘钥管理
     * @param callback
     */
    public void createKeyPair(CreateKeyPairListtener callback) {
        // Takes only the listener; any key pair the engine creates is reported through it.
        basicReader.createKeyPair(callback);
    }

    public void updateMasterKey128(final Byte keyIndex, String keyData,String keyCheck, final UpdateMasterKeyListener callback) {
        // Forwards the index, key data and check value unchanged, leaving their format to the
        // engine.
        basicReader.updateMasterKey128(keyIndex, keyData,keyCheck,callback);
    }

    /**
     * synchronized covers only the issuing of configDol. getDolData runs later from the callback,
     * outside this lock, so two calls can still interleave their configure and read steps.
     */
    public synchronized void readCardDOLData(final DOLType dolType, List<String> mPosTlvs, final GetDolDataListener getDolDataListener) {


        basicReader.configDol(dolType, mPosTlvs, new ConfigDolListener() {

            @Override
            public void onError(int errorCode, String message) {
                getDolDataListener.onError(errorCode, message);
            }

            @Override
            public void onConfigDolSucc() {

                // Reads back the DOL just configured, using the same dolType, and the caller's
                // listener receives the data or the error directly.
                basicReader.getDolData(dolType, getDolDataListener);
                ;
            }
        });
    }

    /**
     * 采用SDK调用加密接口加密数据
     * @param keyIndex         加密密钥id
     * @param clearText           待加密的数据
     * @param getCipherDataListener 加密结果回调
     */
    public void cipherData(byte keyIndex, byte[] clearText, GetCipherDataListener getCipherDataListener) {
        // Fixes the third engine argument at 6 and the fourth at 0; the overload below lets the
        // caller choose the third.
        basicReader.cipherData(keyIndex, clearText, (byte) 6, (byte) 0, getCipherDataListener);
    }

    public void cipherData(byte keyIndex, byte[] clearText, byte cipherUseEcbOrCbc, GetCipherDataListener getCipherDataListener) {
        // The fourth argument stays 0, as in the overload above; only the mode byte comes from the
        // caller.
        basicReader.cipherData(keyIndex, clearText, cipherUseEcbOrCbc, (byte) 0, getCipherDataListener);
    }

    /**
     * 打包并加密数据
     * @param keyIndex
     * @param issuerCode
     * @param sessionKey
     * @param pinKey
     * @param macKey
     * @param callback
     */
    public void cipherData(byte keyIndex, byte[] issuerCode, byte[] sessionKey, byte[] pinKey, byte[] macKey, byte[] args, PackAndEncDataListener callback) {
        // Shares the cipherData name but calls packAndEncData and reports through a
        // PackAndEncDataListener; all six data arguments are forwarded as given.
        basicReader.packAndEncData(keyIndex, issuerCode, sessionKey, pinKey, macKey, args, callback);
    }


}
