/*
 * Prints a card sale receipt. The transaction fields come from a JSON object and the merchant
 * short name from the login bean. They are laid out as text lines with a compressed signature
 * image, and the whole list goes to the printer through SDKManager. The constructor formats the
 * date/time and expiry once, so printData can be called any number of times afterwards. printData
 * reads the signature bitmap cached under "sign", so that entry must be stored before printing.
 */
package com.qh.hy.hgj.ui.receipt.print;

import android.content.Context;
import android.os.Handler;

import com.landicorp.android.mposcomm.bitmap.JBigUtil;
import com.landicorp.mpos.reader.model.MPosPrintElecSignCache;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosPrintTextLine;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.mpossdk.SDKManager;
import com.qh.hy.lib.utils.ACache;
import com.qh.hy.lib.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * M36打印
 */
public class M36Print {
    /**
     * Built in the constructor from the same handler and context passed in, and used only for the
     * single printSlip call.
     */
    private SDKManager sdkManager;
    private Context cxt;
    private LoginBean loginBean;
    private JSONObject jsonObj;
    private Handler mHandler;
    /**
     * Holds the finished "YYYY/MM/DD HH:MM:SS" string that the constructor builds for the
     * date/time line.
     */
    private String date;
    private String exp;
    public M36Print(Context cxt, JSONObject jsonObj, LoginBean loginBean, Handler mHandler){
        this.cxt = cxt;
        this.mHandler = mHandler;
        this.loginBean = loginBean;
        sdkManager = new SDKManager(mHandler,cxt);
        this.jsonObj = jsonObj;
        // TIME is read as HHMMSS: "143005" becomes "14:30:05". optString gives "" for a missing
        // key, so a TIME shorter than four characters throws StringIndexOutOfBoundsException here.
        String time = this.jsonObj.optString("TIME").substring(0,2)+":"+ this.jsonObj.optString("TIME").substring(2,4)+":"+ this.jsonObj.optString("TIME").substring(4);
        // DATE is read as YYYYMMDD and split 4/2/rest into "YYYY/MM/DD". A value shorter than six
        // characters throws, like TIME.
        date = this.jsonObj.optString("DATE").substring(0,4)+"/"+ this.jsonObj.optString("DATE").substring(4,6)+"/"+ this.jsonObj.optString("DATE").substring(6);
        // The time is appended after a space, so the slip shows the date followed by the
        // time.
        date += " " + time;
        // EXP is read as YYMM and printed as "20YY/MM"; a missing or short one as it came.
        exp = this.jsonObj.optString("EXP");
        exp = exp.length() < 4 ? exp : "20"+ exp.substring(0,2)+"/"+ exp.substring(2);
    }
    /**
     * Builds every slip line, then adds them to one list in print order and sends that list in a
     * single print call.
     */
    public void printData(){
        ArrayList<MPosPrintLine> lineList = new ArrayList<MPosPrintLine>();
        // A shared newline line. It is added several times to put a value on its own line below
        // its label.
        MPosPrintLine br = new MPosPrintTextLine(MPosPrintLine.AlignPosition.MID,
                MPosPrintLine.Font.NORMAL, (byte) 0, "\n");
        MPosPrintLine breakLine = new MPosPrintTextLine(MPosPrintLine.AlignPosition.MID,
                MPosPrintLine.Font.NORMAL, (byte) 0, "-------------------------------------------------");
        MPosPrintTextLine title = new MPosPrintTextLine(MPosPrintLine.AlignPosition.MID,
                MPosPrintLine.Font.ZOME2X3, (byte) 0, "签购清单");
        MPosPrintTextLine label1 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X3, (byte) 0, "商户名称（MERCHANT NAME）:");
        MPosPrintTextLine value1 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X3, (byte) 0, loginBean.getSHORTNAME());
        MPosPrintTextLine label2 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "终端号（TER）:                          "+ jsonObj.optString("BKTERMID"));
        MPosPrintTextLine label3 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "操作员号（OPERATOR NO）:                     01");
        MPosPrintTextLine label4 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "卡号（CARD NO）:             "+jsonObj.optString("PAN"));
        MPosPrintTextLine label5 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "订单号（ORDID）:         "+jsonObj.optString("ORDID"));
        MPosPrintTextLine label6 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "有效期（EXP DATE）:                      "+ exp);
        MPosPrintTextLine label7 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "交易类别（TRANS TYPE）:          ");
        // Printed right-aligned in the larger 2x2 font on its own line, after the br that follows
        // label7.
        MPosPrintTextLine value7 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.RIGHT,
                MPosPrintLine.Font.ZOME2X2, (byte) 0, "消费（SALE）");
        MPosPrintTextLine label8 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "批次号（BATCH NO）:                      000001");
        MPosPrintTextLine label9 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "授权号（AUTHORIZATION NO）:              "+ jsonObj.optString("AUTH"));
        MPosPrintTextLine label10 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "凭证号（VOUCHER NO）:                    "+ jsonObj.optString("ORDID").substring(jsonObj.optString("ORDID").length() - 6));
        MPosPrintTextLine label11 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "参考号（REFER NO）:                "+ jsonObj.optString("REF"));
        MPosPrintTextLine label12 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "日期/时间（DATE/TIME）:     "+ date);
        MPosPrintTextLine label13 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "交易金额（AMOUNT）:");
        MPosPrintTextLine value13 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.RIGHT,
                MPosPrintLine.Font.ZOME2X2, (byte) 0, " RMB："+ jsonObj.optString("AMT"));
        MPosPrintTextLine label14 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0, "备注（REFERENCE）:");
        MPosPrintTextLine label15 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0,"本人确认以上交易，同意将其记入本卡账户。");
        MPosPrintTextLine label16 = new MPosPrintTextLine(MPosPrintLine.AlignPosition.LEFT,
                MPosPrintLine.Font.ZOME1X2, (byte) 0,"持卡人签名 CARDHOLDER SIGNATURE:");
        // The cached signature is scaled to 240x80 and reduced to black and white, then
        // JBIG-compressed into the byte form that the electronic signature line needs.
        byte[] data = JBigUtil.JBIGCompressForPinter(ImageUtils.convertToBlackWhite(
                ImageUtils.zoomImage(ACache.get(cxt).getAsBitmap("sign"),240.0,80.0)));
        MPosPrintElecSignCache signLine  = new MPosPrintElecSignCache(MPosPrintLine.AlignPosition.MID, (byte) 0, data);
        // The add order is the print order. Each br comes right after a label (title, label1,
        // label7, label13, label16), so the following value or signature starts on a fresh line.
        lineList.add(title);
        lineList.add(br);
        lineList.add(label1);
        lineList.add(br);
        lineList.add(value1);
        lineList.add(label2);
        lineList.add(label3);
        lineList.add(label4);
        lineList.add(label5);
        lineList.add(label6);
        lineList.add(label7);
        lineList.add(br);
        lineList.add(value7);
        lineList.add(label8);
        lineList.add(label9);
        lineList.add(label10);
        lineList.add(label11);
        lineList.add(label12);
        lineList.add(label13);
        lineList.add(br);
        lineList.add(value13);
        lineList.add(label14);
        lineList.add(label15);
        lineList.add(label16);
        lineList.add(br);
        lineList.add(signLine);
        // Hands the whole assembled list to SDKManager in one call, after the list is complete.
        sdkManager.printSlip(2,lineList,10000);
    }
}
