// Stand-in for the Landi mPOS reader SDK (the device isn't available here).
package com.landicorp.mpos.reader;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVCompleteResult;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.reader.model.UserData;

import java.util.Map;

/**
 * The reader's callback types. Every request answers through onError when it fails.
 */
public interface BasicReaderListeners {

    enum CardType {
        MAGNETIC_CARD, IC_CARD, RF_CARD
    }

    enum DeviceElectricity {
        FULL_BATTERY, LOW_BATTERY
    }

    enum WaitCardType {
        MAGNETIC_IC_CARD_RFCARD
    }

    interface ErrorListener {
        void onError(int errorCode, String message);
    }

    interface OpenDeviceListener {
        void openSucc();

        void openFail();
    }

    interface CloseDeviceListener {
        void closeSucc();
    }

    interface AudioAdapterListener extends ErrorListener {
        void onAduioAdapterSucc();

        void onAudioAdapterProgress(String message);
    }

    interface GetDeviceInfoListener extends ErrorListener {
        void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo);
    }

    interface GetDeviceElectricityListener extends ErrorListener {
        void onGetDeviceElectricitySucc(DeviceElectricity electricity);
    }

    interface GetTaximeterDataListener extends ErrorListener {
        void onGetTaximeterDataSucc(UserData userData);
    }

    interface SetUserDataListener extends ErrorListener {
        void onSetUserDataSucc();
    }

    interface GetUserDataListener extends ErrorListener {
        void onGetUserDataSucc(String userData);
    }

    interface WaitingCardListener extends ErrorListener {
        void onWaitingCardSucc(CardType cardType);

        void onProgressMsg(String message);
    }

    interface GetPANListener extends ErrorListener {
        void onGetPANSucc(String pan);
    }

    interface GetTrackDataCipherListener extends ErrorListener {
        void onGetTrackDataCipherSucc(String track1, String track2, String track3, String expireDate);
    }

    interface CalcMacListener extends ErrorListener {
        void onCalcMacSucc(byte[] mac);
    }

    interface InputPinListener extends ErrorListener {
        void onInputPinSucc(byte[] pinBlock);
    }

    interface EMVProcessListener extends ErrorListener {
        void onEMVProcessSucc(MPosEMVProcessResult result);
    }

    interface GetCipherDataListener extends ErrorListener {
        void onGetCipherData(byte[] cipherData);
    }

    interface PackAndEncDataListener extends ErrorListener {
        void onPackAndEncData(byte[] data);
    }

    interface EncryptPinDataListener extends ErrorListener {
        void onEncryptPinSucc(String encryptPin);
    }

    interface ClearPubKeysListener extends ErrorListener {
        void onClearPubKeysSucc();
    }

    interface ClearAidsListener extends ErrorListener {
        void onClearAidsSucc();
    }

    interface AddPubKeyListener extends ErrorListener {
        void onAddPubKeySucc();
    }

    interface AddAidListener extends ErrorListener {
        void onAddAidSucc();
    }

    interface LoadMasterKeyListener extends ErrorListener {
        void onLoadMasterKeySucc();
    }

    interface LoadPinKeyListener extends ErrorListener {
        void onLoadPinKeySucc();
    }

    interface LoadMacKeyListener extends ErrorListener {
        void onLoadMacKeySucc();
    }

    interface LoadTrackKeyListener extends ErrorListener {
        void onLoadTrackKeySucc();
    }

    interface PrintListener extends ErrorListener {
        void onPrintSucc();
    }

    interface EnterFirmwareUpdateModeListener extends ErrorListener {
        void onEnterFirmwareUpdateModeSucc();
    }

    interface ConfigDolListener extends ErrorListener {
        void onConfigDolSucc();
    }

    interface StartEmvTradeListener extends ErrorListener {
        void onStartEmvTradeSucc(MPosSelectApplicationResult result);
    }

    interface EMVContinueTradeListener extends ErrorListener {
        void onEMVContinueTradeSucc(MPosEMVContinueTradeResult result);
    }

    interface EMVCompleteListener extends ErrorListener {
        void onEMVCompleteSucc(MPosEMVCompleteResult result);
    }

    interface EMVStopListener extends ErrorListener {
        void onEMVStopSucc();
    }

    interface LoadSessionKeyListener extends ErrorListener {
        void onLoadSessionKeySucc();
    }

    interface DeleteOfflineFlowListener extends ErrorListener {
        void onDeleteOfflineFlowSucc();
    }

    interface DisplayLinesListener extends ErrorListener {
        void onDisplayLinesSucc();
    }

    /** dateTime: yyyyMMddHHmmss. */
    interface GetDateTimeListener extends ErrorListener {
        void onGetDateTimeSucc(String dateTime);
    }

    /** flow: the offline trade's record, as TLVs. */
    interface QpbocStartListener extends ErrorListener {
        void onQpbocStartSucc(byte[] flow);
    }

    /** The check value of each master key loaded, by its index. */
    interface QuerryKeyInfoListener extends ErrorListener {
        void onQuerryKeyInfoSucc(Map<Byte, byte[]> masterKeyCheckValues);
    }

    interface ReadOfflineFlowListener extends ErrorListener {
        void onReadOfflineFlowSucc(byte[] flow);
    }

    interface SetTerminalInfoListener extends ErrorListener {
        void onSetTerminalInfoSucc();
    }

    // Requests that are beyond this reader (and setDateTime, which YunZFMPOS leaves empty); they
    // are only ever answered with onError here.
    interface CreateKeyPairListtener extends ErrorListener {
    }

    interface GetDeviceCapabilityListener extends ErrorListener {
    }

    interface GetDolDataListener extends ErrorListener {
    }

    interface GetPANCipherListener extends ErrorListener {
    }

    interface GetTrackDataPlainListener extends ErrorListener {
    }

    interface SetDateTimeListener extends ErrorListener {
    }

    interface UpdateMasterKeyListener extends ErrorListener {
    }
}
