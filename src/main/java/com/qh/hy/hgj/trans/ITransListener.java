/*
 * Control calls for a card transaction: start the PBOC card read, wait for a card, get the PIN
 * block, encrypt data, read the plain PAN and track data, compute a MAC, handle online data and
 * stop the read. Key indexes are int here, except cipherData, which takes a byte index and a byte
 * mode. IDevice declares each method with the same signature as abstract, so a device class
 * supplies the bodies.
 */
package com.qh.hy.hgj.trans;

import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;

/**
 * 交易控制接口
 * 包括 刷卡读数据，读取密文pin、卡号、二磁数据，计算mac等
 *
 */

public interface ITransListener {
    public void startPBOC(StartPBOCParam param);
    public void getPinBloc(int keyIndex, InputPinParameter param);
    public void cipherData(byte keyIndex, byte[] desinData, byte mode);
    public void getPANPlain(int keyIndex);
    public void getTrackDataPlain(int keyIndex);
    public void calculateMac(int keyIndex, String mackData);
    public void calculateSuccMac(int keyIndex, String mackData);
    public void devicePBOCStop();
    public void onlineDataPro(int flag,PBOCOnlineData pbocOnlineData);
    public void waitingCard(int transType, String amount, String cardNo, int cardTypeCode);
}
