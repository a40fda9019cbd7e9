// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.mpos.reader.BasicReaderListeners.*;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.reader.model.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader interface of the SDK (getInstance() gives the BasicReaderImpl) and its charset. No
 * reader is ever connected here, so every request is answered, on the main thread, with
 * onError(DEVICE_CLOSED).
 */
public class CharsetUtil {

    /** Same code as MPosResultCode.DEVICE_CLOSED. */
    public static final int DEVICE_CLOSED = 0x10;
    static final String DEVICE_CLOSED_TEXT = "设备未打开或已关闭";

    private static BasicReaderImpl instance;

    static final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized CharsetUtil getInstance() {
        if (instance == null) {
            instance = new BasicReaderImpl();
        }
        return instance;
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** Charset of the text the reader shows and prints. */
    public static String getCharset() {
        return "GBK";
    }

    static void fail(final ErrorListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(DEVICE_CLOSED, DEVICE_CLOSED_TEXT);
            }
        });
    }

    public void stopAudioAdapter() {
    }

    public void stopSearchDevice() {
    }

    public void breakOpenProcess() {
    }

    public boolean isConnected() {
        return false;
    }

    public void cancelTrade() {
    }

    public void getDateTime(GetDateTimeListener l) {
        fail(l);
    }

    public void setTerminalInfo(MPosTerminalInfo info, SetTerminalInfoListener l) {
        fail(l);
    }

    public void getDeviceCapability(GetDeviceCapabilityListener l) {
        fail(l);
    }

    public void getDeviceElectricity(GetDeviceElectricityListener l) {
        fail(l);
    }

    public void getDeviceInfo(GetDeviceInfoListener l, byte type) {
        fail(l);
    }

    public void displayLines(int startRow, int displayMode, String text, boolean clearAtBegin, int timeout, DisplayLinesListener l) {
        fail(l);
    }

    public void print(int printMode, ArrayList<MPosPrintLine> lines, int timeout, PrintListener l) {
        fail(l);
    }

    public void queryKeyInfo(QuerryKeyInfoListener l) {
        fail(l);
    }

    public void loadMasterKey(Byte keyIndex, byte[] key, LoadMasterKeyListener l) {
        fail(l);
    }

    public void loadMacKey(LoadKeyParameter param, LoadMacKeyListener l) {
        fail(l);
    }

    public void loadPinKey(LoadKeyParameter param, LoadPinKeyListener l) {
        fail(l);
    }

    public void loadTrackKey(LoadKeyParameter param, LoadTrackKeyListener l) {
        fail(l);
    }

    public void loadSessionKey(LoadKeyParameter param, LoadSessionKeyListener l) {
        fail(l);
    }

    public void updateMasterKey128(Byte keyIndex, String keyData, String keyCheck, UpdateMasterKeyListener l) {
        fail(l);
    }

    public void createKeyPair(CreateKeyPairListtener l) {
        fail(l);
    }

    public void waitingCard(WaitCardType type, String cardNo, String amount, int timeout, WaitingCardListener l) {
        fail(l);
    }

    public void inputPin(MPosInputPinDataIn param, InputPinListener l) {
        fail(l);
    }

    public void encryptPin(EncryptPinData data, EncryptPinDataListener l) {
        fail(l);
    }

    public void getTrackDataCipher(MPosTrackParameter param, GetTrackDataCipherListener l) {
        fail(l);
    }

    public void getTrackDataPlain(MPosTrackParameter param, GetTrackDataPlainListener l) {
        fail(l);
    }

    public void getPanPlain(PANParameter param, GetPANListener l) {
        fail(l);
    }

    public void getPanCipher(PANParameter param, GetPANCipherListener l) {
        fail(l);
    }

    public void addAid(MPosAID aid, AddAidListener l) {
        fail(l);
    }

    public void addPublicKey(MPosAddPublicKeyParameter key, AddPubKeyListener l) {
        fail(l);
    }

    public void clearAids(ClearAidsListener l) {
        fail(l);
    }

    public void clearPublicKeys(byte type, ClearPubKeysListener l) {
        fail(l);
    }

    public void configDol(DOLType type, List<String> tags, ConfigDolListener l) {
        fail(l);
    }

    public void getDolData(DOLType type, GetDolDataListener l) {
        fail(l);
    }

    public void startEmvTrade(MPosEMVStartParameter param, StartEmvTradeListener l) {
        fail(l);
    }

    public void emvProcess(Object param, EMVProcessListener l) {
        fail(l);
    }

    public void emvContinueTrade(MPosCardHolderValidResult result, EMVContinueTradeListener l) {
        fail(l);
    }

    public void emvComplete(MPosPBOCOnlineData data, EMVCompleteListener l) {
        fail(l);
    }

    public void emvStop(EMVStopListener l) {
        fail(l);
    }

    public void qpbocStartTrade(MPosQPBOCStartTradeParameter param, QpbocStartListener l) {
        fail(l);
    }

    public void readOfflineFlow(int index, ReadOfflineFlowListener l) {
        fail(l);
    }

    public void deleteOfflineFlow(int index, DeleteOfflineFlowListener l) {
        fail(l);
    }

    public void calculateMac(MPocCalculateMacDataIn param, CalcMacListener l) {
        fail(l);
    }

    public void cipherData(byte keyIndex, byte[] data, byte mode, byte flag, GetCipherDataListener l) {
        fail(l);
    }

    public void packAndEncData(byte keyIndex, byte[] issuerCode, byte[] sessionKey, byte[] pinKey, byte[] macKey, PackAndEncDataListener l) {
        fail(l);
    }

    public void packAndEncData(byte keyIndex, byte[] plain, byte[] algSpec, byte[] mode, byte[] encrypt, byte[] args, PackAndEncDataListener l) {
        fail(l);
    }

    public void setUserData(UserData data, SetUserDataListener l, int timeout) {
        fail(l);
    }

    public void getUserData(int type, GetUserDataListener l, int timeout) {
        fail(l);
    }

    public void getTaximeterData(GetTaximeterDataListener l, int timeout) {
        fail(l);
    }

    public void enterFirmwareUpdateMode(EnterFirmwareUpdateModeListener l) {
        fail(l);
    }
}
